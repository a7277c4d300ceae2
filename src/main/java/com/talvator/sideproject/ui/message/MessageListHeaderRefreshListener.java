/*
 * Pull-down on the conversation list reloads the whole list into listHandler, which ends the
 * refresh when the what-1 answer arrives.
 */
package com.talvator.sideproject.ui.message;

import com.talvator.sideproject.ui.newview.refrash.PullDownRefreshListener;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshBase;

class MessageListHeaderRefreshListener implements PullDownRefreshListener
{
    final MessageListFragment fragment;
    MessageListHeaderRefreshListener(MessageListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownRefresh( PullToRefreshBase refreshView )
    {
        fragment.messageApi.loadPersonList( fragment.listHandler );
    }
}
