/*
 * Forwards the list's pull-to-refresh to refreshFeeds and its load-more to loadMore on the
 * fragment.
 */
package com.talvator.sideproject.ui.dynamic;

import com.talvator.sideproject.ui.newview.refrash.RefreshListener;

class FeedRefreshListener2 implements RefreshListener{
	final FeedNearFragment fragment;
	FeedRefreshListener2(FeedNearFragment fragment) {
		this.fragment = fragment;
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		fragment.refreshFeeds();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		fragment.loadMore();
	}

}
