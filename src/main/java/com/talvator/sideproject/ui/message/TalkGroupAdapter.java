/*
 * Lists the discussion sessions of GameTalkGroupListActivity using a single row layout. Each row
 * shows "nickname:title", the relative creation time, the message count and an avatar loaded
 * through the activity's image loader. setItems copies entries into a list the adapter owns, and
 * TalkGroupRefreshListener reads its last entry for paging.
 */
package com.talvator.sideproject.ui.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.model.ChatSession;
import com.talvator.sideproject.time.TimeFormatter;
import com.talvator.sideproject.ui.newview.views.CircleImageView;

import java.util.ArrayList;

public class TalkGroupAdapter extends BaseAdapter
{
    final GameTalkGroupListActivity activity;
    /**
     * Overwritten on every getView call, so it refers only to the row bound most recently.
     */
    public TalkGroupViewHolder holder = null;
    /**
     * Never replaced, only cleared and refilled, so getItems callers see later changes. Passing
     * getItems() itself to setItems empties it.
     */
    private ArrayList<ChatSession> items = new ArrayList();

    public TalkGroupAdapter( GameTalkGroupListActivity activity )
    {
        this.activity = activity;
    }

    public ArrayList<ChatSession> getItems( )
    {
        return items;
    }

    public void setItems( ArrayList<ChatSession> items )
    {
        this.items.clear( );
        this.items.addAll( items );
    }

    @Override
    public int getCount( )
    {
        return items.size( );
    }

    /**
     * Returns the boxed position, not the ChatSession.
     */
    @Override
    public Object getItem( int pos )
    {
        return pos;
    }

    @Override
    public long getItemId( int pos )
    {
        return pos;
    }

    @Override
    public View getView( int pos, View view, ViewGroup parent )
    {
        if ( view == null )
        {
            holder = new TalkGroupViewHolder( activity );
            // This is the static View.inflate reached through LinearLayout, called with a null
            // root.
            view = LinearLayout.inflate( activity, R.layout.discuss_item, null );
            holder.avatar = ( CircleImageView ) view.findViewById( R.id.headIcon );
            holder.name = ( TextView ) view.findViewById( R.id.name );
            holder.title = ( TextView ) view.findViewById( R.id.title );
            holder.discussCount = ( TextView ) view.findViewById( R.id.disucuss_count );
            holder.time = ( TextView ) view.findViewById( R.id.time );
            view.setTag( holder );
        }
        else
            holder = ( TalkGroupViewHolder ) view.getTag( );
        ChatSession talk = items.get( pos );
        // A nickname of "x" and a title of "y" show as "x:y". A null field prints as "null".
        holder.name.setText( talk.nickname + ":" + talk.title );
        // Cleared because the title already appears in the name line.
        holder.title.setText( "" );
        holder.time.setText( TimeFormatter.formatTimeAgo( talk.createDate ) );
        holder.discussCount.setText( talk.messageCount );
        // The placeholder drawable shows until headPhoto has loaded.
        activity.imageLoader.displayImage( holder.avatar, talk.headPhoto, new CacheWorker.Builder( 0, 0 ).setLoadingImage( R.drawable.all_icon_img2x ) );
        return view;
    }
}
