/*
 * Watches the detail activity's photo pager and keeps the slide menu's slide gesture enabled only
 * while page 0 is selected. Every other page disables it, and scroll callbacks do nothing.
 */
package com.talvator.sideproject.ui.dynamic;

import android.support.v4.view.ViewPager;

class DetailPageChangeListener implements ViewPager.OnPageChangeListener {

   final FeedDetailActivity activity;
	
	DetailPageChangeListener(FeedDetailActivity activity)
	{
		this.activity = activity;
	}
   
	@Override
	public void onPageScrollStateChanged(int state) 
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		if (position == 0)
		{
			activity.slideMenu.setSlideDisabled(false);
		}
		else 
		{
			activity.slideMenu.setSlideDisabled(true);
		}
	}	
}
