package com.talvator.sideproject.ui.dynamic;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

 /**
  * Only completion is acted on: it posts 201 to the activity's handler, so handling runs on that
  * handler's thread. Cancel and error are ignored.
  */
 class SinaShareResultListener implements PlatformActionListener{
	 final SinaWeiboShareClickListener owner;
	 SinaShareResultListener(SinaWeiboShareClickListener owner){
		this.owner = owner;
	}
	 @Override
	 public void onCancel(Platform arg0, int arg1) {
	 }
	 @Override
	 public void onComplete(Platform arg0, int arg1,
			 HashMap<String, Object> arg2) {
			owner.s.handler.sendEmptyMessage(201);
	 }
	 @Override
	 public void onError(Platform arg0, int arg1, Throwable arg2) {
	 }
}
