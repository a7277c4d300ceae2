/*
 * Backs the blacklist ListView with a list of BlackListUser rows. BlackListHandler fills it
 * through setItems after parsing the server reply, and calls removeUser once an unblock succeeds.
 * getView binds each row and attaches a BlackListItemClickListener to the row's unlock button;
 * that listener records the chosen user on the activity and opens the confirmation dialog. Every
 * change to the list ends in notifyDataSetChanged so the list redraws.
 */
package com.talvator.sideproject.ui.followers;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.views.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;

class BlackListAdapter extends BaseAdapter {

    /**
     * Shared with view holders and click listeners; it supplies the inflater context, the image
     * loader and the selectedUser slot.
     */
    final BlackListActivity activity;
    /**
     * Raw list of BlackListUser; setItems stores the caller's list itself rather than a copy, so
     * later edits to that list show up here.
     */
    ArrayList items = new ArrayList(8);

    public BlackListAdapter(BlackListActivity activity) {
        this.activity = activity;
    }

    /**
     * Removes at most the first item whose userId matches; TextUtils.equals treats two null ids as
     * equal. The list redraws even when nothing matched.
     */
    public void removeUser(BlackListUser user) {
        if (user == null || items == null || items.size() == 0) {
            return;
        }

        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            BlackListUser item = (BlackListUser) iterator.next();
            if (TextUtils.equals(user.userId, item.userId)) {
                // The loop breaks right after removing through the list, so the iterator is never
                // advanced after the change.
                items.remove(item);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setItems(ArrayList users) {
        items = users;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Every row reports id 0; rows are addressed by position instead.
     */
    public long getItemId(int position) {
        return 0L;
    }

    /**
     * Reuses a recycled row when one is given, binding fresh data into the holder kept in its tag.
     */
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder(activity);
            view = LayoutInflater.from(activity).inflate(
                    R.layout.black_list_item_layout, null);
            holder.nameView = ((TextView) view.findViewById(R.id.listview_name));
            holder.avatarView = ((CircleImageView) view.findViewById(R.id.listview_image_userpic));
            holder.signView = ((TextView) view.findViewById(R.id.sign_Tv));
            holder.unlockButton = view.findViewById(R.id.unlock_Btn);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }


        BlackListUser user = (BlackListUser) items.get(position);

        if (user != null) {
            holder.nameView.setText(user.nickname);
            activity.imageLoader.displayImage(holder.avatarView, user.headPhoto, (new CacheWorker.Builder(0, 0)).setLoadingImage(R.drawable.all_icon_img2x));
            if (holder.signView != null) {
                // Visibility is set on every bind, so a recycled row never keeps the previous
                // user's intro.
                if (TextUtils.isEmpty(user.intro)) {
                    holder.signView.setVisibility(View.GONE);
                } else {
                    holder.signView.setVisibility(View.VISIBLE);
                    holder.signView.setText(user.intro);
                }
            }

            if (holder.unlockButton != null) {
                // A new listener is made on every bind and captures this row's current position,
                // replacing the one left from the row's earlier use.
                holder.unlockButton.setOnClickListener(new BlackListItemClickListener(this, position));
            }
        }
        return view;
    }

}
