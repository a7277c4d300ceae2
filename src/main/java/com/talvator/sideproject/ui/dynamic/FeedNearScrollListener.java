/*
 * Drives image prefetching for the feed list from scroll state. onScroll records the visible range
 * as feed indices in the fragment. When scrolling stops, that range is clamped to the feeds list
 * and both pictures of each feed in it are requested. Touch scrolling and flinging turn loading
 * off and reset the range to -1.
 */
package com.talvator.sideproject.ui.dynamic;

import android.widget.AbsListView;

import com.talvator.sideproject.ui.newview.refrash.ScrollListener;
import com.talvator.sideproject.util.text.StringUtils2;

class FeedNearScrollListener implements ScrollListener{
	final FeedNearFragment fragment;
	FeedNearScrollListener(FeedNearFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

			// firstVisibleIndex and lastVisibleIndex are the visible range that onScroll saved, one less
			// than the adapter positions.
			fragment.scrollImageLoader.prefetchStart = fragment.firstVisibleIndex;
			fragment.scrollImageLoader.prefetchEnd = fragment.lastVisibleIndex;
			// The first row of the list has no feed, so firstVisibleIndex can be -1 at the top and
			// is raised to 0.
			if (fragment.scrollImageLoader.prefetchStart < 0) {
				fragment.scrollImageLoader.prefetchStart = 0;
			}
			// The end is capped at the last feed. For example, 3 feeds with a saved end of 5 gives
			// an end of 2, and an empty list gives -1, which the next check uses to skip the loop.
			if (fragment.feeds.size() <= fragment.scrollImageLoader.prefetchEnd) {
				fragment.scrollImageLoader.prefetchEnd = fragment.feeds.size() - 1;
			}
			fragment.scrollImageLoader.loadEnabled = true;

			if (fragment.scrollImageLoader.prefetchStart >= 0 && fragment.scrollImageLoader.prefetchEnd >= 0 && fragment.feeds.size() > fragment.scrollImageLoader.prefetchEnd) {
				for (int i = fragment.scrollImageLoader.prefetchStart; i <= fragment.scrollImageLoader.prefetchEnd; i++) {
					if (!StringUtils2.isEmpty(fragment.feeds.get(i).pic1)) {
						// Each image is tagged with its feed index i. The picture and the head
						// photo are passed with different last arguments, 2 and 1.
						fragment.scrollImageLoader.setTaggedBitmapWithDefault(
								fragment.feeds.get(i).pic1, i, fragment.defaultBitmap, 2);
					}
					if (!StringUtils2.isEmpty(fragment.feeds.get(i).headPhoto)) {
						fragment.scrollImageLoader.setTaggedBitmapWithDefault(
								fragment.feeds.get(i).headPhoto, i, fragment.defaultBitmap, 1);
					}
				}
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

			// Loading is disabled during touch and fling, so no images are fetched for rows that
			// are only passing by. They are requested once the list is idle.
			fragment.scrollImageLoader.loadEnabled = false;
			fragment.scrollImageLoader.prefetchStart = -1;
			fragment.scrollImageLoader.prefetchEnd = -1;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

			fragment.scrollImageLoader.prefetchStart = -1;
			fragment.scrollImageLoader.prefetchEnd = -1;
			fragment.scrollImageLoader.loadEnabled = false;
			break;
		}
	
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// An example: firstVisibleItem 3 and visibleItemCount 5 give feed indices 2 to 6.
		fragment.firstVisibleIndex = firstVisibleItem - 1;
		fragment.lastVisibleIndex = fragment.firstVisibleIndex
				+ visibleItemCount - 1;
		
	}

}
