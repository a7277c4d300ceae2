package com.talvator.sideproject.ui.dynamic;

import android.app.Dialog;
import android.view.View;

 /**
  * Cancels the picker dialog before starting the moments share, so it is gone while sharing runs.
  */
 class WechatMomentsShareClickListener implements View.OnClickListener {
	 final FeedCommentListActivity s;
	 private final Dialog dialog;
	 WechatMomentsShareClickListener(FeedCommentListActivity s, final Dialog dialog){
		this. s  = s;
		this.dialog = dialog;
	}
	 @Override
	 public void onClick(View view) {
		 dialog.cancel();
		 s.shareToWechatMoments();
	 }
}
