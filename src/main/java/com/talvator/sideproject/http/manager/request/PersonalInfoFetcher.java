/*
 * Background job that posts the caller's parameters to the personal-information endpoint with the
 * login code as session, logs both the parameters and the reply, and hands the reply to the
 * loader's onResponse on this thread.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.Map;

class PersonalInfoFetcher implements Runnable {
	private final Map params;

	final PersonalInfoLoader owner;

	PersonalInfoFetcher(PersonalInfoLoader loader, Map entity) {
		owner = loader;
		params = entity;
	}

	@Override
	public void run() {
		String session = AppHelper.getUserInfo(owner.context).loginCode;
		String serverUrl = "http://server.example//serv/user!personalInformation.action";
		String response = HttpUtil.post(serverUrl, params,
				session);
		Logger.d("applog", "获取个人信息:" + params + "\n" + response);
		owner.onResponse(response);

	}
}
