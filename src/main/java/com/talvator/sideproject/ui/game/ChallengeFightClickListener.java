/*
 * Starts a rematch from the game result screen: it opens FightingActivity with a start type and
 * the rival's id, then finishes the result activity.
 */
package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ChallengeFightClickListener implements View.OnClickListener {
	final GameResultActivity activity;

	ChallengeFightClickListener(final GameResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent();
		Bundle bundle = null;

		bundle = new Bundle();
		bundle.putString("start_type", "challengeResultPage");
		// The rival id is read from the activity's gameManager at click time, not when the
		// listener is built.
		bundle.putString("opponentId", activity.gameManager.rivalUserId);
		intent.putExtras(bundle);
		intent.setClass(activity, FightingActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
