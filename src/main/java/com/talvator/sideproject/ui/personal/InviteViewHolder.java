/*
 * Caches the child views of one invite row, so the adapter can refill a recycled row without
 * looking them up again.
 */
package com.talvator.sideproject.ui.personal;

import android.widget.ImageView;
import android.widget.TextView;

class InviteViewHolder {
    final InviteFriendAdapter adapter;

    InviteViewHolder(InviteFriendAdapter adapter) {
        this.adapter = adapter;
    }

    public TextView nameText;
    public TextView phoneText;
    public ImageView pictureImage;
    public ImageView statusImage;
}
