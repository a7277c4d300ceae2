/*
 * Routes the list view's pull-to-refresh and load-more callbacks to the dynamic feed fragment's
 * refresh and loadMore.
 */
package com.talvator.sideproject.ui.dynamic;

import com.talvator.sideproject.ui.newview.refrash.RefreshListener;

class FeedRefreshListener implements RefreshListener {
	final FeedDynamicFragment fragment;

	FeedRefreshListener(FeedDynamicFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.refresh();
	}

	@Override
	public void onLoadMore() {
		fragment.loadMore();
	}
}
