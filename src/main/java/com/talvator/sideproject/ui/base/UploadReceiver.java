/*
 * Broadcast receiver registered in BaseApplication.onCreate that forwards only
 * UPLOAD_BAIDU_PARAMS_ACTION intents to the owner's uploadBaiduParams; null intents and other
 * actions are ignored.
 */
package com.talvator.sideproject.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UploadReceiver extends BroadcastReceiver {

	final BaseApplication owner;
	
	UploadReceiver(BaseApplication baseApplication){
		this.owner=baseApplication;
		
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (BaseApplication.UPLOAD_BAIDU_PARAMS_ACTION.equals(action)) {
				owner.uploadBaiduParams();
				return;
			}
		}
	}
}
