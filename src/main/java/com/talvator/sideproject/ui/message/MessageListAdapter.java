/*
 * List adapter for MessageListFragment's message overview. Each row shows the Message2's nickname
 * and content, a relative time from TimeFormatter, and an avatar loaded through the fragment's
 * imageLoader. Rows are recycled through a MessageListViewHolder kept in the view's tag. In edit
 * mode, unread messages get a red dot at the right end of the content. setItems and setEditMode
 * only change state and do not redraw the list.
 */
package com.talvator.sideproject.ui.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.model.Message2;
import com.talvator.sideproject.ui.newview.views.CircleImageView;
import com.talvator.sideproject.time.TimeFormatter;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {
    final MessageListFragment fragment;
    private boolean editMode;
    private ArrayList items;
    /**
     * Holds the holder of the row most recently bound by getView, not one per row; each getView
     * call overwrites it.
     */
    public MessageListViewHolder viewHolder;

    public MessageListAdapter(MessageListFragment fragment) {
        viewHolder = null;
        editMode = false;
        items = new ArrayList();
        this.fragment = fragment;
    }

    public ArrayList getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the boxed position, not the Message2. Use getItems().get(position) to get the message.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        View row;
        if (view == null) {
            viewHolder = new MessageListViewHolder(fragment);
            // Rows are inflated with the fragment's appContext and no parent.
            row = LinearLayout.inflate(fragment.appContext, R.layout.messagemainfragment_list_item_layout, null);
            viewHolder.avatarView = (CircleImageView) row.findViewById(R.id.messagemainfragmnet_listview_image_userpic);
            viewHolder.nameView = (TextView) row.findViewById(R.id.messagemainfragmnet_listview_text_name);
            viewHolder.contentView = (TextView) row.findViewById(R.id.messagemainfragmnet_listview_text_content);
            viewHolder.timeView = (TextView) row.findViewById(R.id.messagemainfragmnet_listview_text_time);
            row.setTag(viewHolder);
        } else {
            viewHolder = (MessageListViewHolder) view.getTag();
            row = view;
        }
        Message2 message = (Message2) items.get(position);
        viewHolder.nameView.setText(message.nickname);
        viewHolder.contentView.setText(message.content);
        viewHolder.timeView.setText(TimeFormatter.formatTimeAgo(message.createdAt));
        fragment.imageLoader.displayImage(viewHolder.avatarView, message.headPhoto, (new CacheWorker.Builder(0, 0)).setLoadingImage(R.drawable.all_icon_img2x));
        // In edit mode unread messages get a red dot
        if (editMode) {
            int dotResource = 0;
            // isRead 0 means unread; any other value leaves dotResource at 0, so no dot is shown.
            if (message.isRead == 0)
                dotResource = R.drawable.bubble_point_red_big;
            // The drawable is set in both branches because recycled rows keep the previous row's
            // red dot. dotResource = 0 removes it.
            viewHolder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, dotResource, 0);
        } else {
            viewHolder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return row;
    }

    /**
     * Rows pick up the new mode only when getView rebinds them.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Copies the given messages into the adapter's own list, so later changes to the argument list
     * do not affect it.
     */
    public void setItems(ArrayList messages) {
        items.clear();
        items.addAll(messages);
    }
}
