/*
 * Runs the unfollow call by putting followId in the query string of the delete endpoint and
 * posting with no body parameters and the current user's loginCode. It logs the reply and passes
 * it to handleFollowList on the owner.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

class CancelFollowTask implements Runnable {
	final CancelFollowRequest owner;
	private final String followId;
	CancelFollowTask(CancelFollowRequest owner, String followId){
		this.owner=owner;
		this.followId = followId;
	}

	@Override
	public void run() {
		String response = HttpUtil.post("http://api.example//serv/user!deleteUserFollow.action?followId="+followId, null, AppHelper.getUserInfo(owner.context).loginCode);
		Logger.d("applog", "取消关注---"+response);
		owner.handleFollowList(response);
	}
	
}
