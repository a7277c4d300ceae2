/*
 * Share callback that only writes a debug log under the tag "分享": "取消" on cancel, "成功" on
 * completion and "失败" on error. The platform, action and result map are not inspected.
 */
package com.talvator.sideproject.ui.dynamic;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.talvator.sideproject.util.log.Logger;

import java.util.HashMap;

 class ShareResultLogger implements PlatformActionListener{
	 final FeedCommentListActivity activity;
	 ShareResultLogger(FeedCommentListActivity activity){
		this.activity = activity;
	}
	 @Override
	 public void onCancel(Platform platform, int action) {
		 Logger.debug("分享", "取消");
	 }
	 @Override
	 public void onComplete(Platform platform, int action, HashMap res) {
		 Logger.debug("分享", "成功");
	 }
	 @Override
	 public void onError(Platform platform, int action, Throwable throwable) {
		 Logger.debug("分享", "失败");
	 }
}
