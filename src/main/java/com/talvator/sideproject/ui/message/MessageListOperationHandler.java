/*
 * Handles the answer to the read-state update started in MessageListFragment.onItemClick. On
 * success it opens MessageDetailActivity for the other party of the message carried in obj.
 */
package com.talvator.sideproject.ui.message;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model.Message2;

class MessageListOperationHandler extends Handler
{
    final MessageListFragment fragment;

    MessageListOperationHandler( MessageListFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage( Message msg )
    {
        // The overlay is dismissed for every message, including types that are otherwise ignored.
        if ( fragment.loadingOverlay != null )
            fragment.loadingOverlay.dismiss( );
        if ( msg.what != 5 )
            return;
        if ( msg.arg1 == 0 )
        {
            Message2 message = ( Message2 ) msg.obj;
            Intent intent = new Intent( fragment.getActivity( ), MessageDetailActivity.class );
            intent.putExtra( "fromId", message.srcUserId );
            // Chooses toUserId by the same rule as onItemClick: if the current user is the
            // recipient, the chat partner is the sender.
            if ( AppHelper.getUserInfo( fragment.appContext ).userId.equals( message.destUserId ) )
                intent.putExtra( "toUserId", message.srcUserId );
            else
                intent.putExtra( "toUserId", message.destUserId );
            // Calls getActivity(), so the fragment must still be attached when the answer arrives.
            fragment.getActivity( ).startActivity( intent );
        }
        else
            Toast.makeText( fragment.getActivity( ), "删除失败", Toast.LENGTH_LONG ).show( );
    }
}
