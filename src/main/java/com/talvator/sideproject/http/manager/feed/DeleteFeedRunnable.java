/*
 * Worker body for DeleteFeedManager: posts params with the current user's loginCode to the
 * delete-feed endpoint, logs params and reply, then passes the reply to handleResponse.
 */
package com.talvator.sideproject.http.manager.feed;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class DeleteFeedRunnable implements Runnable {

	private final Map params;
	final DeleteFeedManager owner;

	DeleteFeedRunnable(DeleteFeedManager owner, Map params) {

		this.owner = owner;
		this.params = params;

	}

	public void run() {

		String res = HttpUtil.post(
				"http://api.feedservice.example//serv/feed!deleteFeed.action", params,
				AppHelper.getUserInfo(owner.context).loginCode);
		Logger.d("删除feed", "删除feed---" + params + "\n" + res);

		owner.handleResponse(res);

	}
}
