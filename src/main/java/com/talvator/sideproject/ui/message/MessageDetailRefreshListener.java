/*
 * Drives the conversation list's pull refresh. Pull-down requests messages keyed by the createdAt
 * of the first shown message, while pull-up requests again with 0. Both answers go to
 * activity.messageHandler, which replaces the whole list rather than appending to it.
 */
package com.talvator.sideproject.ui.message;

import com.talvator.sideproject.model.Message2;
import com.talvator.sideproject.ui.newview.refrash.BidirectionalRefreshListener;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshBase;

import java.util.ArrayList;

class MessageDetailRefreshListener implements BidirectionalRefreshListener
{
    final MessageDetailActivity activity;

    MessageDetailRefreshListener( MessageDetailActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onPullDownRefresh( PullToRefreshBase refreshView )
    {
        // Stays 0 when nothing is shown, so a pull-down on an empty list sends the same request as
        // a pull-up.
        long minTime = 0;
        ArrayList messages = activity.adapter.getItems( );
        if ( messages != null && messages.size( ) > 0 )
        {
            // Item 0 is the top row of the list. Its timestamp, for example 1500, becomes the
            // minTime of the request.
            minTime = ( ( Message2 ) messages.get( 0 ) ).createdAt;
        }
        activity.messageRepository.loadDirectMessages( activity.messageHandler, activity.toUserId, minTime, activity.pageSize );
    }

    @Override
    public void onPullUpRefresh( PullToRefreshBase refreshView )
    {
        activity.messageRepository.loadDirectMessages( activity.messageHandler, activity.toUserId, 0, activity.pageSize );
    }
}
