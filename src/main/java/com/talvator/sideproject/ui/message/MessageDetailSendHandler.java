/*
 * Handles the result of sending a message. The loading dialog is dismissed on every answer.
 * Success (what 0) reloads the conversation, and any other value shows a long toast.
 */
package com.talvator.sideproject.ui.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class MessageDetailSendHandler extends Handler
{
    final MessageDetailActivity activity;

    MessageDetailSendHandler( MessageDetailActivity activity, Looper looper )
    {
        super( looper );
        this.activity = activity;
    }

    @Override
    public void handleMessage( Message msg )
    {
        activity.loadingDialog.dismiss( );
        if ( msg.what == 0 )
        {
            // On success the conversation is reloaded from its newest page, as GameTalkSendHandler does.
            activity.messageRepository.loadDirectMessages( activity.messageHandler, activity.toUserId, 0L, activity.pageSize );
            activity.listView.setRefreshing( false );
            // The reloaded messages reach the adapter only when messageHandler applies them, and
            // that handler calls notifyDataSetChanged again at that point.
            activity.adapter.notifyDataSetChanged( );
        }
        else
            Toast.makeText( activity, "发送失败", Toast.LENGTH_LONG ).show( );
    }
}
