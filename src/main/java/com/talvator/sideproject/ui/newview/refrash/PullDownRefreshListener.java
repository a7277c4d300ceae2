package com.talvator.sideproject.ui.newview.refrash;

/**
 * Called when the top of a PullToRefreshListView was pulled down and let go.
 */
public interface PullDownRefreshListener {
    public void onPullDownRefresh(PullToRefreshBase refreshView);
}
