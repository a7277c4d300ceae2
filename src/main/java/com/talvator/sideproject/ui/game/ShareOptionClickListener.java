/*
 * Opens the share options by calling showShareDialog on the result share activity when clicked.
 */
package com.talvator.sideproject.ui.game;

import android.view.View;

class ShareOptionClickListener implements View.OnClickListener {
	final GameResultShareDialog shareDialog;

	ShareOptionClickListener(final GameResultShareDialog shareDialog) {
		this.shareDialog = shareDialog;
	}

	@Override
	public void onClick(View v) {
		shareDialog.showShareDialog();
	}
}
