/*
 * Forwards the pager's scroll state, scroll offsets and page selection to the main fragment's tab
 * strip. On selection it also records the page and switches the sliding menu's swipe: off on page
 * 0, on for any other page.
 */
package com.talvator.sideproject.ui.dynamic;

import android.support.v4.view.ViewPager;

import com.talvator.sideproject.ui.main.MainActivity;

//viewpager切换页面的监听器
class FeedMainPageChangeListener implements ViewPager.OnPageChangeListener{
	final FeedMainFragment mainFragment;
	FeedMainPageChangeListener(FeedMainFragment mainFragment){
		super();
		this.mainFragment=mainFragment;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		mainFragment.tabStrip.notifyScrollStateChanged(state);
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		mainFragment.tabStrip.notifyPageScrolled(position, positionOffset, positionOffsetPixels);
	}
	@Override
	public void onPageSelected(int position) {
		// refreshCurrent reads this value to choose which child fragment to refresh.
		mainFragment.currentPage=position;
		mainFragment.tabStrip.notifyPageSelected(position);
		if(position == 0){
			((MainActivity) mainFragment.activity).slidingMenu.setSwipeEnabled(
							false);
		}else{
			((MainActivity) mainFragment.activity).slidingMenu.setSwipeEnabled(
					true);
		}
	}
}
