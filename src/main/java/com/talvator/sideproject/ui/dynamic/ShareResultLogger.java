package com.talvator.sideproject.ui.dynamic;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.talvator.sideproject.util.log.Logger;

import java.util.HashMap;

 /**
  * Only logs cancel, success or failure; no state changes and no user feedback.
  */
 class ShareResultLogger implements PlatformActionListener{
	 final FeedCommentListActivity s;
	 ShareResultLogger(FeedCommentListActivity s){
		this. s  = s;
	}
	 @Override
	 public void onCancel(Platform arg0, int arg1) {
		 Logger.debug("分享", "取消");
	 }
	 @Override
	 public void onComplete(Platform arg0, int arg1, HashMap arg2) {
		 Logger.debug("分享", "成功");
	 }
	 @Override
	 public void onError(Platform arg0, int arg1, Throwable arg2) {
		 Logger.debug("分享", "失败");
	 }
}
