package com.talvator.sideproject.ui.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Receives the send result. what 0 means success; anything else shows a failure toast.
 */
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
        // The dialog is dismissed on both outcomes.
        activity.loadingDialog.dismiss( );
        if ( msg.what == 0 )
        {
            activity.listView.setRefreshing( false );
            activity.adapter.notifyDataSetChanged( );
        }
        else
            Toast.makeText( activity, "发送失败", Toast.LENGTH_LONG ).show( );
    }
}
