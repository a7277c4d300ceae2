package com.talvator.sideproject.http.manager.settings;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class ThirdPartyBindTask implements Runnable {
	private final String code;
	private final Map params;
	final ThirdPartyBindManager manager;

	ThirdPartyBindTask(ThirdPartyBindManager paramMessageSender, String code,
			Map params) {
		this.manager = paramMessageSender;
		this.code = code;
		this.params = params;
	}

	@Override
	public void run() {
		String str = HttpUtil.post(this.code, this.params, AppHelper.getUserInfo(manager.context).loginCode);
		this.manager.parseBindResponse(str);
	}
}
