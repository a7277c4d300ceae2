package com.talvator.sideproject.ui.dynamic;

import android.widget.AbsListView;

import com.talvator.sideproject.ui.newview.refrash.ScrollListener;
import com.talvator.sideproject.util.text.StringUtils;

/**
 * Loads feed and head pictures only after the list comes to rest, and only for the rows that were
 * last on screen.
 */
class FeedNearScrollListener implements ScrollListener{
	final FeedNearFragment fragment;
	FeedNearScrollListener(FeedNearFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

			// clickedIndex and pendingIndex are the visible range that onScroll saved, one less
			// than the adapter positions.
			fragment.loadingHelper.firstIndex = fragment.clickedIndex;
			fragment.loadingHelper.lastIndex = fragment.pendingIndex;
			// The first visible row can give -1, so the start is held at the first feed.
			if (fragment.loadingHelper.firstIndex < 0) {
				fragment.loadingHelper.firstIndex = 0;
			}
			// The end is held at the last feed. With no feeds it becomes -1 and the loop below is
			// skipped.
			if (fragment.feeds.size() <= fragment.loadingHelper.lastIndex) {
				fragment.loadingHelper.lastIndex = fragment.feeds.size() - 1;
			}
			fragment.loadingHelper.idle = true;

			if (fragment.loadingHelper.firstIndex >= 0 && fragment.loadingHelper.lastIndex >= 0 && fragment.feeds.size() > fragment.loadingHelper.lastIndex) {
				for (int i = fragment.loadingHelper.firstIndex; i <= fragment.loadingHelper.lastIndex; i++) {
					if (!StringUtils.isEmpty(fragment.feeds.get(i).pic1)) {
						fragment.loadingHelper.loadFeedPic(
								fragment.feeds.get(i).pic1, i, fragment.defaultBitmap, 2);
					}
					if (!StringUtils.isEmpty(fragment.feeds.get(i).headPhoto)) {
						fragment.loadingHelper.loadHeadPic(
								fragment.feeds.get(i).headPhoto, i, fragment.defaultBitmap, 1);
					}
				}
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

			// While the list is dragged or flung, the range is reset to -1 so no picture load
			// runs.
			fragment.loadingHelper.idle = false;
			fragment.loadingHelper.firstIndex = -1;
			fragment.loadingHelper.lastIndex = -1;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

			fragment.loadingHelper.firstIndex = -1;
			fragment.loadingHelper.lastIndex = -1;
			fragment.loadingHelper.idle = false;
			break;
		}
	
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: with firstVisibleItem 3 and 5 rows visible, indices 2 to 6 are stored.
		fragment.clickedIndex = firstVisibleItem - 1;
		fragment.pendingIndex = fragment.clickedIndex
				+ visibleItemCount - 1;
		
	}

}
