/*
 * List adapter that lays out the replies of one discussion as chat bubbles. getItemViewType
 * compares each reply's uiId with the signed-in user's uiId from AppHelper. Own replies get type 0
 * and the right-side layout, and replies by others get type 1 and the left-side layout.
 * getViewTypeCount returns 2, so the list recycles each row only into a row of the same side.
 * Avatars are loaded through the owning activity's imageLoader.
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
import com.talvator.sideproject.model.TopicReply;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.ui.newview.views.CircleImageView;

import java.util.ArrayList;

public class GameTalkAdapter extends BaseAdapter {

    final GameTalkDetailActivity activity;
    private View.OnClickListener clickListener;
    private final int leftType;
    private ArrayList items;
    private final int rightType;

    public GameTalkAdapter(GameTalkDetailActivity detailActivity) {
        super();
        activity = detailActivity;
        rightType = 0;
        leftType = 1;
        items = new ArrayList();
    }

    public ArrayList getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns the boxed position rather than the reply; read getItems() to get the TopicReply.
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    // 0: reply by the current user (right side), 1: reply by others (left side)
    public int getItemViewType(int position) {
        TopicReply reply = (TopicReply) items.get(position);
        UserInfo user = AppHelper.getUserInfo(activity.getApplicationContext());
        byte viewType;
        if (reply.uiId.equals(user.uiId))
            viewType = 0;
        else
            viewType = 1;
        return viewType;
    }

    public View getView(int position, View view, ViewGroup parent) {
        GameTalkViewHolder holder;
        if (view == null) {
            holder = new GameTalkViewHolder(activity);
            switch (getItemViewType(position)) {
                case 0:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gametalk_list_right_item_layout, null);
                    break;

                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gemetalk_list_left_item_layout, null);
                    break;
            }
            holder.avatarView = (CircleImageView) view.findViewById(R.id.chatmainfragmnet_listview_image_userpic);
            // Every avatar shares the one listener, and it is read only when a row is inflated, so
            // a listener set later reaches only newly created rows.
            holder.avatarView.setOnClickListener(clickListener);
            holder.contentView = (TextView) view.findViewById(R.id.chatmainfragmnet_listview_textview_content);
            view.setTag(holder);
        } else {
            holder = (GameTalkViewHolder) view.getTag();
        }
        TopicReply reply = (TopicReply) items.get(position);
        if (reply == null)
            reply = new TopicReply();
        activity.imageLoader.displayImage(holder.avatarView, reply.headPhoto, (new CacheWorker.Builder(0, 0)).setLoadingImage(R.drawable.all_icon_img2x));
        holder.contentView.setText(reply.content);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public void setAvatarClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Replaces the contents in place without notifying the list; GameTalkDetailHandler calls
     * notifyDataSetChanged right after this.
     */
    public void setItems(ArrayList replies) {
        items.clear();
        items.addAll(replies);
    }
}
