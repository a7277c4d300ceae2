/*
 * Leaves the game result screen for the ranking list: it starts RankingListActivity and finishes
 * the result activity, so back does not return to it.
 */
package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.view.View;

class RankingListClickListener implements View.OnClickListener {
	final GameResultActivity activity;

	RankingListClickListener(final GameResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent();
		intent.setClass(activity, RankingListActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
