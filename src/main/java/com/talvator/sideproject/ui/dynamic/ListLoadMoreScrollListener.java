/*
 * Loads the next page of comments once scrolling nears the end of the list, while the activity's
 * commentNeedLoad flag is set and the comment footer is visible.
 */
package com.talvator.sideproject.ui.dynamic;

import android.view.View;
import android.widget.AbsListView;

 class ListLoadMoreScrollListener implements AbsListView.OnScrollListener {
	 final FeedCommentListActivity activity;
	 ListLoadMoreScrollListener(FeedCommentListActivity activity){
		this.activity = activity;
	}
	 @Override
	 public void onScroll(AbsListView view, int firstVisibleItem,
			 int visibleItemCount, int totalItemCount) {
		 // Fires when at most one row is left below the visible ones; for example, 10 + 8 = 18
		 // meets 19 - 1 = 18. Only the two flags stop repeat calls on later scroll events.
		 if (activity.commentNeedLoad && (firstVisibleItem+visibleItemCount>=totalItemCount-1)
				 && activity.commentFooter.getVisibility() == View.VISIBLE) {
			 activity.loadComments(false);
		 }

	 }
	 @Override
	 public void onScrollStateChanged(AbsListView view, int scrollState) {
	 }
}
