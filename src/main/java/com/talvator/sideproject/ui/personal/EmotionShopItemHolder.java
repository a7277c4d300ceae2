/*
 * Plain holder for one emotion shop row. It keeps the avatar, name, icon and buy and share
 * buttons, plus the FeedItem shown and the owning activity, and has no behavior of its own.
 */
package com.talvator.sideproject.ui.personal;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.ui.newview.views.CircleImageView;

public class EmotionShopItemHolder {

	public CircleImageView userAvatar;
	public TextView nameText;
	public ImageView icon;
	public ImageButton buyButton;
	public ImageButton shareButton;
	public FeedItem emotion;
	final EmotionShopActivity activity;

	public EmotionShopItemHolder(EmotionShopActivity activity) {
		this.activity = activity;
	}

}
