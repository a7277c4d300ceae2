/*
 * Opens the comment list screen for a feed entry when its comment count is tapped. It passes the
 * entry's id with pages set to 1 and resouceFlg set to 0, and the new screen slides up with
 * push_up_in.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.FeedItem;

class CommentClickListener implements View.OnClickListener {
	private final FeedItem item;
	final FeedDynamicAdapter adapter;

	CommentClickListener(FeedDynamicAdapter adapter, FeedItem item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.fragment.activity, FeedCommentListActivity.class);
		intent.putExtra("feedid", item.id);
		intent.putExtra("pages", 1);
		intent.putExtra("resouceFlg", 0);
		adapter.fragment.startActivity(intent);
		adapter.fragment.activity.overridePendingTransition(R.anim.push_up_in,R.anim.anim_bull);
	}
}
