/*
 * Opens the poster's personal home screen when an avatar is tapped. It passes the entry's user id,
 * nickname and head photo, and the screen slides in from the right.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;

class UserPicClickListener implements View.OnClickListener {
	private final FeedItem item;
	final FeedDynamicAdapter adapter;

	UserPicClickListener(FeedDynamicAdapter adapter, FeedItem item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// Uses the entry captured at bind time, so it opens the user the row showed when it was
		// last bound.
		Intent intent = new Intent(adapter.fragment.activity, PersonHomeActivity.class);
		intent.putExtra("userid", item.uiId);
		intent.putExtra("username", item.nickname);
		intent.putExtra("headpic", item.headPhoto);
		adapter.fragment.activity.startActivity(intent);
		adapter.fragment.activity.overridePendingTransition(R.anim.push_right_in,R.anim.anim_bull);
	}
}
