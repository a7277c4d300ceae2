package com.talvator.sideproject.ui.help;

import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.sideproject.ui.newview.views.CircleImageView;

/**
 * Holds the views of one help-list row, so a recycled row skips the findViewById lookups.
 */
public class HelpItemHolder {
    public CircleImageView avatar;
    public TextView nameText;
    public TextView distanceText;
    public TextView zanText;
    public TextView hanText;
    public TextView timeText;
    public TextView contentText;
    public ImageView pic1, pic2, pic3;
    public ImageView cainaIcon;
    final HelpMainFragment fragment;

    public HelpItemHolder(HelpMainFragment fragment) {
        this.fragment = fragment;
    }
}
