package com.talvator.sideproject.ui.dynamic;

import android.app.Dialog;
import android.view.View;

 /**
  * Cancels the picker dialog before starting the friend share, so it is gone while sharing runs.
  */
 class WechatFriendShareClickListener implements View.OnClickListener {
	 final FeedCommentListActivity s;
	 private final Dialog dialog;
	 WechatFriendShareClickListener(FeedCommentListActivity s, final Dialog dialog){
		this. s  = s;
		this.dialog = dialog;
	}
	 @Override
	 public void onClick(View view) {
		 dialog.cancel();
		 s.shareToWechatFriend();
	 }
}
