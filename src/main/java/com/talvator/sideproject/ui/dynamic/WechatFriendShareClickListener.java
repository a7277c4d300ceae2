/*
 * On click, cancels the share dialog passed in and then starts the activity's share to a WeChat
 * friend, so the dialog is closed before sharing begins.
 */
package com.talvator.sideproject.ui.dynamic;

import android.app.Dialog;
import android.view.View;

 class WechatFriendShareClickListener implements View.OnClickListener {
	 final FeedCommentListActivity activity;
	 private final Dialog dialog;
	 WechatFriendShareClickListener(FeedCommentListActivity activity, final Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	 @Override
	 public void onClick(View view) {
		 dialog.cancel();
		 activity.shareToWechatFriend();
	 }
}
