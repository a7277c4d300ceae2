/*
 * Caches one blacklist row's child views so BlackListAdapter.getView looks them up only once per
 * inflated row; signView and unlockButton may be null and are checked before use.
 */
package com.talvator.sideproject.ui.followers;

import android.view.View;
import android.widget.TextView;

import com.talvator.sideproject.ui.newview.views.CircleImageView;

class ViewHolder {
    final BlackListActivity activity;
    public TextView nameView;
    public CircleImageView avatarView;
    public TextView signView;
    public View unlockButton;

    ViewHolder(BlackListActivity activity) {
        this.activity = activity;
    }
}
