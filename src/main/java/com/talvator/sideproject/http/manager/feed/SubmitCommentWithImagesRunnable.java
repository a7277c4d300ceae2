/*
 * Worker body for CommentSubmitManager's image path: posts params and the images list with the
 * current user's loginCode to the same submit-comment endpoint as the text-only runnable, logs the
 * params and the reply, and passes the reply to handleResponse.
 */
package com.talvator.sideproject.http.manager.feed;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.ArrayList;
import java.util.Map;

class SubmitCommentWithImagesRunnable implements Runnable {

	private final Map params;
	private final ArrayList images;
	final CommentSubmitManager owner;

	SubmitCommentWithImagesRunnable(CommentSubmitManager owner,
			Map params, ArrayList images) {

		this.owner = owner;
		this.params = params;
		this.images = images;

	}

	public void run() {
		String res = HttpUtil.post(
				"http://api.feedservice.example//serv/feed!submitComment.action",
				params, images, AppHelper.getUserInfo(owner.context).loginCode);
		Logger.d("tester", "发送评论---" + params + "\n" + res);

		owner.handleResponse(res);

	}
}
