/*
 * Posts the verification parameters to the validate-code endpoint with a null login code, logs the
 * reply, and hands it to the owner's handleResponse on the worker thread.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class ValidateCodeTask2 implements Runnable{
	private final Map params;
	final ValidateCodeRequest2 owner;
	ValidateCodeTask2(ValidateCodeRequest2 owner,Map params){
		this.owner=owner;
		this.params = params;
	}

	@Override
	public void run() {
		String response = HttpUtil.post("http://api.example//serv/user!validateCode.action", params, null);
		Logger.d("验证验证码", "验证验证码---"+response);
		owner.handleResponse(response);
	}
	
}
