/*
 * Runnable started by GameQuestionApi.sendRequest: it blocks on HttpUtil.post with the current
 * user's loginCode, logs the reply and passes it, null included, to handleQuestionResponse, which
 * fills the GameSession with the match and its questions.
 */
package com.talvator.sideproject.http.manager.game;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.Map;

class GameQuestionListRequest implements Runnable
{
	final GameQuestionApi owner;
	private final String url;
	private final Map params;

	GameQuestionListRequest(GameQuestionApi owner, String url, Map params)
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

		Logger.debug("GameQuestionListHttpRequestApi", "获取game question list---"+result);
		
		owner.handleQuestionResponse(result);

	}
}
