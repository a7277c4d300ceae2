/*
 * Plain holder for the views of one comment row. The adapter's getView fills it in and keeps it as
 * the row's tag, so recycled rows skip findViewById. It also keeps the activity it was made for.
 */
package com.talvator.sideproject.ui.dynamic;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvator.sideproject.ui.newview.views.CircleImageView;

public class CommentViewHolder {

	public RelativeLayout rootLayout;
	public CircleImageView avatarView;
	public TextView nameView;
	public TextView timeView;
	public TextView contentView;
	public LinearLayout voiceLayout;
	public TextView voiceText;
	public ImageView voiceIcon;
	final FeedCommentListActivity activity;
	public CommentViewHolder(FeedCommentListActivity activity) {
		this.activity = activity;
	}

}
