/*
 * Worker body for FeedListManager: posts params to the URL and with the token the caller gave,
 * logs the reply, the URL and the params, and passes the reply to handleResponse.
 */
package com.talvator.sideproject.http.manager.feed;

import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class FeedListRunnable implements Runnable {
	private final Map params;
	private final String token;
	private final String url;

	final FeedListManager owner;

	FeedListRunnable(FeedListManager owner, String url, Map params, String token) {

		this.params = params;
		this.token = token;
		this.url = url;
		this.owner = owner;
	}

	public void run() {

		String res = HttpUtil.post(url, params, this.token);
		Logger.d("获取feedlist", "获取feedlist---" + res + "\n" + url + "\n"
				+ params.toString());
		owner.handleResponse(res);

	}

}
