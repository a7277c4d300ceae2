package com.talvator.sideproject.ui.dynamic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.model.FanItem;
import com.talvator.sideproject.ui.newview.views.CircleImageView;
import com.talvator.sideproject.util.text.StringUtils2;

/**
 * Shows three users per row. Row i holds entries 3i, 3i+1 and 3i+2.
 */
class ZanListAdapter extends BaseAdapter {
	final FeedCommentListActivity activity;
	private FeedItemViews holder;

	ZanListAdapter(FeedCommentListActivity paramFeedCommentListActivity) {
		this.activity = paramFeedCommentListActivity;
	}

	public int getCount() {
		if (activity.likeList == null)
			return 0;
		// getView indexes three entries per row, so calcRowCount's result must follow that
		// grouping.
		return activity.calcRowCount(activity.likeList.size());
	}

	public Object getItem(int paramInt) {
		return null;
	}

	public long getItemId(int paramInt) {
		return 0L;
	}

	public View getView(final int i, View paramView, ViewGroup paramViewGroup) {
		if (paramView == null) {
			this.holder = new FeedItemViews();
			paramView = LinearLayout.inflate(
					activity.getApplicationContext(),
					R.layout.feedzanlist_item_layout, null);
			holder.avatarView = ((CircleImageView) paramView.findViewById(R.id.feedzanlist_listview_item_image_userpic1));
			holder.layoutTop = ((LinearLayout) paramView.findViewById(R.id.feedzanlist_listview_item_layoutback1));
			holder.nameText = ((TextView) paramView.findViewById(R.id.feedzanlist_listview_item_image_username1));
			holder.photoView = ((CircleImageView) paramView.findViewById(R.id.feedzanlist_listview_item_image_userpic2));
			holder.layoutMiddle = ((LinearLayout) paramView.findViewById(R.id.feedzanlist_listview_item_layoutback2));
			holder.timeText = ((TextView) paramView.findViewById(R.id.feedzanlist_listview_item_image_username2));
			holder.thumbView = ((CircleImageView) paramView.findViewById(R.id.feedzanlist_listview_item_image_userpic3));
			holder.layoutBottom = ((LinearLayout) paramView.findViewById(R.id.feedzanlist_listview_item_layoutback3));
			holder.contentText = ((TextView) paramView.findViewById(R.id.feedzanlist_listview_item_image_username3));
			paramView.setTag(this.holder);
		} else {
			this.holder = ((FeedItemViews) paramView.getTag());
		}
		// Each slot is filled only if its index exists, so the last row may be partial. For
		// example, 7 users give rows 0 to 2, with one user in row 2.
		if (i * 3 < activity.likeList.size()) {
			// The first slot always loads through the cache with a placeholder image.
			FanItem localFanItem1 = (FanItem) activity.likeList.get(i * 3);
			activity.imageCache.displayImage(
					this.holder.avatarView, localFanItem1.headPhoto,
					new CacheWorker.Builder(0, 0).setLoadingImage(R.drawable.all_icon_img2x));
			this.holder.avatarView.setOnClickListener(new AuthorClickListener(this, localFanItem1));
			this.holder.nameText.setText(localFanItem1.nickname);
		}
		if (i * 3 + 1 < activity.likeList.size()) {
			FanItem localFanItem2 = (FanItem) activity.likeList.get(i * 3 + 1);
			// An empty headPhoto uses activity.defaultBitmap instead of a network load.
			if (StringUtils2.isEmpty(localFanItem2.headPhoto))
				this.holder.photoView.setImageBitmap(activity.defaultBitmap);
			else
				activity.imageCache.displayImage(
						this.holder.photoView, localFanItem2.headPhoto);
			this.holder.photoView.setOnClickListener(new AvatarClickListener(this, localFanItem2));
			this.holder.timeText.setText(localFanItem2.nickname);
			this.holder.photoView.setVisibility(View.VISIBLE);
			this.holder.timeText.setVisibility(View.VISIBLE);
		} else {
			this.holder.photoView.setVisibility(View.INVISIBLE);
			this.holder.timeText.setVisibility(View.INVISIBLE);
		}
		if (i * 3 + 2 < activity.likeList.size()) {
			FanItem localFanItem3 = (FanItem) activity.likeList.get(i * 3 + 2);
			if (StringUtils2.isEmpty(localFanItem3.headPhoto))
				this.holder.thumbView.setImageBitmap(activity.defaultBitmap);
			else
				activity.imageCache.displayImage(
						this.holder.thumbView, localFanItem3.headPhoto);
			this.holder.contentText.setText(localFanItem3.nickname);
			this.holder.thumbView.setOnClickListener(new UserHomeClickListener(this, localFanItem3));
			this.holder.thumbView.setVisibility(View.VISIBLE);
			this.holder.contentText.setVisibility(View.VISIBLE);
		} else {
			this.holder.thumbView.setVisibility(View.INVISIBLE);
			this.holder.contentText.setVisibility(View.INVISIBLE);
		}

		return paramView;
	}
}
