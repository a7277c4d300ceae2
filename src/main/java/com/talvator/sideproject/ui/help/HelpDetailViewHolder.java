/*
 * Holds references to one comment row's widgets: avatar, name, time and text, a voice area with
 * its icon and label, and an adopt area with its icon and label. The fields are public and filled
 * from outside; the activity reference is stored but not read here.
 */
package com.talvator.sideproject.ui.help;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvator.sideproject.ui.newview.views.CircleImageView;

public class HelpDetailViewHolder {

    public CircleImageView avatarView;
    public TextView nameText;
    public TextView timeText;
    public TextView contentText;
    public LinearLayout voiceLayout;
    public TextView voiceText;
    public TextView adoptText;
    public RelativeLayout headerLayout;
    public ImageView voiceIcon;
    public ImageView adoptIcon;
    public LinearLayout adoptLayout;

    final HelpDetailActivity activity;

    public HelpDetailViewHolder(HelpDetailActivity activity) {
        this.activity = activity;
    }
}
