/*
 * Reloads the fragment's lists on the push broadcasts registered in onAttach. The all-messages
 * action reloads conversations, and the system-messages action reloads the first notification
 * page. The game-result action is matched but does nothing.
 */
package com.talvator.sideproject.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvator.sideproject.http.manager.message.MyPushMessageReceiver;

class MessageListPushReceiver extends BroadcastReceiver
{
    final MessageListFragment fragment;

    MessageListPushReceiver( MessageListFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        if ( MyPushMessageReceiver.allMessageListAction.equals( intent.getAction( ) ) )
        {
            fragment.messageApi.loadPersonList( fragment.listHandler );
        }
        else if ( MyPushMessageReceiver.systemMessageListAction.equals( intent.getAction( ) ) )
        {
            // Always requests page 1, whatever pageIndex currently is.
            fragment.messageApi.loadSystemMessages( fragment.listHandler, 1, fragment.pageSize );
        }
        else if ( MyPushMessageReceiver.gameResultAction.equals( intent.getAction( ) ) )
            ;
    }
}
