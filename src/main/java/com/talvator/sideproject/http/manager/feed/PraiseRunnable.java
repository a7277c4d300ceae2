/*
 * Posts params with the current user's loginCode, taken from the owner's context, to the doPraise
 * endpoint, then hands the reply to the owner's parseResponse on this worker thread.
 */
package com.talvator.sideproject.http.manager.feed;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class PraiseRunnable implements Runnable {
	private final Map params;
	final LikeTask owner;

	PraiseRunnable(LikeTask owner, Map params) {
		this.owner = owner;
		this.params = params;
	}

	public void run() {
		String res = HttpUtil.post(
				"http://api.feedservice.example//serv/feed!doPraise.action", params,
				AppHelper.getUserInfo(owner.context).loginCode);
		Logger.d("赞", "赞---" + res);

		owner.parseResponse(res);
	}
}
