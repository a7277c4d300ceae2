/*
 * Switches back to the notification tab on touch-down. It clears messageTabSelected, swaps both
 * tabs' backgrounds and text colours, and shows the notification list in place of the
 * conversations.
 */
package com.talvator.sideproject.ui.message;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.talvator.sideproject.R;

class MessageListRightTabTouchListener implements View.OnTouchListener
{
    final MessageListFragment fragment;

    MessageListRightTabTouchListener( MessageListFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch( View view, MotionEvent event )
    {
        // Acts only while the conversation tab is selected, so pressing the notification tab again
        // does nothing.
        if ( event.getAction( ) == MotionEvent.ACTION_DOWN && fragment.messageTabSelected )
        {
            fragment.messageTabSelected = false;
            fragment.leftTab.setBackgroundResource( R.drawable.button_left_head_tab );
            fragment.rightTab.setBackgroundResource( R.drawable.all_icon_tabright_select2x );
            fragment.leftTab.setTextColor( fragment.getResources( ).getColorStateList( R.color.top_tab_text_color ) );
            fragment.rightTab.setTextColor( Color.WHITE );
            fragment.systemListView.setVisibility( View.VISIBLE );
            fragment.messageListView.setVisibility( View.GONE );
        }
        // Returns false so the button keeps its own pressed state and click handling.
        return false;
    }
}
