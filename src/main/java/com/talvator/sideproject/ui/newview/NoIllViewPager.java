/*
 * AnimationViewPager that catches IllegalArgumentException thrown by the superclass touch
 * handling. Instead of letting the exception propagate, it treats that event as not intercepted
 * and not handled.
 */
package com.talvator.sideproject.ui.newview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talvator.sideproject.ui.newview.animationviewpager.AnimationViewPager;

public class NoIllViewPager extends AnimationViewPager{

    public NoIllViewPager(Context context) {
        super(context);
    }

    public NoIllViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The default false is returned when the superclass throws, so that event goes on to child
        // views instead of being taken by the pager.
        boolean intercept = false;
        try {
            intercept =  super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            // swallow pointer errors thrown by the underlying pager
        }

        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the superclass throws, the event is reported as unhandled.
        boolean handled = false;
        try {
            handled =  super.onTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            // swallow pointer errors thrown by the underlying pager
        }

        return handled;
    }
}
