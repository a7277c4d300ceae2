/*
 * Worker body for PraiseListManager: posts params with the current user's loginCode to the
 * praise-list endpoint, logs the reply and passes it to handleResponse.
 */
package com.talvator.sideproject.http.manager.feed;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class PraiseListRunnable implements Runnable {
	private final Map params;
	final PraiseListManager owner;

	PraiseListRunnable(PraiseListManager owner, Map params) {
		this.owner = owner;
		this.params = params;
	}

	public void run() {

		String res = HttpUtil.post(
				"http://api.feedservice.example//serv/feed!praiseList.action", params,
				AppHelper.getUserInfo(owner.context).loginCode);
		Logger.d("获取赞列表列表", "获取赞列表列表---" + res);

		owner.handleResponse(res);

	}

}
