/*
 * Worker body for CommentListManager: posts params with the current user's loginCode to the
 * comment-list endpoint, logs the reply, then hands it, null when none came, to handleResponse on
 * this thread.
 */
package com.talvator.sideproject.http.manager.feed;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class CommentListRunnable implements Runnable {
	private final Map params;
	final CommentListManager owner;

	CommentListRunnable(CommentListManager owner, Map params) {
		this.owner = owner;
		this.params = params;
	}

	public void run() {

		String res = HttpUtil.post(
				"http://api.feedservice.example//serv/feed!commentsList.action", params,
				AppHelper.getUserInfo(owner.context).loginCode);
		Logger.d("获取评论列表", "获取评论列表---" + res);
		owner.handleResponse(res);

	}

}
