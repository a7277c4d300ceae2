package com.talvator.sideproject.ui.message;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.talvator.sideproject.R;

/**
 * Switches to the notification tab on touch down. Touches while that tab is already selected
 * change nothing.
 */
class MessageListRightTabTouchListener implements View.OnTouchListener
{
    final MessageListFragment activity;

    MessageListRightTabTouchListener( MessageListFragment activity )
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch( View view, MotionEvent event )
    {
        // Action 0 is MotionEvent.ACTION_DOWN, so the switch happens on press, not on release.
        if ( event.getAction( ) == 0 && activity.messageTabSelected )
        {
            activity.messageTabSelected = false;
            activity.leftTab.setBackgroundResource( R.drawable.button_left_head_tab );
            activity.rightTab.setBackgroundResource( R.drawable.all_icon_tabright_select2x );
            activity.leftTab.setTextColor( activity.getResources( ).getColorStateList( R.color.top_tab_text_color ) );
            activity.rightTab.setTextColor( Color.WHITE );
            activity.systemListView.setVisibility( View.VISIBLE );
            activity.messageListView.setVisibility( View.GONE );
        }
        // Returning false leaves the event to the button's own handling.
        return false;
    }
}
