/*
 * Loads the next page of likes once scrolling nears the end of the list, while likeNeedLoad is set
 * and the like footer is visible.
 */
package com.talvator.sideproject.ui.dynamic;

import android.view.View;
import android.widget.AbsListView;

 class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	 final FeedCommentListActivity activity;
	 LoadMoreScrollListener(FeedCommentListActivity activity){
		this.activity = activity;
	}
	 @Override
	 public void onScroll(AbsListView view, int firstVisibleItem,
			 int visibleItemCount, int totalItemCount) {
		 // Triggers when first plus visible reaches total minus one; for example, 5 + 14 = 19
		 // meets 20 - 1. Only the flag and the footer's visibility stop repeat loads.
		 if (activity.likeNeedLoad && (firstVisibleItem+visibleItemCount>=totalItemCount-1)
				 && activity.likeFooter.getVisibility() == View.VISIBLE) {
			 activity.loadLikes(false);
		 }

	 }
	 @Override
	 public void onScrollStateChanged(AbsListView view, int scrollState) {
	 }
}
