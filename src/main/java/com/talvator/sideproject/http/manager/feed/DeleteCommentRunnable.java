/*
 * Worker body for DeleteCommentManager: posts params with the current user's loginCode to the
 * destroy-comment endpoint, logs the params and the reply, then passes the reply, null when none
 * came, to handleResponse.
 */
package com.talvator.sideproject.http.manager.feed;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class DeleteCommentRunnable implements Runnable {

	private final Map params;
	final DeleteCommentManager owner;

	DeleteCommentRunnable(DeleteCommentManager owner, Map params) {

		this.owner = owner;
		this.params = params;

	}

	public void run() {
		String res = HttpUtil.post(
				"http://api.feedservice.example//serv/feed!destroyComment.action", params,
				AppHelper.getUserInfo(owner.context).loginCode);
		Logger.d("删除评论", "删除评论---" + params + "\n" + res);

		owner.handleResponse(res);

	}
}
