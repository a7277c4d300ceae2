/*
 * Holds the avatar and text views of one reply row, so GameTalkAdapter looks them up once per
 * inflated view and reuses them through the row's tag.
 */
package com.talvator.sideproject.ui.message;

import android.widget.TextView;

import com.talvator.sideproject.ui.newview.views.CircleImageView;

public class GameTalkViewHolder {
    public CircleImageView avatarView;
    public TextView contentView;
    public TextView nameView;
    public TextView timeView;
    final GameTalkDetailActivity activity;

    public GameTalkViewHolder(GameTalkDetailActivity detailActivity) {
        activity = detailActivity;
    }
}
