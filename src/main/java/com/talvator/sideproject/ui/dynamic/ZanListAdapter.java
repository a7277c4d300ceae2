/*
 * Lays out activity.likeList three users to a row: getCount asks the activity's calcRowCount for
 * the number of rows, and getView maps row r to list indexes 3r, 3r+1 and 3r+2. Row views are
 * inflated once and their nine child views cached in a FeedItemViews tag. Each filled slot shows
 * the user's avatar and nickname and gets its own click listener built with that user.
 */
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

class ZanListAdapter extends BaseAdapter {
	final FeedCommentListActivity activity;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private FeedItemViews holder;

	ZanListAdapter(FeedCommentListActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		if (activity.likeList == null)
			return 0;
		// getView reads likeList without a null check, so it relies on getCount returning 0 for a
		// null list.
		return activity.calcRowCount(activity.likeList.size());
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(final int row, View view, ViewGroup parent) {
		if (view == null) {
			this.holder = new FeedItemViews();
			view = LinearLayout.inflate(
					activity.getApplicationContext(),
					R.layout.feedzanlist_item_layout, null);
			holder.leftAvatarView = ((CircleImageView) view.findViewById(R.id.feedzanlist_listview_item_image_userpic1));
			holder.leftLayout = ((LinearLayout) view.findViewById(R.id.feedzanlist_listview_item_layoutback1));
			holder.leftNameText = ((TextView) view.findViewById(R.id.feedzanlist_listview_item_image_username1));
			holder.middleAvatarView = ((CircleImageView) view.findViewById(R.id.feedzanlist_listview_item_image_userpic2));
			holder.middleLayout = ((LinearLayout) view.findViewById(R.id.feedzanlist_listview_item_layoutback2));
			holder.middleNameText = ((TextView) view.findViewById(R.id.feedzanlist_listview_item_image_username2));
			holder.rightAvatarView = ((CircleImageView) view.findViewById(R.id.feedzanlist_listview_item_image_userpic3));
			holder.rightLayout = ((LinearLayout) view.findViewById(R.id.feedzanlist_listview_item_layoutback3));
			holder.rightNameText = ((TextView) view.findViewById(R.id.feedzanlist_listview_item_image_username3));
			view.setTag(this.holder);
		} else {
			this.holder = ((FeedItemViews) view.getTag());
		}
		// Left slot, index row*3; its avatar always goes through imageCache with a loading image,
		// and its visibility is not changed here.
		if (row * 3 < activity.likeList.size()) {
			FanItem leftUser = (FanItem) activity.likeList.get(row * 3);
			activity.imageCache.displayImage(
					this.holder.leftAvatarView, leftUser.headPhoto,
					new CacheWorker.Builder(0, 0).setLoadingImage(R.drawable.all_icon_img2x));
			this.holder.leftAvatarView.setOnClickListener(new AuthorClickListener(this, leftUser));
			this.holder.leftNameText.setText(leftUser.nickname);
		}
		// The middle and right slots show activity.defaultBitmap when headPhoto is empty and turn
		// INVISIBLE when the list has no user for them; e.g. with 7 likes, row 2 holds index 6 on
		// the left and hides both other slots.
		if (row * 3 + 1 < activity.likeList.size()) {
			FanItem middleUser = (FanItem) activity.likeList.get(row * 3 + 1);
			if (StringUtils2.isEmpty(middleUser.headPhoto))
				this.holder.middleAvatarView.setImageBitmap(activity.defaultBitmap);
			else
				activity.imageCache.displayImage(
						this.holder.middleAvatarView, middleUser.headPhoto);
			this.holder.middleAvatarView.setOnClickListener(new AvatarClickListener(this, middleUser));
			this.holder.middleNameText.setText(middleUser.nickname);
			this.holder.middleAvatarView.setVisibility(View.VISIBLE);
			this.holder.middleNameText.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the slot's space in the row layout.
			this.holder.middleAvatarView.setVisibility(View.INVISIBLE);
			this.holder.middleNameText.setVisibility(View.INVISIBLE);
		}
		if (row * 3 + 2 < activity.likeList.size()) {
			FanItem rightUser = (FanItem) activity.likeList.get(row * 3 + 2);
			if (StringUtils2.isEmpty(rightUser.headPhoto))
				this.holder.rightAvatarView.setImageBitmap(activity.defaultBitmap);
			else
				activity.imageCache.displayImage(
						this.holder.rightAvatarView, rightUser.headPhoto);
			this.holder.rightNameText.setText(rightUser.nickname);
			this.holder.rightAvatarView.setOnClickListener(new UserHomeClickListener(this, rightUser));
			this.holder.rightAvatarView.setVisibility(View.VISIBLE);
			this.holder.rightNameText.setVisibility(View.VISIBLE);
		} else {
			this.holder.rightAvatarView.setVisibility(View.INVISIBLE);
			this.holder.rightNameText.setVisibility(View.INVISIBLE);
		}

		return view;
	}
}
