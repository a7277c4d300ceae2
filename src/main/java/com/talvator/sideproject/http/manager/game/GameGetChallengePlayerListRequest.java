/*
 * Runnable started by GameGetChallengePlayerListApi.sendRequest: it blocks on HttpUtil.post with
 * the current user's loginCode and passes the reply, null included, straight to handleResponse on
 * the same thread, which does the logging.
 */
package com.talvator.sideproject.http.manager.game;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class GameGetChallengePlayerListRequest implements Runnable
{
	final GameGetChallengePlayerListApi owner;
	private final String url;
	private final Map params;

	GameGetChallengePlayerListRequest(GameGetChallengePlayerListApi owner, String url, Map params)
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
		
		owner.handleResponse(result);

	}
}
