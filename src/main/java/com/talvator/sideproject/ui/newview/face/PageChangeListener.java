/*
 * Keeps FaceLayout's current page and page dots in step with the ViewPager. The selected page's
 * dot gets normal_point and the previous dot is reset.
 */
package com.talvator.sideproject.ui.newview.face;

import android.support.v4.view.ViewPager;

import com.talvator.sideproject.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final FaceLayout layout;

    PageChangeListener(FaceLayout layout) {
        this.layout = layout;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        layout.currentPage = position;
        // The previous dot is reset before the new one is set, so reselecting the same page still
        // leaves its dot marked.
        layout.pointContainer.getChildAt(layout.previousPage).setBackgroundResource(R.drawable.fouce_point);
        layout.pointContainer.getChildAt(layout.currentPage).setBackgroundResource(R.drawable.normal_point);
        layout.previousPage = layout.currentPage;
    }
}
