/*
 * Binds FeedItem rows for the nearby-feed list. It inflates and caches the row views in a
 * FeedViewHolder2 stored as the view tag, fills in images, name, content, time, likes, comments
 * and distance, and attaches per-row click listeners. The row listeners hold the adapter and read
 * items by position, so items is the data they share with the fragment's own feeds list.
 */
package com.talvator.sideproject.ui.dynamic;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.ui.newview.views.CircleImageView;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.time.TimeFormatter;

import java.util.ArrayList;

public class FeedListAdapter extends BaseAdapter{
	final FeedNearFragment fragment;
	/**
	 * This is its own list. setItems and addItems copy elements into it rather than adopting the
	 * caller's list.
	 */
	public ArrayList<FeedItem> items = new ArrayList<FeedItem>();
	/**
	 * This field is reassigned on every getView call, so it only refers to the row most recently
	 * bound.
	 */
	public FeedViewHolder2 holder = null;
	public FeedListAdapter(FeedNearFragment fragment){
		this.fragment = fragment;
	}
	
	public void removeItem(int position){
		items.remove(position);
		notifyDataSetChanged();
	}
	
	/**
	 * The old contents are cleared before adding, so a refresh replaces the rows instead of
	 * appending duplicates.
	 */
	public void setItems(ArrayList<FeedItem> items){
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	public void addItems(ArrayList<FeedItem> items){
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView  == null) {
			holder  =  new FeedViewHolder2(fragment);
			// Row views are inflated once and then recycled through the tag. Everything below the
			// if/else must overwrite each field, or a recycled row keeps the previous feed's text
			// and images.
			convertView = fragment.getLayoutInflater(null).inflate(R.layout.dynamicmainfragmnet_listview_item_layout, null);
			holder.backPic = (ImageView)convertView.findViewById(R.id.dynamicmainfragmnet_listview_image_backpic);
			holder.userPic = (CircleImageView)convertView.findViewById(R.id.dynamicmainfragmnet_listview_image_userpic);
			holder.nameText = (TextView)convertView.findViewById(R.id.dynamicmainfragmnet_listview_text_name);
			holder.zanText = (TextView)convertView.findViewById(R.id.dynamicmainfragment_listview_image_zan);
			holder.commentText = (TextView)convertView.findViewById(R.id.dynamicmainfragment_listview_image_comment);
			holder.contentText = (TextView)convertView.findViewById(R.id.dynamicmainfragmnet_listview_text_content);
			holder.timeText = (TextView)convertView.findViewById(R.id.dynamicmainfragmnet_listview_text_time);
			holder.distanceText = (TextView)convertView.findViewById(R.id.dynamicmainfragmnet_listview_text_distance);
			// Width and height are both set to the screen width, so the back picture is a
			// full-width square.
			RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) holder.backPic.getLayoutParams();
			backParams.width = AppConfig.getScreenWidth(fragment.context);
			backParams.height = AppConfig.getScreenWidth(fragment.context);
			holder.backPic.setLayoutParams(backParams);
			
			convertView.setTag(holder);
		} else {
			
			holder = (FeedViewHolder2)convertView.getTag();
		}
		
		if (items.get(position) != null) {
			holder.feed = items.get(position);
			
			if(!StringUtils2.isEmpty(items.get(position).pic1)){
				fragment.imageLoader.displayImage(holder.backPic, items.get(position).pic1);
			}else{
				holder.backPic.setImageBitmap(fragment.defaultBitmap);
			}
			
			fragment.imageLoader.displayImage(holder.userPic, items.get(position).headPhoto,new CacheWorker.Builder(0, 0).setLoadingImage(R.drawable.all_icon_img2x));
			// A new listener is created on every bind so the captured position matches the row's
			// current item, not the item it showed before recycling.
			holder.userPic.setOnClickListener(new FeedUserPicClickListener(this, position));
		
			String nickName = items.get(position).nickname;
			String strNew = nickName;  
			if(!TextUtils.isEmpty(nickName)){
				// Names longer than 10 characters are cut to 8 plus "...". A 12-character name
				// shows 8 characters, while names of 9 or 10 characters stay whole.
				if(nickName.length()>10){
					strNew = nickName.substring(0,8)+"...";  
				}
				
			}
			holder.nameText.setText(strNew);
			
			holder.contentText.setText(items.get(position).content);
			// A purely numeric createDate is parsed as a long and formatted as relative time. Any
			// other non-empty text is shown as it is, and an empty value clears the field so a
			// recycled row shows no stale time.
			if(!StringUtils2.isEmpty(items.get(position).createDate)){
				if (StringUtils2.isNumeric(items.get(position).createDate)) {
					holder.timeText.setText(TimeFormatter.formatTimeAgo(Long.parseLong(items.get(position).createDate)));
				} else {
					holder.timeText.setText(items.get(position).createDate);
				}
			}else{
				holder.timeText.setText("");
			}
			
			
			holder.zanText.setText(items.get(position).praiseNum);
			holder.commentText.setText(items.get(position).commentCount);
			holder.zanText.setOnClickListener(new FeedZanClickListener(this, position));
			// The selected state is set explicitly both ways, because a recycled view may still be
			// selected from another feed. FeedZanClickListener reads this state.
			if ("1".equals(items.get(position).isPraise)) {
				holder.zanText.setSelected(true);
			} else {
				holder.zanText.setSelected(false);
			}
			holder.commentText.setOnClickListener(new FeedCommentClickListener(this, position));
			if(!StringUtils2.isEmpty(items.get(position).distance)){
				// The distance string is parsed as a float, so a non-numeric value throws
				// NumberFormatException.
				float distance = Float.parseFloat(items.get(position).distance);
				if(distance >= 1){
					holder.distanceText.setText(distance + "公里");
				}else{
					// Values under 1 are shown in metres: 0.5 becomes "500.0米", while 2.5 shows as
					// "2.5公里".
					holder.distanceText.setText((distance * 1000)+"米");
				}
			}else{
				// A missing distance is shown as zero kilometres rather than left blank.
				holder.distanceText.setText("0公里");
			}
		}
		return convertView;
	}

}
