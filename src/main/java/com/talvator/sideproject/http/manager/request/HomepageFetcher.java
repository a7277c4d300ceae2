/*
 * Background job that posts to the personal homepage endpoint with no parameters, only the login
 * code as session, and hands the reply to the loader's onResponse on this worker thread.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

class HomepageFetcher implements Runnable {

	final HomepageLoader owner;

	HomepageFetcher(HomepageLoader loader) {
		owner = loader;
	}

	@Override
	public void run() {

		String serverUrl = "http://server.example//serv/user!personalHomepage.action";
		String session = AppHelper.getUserInfo(owner.context).loginCode;
		String response = HttpUtil.post(serverUrl, null, session);
		Logger.d("applog", "获取用户个人基本信息---" + response);
		owner.onResponse(response);
	}
}
