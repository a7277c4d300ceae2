/*
 * Reacts to the Weibo listeners. Message 4096, sent after login, opens gameShareDialog. Message
 * 4098, sent after a completed share, dismisses it, toasts and finishes the share activity.
 */
package com.talvator.sideproject.ui.game;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShareResultHandler extends Handler {
	final GameResultShareDialog shareDialog;

	ShareResultHandler(final GameResultShareDialog shareDialog) {
		this.shareDialog = shareDialog;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4096:
			shareDialog.showGameShareDialog();
			break;

		case 4098:
			shareDialog.gameShareDialog.dismiss();
			Toast.makeText(shareDialog.getApplicationContext(), "游戏结果分享到新浪微博", 0)
					.show();
			shareDialog.finish();
			break;

		default:
			break;
		}
	}
}
