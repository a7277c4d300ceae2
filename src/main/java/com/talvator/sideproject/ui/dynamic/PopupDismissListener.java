/*
 * Dismisses the activity's shareDialog on click, reading the field at click time.
 */
package com.talvator.sideproject.ui.dynamic;

import android.view.View;

 class PopupDismissListener implements View.OnClickListener{
	 final FeedCommentListActivity activity;
	 PopupDismissListener(FeedCommentListActivity activity){
		this.activity = activity;
	} 
		 @Override
		 public void onClick(View v) {
			 activity.shareDialog.dismiss();
		 }
	 }
