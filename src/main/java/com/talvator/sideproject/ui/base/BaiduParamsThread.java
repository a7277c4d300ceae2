/*
 * Posts the current push registration (user id and channel id from MyPushMessageReceiver, device
 * type android) to the server on its own thread and logs the reply.
 * BaseApplication.uploadBaiduParams starts it only once both ids are non-empty.
 */
package com.talvator.sideproject.ui.base;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.message.MyPushMessageReceiver;
import com.talvator.sideproject.util.log.Logger;

import java.util.HashMap;

class BaiduParamsThread extends Thread {

	
	final BaseApplication owner;
	
	
	
	BaiduParamsThread(BaseApplication baseApplication){
		this.owner=baseApplication;
	}
	
	
	
	@Override
	public void run() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pushUserId", MyPushMessageReceiver.userId);
		params.put("pushChannelId", MyPushMessageReceiver.channelId);
		params.put("deviceType", "android");
		String url = "http://c.server.example//serv/user!updateUserOnlinePushInfo.action";
		// HttpUtil.post returns the response string, so it blocks until the server replies. The
		// stored user's login code goes with the request.
		String response = HttpUtil.post(url, params, AppHelper.getUserInfo(BaseApplication.getInstance()).loginCode);
		Logger.d("BaseApplication", "setBaiduParam response --- " + response);
	}
}
