/*
 * Posts the feedback parameters to the feedback endpoint with the current user's loginCode and
 * logs both the parameters and the reply. It then passes the reply, null included, to the
 * FeedbackRequest owner's handleResponse.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class FeedbackTask implements Runnable{
	private final Map params;
	final FeedbackRequest owner;
	FeedbackTask(FeedbackRequest owner,Map params){
		this.owner=owner;
		this.params = params;
	}
	@Override
	public void run() {
		String response = HttpUtil.post("http://api.example//serv/user!personalFeedBack.action",params,AppHelper.getUserInfo(owner.context).loginCode);
		Logger.d("意见反馈", "意见反馈---"+params+"\n"+response);
		owner.handleResponse(response);
	}
}
