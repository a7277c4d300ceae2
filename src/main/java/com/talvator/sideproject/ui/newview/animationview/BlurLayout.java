package com.talvator.sideproject.ui.newview.animationview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout type held by the feed rows' view holder.
 */
public class BlurLayout extends RelativeLayout {

    public BlurLayout(Context context) {
        super(context);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
