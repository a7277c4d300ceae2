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

/**
 * Rows of Message2 for MessageListFragment. setEditMode decides whether unread markers show.
 */
public class MessageListAdapter extends BaseAdapter {
    final MessageListFragment activity;
    private boolean editMode;
    private ArrayList items;
    public MessageListViewHolder viewHolder;

    public MessageListAdapter(MessageListFragment messagelistfragment) {
        viewHolder = null;
        editMode = false;
        items = new ArrayList();
        activity = messagelistfragment;
    }

    public ArrayList getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the boxed position, not the Message2. Use getItems().get(i) to get the message.
     */
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * New rows store their holder in the view tag, and recycled rows read it back. The viewHolder
     * field ends up holding the last bound row's holder.
     */
    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1;
        if (view == null) {
            viewHolder = new MessageListViewHolder(activity);
            view1 = LinearLayout.inflate(activity.appContext, R.layout.messagemainfragment_list_item_layout, null);
            viewHolder.avatarView = (CircleImageView) view1.findViewById(R.id.messagemainfragmnet_listview_image_userpic);
            viewHolder.nameView = (TextView) view1.findViewById(R.id.messagemainfragmnet_listview_text_name);
            viewHolder.contentView = (TextView) view1.findViewById(R.id.messagemainfragmnet_listview_text_content);
            viewHolder.timeView = (TextView) view1.findViewById(R.id.messagemainfragmnet_listview_text_time);
            view1.setTag(viewHolder);
        } else {
            viewHolder = (MessageListViewHolder) view.getTag();
            view1 = view;
        }
        Message2 message2 = (Message2) items.get(i);
        viewHolder.nameView.setText(message2.nickname);
        viewHolder.contentView.setText(message2.content);
        viewHolder.timeView.setText(TimeFormatter.formatTimeAgo(message2.createdAt));
        // The placeholder image shows until the avatar loads.
        activity.progressDialog.displayImage(viewHolder.avatarView, message2.headPhoto, (new CacheWorker.Builder(0, 0)).setLoadingImage(R.drawable.all_icon_img2x));
        // In edit mode unread messages get a red dot
        if (editMode) {
            int j = 0;
            if (message2.isRead == 0)
                j = R.drawable.bubble_point_red_big;
            // The drawable is set in both branches because recycled rows keep the previous row's
            // red dot. j = 0 removes it.
            viewHolder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, j, 0);
        } else {
            viewHolder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return view1;
    }

    public void setEditMode(boolean flag) {
        editMode = flag;
    }

    /**
     * Copies the entries but does not notify. Callers must call notifyDataSetChanged themselves.
     */
    public void setItems(ArrayList arraylist) {
        items.clear();
        items.addAll(arraylist);
    }
}
