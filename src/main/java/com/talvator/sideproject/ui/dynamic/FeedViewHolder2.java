/*
 * Holds the views of one feed row so getView can refill a recycled row without further
 * findViewById calls.
 */
package com.talvator.sideproject.ui.dynamic;

import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.ui.newview.views.CircleImageView;

public class FeedViewHolder2{
	final FeedNearFragment fragment;
	public FeedViewHolder2(FeedNearFragment fragment) {
		this.fragment = fragment;
	}
	public ImageView backPic;
	public CircleImageView userPic;
	public TextView nameText;
	public TextView contentText;
	public TextView timeText;
	public TextView distanceText;
	public TextView zanText;
	public TextView commentText;
	/**
	 * getView sets this to the item currently bound to the row.
	 */
	public FeedItem feed;
}
