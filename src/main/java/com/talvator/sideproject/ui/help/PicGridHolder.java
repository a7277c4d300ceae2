/*
 * Caches one grid cell's delete button, layout and image views so PicGridAdapter finds them
 * without repeated lookups.
 */
package com.talvator.sideproject.ui.help;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PicGridHolder {
    public ImageButton deleteButton;
    public RelativeLayout layout;
    public ImageView picView;
    final HelpPublishActivity activity;//PublishActivity

    public PicGridHolder(HelpPublishActivity pubActivity) {
        activity = pubActivity;
    }
}
