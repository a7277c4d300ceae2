/*
 * Runnable started by GameRejectChallengeApi.sendRequest: it blocks on HttpUtil.post with the
 * current user's loginCode, logs the reply, then hands it, null included, to handleResponse on the
 * same thread, which turns it into the status for code 1007.
 */
package com.talvator.sideproject.http.manager.game;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.Map;

class GameRejectChallengeRequest implements Runnable
{
	final GameRejectChallengeApi owner;
	private final String url;
	private final Map params;

	GameRejectChallengeRequest(GameRejectChallengeApi owner, String url, Map params)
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

		Logger.debug("GameRejectChallengeRequestApi", "reject challenge game request " + result);
		owner.handleResponse(result);
	}
}
