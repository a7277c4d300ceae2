/*
 * Builds the paging parameters pageNumber and pageCount, posts them to the fans-list endpoint with
 * the current user's loginCode, logs the reply and hands it to handleFansList. The task runs on
 * its own thread started by loadFans, so the post does not block the caller.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.HashMap;

class FansListTask implements Runnable {
	final FansListRequest owner;
	private final int pageNumber;
	private final int pageCount;
	FansListTask(FansListRequest owner,int pageNumber,int pageCount){
		this.owner=owner;
		this.pageNumber = pageNumber;
		this.pageCount = pageCount;
	}

	@Override
	public void run() {
		HashMap params = new HashMap();
		params.put("pageNumber", pageNumber);
		params.put("pageCount", pageCount);
		String response = HttpUtil.post("http://api.example//serv/user!userFansList.action", params, AppHelper.getUserInfo(owner.context).loginCode);
		Logger.d("applog", "获取用户粉丝列表---"+response);
		owner.handleFansList(response);
	}
	
}
