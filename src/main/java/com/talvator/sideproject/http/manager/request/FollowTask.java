/*
 * Posts params to whatever url the caller gave follow, with the current user's loginCode. The
 * reply is logged and given to the FollowRequest owner's handleResponse.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class FollowTask implements Runnable{
	private final String url;
	private final Map params;
	final FollowRequest owner;
	FollowTask(FollowRequest owner,String url,Map params){
		this.owner=owner;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
		String response = HttpUtil.post(url,params, AppHelper.getUserInfo(owner.context).loginCode);
		Logger.d("关注失败", "关注失败---"+params+"\n"+response);
		owner.handleResponse(response);
	}
	
}
