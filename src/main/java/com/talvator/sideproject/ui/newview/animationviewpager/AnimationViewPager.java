package com.talvator.sideproject.ui.newview.animationviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose pages turn as set by setAnimationType: CubeOut turns them like the sides of a
 * cube, Tablet tilts them, ZoomIn grows the incoming page.
 */
public class AnimationViewPager extends ViewPager {

    private AnimationType animationType;

    public AnimationViewPager(Context context) {
        super(context);
    }

    public AnimationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationType(AnimationType type) {
        this.animationType = type;
        setPageTransformer(false, new TypeTransformer());
    }

    public AnimationType getAnimationType() {
        return animationType;
    }

    /**
     * position is the page's place relative to the shown one: 0 shown, -1 left, 1 right.
     */
    private class TypeTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float clamped = Math.max(-1.0f, Math.min(1.0f, position));
            switch (animationType) {
            case CubeOut:
                page.setPivotX(clamped < 0 ? page.getWidth() : 0);
                page.setPivotY(page.getHeight() * 0.5f);
                page.setRotationY(90.0f * clamped);
                break;
            case Tablet:
                page.setPivotX(page.getWidth() * 0.5f);
                page.setPivotY(page.getHeight() * 0.5f);
                page.setRotationY(-30.0f * clamped);
                break;
            case ZoomIn:
                float scale = 1.0f - 0.5f * Math.abs(clamped);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(1.0f - Math.abs(clamped) * 0.5f);
                break;
            }
        }
    }
}
