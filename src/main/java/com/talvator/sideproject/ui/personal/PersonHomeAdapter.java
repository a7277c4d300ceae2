/*
 * List adapter for help posts on a personal home page, backed by the activity's helpItems list of
 * NearbyUser. Each bind fills one recycled row and attaches fresh click listeners that capture the
 * row position: distance and caina open the map, and the like count sends a care request.
 * sendRequest creates one HelpCareApi on first use, and it reports to a PersonHomeHandler2. On
 * success that handler saves the returned item and calls updateItem, which swaps the item into the
 * list and redraws the rows, so the like state is rebuilt from isCare.
 */
package com.talvator.sideproject.ui.personal;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.help.HelpCareApi;
import com.talvator.sideproject.model.NearbyUser;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.time.TimeFormatter;
import com.talvator.sideproject.ui.newview.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonHomeAdapter extends BaseAdapter {
	/**
	 * Created on the first sendRequest and reused after that. PersonHomeHandler2 reads its
	 * careInfo and message.
	 */
	HelpCareApi request;
	/**
	 * Holder of the row bound last; getView reassigns it on every call.
	 */
	public HelpItemHolder holder = null;
	private Handler handler = new PersonHomeHandler2(this);
	final PersonHomeActivity activity;
	
	public PersonHomeAdapter(PersonHomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * 更新展示用的列表，并刷新页面
	 * 
	 * @param nearbyUser
	 */
	void updateItem(NearbyUser nearbyUser) {

		// Builds a copy in which every item with nearbyUser's id is replaced and the others keep
		// their order. It then refills the activity's own list in place, so other holders of that
		// list see the change. Ids of existing items must be non-null. If no id matches, the list
		// is unchanged but the rows are still redrawn.
		List<NearbyUser> helpItemsNew = new ArrayList<NearbyUser>();

		for (int i = 0; i < activity.helpItems.size(); i++) {

			NearbyUser helpItem = activity.helpItems.get(i);

			if (helpItem.id.equals(nearbyUser.id)) {
				helpItemsNew.add(nearbyUser);
			} else {
				helpItemsNew.add(helpItem);
			}
		}

		activity.helpItems.clear();

		activity.helpItems.addAll(helpItemsNew);

		notifyDataSetChanged();
	}

	/**
	 * 顶的方法
	 * 
	 * @param params
	 */
	void sendRequest(Map<String, String> params) {
		// All care requests share this instance and its handler.
		if (this.request == null) {
			this.request = new HelpCareApi(activity.getApplicationContext(), this.handler);
		}
		this.request.care(params);
	}

	@Override
	public int getCount() {
		return activity.helpItems != null ? activity.helpItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the NearbyUser.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			this.holder = new HelpItemHolder();

			convertView = LinearLayout.inflate(activity.getApplicationContext(), R.layout.helpmainfragment_listview_item_layout, null);
			this.holder.avatar = (CircleImageView) convertView.findViewById(R.id.helpmainfragmnet_listview_item_image_userpic);

			this.holder.nameText = (TextView) convertView.findViewById(R.id.helpmainfragmnet_listview_item_image_username);
			this.holder.distanceText = (TextView) convertView.findViewById(R.id.helpmainfragment_layout_image_distance);
			this.holder.zanText = (TextView) convertView.findViewById(R.id.helpmainfragment_layout_image_zan);
			this.holder.hanText = (TextView) convertView.findViewById(R.id.helpmainfragment_layout_image_han);
			this.holder.timeText = (TextView) convertView.findViewById(R.id.helpmainfragment_layout_image_time);
			this.holder.contentText = (TextView) convertView.findViewById(R.id.helpmainfragmnet_listview_text_content);
			this.holder.pic1 = (ImageView) convertView.findViewById(R.id.helpmainfragmnet_image_pic1);
			this.holder.pic2 = (ImageView) convertView.findViewById(R.id.helpmainfragmnet_image_pic2);
			this.holder.pic3 = (ImageView) convertView.findViewById(R.id.helpmainfragmnet_image_pic3);
			this.holder.cainaImage = (ImageView) convertView.findViewById(R.id.helpmainfragmnet_image_caina);
			convertView.setTag(this.holder);
		} else {
			this.holder = (HelpItemHolder) convertView.getTag();
		}

		// A null entry leaves the recycled row showing its previous content.
		if (activity.helpItems.get(position) != null) {
			if (!StringUtils2.isEmpty(activity.helpItems.get(position).headPhoto)) {
				activity.avatarLoader.displayImage(this.holder.avatar, activity.helpItems.get(position).headPhoto,
						new CacheWorker.Builder(0, 0).setLoadingImage(R.drawable.all_icon_img2x));
			} else {
				this.holder.avatar.setImageBitmap(activity.defaultBitmap);
			}

			this.holder.nameText.setText(activity.helpItems.get(position).nickname);
			this.holder.zanText.setText(activity.helpItems.get(position).careNum);

			// Only the state "0" hides the caina image; any other value, including null, shows it.
			if ("0".equals(activity.helpItems.get(position).state)) {
				this.holder.cainaImage.setVisibility(View.GONE);
			} else {
				this.holder.cainaImage.setVisibility(View.VISIBLE);
			}

			this.holder.hanText.setText(activity.helpItems.get(position).helpNum);
			this.holder.contentText.setText(activity.helpItems.get(position).content);

			// An empty value gives blank text. A value StringUtils2 treats as numeric is parsed as
			// a long and passed to TimeFormatter.formatTimeAgo. Anything else is shown as is.
			if (StringUtils2.isEmpty(activity.helpItems.get(position).createDate)) {
				this.holder.timeText.setText("");
			} else if (StringUtils2.isNumeric(activity.helpItems.get(position).createDate)) {
				this.holder.timeText.setText(TimeFormatter.formatTimeAgo(Long.parseLong(activity.helpItems.get(position).createDate)));
			} else {
				this.holder.timeText.setText(activity.helpItems.get(position).createDate);
			}

			// Each picture slot is hidden when its URL is empty, so a recycled row never keeps an
			// old picture visible.
			if (!StringUtils2.isEmpty(activity.helpItems.get(position).pic1)) {
				this.holder.pic1.setVisibility(View.VISIBLE);
				activity.avatarLoader.displayImage(this.holder.pic1, activity.helpItems.get(position).pic1);
			} else {
				this.holder.pic1.setVisibility(View.GONE);
			}

			if (!StringUtils2.isEmpty(activity.helpItems.get(position).pic2)) {
				this.holder.pic2.setVisibility(View.VISIBLE);
				activity.avatarLoader.displayImage(this.holder.pic2, activity.helpItems.get(position).pic2);
			} else {
				this.holder.pic2.setVisibility(View.GONE);
			}

			if (!StringUtils2.isEmpty(activity.helpItems.get(position).pic3)) {
				this.holder.pic3.setVisibility(View.VISIBLE);
				activity.avatarLoader.displayImage(this.holder.pic3, activity.helpItems.get(position).pic3);
			} else {
				this.holder.pic3.setVisibility(View.GONE);
			}

			this.holder.pic3.setOnClickListener(new NoopClickListener(this));

			// The distance string must parse as a float. Above 1 it is shown in kilometres, e.g.
			// 2.5 gives 2.5公里. Up to 1 it is multiplied by 1000, e.g. 0.5 gives 500.0米, and
			// exactly 1 gives 1000.0米.
			if (!StringUtils2.isEmpty(activity.helpItems.get(position).distance)) {
				float distance = Float.parseFloat(activity.helpItems.get(position).distance);

				if (distance > 1) {
					this.holder.distanceText.setText(distance + "公里");

				} else {
					this.holder.distanceText.setText((distance * 1000) + "米");

				}
			} else {
				this.holder.distanceText.setText("0公里");
			}

			// New listeners are set on every bind, so each carries the position of the row now
			// shown in this recycled view.
			this.holder.distanceText.setOnClickListener(new DistanceClickListener(this, position));
			this.holder.cainaImage.setOnClickListener(new CainaClickListener(this, position));
			this.holder.zanText.setOnClickListener(new LikeClickListener(this, position));

			// Selection mirrors isCare, so LikeClickListener plays its animation only while the
			// item is not yet cared.
			if ("1".equals(activity.helpItems.get(position).isCare)) {
				this.holder.zanText.setSelected(true);
			} else {
				this.holder.zanText.setSelected(false);
			}

		}
		return convertView;
	}
}
