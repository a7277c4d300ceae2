/*
 * Worker body for FeedDetailsManager: posts params with the current user's loginCode to the
 * feed-details endpoint, logs the reply and passes it, possibly null, to handleResponse.
 */
package com.talvator.sideproject.http.manager.feed;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class FeedDetailsRunnable implements Runnable {
	private final Map params;
	final FeedDetailsManager owner;

	FeedDetailsRunnable(FeedDetailsManager owner, Map params) {
		this.owner = owner;
		this.params = params;
	}

	public void run() {

		String res = HttpUtil.post(
				"http://api.feedservice.example//serv/feed!showFeedDetails.action", params,
				AppHelper.getUserInfo(owner.context).loginCode);
		Logger.d("获取feed详情", "获取feed详情---" + res);
		owner.handleResponse(res);

	}

}
