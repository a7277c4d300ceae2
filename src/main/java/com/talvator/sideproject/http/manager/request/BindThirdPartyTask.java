/*
 * Runs one bind call off the calling thread. It posts params to the bind endpoint with the current
 * user's loginCode, logs the reply, and hands that reply, possibly null, to the owner's
 * handleResponse.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class BindThirdPartyTask implements Runnable{
	private final Map params;
	final BindThirdPartyRequest owner;
	BindThirdPartyTask(BindThirdPartyRequest owner,Map params){
		this.owner=owner;
		this.params = params;
	}

	@Override
	public void run() {
		String response = HttpUtil.post("http://api.example//serv/user!bindingThirdParty.action", params, AppHelper.getUserInfo(owner.context).loginCode);
		Logger.d("绑定账号", "绑定账号--"+response);
		owner.handleResponse(response);
	}
	
}
