/*
 * Fills the personal-home list from the activity's feedItems list, which this adapter reads and
 * removes from but does not own. getView inflates a row only when none is recycled and caches its
 * child views in a FeedViewHolder kept as the view tag. It then rebinds pictures, texts and click
 * listeners for that position on every call. Pictures load through the activity's avatarLoader;
 * only the first one falls back to defaultBitmap, while the second and third are hidden when their
 * URL is empty.
 */
package com.talvator.sideproject.ui.personal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.util.text.StringUtils2;

public class FeedAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call, so it only points at the row being bound during that call.
     */
    public FeedViewHolder holder = null;
    final PersonHomeActivity activity;

    public FeedAdapter(final PersonHomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing while the list is null; otherwise it removes the entry and refreshes the list
     * through notifyDataSetChanged.
     */
    public void removeItem(int position) {
        if (activity.feedItems != null) {
            activity.feedItems.remove(position);
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        // Reports 0 rows while feedItems is null, so the list is empty before the first load.
        return activity.feedItems != null ? activity.feedItems.size() : 0;
    }

    public Object getItem(int position) {

        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        FeedItem item = activity.feedItems
                    .get(position);
        // A recycled row reuses the holder from its tag, so findViewById runs only once for each
        // inflated row.
        if (convertView == null) {
            holder = new FeedViewHolder();
            convertView = LinearLayout.inflate(
                    activity.getApplicationContext(),
                    R.layout.personhome_listview_item_layout, null);

            holder.pic1View = (ImageView) convertView
                    .findViewById(R.id.person_item1_image);// 第一张图片
            holder.pic2View = (ImageView) convertView
                    .findViewById(R.id.person_item2_image);// 第二张图片
            holder.pic3View = (ImageView) convertView
                    .findViewById(R.id.person_item3_image);// 第三张图片
            holder.dayText = (TextView) convertView
                    .findViewById(R.id.person_item1_text_day);// day
            holder.monthText = (TextView) convertView
                    .findViewById(R.id.person_item1_text_yue);// yue
            holder.contentText = (TextView) convertView
                    .findViewById(R.id.person_item1_text_content);// 内容
            holder.praiseText = (TextView) convertView
                    .findViewById(R.id.person_item1_text_carenum);// 赞数目
            holder.commentText = (TextView) convertView
                    .findViewById(R.id.person_item1_text_commentnum);// 评论数目
            holder.distanceText = (TextView) convertView
                    .findViewById(R.id.person_item1_text_caredistance);// 距离
            convertView.setTag(holder);
        } else {
            holder = (FeedViewHolder) convertView.getTag();
        }

        if (item != null) {

            // 设置第一张图片

            if (!StringUtils2.isEmpty(item.pic1)) {
                activity.avatarLoader.displayImage(holder.pic1View,
                        item.pic1);
            } else {
                // A recycled row would otherwise keep the previous item's first picture.
                holder.pic1View.setImageBitmap(activity.defaultBitmap);
            }


            // The view is made visible again here because a recycled row may have hidden it for an
            // earlier item that had no second picture.
            if (!StringUtils2.isEmpty(item.pic2)) { // 多图加载
                holder.pic2View.setVisibility(View.VISIBLE);
                activity.avatarLoader.displayImage(holder.pic2View,
                        item.pic2);
            } else {
                holder.pic2View.setVisibility(View.GONE);
            }
            if (!StringUtils2.isEmpty(item.pic3)) { // 多图加载
                holder.pic3View.setVisibility(View.VISIBLE);
                activity.avatarLoader.displayImage(holder.pic3View,
                        item.pic3);
            } else {
                holder.pic3View.setVisibility(View.GONE);
            }

            holder.contentText.setText(item.content);
            holder.dayText.setText(item.day);
            holder.monthText.setText(item.month);
            holder.praiseText.setText(item.praiseNum);
            holder.commentText.setText(item.commentCount);

            // New listeners are attached on each bind so that they carry this position's item
            // rather than the item the recycled view showed before.
            holder.praiseText.setOnClickListener(new PraiseClickListener(this, item));

            holder.commentText.setOnClickListener(new CommentClickListener(this, item));

            // With a listener attached, the distance text takes the tap itself, and the tap does
            // nothing.
            holder.distanceText.setOnClickListener(new NoOpClickListener(this));
            if (!StringUtils2.isEmpty(item.distance)) {
                float distance = Float.parseFloat(item.distance);
                // The value is read as kilometres. "2.5" shows 2.5公里. "0.5" shows 500.0米, and
                // exactly "1" shows 1000.0米 because only values above 1 use 公里.
                if (distance > 1) {
                    holder.distanceText.setText(distance + "公里");
                } else {
                    holder.distanceText.setText(distance * 1000 + "米");
                }
            } else {
                // Cleared so that a recycled row does not show the previous item's distance.
                holder.distanceText.setText("");
            }

        }
        return convertView;
    }

}
