/*
 * Handles the ranking reply for the first tab. For message 108 with arg1 0, it fills the list for
 * TAB_FIRST, shows the player's ranking and score, and refreshes the adapter. For arg1 1 to 4, it
 * toasts a failure and closes the screen.
 */
package com.talvator.sideproject.ui.game;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RankingPageOneHandler extends Handler {
	final RankingListActivity activity;

	RankingPageOneHandler(final RankingListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		// Every branch dismisses loadingDialog, so no reply leaves the loading dialog open.
		switch (msg.what) {
		case 108:
			switch (msg.arg1) {
			case 0:// 成功
				activity.fillRankingList(RankingDataHolder.TAB_FIRST);
				activity.rankingLabel.setText("" + activity.gameData.ranking);
				// The score gets 分 appended; for example, a score of 120 shows as 120分.
				activity.scoreLabel.setText("" + activity.gameData.score + "分");
				activity.rankingAdapter.notifyDataSetChanged();
				activity.loadingDialog.dismiss();
				break;

			// 失败
			case 1:
			case 2:
			case 3:
			case 4:
				Toast.makeText(activity.getApplicationContext(), "获得游戏世界排名失败，请重新尝试",
						0).show();
				activity.finish();
				activity.loadingDialog.dismiss();
				break;
			default:
				activity.loadingDialog.dismiss();
				break;
			}
			break;
		default:
			activity.loadingDialog.dismiss();
			break;
		}
	}
}
