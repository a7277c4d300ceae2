/*
 * Runs on a background thread for ReportTypeListTask. It posts the request map with the stored
 * login code to the report-type list endpoint, logs the request and the raw reply, and passes that
 * reply, possibly null, to the owner's parseResponse.
 */
package com.talvator.sideproject.http.manager.feed;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class ReportTypeListRunnable implements Runnable {
	final ReportTypeListTask owner;
	private final Map request;

	ReportTypeListRunnable(ReportTypeListTask owner, Map request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void run() {
		String jsonStr = HttpUtil.post(
				"http://api.example//serv/feed!reportTypeList.action", request,
				AppHelper.getUserInfo(owner.context).loginCode);
		Logger.d("获取举报", "获取举报---"+request+"\n"+jsonStr);
		owner.parseResponse(jsonStr);
	}
}
