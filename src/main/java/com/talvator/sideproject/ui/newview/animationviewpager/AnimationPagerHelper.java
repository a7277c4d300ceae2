package com.talvator.sideproject.ui.newview.animationviewpager;

import android.content.Context;

/**
 * Readies an AnimationViewPager whose adapter is set: every page is kept, so the neighbours are
 * there to turn in, and the pages keep a small gap.
 */
public class AnimationPagerHelper {

    private Context context;

    public AnimationPagerHelper(Context context) {
        this.context = context;
    }

    public void setViewPager(AnimationViewPager viewPager) {
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
            viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount() - 1);
        }
        viewPager.setPageMargin((int) (4 * context.getResources().getDisplayMetrics().density));
    }
}
