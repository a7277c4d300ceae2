/*
 * Worker body for ReportManager: posts params with the current user's loginCode to the report
 * endpoint, logs params and reply, and passes the reply to handleResponse.
 */
package com.talvator.sideproject.http.manager.feed;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class ReportRunnable implements Runnable {

	private final Map params;
	final ReportManager owner;

	ReportRunnable(ReportManager owner, Map params) {

		this.owner = owner;
		this.params = params;

	}

	public void run() {
		String res = HttpUtil.post(
				"http://api.feedservice.example//serv/feed!reportFeedComment.action", params,
				AppHelper.getUserInfo(owner.context).loginCode);
		Logger.d("举报", "举报---" + params + "\n" + res);

		owner.handleResponse(res);

	}
}
