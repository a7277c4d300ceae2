/*
 * Receives the result of the Weibo login started by WeiboLoginClickListener. On completion, it
 * sends message 4096 to the share activity's handler, which then opens the game share dialog.
 */
package com.talvator.sideproject.ui.game;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class WeiboLoginActionListener implements PlatformActionListener {

	final WeiboLoginClickListener parent;

	WeiboLoginActionListener(WeiboLoginClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCancel(Platform platform, int action) {

	}

	@Override
	public void onComplete(Platform platform, int action, HashMap res) {
		parent.shareDialog.handler
				.sendEmptyMessage(4096);

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {

	}

}
