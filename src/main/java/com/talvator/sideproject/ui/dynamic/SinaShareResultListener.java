/*
 * Sina Weibo share callback. Completion posts the empty message 201 to the activity's handler,
 * which runs the follow-up on that handler's thread, not the SDK's. Cancel and error are ignored.
 */
package com.talvator.sideproject.ui.dynamic;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

 class SinaShareResultListener implements PlatformActionListener{
	 final SinaWeiboShareClickListener owner;
	 SinaShareResultListener(SinaWeiboShareClickListener owner){
		this.owner = owner;
	}
	 @Override
	 public void onCancel(Platform platform, int action) {
	 }
	 @Override
	 public void onComplete(Platform platform, int action,
			 HashMap<String, Object> res) {
			owner.activity.handler.sendEmptyMessage(201);
	 }
	 @Override
	 public void onError(Platform platform, int action, Throwable throwable) {
	 }
}
