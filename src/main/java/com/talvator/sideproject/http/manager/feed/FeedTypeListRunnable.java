/*
 * Runs on a background thread for FeedTypeListTask. It posts to the feed-type list endpoint with
 * no parameters and the stored login code, logs the raw reply, and hands that reply, possibly
 * null, to the owner's parseResponse.
 */
package com.talvator.sideproject.http.manager.feed;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

class FeedTypeListRunnable implements Runnable {
	final FeedTypeListTask owner;

	FeedTypeListRunnable(FeedTypeListTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String jsonStr = HttpUtil.post("http://api.example//serv/user!feedTypeList.action",
				null, AppHelper.getUserInfo(owner.context).loginCode);
		Logger.d("获取主题列表", "获取主题列表---" + jsonStr);
		owner.parseResponse(jsonStr);
	}
}
