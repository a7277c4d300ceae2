package com.talvator.sideproject.ui.message;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.talvator.sideproject.R;

/**
 * Switches to the conversation tab on touch down. Touches while that tab is already selected
 * change nothing.
 */
class MessageListLeftTabTouchListener implements View.OnTouchListener
{
    final MessageListFragment activity;

    MessageListLeftTabTouchListener( MessageListFragment activity )
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch( View view, MotionEvent event )
    {
        // Action 0 is MotionEvent.ACTION_DOWN, so the switch happens on press, not on release.
        if ( event.getAction( ) == 0 && !activity.messageTabSelected )
        {
            activity.messageTabSelected = true;
            activity.leftTab.setBackgroundResource( R.drawable.all_icon_tableft_select2x );
            activity.rightTab.setBackgroundResource( R.drawable.button_right_head_tab );
            activity.leftTab.setTextColor( Color.WHITE );
            activity.rightTab.setTextColor( activity.getResources( ).getColorStateList( R.color.top_tab_text_color ) );
            activity.systemListView.setVisibility( View.GONE );
            activity.messageListView.setVisibility( View.VISIBLE );
        }
        // Returning false leaves the event to the button's own handling.
        return false;
    }
}
