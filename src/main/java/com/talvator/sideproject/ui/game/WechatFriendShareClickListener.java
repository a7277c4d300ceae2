/*
 * Cancels the options dialog first and then asks the share activity to share to a WeChat friend,
 * so the dialog is gone before sharing starts.
 */
package com.talvator.sideproject.ui.game;

import android.app.Dialog;
import android.view.View;

class WechatFriendShareClickListener implements View.OnClickListener {
	private final Dialog dialog;
	final GameResultShareDialog shareDialog;

	WechatFriendShareClickListener(final GameResultShareDialog shareDialog,
			final Dialog dialog) {
		this.shareDialog = shareDialog;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		shareDialog.shareWechatFriend();
	}
}
