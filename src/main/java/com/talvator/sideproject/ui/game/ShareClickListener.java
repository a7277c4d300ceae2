/*
 * Opens the result share screen only after gameManager.resultReceived is set. Before that, a toast
 * asks the player to share later.
 */
package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ShareClickListener implements View.OnClickListener {
	final GameResultActivity activity;

	ShareClickListener(final GameResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (activity.gameManager.resultReceived) {
			final Intent intent = new Intent();
			intent.setClass(activity, GameResultShareDialog.class);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity.getApplicationContext(), "游戏结果没有出来，请稍后分享",
					0).show();
		}
	}
}
