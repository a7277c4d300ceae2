/*
 * Caches one care-list row's avatar, name, follow and status views so CareListAdapter finds them
 * without repeated lookups; it is stored as the row view's tag.
 */
package com.talvator.sideproject.ui.help;

import android.widget.Button;
import android.widget.TextView;

import com.talvator.sideproject.ui.game.CustomImageButton;
import com.talvator.sideproject.ui.newview.views.CircleImageView;

public class CareListHolder {
    public CircleImageView avatar;
    public CustomImageButton followButton;
    public TextView nameText;
    public Button statusButton;
    final HelpCareListActivity activity;

    public CareListHolder(HelpCareListActivity careListActivity) {
        activity = careListActivity;
    }
}
