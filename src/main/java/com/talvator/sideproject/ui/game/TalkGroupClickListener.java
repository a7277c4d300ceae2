/*
 * Opens the game talk group list over the result screen. Unlike the challenge and ranking buttons,
 * it does not finish the activity, so back returns here.
 */
package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.ui.message.GameTalkGroupListActivity;

class TalkGroupClickListener implements View.OnClickListener {
	final GameResultActivity activity;

	TalkGroupClickListener(final GameResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final Intent talkIntent = new Intent(activity,
				GameTalkGroupListActivity.class);
		activity.startActivity(talkIntent);
	}
}
