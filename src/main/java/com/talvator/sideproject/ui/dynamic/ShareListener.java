/*
 * Signals the comment list screen when a share finishes. onComplete posts message 200 to its
 * handler, while cancel and error post nothing.
 */
package com.talvator.sideproject.ui.dynamic;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareListener implements PlatformActionListener{
	final FeedCommentListActivity activity;
	ShareListener(FeedCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

		// The result goes through the activity's handler, so any UI work for it runs on that
		// handler's thread.
		activity.handler.sendEmptyMessage(200);
		
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
	}

}
