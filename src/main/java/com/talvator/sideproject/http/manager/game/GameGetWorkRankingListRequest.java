package com.talvator.sideproject.http.manager.game;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.Map;

/**
 * Blocks on HttpUtil.post with the current user's loginCode, logs the reply, then passes it,
 * null included, to handleResponse.
 */
class GameGetWorkRankingListRequest implements Runnable
{
	final GameGetWorkRankingListApi owner;
	private final String url;
	private final Map params;

	GameGetWorkRankingListRequest(GameGetWorkRankingListApi owner, String url, Map params)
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

		Logger.debug("GameGetWorkRankingListApi", "get the work ranking list " + result);
		
		owner.handleResponse(result);

	}
}
