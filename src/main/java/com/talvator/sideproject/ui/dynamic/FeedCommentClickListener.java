/*
 * Opens the comment list for one feed row when its comment count is tapped. The adapter creates
 * one listener per bound row, and it looks up the feed id at click time from the adapter's item
 * list by the captured position.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;

class FeedCommentClickListener implements android.view.View.OnClickListener{
	private final int position;
	final FeedListAdapter adapter;
	FeedCommentClickListener(FeedListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.fragment.activity, FeedCommentListActivity.class);
		// The "pages" extra is 1 here, while the long-press dialog listeners send 2 for the same
		// screen.
		intent.putExtra("feedid", adapter.items.get(position).id);
		intent.putExtra("pages", 1);
		intent.putExtra("resouceFlg", 1);
		adapter.fragment.startActivity(intent);
		adapter.fragment.activity.overridePendingTransition(R.anim.push_up_in, R.anim.anim_bull);
	}

}
