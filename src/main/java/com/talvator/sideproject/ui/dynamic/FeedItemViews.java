package com.talvator.sideproject.ui.dynamic;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.sideproject.ui.newview.views.CircleImageView;

/**
 * 相关人定义
 */
public class FeedItemViews {
    public TextView nameText;
    public TextView timeText;
    public TextView contentText;
    public CircleImageView avatarView;
    public CircleImageView photoView;
    public CircleImageView thumbView;
    public LinearLayout layoutTop;
    public LinearLayout layoutMiddle;
    public LinearLayout layoutBottom;
}
