/*
 * Dismisses the share activity's gameShareDialog, read at click time, without finishing the share
 * activity.
 */
package com.talvator.sideproject.ui.game;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final GameResultShareDialog shareDialog;

	DismissClickListener(final GameResultShareDialog shareDialog) {
		this.shareDialog = shareDialog;
	}

	@Override
	public void onClick(View v) {
		shareDialog.gameShareDialog.dismiss();
	}
}
