/*
 * Opens a ranked user's home page when their avatar is tapped. The row position captured at bind
 * time indexes rankingData.users, and that map's uid, name and headIcon are passed to
 * PersonHomeActivity with a custom transition.
 */
package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;

import java.util.Map;

class RankingHeadClickListener implements View.OnClickListener {
	final RankingListAdapter adapter;
	private final int position;

	RankingHeadClickListener(final RankingListAdapter adapter,
			final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(adapter.activity, PersonHomeActivity.class);
		// The position comes from the adapter row, so users must stay aligned with the adapter's
		// data or a different person opens.
		final Map<String, String> user = adapter.activity.rankingData.users
				.get(position);
		intent.putExtra("userid", user.get("uid"));
		intent.putExtra("username", user.get("name"));
		intent.putExtra("headpic", user.get("headIcon"));
		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(
				R.anim.push_right_in,
				R.anim.anim_bull);
	}
}
