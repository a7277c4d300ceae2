/*
 * Click handler that cancels the dialog given at construction, which also runs any cancel listener
 * set on that dialog.
 */
package com.talvator.sideproject.ui.dynamic;

import android.app.Dialog;
import android.view.View;

 class DialogCancelListener implements View.OnClickListener {
	 final FeedCommentListActivity activity;
	 private final Dialog dialog;
	 DialogCancelListener(FeedCommentListActivity activity, final Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	 @Override
	 public void onClick(View view) {
		 dialog.cancel();
	 }
}
