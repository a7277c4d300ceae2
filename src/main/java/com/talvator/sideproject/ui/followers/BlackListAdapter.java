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

    final BlackListActivity activity;
    ArrayList items = new ArrayList(8);

    public BlackListAdapter(BlackListActivity activity) {
        this.activity = activity;
    }

    public void removeUser(BlackListUser user) {
        if (user == null || items == null || items.size() == 0) {
            return;
        }

        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            BlackListUser blacklistUser = (BlackListUser) iterator.next();
            if (TextUtils.equals(user.userId, blacklistUser.userId)) {
                items.remove(blacklistUser);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setItems(ArrayList arraylist) {
        items = arraylist;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        return 0L;
    }

    public View getView(int i, View view, ViewGroup vieggroup) {
        ViewHolder vch;
        if (view == null) {
            vch = new ViewHolder(activity);
            view = LayoutInflater.from(activity).inflate(
                    R.layout.black_list_item_layout, null);
            vch.nameView = ((TextView) view.findViewById(R.id.listview_name));
            vch.avatarView = ((CircleImageView) view.findViewById(R.id.listview_image_userpic));
            vch.signView = ((TextView) view.findViewById(R.id.sign_Tv));
            vch.unlockButton = view.findViewById(R.id.unlock_Btn);
            view.setTag(vch);

        } else {
            vch = (ViewHolder) view.getTag();
        }


        BlackListUser user = (BlackListUser) items.get(i);

        if (user != null) {
            vch.nameView.setText(user.nickname);
            activity.userInfoLoader.displayImage(vch.avatarView, user.headPhoto, (new CacheWorker.Builder(0, 0)).setLoadingImage(R.drawable.all_icon_img2x));
            if (vch.signView != null) {
                if (TextUtils.isEmpty(user.intro)) {
                    vch.signView.setVisibility(View.GONE);
                } else {
                    vch.signView.setVisibility(View.VISIBLE);
                    vch.signView.setText(user.intro);
                }
            }

            if (vch.unlockButton != null) {
                vch.unlockButton.setOnClickListener(new BlackListItemClickListener(this, i));
            }
        }
        return view;
    }

}
