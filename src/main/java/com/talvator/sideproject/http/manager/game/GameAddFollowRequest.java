/*
 * Runnable that GameAddFollowApi.sendRequest runs on a new thread: it blocks on HttpUtil.post with
 * the user's loginCode from AppHelper, logs the reply and passes it, null included, to the owner's
 * handleResponse on the same thread.
 */
package com.talvator.sideproject.http.manager.game;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.Map;

class GameAddFollowRequest implements Runnable
{
	final GameAddFollowApi owner;
	private final String url;
	private final Map params;

	GameAddFollowRequest(GameAddFollowApi owner, String url, Map params)
	{
		this.owner = owner;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run()
	{
		// 该方法阻塞直到请求完成
		final String result = HttpUtil.post(url, params, AppHelper.getUserInfo(owner.context).loginCode);

		Logger.debug(Logger.TAG, "GameAddFollowApi return follow data " + result);
		
		owner.handleResponse(result);

	}
}
