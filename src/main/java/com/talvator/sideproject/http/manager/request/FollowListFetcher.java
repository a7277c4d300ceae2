/*
 * Background job that requests one page of the user's follow list by posting pageNumber and
 * pageCount with the login code as session, then passes the reply, possibly null, to the loader's
 * onResponse on this same thread.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

class FollowListFetcher implements Runnable {
	private final int pageCount;
	private final int pageNumber;

	final FollowListLoader owner;

	FollowListFetcher(FollowListLoader loader, int start, int count) {
		owner = loader;
		pageNumber = start;
		pageCount = count;
	}

	@Override
	public void run() {
		// The map is built inside run from the final fields fixed at construction, so each fetcher
		// requests exactly the page it was created for.
		Map keyValues = new HashMap();
		keyValues.put("pageNumber", pageNumber);
		keyValues.put("pageCount", pageCount);
		String serverUrl = "http://server.example//serv/user!userFollowList.action";
		String session = AppHelper.getUserInfo(owner.context).loginCode;
		String response = HttpUtil.post(serverUrl,
				keyValues, session);
		Logger.d("applog", "获取用户关注列表---" + response);
		owner.onResponse(response);

	}
}
