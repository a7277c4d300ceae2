/*
 * Switches image loading in the feed list on or off by scroll state. Touch scrolling and flinging
 * disable the image loader and clear its prefetch window. Coming to rest sets the window to the
 * visible rows, clamps it to the feed list and requests the pic1 and headPhoto images for each row
 * in it. onScroll stores the visible range on the fragment for that step.
 */
package com.talvator.sideproject.ui.dynamic;

import android.widget.AbsListView;

import com.talvator.sideproject.ui.newview.refrash.ScrollListener;
import com.talvator.sideproject.util.text.StringUtils2;

class FeedDynamicScrollListener implements ScrollListener 
{
    final FeedDynamicFragment fragment;
    
    FeedDynamicScrollListener(FeedDynamicFragment fragment)
    {
    	this.fragment = fragment;
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState)
		{
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
		{
			fragment.imageLoader.prefetchStart = -1;
			fragment.imageLoader.prefetchEnd = -1;
			fragment.imageLoader.loadEnabled = false;
		}
			break;
			
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
		{
			fragment.imageLoader.prefetchStart = fragment.firstVisibleIndex;
			fragment.imageLoader.prefetchEnd = fragment.lastVisibleIndex;
			
			// At the top of the list the shift by one gives -1, which is raised to 0 here.
			if (fragment.imageLoader.prefetchStart < 0)
			{
				fragment.imageLoader.prefetchStart = 0;
			}
			
			// The end is clamped to the last feed, so 10 feeds with an end of 12 give 9. With no
			// feeds the end becomes -1 and the check below skips loading.
			if (fragment.feeds.size() <= fragment.imageLoader.prefetchEnd)
			{
				fragment.imageLoader.prefetchEnd = fragment.feeds.size() - 1;
			}
			
			fragment.imageLoader.loadEnabled = true;
			
			if (fragment.imageLoader.prefetchStart >= 0 && fragment.imageLoader.prefetchEnd >= 0 && fragment.feeds.size() > fragment.imageLoader.prefetchEnd)
			{
				for (int i = fragment.imageLoader.prefetchStart; i <= fragment.imageLoader.prefetchEnd; i++)
				{
					if (!StringUtils2.isEmpty(fragment.feeds.get(i).pic1))
					{
						fragment.imageLoader.setTaggedBitmapWithDefault(fragment.feeds.get(i).pic1,i,fragment.defaultBitmap,2);
					}
					
					if (!StringUtils2.isEmpty(fragment.feeds.get(i).headPhoto))
					{
						fragment.imageLoader.setTaggedBitmapWithDefault(fragment.feeds.get(i).headPhoto,i,fragment.defaultBitmap,1);
					}
				}
			}
		}
			break;
			
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		{
			fragment.imageLoader.loadEnabled = false;
			fragment.imageLoader.prefetchStart = -1;
			fragment.imageLoader.prefetchEnd = -1;
		}
			break;	
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount)
	{
		// The index is shifted down by one from the list position, so a first item of 3 with 5
		// visible gives feed indices 2 to 6.
		fragment.firstVisibleIndex = firstVisibleItem - 1;
		fragment.lastVisibleIndex = fragment.firstVisibleIndex + visibleItemCount - 1;
	}	
}
