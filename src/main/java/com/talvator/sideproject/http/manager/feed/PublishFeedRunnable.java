/*
 * Runs on a background thread for PublishFeedTask. It posts the request map together with the
 * files list to the publish endpoint using the stored login code, logs the raw reply, and passes
 * that reply, possibly null, to the owner's parseResponse.
 */
package com.talvator.sideproject.http.manager.feed;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.ArrayList;
import java.util.Map;

class PublishFeedRunnable implements Runnable {
	final PublishFeedTask owner;
	private final Map request;
	private final ArrayList files;

	PublishFeedRunnable(PublishFeedTask owner, Map request, ArrayList files) {
		this.owner = owner;
		this.request = request;
		this.files = files;
	}

	@Override
	public void run() {
		String jsonStr = HttpUtil.post(
				"http://api.example//serv/feed!publishFeed.action", request, files,
				AppHelper.getUserInfo(owner.context).loginCode);
		Logger.d("发布", "发布feed---" + jsonStr);
		owner.parseResponse(jsonStr);
	}
}
