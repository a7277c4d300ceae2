/*
 * Posts the reset parameters to the reset-password endpoint with a null login code, logs the
 * reply, and hands it to the owner's handleResponse on the same worker thread.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class ResetPasswordTask implements Runnable{
	private final Map params;
	final ResetPasswordRequest owner;
	ResetPasswordTask(ResetPasswordRequest owner,Map params){
		this.owner=owner;
		this.params = params;
	}

	@Override
	public void run() {
		String response = HttpUtil.post("http://api.example//serv/user!resetPassword.action", params, null);
		Logger.d("更改密码", "更改密码---"+response);
		owner.handleResponse(response);
	}
	
}
