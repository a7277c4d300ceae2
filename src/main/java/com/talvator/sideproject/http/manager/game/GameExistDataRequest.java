/*
 * Runnable started by GameQuestionApi.sendQuestionRequest: it blocks on HttpUtil.post with the
 * current user's loginCode, logs the reply and hands it to handleResponse, the handler that only
 * reads message and dataType, not to handleQuestionResponse.
 */
package com.talvator.sideproject.http.manager.game;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.Map;

class GameExistDataRequest implements Runnable
{
	final GameQuestionApi owner;
	private final String url;
	private final Map params;

	GameExistDataRequest(GameQuestionApi owner, String url, Map params)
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

		Logger.debug("GameQuestionListHttpRequestApi", "获取exist data "+result);
		
		owner.handleResponse(result);

	}
}
