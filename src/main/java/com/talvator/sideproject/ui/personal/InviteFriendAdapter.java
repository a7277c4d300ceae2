/*
 * Backs the invite list: it keeps its own list of shown contacts and renders each as a row with
 * two texts and a selection mark. Search narrows the activity's full friend list into that shown
 * list by replacing its contents, and the selection readers only look at the rows currently shown,
 * so a selected contact filtered out of view is not returned.
 */
package com.talvator.sideproject.ui.personal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model2.SelectItem;

import java.util.ArrayList;

class InviteFriendAdapter extends BaseAdapter {

    final FoundFrendsActivity activity;
    private ArrayList<SelectItem> items = new ArrayList<>(2);

    public InviteFriendAdapter(FoundFrendsActivity activity) {
        this.activity = activity;
    }

    /**
     * Joins the labels of selected rows with commas, for example selected labels A and C give
     * "A,C"; no selection gives an empty string.
     */
    public String getSelectedNames() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            SelectItem item = items.get(i);
            if (item.selected) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(item.label);
            }
        }
        return builder.toString();
    }

    public void setItems(ArrayList<SelectItem> list) {
        // A null list keeps the current rows; otherwise the contents are copied into the adapter's
        // own list, so later changes to the caller's list do not alter what is shown.
        if (list != null) {
            this.items.clear();
            this.items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void filterItems(ArrayList<SelectItem> friends, String searchKey) {
        // A null or empty friend list leaves the shown rows as they are.
        if (friends != null && friends.size() != 0) {
            ArrayList<SelectItem> matches = new ArrayList<>(friends.size());
            // Outside search mode the full list is shown and the key is ignored.
            if (activity.searching) {
                for (SelectItem item : friends) {
                    // Case-sensitive substring match on either the id or the label; an empty key
                    // matches every item.
                    if (item.id.contains(searchKey) || item.label.contains(searchKey)) {
                        matches.add(item);
                    }
                }
                setItems(matches);
            } else {
                setItems(friends);
            }
        }
    }

    public ArrayList<SelectItem> getSelectedItems() {
        ArrayList<SelectItem> selectedItems = new ArrayList<>(items.size());
        for (SelectItem item : items) {
            if (item.selected) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteViewHolder holder;
        // Rows are recycled: the layout is inflated and a holder attached only when no view is
        // passed in, and later calls reuse the holder's cached child views.
        if(convertView == null){
            holder = new InviteViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.invite_friend_pim_list_item_layout, null);
            holder.nameText = (TextView)convertView.findViewById(R.id.invite_pim_listview_name);
            holder.phoneText = (TextView)convertView.findViewById(R.id.invite_pim_listview_phone);
            holder.pictureImage = (ImageView)convertView.findViewById(R.id.invite_pim_listview_image_userpic);
            holder.statusImage = (ImageView)convertView.findViewById(R.id.img_select_status);
            convertView.setTag(holder);
        }else{
            holder = (InviteViewHolder)convertView.getTag();
        }
        SelectItem item = items.get(position);
        if (item != null) {
            // The name field shows the id and the phone field shows the label.
            holder.nameText.setText(item.id);
            holder.phoneText.setText(item.label);
            holder.statusImage.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
        }
        return convertView;
    }

}
