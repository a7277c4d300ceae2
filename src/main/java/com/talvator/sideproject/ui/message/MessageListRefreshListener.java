package com.talvator.sideproject.ui.message;

import com.talvator.sideproject.ui.newview.refrash.BidirectionalRefreshListener;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshBase;

/**
 * Pull-down restarts notifications at page 1. Pull-up asks for pageIndex, the next page that
 * MessageListFetchHandler tracks.
 */
class MessageListRefreshListener implements BidirectionalRefreshListener
{
    final MessageListFragment activity;

    MessageListRefreshListener( MessageListFragment activity )
    {
        this.activity = activity;
    }

    @Override
    public void onPullDownRefresh( PullToRefreshBase refreshView )
    {
        activity.messageApi.loadSystemMessages( activity.listHandler, 1, activity.pageSize );
    }

    @Override
    public void onPullUpRefresh( PullToRefreshBase refreshView )
    {
        activity.messageApi.loadSystemMessages( activity.listHandler, activity.pageIndex, activity.pageSize );
    }
}
