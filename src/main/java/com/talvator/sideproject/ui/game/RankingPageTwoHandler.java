/*
 * Does the same reply handling as the first-tab handler but fills the list for TAB_SECOND. Success
 * (message 108, arg1 0) updates ranking, score and adapter. For arg1 1 to 4, it toasts a failure
 * and finishes the activity.
 */
package com.talvator.sideproject.ui.game;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RankingPageTwoHandler extends Handler {
	final RankingListActivity activity;

	RankingPageTwoHandler(final RankingListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 108:
			switch (msg.arg1) {
			case 0:// 成功
				activity.fillRankingList(RankingDataHolder.TAB_SECOND);
				// The ranking is shown as its plain number, for example 5 shows as "5".
				activity.rankingLabel.setText("" + activity.gameData.ranking);
				activity.scoreLabel.setText("" + activity.gameData.score + "分");
				activity.rankingAdapter.notifyDataSetChanged();
				activity.loadingDialog.dismiss();
				break;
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
		// Any other message still dismisses loadingDialog, just like the inner default does for
		// other arg1 values.
		default:
			activity.loadingDialog.dismiss();
			break;
		}
	}
}
