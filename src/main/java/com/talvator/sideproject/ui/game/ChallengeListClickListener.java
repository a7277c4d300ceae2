/*
 * Leaves the game result screen for the challenge list: it starts ChallengeListActivity and
 * finishes the result activity, so back does not return to it.
 */
package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.view.View;

class ChallengeListClickListener implements View.OnClickListener {
	final GameResultActivity activity;

	ChallengeListClickListener(final GameResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent();
		intent.setClass(activity, ChallengeListActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
