package com.talvator.sideproject.ui.newview.refrash;

/**
 * The refresh listener pair: a pull down at the top, or a pull up at the bottom.
 */
public interface BidirectionalRefreshListener extends PullDownRefreshListener {
    public void onPullUpRefresh(PullToRefreshBase refreshView);
}
