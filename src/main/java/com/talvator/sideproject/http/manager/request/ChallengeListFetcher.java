/*
 * Background job that posts the caller's parameters to the challenge-list endpoint, using the
 * logged-in user's login code as session, and hands the raw reply, null included, to its loader's
 * onResponse.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.Map;

class ChallengeListFetcher implements Runnable {
	private final Map params;

	final ChallengeListLoader owner;

	ChallengeListFetcher(ChallengeListLoader loader, Map map) {
		owner = loader;
		params = map;
	}

	@Override
	public void run() {
		String serverUrl = "http://server.example//serv/game!myChallengeList.action";
		String session = AppHelper.getUserInfo(owner.context).loginCode;
		String response = HttpUtil.post(serverUrl, params, session);
		Logger.d("游戏list", "游戏list---" + response);
		// This call runs on the worker thread, so the loader's fields are written off the thread
		// that started the request.
		owner.onResponse(response);
	}
}
