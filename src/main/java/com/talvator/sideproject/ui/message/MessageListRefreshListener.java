/*
 * Pages the notification list. Pull-down requests page 1, and pull-up requests page pageIndex,
 * which MessageListFetchHandler advances after each non-empty page.
 */
package com.talvator.sideproject.ui.message;

import com.talvator.sideproject.ui.newview.refrash.BidirectionalRefreshListener;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshBase;

class MessageListRefreshListener implements BidirectionalRefreshListener
{
    final MessageListFragment fragment;

    MessageListRefreshListener( MessageListFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownRefresh( PullToRefreshBase refreshView )
    {
        fragment.messageApi.loadSystemMessages( fragment.listHandler, 1, fragment.pageSize );
    }

    @Override
    public void onPullUpRefresh( PullToRefreshBase refreshView )
    {
        // For example, after the first page is shown pageIndex is 2, so a pull-up requests page 2.
        fragment.messageApi.loadSystemMessages( fragment.listHandler, fragment.pageIndex, fragment.pageSize );
    }
}
