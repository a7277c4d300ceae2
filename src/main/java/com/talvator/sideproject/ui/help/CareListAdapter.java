/*
 * Binds the activity's list of HelpUser entries to care-list rows, reusing recycled rows through a
 * CareListHolder stored as the view tag. Each row shows an avatar, a nickname and either a follow
 * button or a status button. Which button shows depends on isFans and on whether the row is the
 * signed-in user. The constructor loads activity.currentUser, which getView compares against, so
 * it must run before any row is bound. Avatar taps go to the activity's shared click listener, and
 * follow taps go to a fresh CareClickListener for each bind.
 */
package com.talvator.sideproject.ui.help;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model.HelpUser;
import com.talvator.sideproject.ui.game.CustomImageButton;
import com.talvator.sideproject.ui.newview.views.CircleImageView;
import com.talvator.sideproject.util.text.StringUtils2;

public class CareListAdapter extends BaseAdapter {
    final HelpCareListActivity activity;
    public CareListHolder holder;

    @Override
    public int getCount() {
        // A null items list counts as zero rows, so the list shows empty instead of failing.
        return activity.items == null ? 0 : activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row inflates the layout and looks up its views; a recycled row gets them
        // back from its tag.
        if(convertView == null){
            holder = new CareListHolder(activity);
            convertView = LinearLayout.inflate(activity.getApplicationContext(), R.layout.helpcarelist_item_layout, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.helpcare_listview_text_name);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.helpcare_listview_image_userpic);
            holder.followButton = (CustomImageButton) convertView.findViewById(R.id.helpcare_listview_button_1);
            holder.statusButton = (Button) convertView.findViewById(R.id.helpcare_listview_button_2);
            convertView.setTag(holder);
        }else{
            holder = (CareListHolder) convertView.getTag();
        }
        HelpUser user = (HelpUser)activity.items.get(position);
        // A null entry binds nothing, so the row is returned with whatever it last showed.
        if(user != null){
            // An isFans of "0" shows the follow button with the label 关注; any other value,
            // including null, shows the status button instead.
            if("0".equals(user.isFans)){
                holder.followButton.setText("关注");
                holder.followButton.setTextColor(Color.BLACK);
                holder.followButton.setTextSize(activity.textSize);
                holder.followButton.setVisibility(View.VISIBLE);
                holder.statusButton.setVisibility(View.GONE);
                // The follow button is hidden again when the user id equals currentUser.userId,
                // loaded in the constructor.
                if(user.userInfoId.equals(activity.currentUser.userId)){
                    holder.followButton.setVisibility(View.GONE);
                }
            }else{
                holder.followButton.setVisibility(View.GONE);
                holder.statusButton.setVisibility(View.VISIBLE);
            }
            holder.avatar.setTag(R.id.tag_user, user);
            holder.avatar.setOnClickListener(activity.clickListener);
            activity.dataLoader.displayImage(holder.avatar, user.headPhoto, new CacheWorker.Builder(0, 0).setLoadingImage(R.drawable.all_icon_img2x));
            // An empty nickname is set to "" so a recycled row does not keep the previous user's
            // name.
            if(!StringUtils2.isEmpty(user.nickname)){
                holder.nameText.setText(user.nickname);
            }else{
                holder.nameText.setText("");
            }
            // A new listener for each bind keeps the captured position matching the row after
            // recycling.
            holder.followButton.setOnClickListener(new CareClickListener(this, position));
        }
        return convertView;
    }

    public CareListAdapter(HelpCareListActivity act) {
        activity = act;
        // Loaded here because getView reads currentUser from the first row on.
        activity.currentUser = AppHelper.getUserInfo(activity);
    }
}
