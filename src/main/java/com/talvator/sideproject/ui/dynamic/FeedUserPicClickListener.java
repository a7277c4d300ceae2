/*
 * Opens a user's home screen when a row's avatar is tapped. It passes that user's id, nickname and
 * head photo from the adapter item at the captured position.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;

class FeedUserPicClickListener implements android.view.View.OnClickListener{
	private final int position;
	final FeedListAdapter adapter;
	FeedUserPicClickListener(FeedListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.fragment.activity, PersonHomeActivity.class);
		// The item is read at click time, so the position must still be valid in adapter.items
		// when the tap happens.
		intent.putExtra("userid", adapter.items.get(position).uiId);
		intent.putExtra("username", adapter.items.get(position).nickname);
		intent.putExtra("headpic", adapter.items.get(position).headPhoto);
		// This starts the screen through the activity rather than the fragment, unlike the comment
		// listener.
		adapter.fragment.activity.startActivity(intent);
		adapter.fragment.activity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
	}

}
