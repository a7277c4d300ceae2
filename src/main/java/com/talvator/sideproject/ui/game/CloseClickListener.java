/*
 * Closes the share screen by finishing the GameResultShareDialog activity when the attached view
 * is clicked.
 */
package com.talvator.sideproject.ui.game;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final GameResultShareDialog shareDialog;

	CloseClickListener(final GameResultShareDialog shareDialog) {
		this.shareDialog = shareDialog;
	}

	@Override
	public void onClick(View v) {
		shareDialog.finish();
	}
}
