/*
 * Takes the results of a conversation fetch on the given looper. For every message it first
 * dismisses the loading dialog and ends the pull refresh. Only then does it check the type: a
 * successful what 3 replaces the adapter's contents, while a failed one shows a long toast.
 */
package com.talvator.sideproject.ui.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

class MessageDetailFetchHandler extends Handler
{
    final MessageDetailActivity activity;

    MessageDetailFetchHandler( MessageDetailActivity activity, Looper looper )
    {
        super( looper );
        this.activity = activity;
    }

    @Override
    public void handleMessage( Message msg )
    {
        activity.loadingDialog.dismiss( );
        activity.listView.onRefreshComplete( );
        if ( msg.what == 3 )
            if ( msg.arg1 == 0 )
            {
                ArrayList messages = ( ArrayList ) msg.obj;
                // An empty or null result keeps the current list on screen unchanged.
                if ( messages != null && messages.size( ) > 0 )
                {
                    activity.adapter.setItems( messages );
                    activity.adapter.notifyDataSetChanged( );
                }
            }
            else
                Toast.makeText( activity, "获取失败", Toast.LENGTH_LONG ).show( );
    }
}
