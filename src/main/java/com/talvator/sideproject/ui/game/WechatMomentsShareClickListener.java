/*
 * Cancels the options dialog and then starts the WeChat Moments share through the share activity,
 * following the same order as the friend share.
 */
package com.talvator.sideproject.ui.game;

import android.app.Dialog;
import android.view.View;

class WechatMomentsShareClickListener implements View.OnClickListener {
	private final Dialog dialog;
	final GameResultShareDialog shareDialog;

	WechatMomentsShareClickListener(final GameResultShareDialog shareDialog,
			final Dialog dialog) {
		this.shareDialog = shareDialog;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		shareDialog.shareWechatMoments();
	}
}
