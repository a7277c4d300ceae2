/*
 * Runnable that performs the bind-list POST off the calling thread and hands the raw response to
 * ThirdPartyBindManager.parseBindResponse, which also handles a null reply and sends the result;
 * URL and parameters come from loadBindList unchanged.
 */
package com.talvator.sideproject.http.manager.settings;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class ThirdPartyBindTask implements Runnable {
	private final String url;
	private final Map params;
	final ThirdPartyBindManager manager;

	ThirdPartyBindTask(ThirdPartyBindManager manager, String url,
			Map params) {
		this.manager = manager;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
		String response = HttpUtil.post(this.url, this.params, AppHelper.getUserInfo(manager.context).loginCode);
		this.manager.parseBindResponse(response);
	}
}
