/*
 * Cancels the Dialog passed in at construction when the view is clicked, and leaves the share
 * activity itself open.
 */
package com.talvator.sideproject.ui.game;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
	private final Dialog dialog;
	final GameResultShareDialog shareDialog;

	DialogCancelClickListener(final GameResultShareDialog shareDialog,
			final Dialog dialog) {
		this.shareDialog = shareDialog;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
