package com.talvator.sideproject.ui.help;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the picture viewer; PicPagerAdapter.setPrimaryItem already keeps the counter in
 * step, so nothing more is done here.
 */
class HelpPageChangeListener implements ViewPager.OnPageChangeListener {

    final HelpPicActivity activity;

    HelpPageChangeListener(HelpPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
