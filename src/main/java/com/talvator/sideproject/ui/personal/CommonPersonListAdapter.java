/*
 * Backs a list of users for the fans and follow screens, where each row shows an avatar, a
 * nickname and an action button. The adapter owns its item list: setItems replaces it, appendItems
 * adds a page and removeItem drops one user, and each calls notifyDataSetChanged so the list
 * redraws. The click listeners are attached to every avatar and button as rows are bound. The
 * row's UserInfo is stored as a tag for those listeners to read.
 */
package com.talvator.sideproject.ui.personal;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.ui.game.CustomImageButton;
import com.talvator.sideproject.ui.game.GameSession;
import com.talvator.sideproject.ui.newview.views.CircleImageView;
import com.talvator.sideproject.imagecache.RemoteImageLoader;

import java.util.ArrayList;

public class CommonPersonListAdapter extends BaseAdapter {

	private static final String TAG = "CommonPersonListAdapter";
	// 数据
	public ArrayList<UserInfo> items = new ArrayList<UserInfo>();
	// 图片加载器
	public RemoteImageLoader imageLoader;

	// 组件
	private LayoutInflater inflater;

	// 数据
	private int textSize;
	/**
	 * Fixed for the adapter's lifetime, so every row gets the same button treatment.
	 */
	private FollowType type;

	// 监听器
	private View.OnClickListener buttonClickListener;
	private View.OnClickListener itemClickListener;

	public CommonPersonListAdapter(Context context, FollowType type,
			RemoteImageLoader imageLoader) {
		inflater = LayoutInflater.from(context);
		// Button text size in pixels, converted from 14dp at the device density.
		textSize = GameSession.dpToPx(context, 14.0F);
		this.type = type;
		this.imageLoader = imageLoader;
	}

	public UserInfo getItemAt(int index) {
		return items.get(index);
	}

	public void setItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}

	public void removeItem(UserInfo user) {
		items.remove(user);
		notifyDataSetChanged();
	}

	public void setItems(ArrayList<UserInfo> list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void setButtonClickListener(View.OnClickListener listener) {
		buttonClickListener = listener;
	}

	public void appendItems(ArrayList<UserInfo> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return getItemAt(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position doubles as the id, so ids shift when items are removed or replaced.
		return i;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

		// 获取数据
		UserInfo item = getItemAt(index);
		// A new holder is made on each call but is kept only when the row is inflated. Recycled
		// rows reuse the holder stored in their tag.
		ListItemHolder holder = new ListItemHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fans_list_item, null);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.headIcon);
			holder.followButton = (CustomImageButton) convertView
					.findViewById(R.id.customButton);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder) convertView.getTag();
		}
		// The avatar's tag is keyed by R.id.tag_user, while the button uses the plain tag.
		// FollowItemClickListener and UnfollowClickListener read them in exactly those two ways.
		holder.avatar.setTag(R.id.tag_user, item);
		holder.avatar.setOnClickListener(itemClickListener);
		holder.followButton.setTag(item);
		holder.followButton.setOnClickListener(buttonClickListener);
		imageLoader.displayImage(
				holder.avatar,
				item.headPhoto,
				new CacheWorker.Builder(0, 0).setLoadingImage(R.drawable.all_icon_img2x));
		holder.nameText.setText(item.nickname);
		// 根据列表类型设置按钮
		switch (type) {
		case FANS:
			holder.followButton.setVisibility(View.GONE);
			break;
		case FOLLOWER:
			holder.followButton.setText("取消关注");
			holder.followButton.setTextColor(Color.BLACK);
			holder.followButton.setTextSize(textSize);
			break;
		default:
			break;
		}
		return convertView;
	}
}
