/*
 * Switches to the conversation tab on touch-down. It sets messageTabSelected, swaps both tabs'
 * backgrounds and text colours, and shows the conversation list in place of the notifications.
 */
package com.talvator.sideproject.ui.message;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.talvator.sideproject.R;

class MessageListLeftTabTouchListener implements View.OnTouchListener
{
    final MessageListFragment fragment;

    MessageListLeftTabTouchListener( MessageListFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch( View view, MotionEvent event )
    {
        // Acts only when the conversation tab is not already selected, so pressing it again does
        // nothing.
        if ( event.getAction( ) == MotionEvent.ACTION_DOWN && !fragment.messageTabSelected )
        {
            fragment.messageTabSelected = true;
            fragment.leftTab.setBackgroundResource( R.drawable.all_icon_tableft_select2x );
            fragment.rightTab.setBackgroundResource( R.drawable.button_right_head_tab );
            fragment.leftTab.setTextColor( Color.WHITE );
            fragment.rightTab.setTextColor( fragment.getResources( ).getColorStateList( R.color.top_tab_text_color ) );
            fragment.systemListView.setVisibility( View.GONE );
            fragment.messageListView.setVisibility( View.VISIBLE );
        }
        // Returns false so the button still receives the event for its own pressed state and click
        // handling.
        return false;
    }
}
