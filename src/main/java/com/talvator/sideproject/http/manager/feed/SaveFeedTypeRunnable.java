/*
 * Runs on a background thread for SaveFeedTypeTask. It posts the request map with the stored login
 * code to the user feed-type endpoint, logs the raw reply, and passes that reply, possibly null,
 * to the owner's parseResponse.
 */
package com.talvator.sideproject.http.manager.feed;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class SaveFeedTypeRunnable implements Runnable {
	final SaveFeedTypeTask owner;
	private final Map request;

	SaveFeedTypeRunnable(SaveFeedTypeTask owner, Map request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void run() {
		String jsonStr = HttpUtil.post(
				"http://api.example//serv/user!userAddFeedType.action", request,
				AppHelper.getUserInfo(owner.context).loginCode);
		Logger.d("保存主题", "保存主题---" + jsonStr);
		owner.parseResponse(jsonStr);
	}
}
