/*
 * Pages the discussion list. Pull-down requests from start 0, and pull-up requests from the
 * createDate of the last loaded entry. Both answers go to activity.handler.
 */
package com.talvator.sideproject.ui.message;

import com.talvator.sideproject.model.ChatSession;
import com.talvator.sideproject.ui.newview.refrash.BidirectionalRefreshListener;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshBase;

import java.util.ArrayList;

class TalkGroupRefreshListener implements BidirectionalRefreshListener
{
    final GameTalkGroupListActivity activity;

    TalkGroupRefreshListener( GameTalkGroupListActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onPullDownRefresh( PullToRefreshBase refreshView )
    {
        activity.talkRepository.loadDiscussionList( activity.handler, 0, activity.pageSize );
    }

    @Override
    public void onPullUpRefresh( PullToRefreshBase refreshView )
    {
        ArrayList talkList = activity.adapter.getItems( );
        // An empty list has no entry to page from. The refresh is ended directly because no
        // request and no answer will follow.
        if ( talkList != null && talkList.size( ) >= 1 )
        {
            // Page onwards from the oldest loaded entry
            ChatSession lastTalk = ( ChatSession ) talkList.get( talkList.size( ) - 1 );
            // For example, if the last entry's createDate is 1200, the request asks for pageSize
            // entries keyed by 1200.
            activity.talkRepository.loadDiscussionList( activity.handler, lastTalk.createDate, activity.pageSize );
        }
        else
            activity.listView.onRefreshComplete( );
    }
}
