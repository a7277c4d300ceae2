/*
 * Supplies the rows of HelpMainFragment's help list, rendering each NearbyUser in items into a
 * recycled row layout. Each row shows avatar, nickname, like count and state, help count, text,
 * time, up to three pictures and distance. Each row also gets click listeners that keep their
 * position and read back through this adapter's items and the fragment. setItems replaces the data
 * and addItems appends to it, and each mutator calls notifyDataSetChanged so the list redraws.
 */
package com.talvator.sideproject.ui.help;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.model.NearbyUser;
import com.talvator.sideproject.ui.newview.views.CircleImageView;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.time.TimeFormatter;

import java.util.ArrayList;

/**
 * 
 * 
 * 
 * 帮帮列表Adapter
 * 
 */
public class HelpListAdapter extends BaseAdapter {

	/**
	 * Holder of the row being bound; getView overwrites it on each call, so it refers only to the
	 * last row bound.
	 */
	public HelpItemHolder holder;

	final HelpMainFragment fragment;

	/**
	 * NearbyUser entries backing the rows, shared with the row listeners, which index it by the
	 * position they were created with.
	 */
	ArrayList items = new ArrayList();

	public HelpListAdapter(HelpMainFragment fragment) {
		this.fragment = fragment;

	}

	/**
	 * Later entries shift down one index; the redraw rebinds the rows, which recreates their
	 * listeners with the new positions.
	 */
	public void removeItem(int index) {

		items.remove(index);

		this.notifyDataSetChanged(); // 通知删除
	}

	public void setItems(ArrayList itemArray) {

		items.clear();
		items.addAll(itemArray);

		this.notifyDataSetChanged();

	}

	public void addItems(ArrayList itemArray) {

		items.addAll(itemArray);
		this.notifyDataSetChanged();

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

	@Override
	public View getView(int position, View view, ViewGroup group) {

		// A new row is inflated and its child views are cached in a holder stored as the view's
		// tag, while a recycled row reuses that holder. Every field below must therefore be set on
		// both branches of each condition, or a recycled row keeps the previous entry's data.
		if (view == null) {
			holder = new HelpItemHolder(fragment);
			view = LinearLayout.inflate(fragment.context,
					R.layout.helpmainfragment_listview_item_layout, null);
			holder.avatar = (CircleImageView) view
					.findViewById(R.id.helpmainfragmnet_listview_item_image_userpic); // 获取用户头像
			holder.nameText = (TextView) view
					.findViewById(R.id.helpmainfragmnet_listview_item_image_username); // 用户名字
			holder.distanceText = (TextView) view
					.findViewById(R.id.helpmainfragment_layout_image_distance); // 距离
			holder.zanText = (TextView) view
					.findViewById(R.id.helpmainfragment_layout_image_zan); // 点赞
			holder.hanText = (TextView) view
					.findViewById(R.id.helpmainfragment_layout_image_han);
			holder.timeText = (TextView) view
					.findViewById(R.id.helpmainfragment_layout_image_time); // 时间
			holder.contentText = (TextView) view
					.findViewById(R.id.helpmainfragmnet_listview_text_content); // 内容

			holder.pic1 = (ImageView) view
					.findViewById(R.id.helpmainfragmnet_image_pic1);
			holder.pic2 = (ImageView) view
					.findViewById(R.id.helpmainfragmnet_image_pic2);
			holder.pic3 = (ImageView) view
					.findViewById(R.id.helpmainfragmnet_image_pic3);
			holder.cainaIcon = (ImageView) view
					.findViewById(R.id.helpmainfragmnet_image_caina);

			view.setTag(holder);
			
		} else {

			holder = (HelpItemHolder) view.getTag(); // 复用

		}

		if (items.get(position) != null) {

			// An empty headPhoto shows the default drawable directly; otherwise the loader shows
			// that drawable while the photo loads.
			if (!StringUtils2.isEmpty(((NearbyUser) items.get(position)).headPhoto)) {

				fragment.imageLoader.displayImage(holder.avatar, ((NearbyUser) items
						.get(position)).headPhoto, new CacheWorker.Builder(0, 0)
						.setLoadingImage(R.drawable.all_icon_img2x)); // 设置默认图片
			} else {
				holder.avatar.setImageResource(R.drawable.all_icon_img2x);
			}
			// Listeners are created anew on each bind so that a recycled row carries its current
			// position.
			holder.avatar.setOnClickListener(new OpenProfileListener(this,position));//点击头像跳转到个人简介界面

			holder.nameText.setText(((NearbyUser) items.get(position)).nickname);

			// A state of "0" hides cainaIcon; any other value, null included, shows it.
			if ("0".equals(((NearbyUser) items.get(position)).state)) {
				holder.cainaIcon.setVisibility(View.GONE);
			} else {
				holder.cainaIcon.setVisibility(View.VISIBLE);
			}

			holder.zanText.setText(((NearbyUser) items.get(position)).careNum);

			// isCare "1" puts the like view in its selected state, which LikeClickListener reads
			// to decide whether to animate.
			if ("1".equals(((NearbyUser) items.get(position)).isCare)) {

				holder.zanText.setSelected(true);

			} else {

				holder.zanText.setSelected(false);

			}

			holder.zanText.setOnClickListener(new LikeClickListener(this,position));
			if ("1".equals(((NearbyUser) items.get(position)).isCare)) {

				holder.zanText.setSelected(true);

			} else {

				holder.zanText.setSelected(false);

			}

			holder.distanceText.setOnClickListener(new MoreClickListener(this,position));

			holder.hanText.setText(((NearbyUser) items.get(position)).helpNum);
			holder.hanText.setOnClickListener(new OpenHelpDetailListener(this,position));

			holder.contentText.setText(((NearbyUser) items.get(position)).content);

			// A createDate made only of digits is parsed as a long and passed to
			// TimeFormatter.formatTimeAgo; other text is shown as it is, and an empty value clears
			// the field.
			if (!StringUtils2.isEmpty(((NearbyUser) items.get(position)).createDate)) {
				if (StringUtils2.isNumeric(((NearbyUser) items.get(position)).createDate)) {

					holder.timeText
							.setText(TimeFormatter.formatTimeAgo(Long
									.parseLong(((NearbyUser) items.get(position)).createDate)));
				} else {

					holder.timeText.setText(((NearbyUser) items.get(position)).createDate);
				}

			} else {

				holder.timeText.setText("");

			}

			// Each picture slot is hidden when its URL is empty; a shown slot gets a listener for
			// that slot (pic1 with OpenPicZeroListener, pic2 with OpenPicOneListener, pic3 with
			// OpenPicTwoListener).
			if (!StringUtils2.isEmpty(((NearbyUser) items.get(position)).pic1)) {
				holder.pic1.setVisibility(View.VISIBLE);
				fragment.imageLoader.displayImage(holder.pic1,
						((NearbyUser) items.get(position)).pic1);
				holder.pic1.setOnClickListener(new OpenPicZeroListener(this,position));

			} else {

				holder.pic1.setVisibility(View.GONE);
			}

			if (!StringUtils2.isEmpty(((NearbyUser) items.get(position)).pic2)) {
				holder.pic2.setVisibility(View.VISIBLE);
				fragment.imageLoader.displayImage(holder.pic2,
						((NearbyUser) items.get(position)).pic2);
				holder.pic2.setOnClickListener(new OpenPicOneListener(this,position));
			} else {

				holder.pic2.setVisibility(View.GONE);
			}

			if (!StringUtils2.isEmpty(((NearbyUser) items.get(position)).pic3)) {
				holder.pic3.setVisibility(View.VISIBLE);

				fragment.imageLoader.displayImage(holder.pic3,
						((NearbyUser) items.get(position)).pic3);
				holder.pic3.setOnClickListener(new OpenPicTwoListener(this,position));
			} else {

				holder.pic3.setVisibility(View.GONE);

			}

			String distance = ((NearbyUser) items.get(position)).distance;

			if (!StringUtils2.isEmpty(distance)) {

				// distance is read as kilometres: above 1 it is shown with 公里; otherwise it is
				// multiplied by 1000 and shown with 米. For example, "2.5" gives "2.5公里", "0.5"
				// gives "500.0米" and exactly "1" gives "1000.0米".
				if (Float.parseFloat(distance) > 1) {
					holder.distanceText.setText(distance + "公里");
				} else {

					holder.distanceText.setText(Float.parseFloat(distance)
							* 1000 + "米");

				}

			} else {
				// An empty distance is shown as 0 kilometres.
				holder.distanceText.setText("0公里");
			}

		}

		return view;
	}
}
