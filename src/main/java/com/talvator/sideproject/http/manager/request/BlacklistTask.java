/*
 * Posts to the given url with no body parameters and the current user's loginCode, on whichever
 * thread runs it. It then passes the reply to the OperationRequest owner's handleResponse; params
 * appear only in the log line.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class BlacklistTask implements Runnable{
	private final String url;
	private final Map params;
	final OperationRequest owner;
	BlacklistTask(OperationRequest owner,String url,Map params){
		this.owner=owner;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
			String response = HttpUtil.post(url,null,AppHelper.getUserInfo(owner.context).loginCode);
			Logger.d("操作黑名单", "操作黑名单---"+params+"\n"+response);
			owner.handleResponse(response);
	}
	
}
