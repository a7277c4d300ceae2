/*
 * Posts profile updates to the update-user endpoint with the current user's loginCode. It uses the
 * post overload that takes files when the list has any entries, and the plain overload otherwise.
 * Both branches log the parameters and reply and pass the reply to the owner's handleResponse, so
 * the reply is handled the same way either way.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.ArrayList;
import java.util.Map;

class SaveUserInfoTask implements Runnable{
	private final ArrayList files;
	private final Map params;
	final SaveUserInfoRequest owner;
	SaveUserInfoTask(SaveUserInfoRequest owner,ArrayList files,Map params){
		this.owner=owner;
		this.files = files;
		this.params = params;
	}

	@Override
	public void run() {
		if(files.size() > 0){
			String response = HttpUtil.post("http://api.example//serv/user!updateUserInfo.action", params, files, AppHelper.getUserInfo(owner.context).loginCode);
			Logger.d("保存信息", "保存11111---"+params+"\n"+response);
			owner.handleResponse(response);
		}else{
			String response = HttpUtil.post("http://api.example//serv/user!updateUserInfo.action", params, AppHelper.getUserInfo(owner.context).loginCode);
			Logger.d("保存信息", "保存222---"+params+"\n"+response);
			owner.handleResponse(response);
		}
	}
	
}
