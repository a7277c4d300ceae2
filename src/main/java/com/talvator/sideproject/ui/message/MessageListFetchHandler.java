package com.talvator.sideproject.ui.message;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.model.Message2;

import java.util.ArrayList;

/**
 * what 1 carries conversations, 2 notifications, 4 a deleted conversation and 6 a deleted
 * notification. arg1 0 means success.
 */
class MessageListFetchHandler extends Handler
{
    final MessageListFragment activity;

    MessageListFetchHandler( MessageListFragment activity )
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage( Message msg )
    {
        // The overlay is shown once for two initial requests; hide it from the second answer on
        activity.loadCount++;
        // loadCount is never reset, so every answer after the second also dismisses the overlay.
        if ( activity.loadCount > 1 )
            activity.loadingOverlay.dismiss( );
        if ( msg.what == 1 )
        {
            activity.messageListView.onRefreshComplete( );
            if ( msg.arg1 == 0 )
            {
                ArrayList messages = ( ArrayList ) msg.obj;
                // A null or empty page leaves both the list and pageIndex unchanged.
                if ( messages != null && messages.size( ) > 0 )
                {
                    activity.messageAdapter.setItems( messages );
                    activity.messageAdapter.notifyDataSetChanged( );
                }
            }
            else
                Toast.makeText( activity.getActivity( ), "获取失败", Toast.LENGTH_LONG ).show( );
        }
        else if ( msg.what == 2 )
        {
            activity.systemListView.onRefreshComplete( );
            if ( msg.arg1 == 0 )
            {
                ArrayList messages = ( ArrayList ) msg.obj;
                if ( messages != null && messages.size( ) > 0 )
                {
                    // When arg2 is 1 or less, pageIndex restarts, so it ends at 2. Otherwise it
                    // grows by one, for example from 3 to 4, and the page goes below the shown ones.
                    if ( msg.arg2 <= 1 )
                        activity.pageIndex = 1;
                    else
                        messages.addAll( 0, activity.systemAdapter.getItems( ) );
                    activity.pageIndex = activity.pageIndex + 1;
                    activity.systemAdapter.setItems( messages );
                    activity.systemAdapter.notifyDataSetChanged( );
                }
            }
            else
                Toast.makeText( activity.getActivity( ), "获取失败", Toast.LENGTH_LONG ).show( );
        }
        else if ( msg.what == 4 )
        {
            if ( msg.arg1 == 0 )
            {
                Message2 message = ( Message2 ) msg.obj;
                Logger.d( "ReceiveMessageHttpRequestApi", "message.body22= " + message.content );
                // ArrayList.remove(Object) matches by equals, so only an entry equal to msg.obj is
                // removed.
                activity.messageAdapter.getItems( ).remove( message );
                activity.messageAdapter.notifyDataSetChanged( );
            }
            else
                Toast.makeText( activity.getActivity( ), "删除失败", Toast.LENGTH_LONG ).show( );
        }
        else if ( msg.what == 6 )
            if ( msg.arg1 == 0 )
            {
                Message2 message = ( Message2 ) msg.obj;
                activity.systemAdapter.getItems( ).remove( message );
                activity.systemAdapter.notifyDataSetChanged( );
            }
            else
                Toast.makeText( activity.getActivity( ), "删除失败", Toast.LENGTH_LONG ).show( );
    }
}
