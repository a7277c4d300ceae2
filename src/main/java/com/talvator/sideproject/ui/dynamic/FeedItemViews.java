/*
 * Plain holder for three related-person slots, left, middle and right. Each slot has a name
 * TextView, a round avatar and its enclosing LinearLayout; the class has no behavior.
 */
package com.talvator.sideproject.ui.dynamic;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.sideproject.ui.newview.views.CircleImageView;

/**
 * 相关人定义
 */
public class FeedItemViews {
    public TextView leftNameText;
    public TextView middleNameText;
    public TextView rightNameText;
    public CircleImageView leftAvatarView;
    public CircleImageView middleAvatarView;
    public CircleImageView rightAvatarView;
    public LinearLayout leftLayout;
    public LinearLayout middleLayout;
    public LinearLayout rightLayout;
}
