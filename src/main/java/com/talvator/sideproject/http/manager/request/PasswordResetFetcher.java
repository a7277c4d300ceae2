/*
 * Background job that posts the reset parameters and the extra list to the password-reset endpoint
 * through the four-argument HttpUtil.post, passing null where the other fetchers pass the login
 * code, then gives the reply to the loader's onResponse.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.ArrayList;
import java.util.Map;

class PasswordResetFetcher implements Runnable {
	private final Map params;
	private final ArrayList list;

	final PasswordResetLoader owner;

	PasswordResetFetcher(PasswordResetLoader loader, Map entity,ArrayList files) {
		owner = loader;
		params = entity;
		list = files;
	}

	@Override
	public void run() {
		String serverUrl = "http://server.example//serv/user!resetPassword.action";
		String response = HttpUtil.post(serverUrl, params,
				list,null);
		Logger.d("找回密码", "找回密码---" + response);
		owner.onResponse(response);

	}
}
