/*
 * Reacts to two dialog buttons, and both clear activity.actionDialog; only
 * feedcheckdialog_button_pic then opens showInformMenu, and any other button id is ignored.
 */
package com.talvator.sideproject.ui.dynamic;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class CommentDialogListener implements DialogClickListener {
	final FeedCommentListActivity activity;

	CommentDialogListener(FeedCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogClick(int buttonId) {
		if (buttonId == R.id.feedcheckdialog_button_pic){
			activity.actionDialog = null;
			activity.showInformMenu();
		} else if (buttonId == R.id.feedcheckdialog_button_camera) {
			activity.actionDialog = null;
		}
	}
}
