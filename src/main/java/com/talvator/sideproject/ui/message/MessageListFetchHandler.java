/*
 * Routes MessageListFragment's list-loading and delete results by msg.what. A what of 1 fills the
 * conversation list, and 2 fills or extends the paged notification list. Values 4 and 6 remove a
 * deleted entry from the conversation or notification adapter. An arg1 of 0 means success; any
 * other value shows a long toast. The handler shares loadCount, pageIndex and both adapters with
 * the fragment and its refresh listeners.
 */
package com.talvator.sideproject.ui.message;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.model.Message2;

import java.util.ArrayList;

class MessageListFetchHandler extends Handler
{
    final MessageListFragment fragment;

    MessageListFetchHandler( MessageListFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage( Message msg )
    {
        // The overlay is shown once for two initial requests; hide it from the second answer on
        fragment.loadCount++;
        // loadCount is only ever increased here, so once two answers have come in, every later
        // answer of any type also calls dismiss.
        if ( fragment.loadCount > 1 )
            fragment.loadingOverlay.dismiss( );
        if ( msg.what == 1 )
        {
            // Only the conversation list's refresh is ended here, and it happens even when the
            // request failed.
            fragment.messageListView.onRefreshComplete( );
            if ( msg.arg1 == 0 )
            {
                // obj is cast without checking, so a success answer for type 1 must carry an
                // ArrayList of Message2.
                ArrayList messages = ( ArrayList ) msg.obj;
                if ( messages != null && messages.size( ) > 0 )
                {
                    fragment.messageAdapter.setItems( messages );
                    fragment.messageAdapter.notifyDataSetChanged( );
                }
            }
            else
                Toast.makeText( fragment.getActivity( ), "获取失败", Toast.LENGTH_LONG ).show( );
        }
        else if ( msg.what == 2 )
        {
            fragment.systemListView.onRefreshComplete( );
            if ( msg.arg1 == 0 )
            {
                ArrayList messages = ( ArrayList ) msg.obj;
                // An empty page changes nothing, not even pageIndex, so the next pull-up requests
                // the same page again.
                if ( messages != null && messages.size( ) > 0 )
                {
                    // When arg2 is 1 or less, pageIndex restarts, so it ends at 2. Otherwise it
                    // grows by one, for example from 3 to 4, and the page goes below the shown ones.
                    if ( msg.arg2 <= 1 )
                        fragment.pageIndex = 1;
                    else
                        messages.addAll( 0, fragment.systemAdapter.getItems( ) );
                    fragment.pageIndex = fragment.pageIndex + 1;
                    // By this point messages already holds the old notifications in front of the
                    // new page. setItems copies that combined list, in that order, into the
                    // adapter.
                    fragment.systemAdapter.setItems( messages );
                    fragment.systemAdapter.notifyDataSetChanged( );
                }
            }
            else
                Toast.makeText( fragment.getActivity( ), "获取失败", Toast.LENGTH_LONG ).show( );
        }
        else if ( msg.what == 4 )
        {
            if ( msg.arg1 == 0 )
            {
                Message2 message = ( Message2 ) msg.obj;
                // Logs the deleted message's content before it is removed from the list.
                Logger.d( "ReceiveMessageHttpRequestApi", "message.body22= " + message.content );
                // Removal goes through Message2.equals. With Object's default equals, only the
                // very instance held in the list is removed.
                fragment.messageAdapter.getItems( ).remove( message );
                fragment.messageAdapter.notifyDataSetChanged( );
            }
            else
                Toast.makeText( fragment.getActivity( ), "删除失败", Toast.LENGTH_LONG ).show( );
        }
        else if ( msg.what == 6 )
            if ( msg.arg1 == 0 )
            {
                Message2 message = ( Message2 ) msg.obj;
                // Matches the notification entry in the same way as the conversation delete above;
                // a message that is not found leaves the list unchanged.
                fragment.systemAdapter.getItems( ).remove( message );
                fragment.systemAdapter.notifyDataSetChanged( );
            }
            else
                Toast.makeText( fragment.getActivity( ), "删除失败", Toast.LENGTH_LONG ).show( );
    }
}
