/*
 * Backs a chat conversation list. It keeps its own list of Message2 items and picks one of two row
 * layouts for each message, depending on whether the current user sent it. It then fills in the
 * row's text, relative time and avatar. MessageDetailActivity supplies the application context,
 * the image loader and, through setAvatarClickListener, the avatar click handler. Callers replace
 * the contents with setItems and then call notifyDataSetChanged themselves, as
 * MessageDetailFetchHandler does.
 */
package com.talvator.sideproject.ui.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model.Message2;
import com.talvator.sideproject.time.TimeFormatter;
import com.talvator.sideproject.ui.newview.views.CircleImageView;

import java.util.ArrayList;

public class MessageDetailAdapter extends BaseAdapter
{
    /**
     * Supplies the application context for the sender check in getItemViewType and the image
     * loader used in getView.
     */
    final MessageDetailActivity activity;
    private final int viewTypeSelf;
    private final int viewTypeOther;
    /**
     * This list object is cleared and refilled but never replaced, so a reference taken from
     * getItems stays current across setItems calls.
     */
    private ArrayList<Message2> items;
    private View.OnClickListener avatarClickListener;

    public MessageDetailAdapter( MessageDetailActivity activity )
    {
        this.activity = activity;
        viewTypeSelf = 0;
        viewTypeOther = 1;
        items = new ArrayList();
    }

    /**
     * Returns the live list, not a copy. MessageDetailRefreshListener reads its first element to
     * decide where pull-down paging starts, and any change made through it shows after the next
     * notify.
     */
    public ArrayList<Message2> getItems( )
    {
        return items;
    }

    /**
     * The listener is attached only when a row view is first inflated in getView. Rows inflated
     * before this call keep no listener even after they are recycled.
     */
    public void setAvatarClickListener( View.OnClickListener listener )
    {
        avatarClickListener = listener;
    }

    /**
     * The list is cleared before copying, so passing getItems() itself leaves the adapter empty. A
     * null argument throws after the old items are already gone.
     */
    public void setItems( ArrayList<Message2> items )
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
     * Returns the boxed position, not the message, so callers must use getItems().get(pos) to
     * reach the Message2.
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

    /**
     * Two types, matching the 0 and 1 from getItemViewType. ListView recycles a view only into a
     * row of the same type, so a right-hand row is never reused for someone else's message.
     */
    @Override
    public int getViewTypeCount( )
    {
        return 2;
    }

    @Override
    public int getItemViewType( int position )
    {
        // Messages sent by the current user use the right-hand layout
        Message2 message = items.get( position );
        // A null entry falls to type 1. For example, with a current userId of "42", a message
        // whose srcUserId is "42" gets type 0 and the right-hand layout.
        if ( message != null && AppHelper.getUserInfo( activity.getApplicationContext( ) ).userId.equals( message.srcUserId ) )
            return 0;
        else
            return 1;
    }

    @Override
    public View getView( int pos, View view, ViewGroup parent )
    {
        MessageDetailViewHolder holder = null;
        if ( view == null )
        {
            holder = new MessageDetailViewHolder( activity );
            switch ( getItemViewType( pos ) )
            {
                case 0:
                    view = LayoutInflater.from( parent.getContext( ) ).inflate( com.talvator.sideproject.R.layout.chatmainfragment_list_right_item_layout, null );
                    break;
                case 1:
                    view = LayoutInflater.from( parent.getContext( ) ).inflate( com.talvator.sideproject.R.layout.chatmainfragment_list_left_item_layout, null );
                    // Only the left layout has a name view. Right-hand rows leave nameView null,
                    // and the binding step checks for that before setting the nickname.
                    holder.nameView = ( TextView ) view.findViewById( com.talvator.sideproject.R.id.chatmainfragmnet_listview_textview_name );
                    break;
            }
            // Both layouts use the same ids for avatar, content and time, so these lookups are
            // shared by both cases.
            holder.avatar = ( CircleImageView ) view.findViewById( com.talvator.sideproject.R.id.chatmainfragmnet_listview_image_userpic );
            holder.avatar.setOnClickListener( avatarClickListener );
            holder.content = ( TextView ) view.findViewById( com.talvator.sideproject.R.id.chatmainfragmnet_listview_textview_content );
            holder.timeView = ( TextView ) view.findViewById( com.talvator.sideproject.R.id.chatmainfragmnet_listview_textview_time );
            // The holder rides on the view as its tag, so a recycled view skips every findViewById
            // and the listener setup.
            view.setTag( holder );
        }
        else
        {
            holder = ( MessageDetailViewHolder ) view.getTag( );
        }
        Message2 message = items.get( pos );
        // A null entry leaves a recycled row showing whatever message it displayed before.
        if ( message != null )
        {
            holder.content.setText( message.content );
            holder.timeView.setText( TimeFormatter.formatTimeAgo( message.createdAt ) );
            if ( holder.nameView != null )
            {
                holder.nameView.setText( message.nickname );
            }
            // The placeholder drawable stays in the avatar until headPhoto has loaded.
            activity.imageLoader.displayImage( holder.avatar, message.headPhoto, new CacheWorker.Builder( 0, 0 ).setLoadingImage( com.talvator.sideproject.R.drawable.all_icon_img2x ) );
        }
        return view;
    }
}
