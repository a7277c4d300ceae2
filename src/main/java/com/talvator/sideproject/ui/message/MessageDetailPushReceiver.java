/*
 * When the all-messages push action arrives, reloads the open conversation into the activity's
 * messageHandler; every other action is ignored.
 */
package com.talvator.sideproject.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvator.sideproject.http.manager.message.MyPushMessageReceiver;

class MessageDetailPushReceiver extends BroadcastReceiver
{
    final MessageDetailActivity activity;

    MessageDetailPushReceiver( MessageDetailActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        // Uses the same arguments as pull-up in MessageDetailRefreshListener: start time 0 and one
        // page of pageSize.
        if ( MyPushMessageReceiver.allMessageListAction.equals( intent.getAction( ) ) )
            activity.messageRepository.loadDirectMessages( activity.messageHandler, activity.toUserId, 0, activity.pageSize );
    }
}
