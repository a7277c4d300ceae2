/*
 * Binds feed entries to list rows. The adapter keeps its own list, which setItems replaces and
 * addItems extends. getView fills a new or recycled row through a FeedViewHolder. Each bind
 * attaches fresh avatar, like and comment listeners, and these reach back into the owning
 * fragment's activity, feeds and requests. Like taps index the fragment's feeds by row position,
 * so that list and this adapter's items must hold the same entries in the same order.
 */
package com.talvator.sideproject.ui.dynamic;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class FeedDynamicAdapter extends BaseAdapter
{
  final FeedDynamicFragment fragment;
  /**
   * Reassigned on every getView call, so it refers only to the row being bound at that moment.
   */
  public FeedViewHolder holder = null;
  /**
   * getView reads this list by position and getCount reports its size, so rows and entries match
   * one to one.
   */
  ArrayList<FeedItem> items = new ArrayList<FeedItem>();

  public FeedDynamicAdapter(FeedDynamicFragment fragment)
  {
    super();
    this.fragment = fragment;
  }
  
  /**
   * The position must lie within items, or ArrayList throws IndexOutOfBoundsException.
   */
  public void removeItem(int position){
	  this.items.remove(position);
	  this.notifyDataSetChanged();
  }

  /**
   * The entries are copied into this adapter's own list and the caller's list is not kept. Later
   * changes to the caller's list show only after the next setItems or addItems.
   */
  public void setItems(ArrayList<FeedItem> items) {
    this.items.clear();
    this.items.addAll(items);
    this.notifyDataSetChanged();
  }

  /**
   * Appends after the current rows, so existing positions keep their entries.
   */
  public void addItems(ArrayList<FeedItem> items) {
    this.items.addAll(items);
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    return this.items == null ? 0 : this.items.size();
  }

  /**
   * Always null. Click listeners in this package read the fragment's feeds or a captured item
   * instead of calling this.
   */
  @Override
  public Object getItem(int position)
  {
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {	  
    // The entry is read before the row is prepared, so a position past the end throws even when
    // convertView is reused.
    FeedItem item = this.items.get(position);
    	
    if (convertView == null)
    {
      holder = new FeedViewHolder(this.fragment);
      convertView = LinearLayout.inflate(this.fragment.context, R.layout.dynamicmainfragmnet_listview_item_layout, null);
      holder.backPic = (ImageView) convertView.findViewById(R.id.dynamicmainfragmnet_listview_image_backpic);
      holder.userPic = (CircleImageView) convertView.findViewById(R.id.dynamicmainfragmnet_listview_image_userpic);
      holder.nameText = (TextView) convertView.findViewById(R.id.dynamicmainfragmnet_listview_text_name);
      holder.zanText = (TextView) convertView.findViewById(R.id.dynamicmainfragment_listview_image_zan);
      holder.commentText = (TextView) convertView.findViewById(R.id.dynamicmainfragment_listview_image_comment);
      holder.contentText = (TextView) convertView.findViewById(R.id.dynamicmainfragmnet_listview_text_content);
      holder.timeText = (TextView) convertView.findViewById(R.id.dynamicmainfragmnet_listview_text_time);
      holder.distanceText = (TextView) convertView.findViewById(R.id.dynamicmainfragmnet_listview_text_distance);
      // The background picture is forced to a square whose side is the screen width, set once when
      // the row is first inflated.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.backPic.getLayoutParams();
			layoutParams.width = AppConfig.getScreenWidth(fragment.context);
			layoutParams.height = AppConfig.getScreenWidth(fragment.context);;
			holder.backPic.setLayoutParams(layoutParams);
      convertView.setTag(holder);
    }
    else
    {
      holder = (FeedViewHolder) convertView.getTag();
    }

    if (item != null)
    {
      holder.item = item;

      if (!StringUtils2.isEmpty(item.pic1))
      {
    	  fragment.imageLoader.displayImage(holder.backPic, holder.item.pic1);
      }
      else
      {
        // The default bitmap is set explicitly so a recycled row does not keep the previous
        // entry's picture.
        holder.backPic.setImageBitmap(fragment.defaultBitmap);
      }

      // The avatar shows all_icon_img2x while the head photo loads.
      fragment.imageLoader.displayImage(holder.userPic, holder.item.headPhoto,new CacheWorker.Builder(0,0).setLoadingImage(R.drawable.all_icon_img2x));

      holder.userPic.setOnClickListener(new UserPicClickListener(this,item));

      String name = holder.item.nickname;

      // Names longer than 10 characters are cut to 8 plus "...". A 12-character name shows its
      // first 8 characters and then "...", 11 characters in all. Names of 10 or fewer characters,
      // and empty or null names, pass through unchanged.
      if(!TextUtils.isEmpty(name)){
    	  if (name.length() > 10)
    	      name = name.substring(0, 8) + "...";
      }

      holder.nameText.setText(name);
      holder.contentText.setText(holder.item.content);

      // A numeric createDate is treated as a timestamp and formatted relative to now. Any other
      // text is shown as is. An empty value sets "" so a recycled row clears its old time.
      if (!StringUtils2.isEmpty(holder.item.createDate))
      {
        if (StringUtils2.isNumeric(holder.item.createDate))
        {
          long createTime = Long.parseLong(holder.item.createDate) ;
          holder.timeText.setText(TimeFormatter.formatTimeAgo(createTime));
        }
        else
        {
          holder.timeText.setText(holder.item.createDate);
        }
      }
      else {
        holder.timeText.setText("");
      }

      holder.zanText.setText(holder.item.praiseNum);
      holder.commentText.setText(holder.item.commentCount);

      // The listener captures the row position rather than the entry, so the like goes to whatever
      // the fragment's feeds holds at that index when tapped.
      holder.zanText.setOnClickListener(new LikeClickListener(this,position));

      // Only the exact string "1" marks the like view selected. LikeClickListener skips its
      // animation on a selected view.
      if ("1".equals(holder.item.isPraise))
      {
        holder.zanText.setSelected(true);
      }
      else
      {
        holder.zanText.setSelected(false);
      }

      holder.commentText.setOnClickListener(new CommentClickListener(this,item));

      // Values of 1 or more show as kilometres; smaller values are multiplied by 1000 and shown as
      // metres. For example, "2.5" shows 2.5公里 and "0.5" shows 500.0米. Text that is not a number
      // makes Float.parseFloat throw NumberFormatException.
      if (!StringUtils2.isEmpty(holder.item.distance)) {
        float distance = Float.parseFloat(holder.item.distance);
        if (distance >= 1)
        {
          holder.distanceText.setText(distance + "公里");
        }
        else
        {
          holder.distanceText.setText((distance * 1000) + "米");
        }
      } else {
        holder.distanceText.setText("0公里");
      }
    }

    return convertView;
  }
}
