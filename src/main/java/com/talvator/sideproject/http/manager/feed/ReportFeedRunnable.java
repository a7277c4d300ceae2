/*
 * Runs on a background thread for ReportFeedTask. It posts the report request with the stored
 * login code, logs both the request map and the raw reply, and passes the reply, possibly null, to
 * the owner's parseResponse.
 */
package com.talvator.sideproject.http.manager.feed;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class ReportFeedRunnable implements Runnable {
	final ReportFeedTask owner;
	private final Map request;

	ReportFeedRunnable(ReportFeedTask owner,
			Map request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void run() {
		String jsonStr = HttpUtil.post(
				"http://api.example//serv/feed!reportFeed.action", request, AppHelper.getUserInfo(owner.context).loginCode);
		Logger.d("举报", "举报---"+request+"\n"+jsonStr);
		owner.parseResponse(jsonStr);
	}
}
