/*
 * Answers the detail activity's slide menu callbacks. setupPager attaches a fresh
 * FeedDetailPagerAdapter to the activity's pager whenever the ready flag is set, and clears that
 * flag only once picUrls has entries.
 */
package com.talvator.sideproject.ui.dynamic;

import com.talvator.sideproject.ui.newview.menu.FeedDetailMenuListener;

class FeedDetailMenuCallback implements FeedDetailMenuListener 
{
    final FeedDetailActivity activity;
    
    FeedDetailMenuCallback(FeedDetailActivity activity)
    {
	    super();
	    this.activity = activity;
    }
    
	@Override
	public void onMenuOpened()
	{
		if (activity.slideMenu.isOpened)
		{
		}
	}

	@Override
	public void onMenuClosed() 
	{
		if (activity.slideMenu.isOpened)
		{
		}
	}

	@Override
	public void onMenuDismissed() 
	{
	}

	@Override
	public void setupPager() 
	{
		// ready is cleared only when picUrls has entries. With an empty list, every call builds a
		// new adapter.
		if (activity.ready)
		{
			if (activity.picUrls != null && activity.picUrls.size() > 0)
			{
				activity.ready = false;
			}
			// The new adapter counts pages from activity.picUrls each time the pager asks, so the
			// page count follows whatever the list holds at that moment.
			activity.detailAdapter = new FeedDetailPagerAdapter(activity, activity.getSupportFragmentManager());
			activity.pager.setAdapter(activity.detailAdapter);
		}
	}
}
