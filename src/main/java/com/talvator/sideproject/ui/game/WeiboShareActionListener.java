/*
 * A callback for the Weibo share started by WeiboShareClickListener. Completion sends message 4098
 * to the share activity's handler, which dismisses the dialog, toasts and finishes. Cancel and
 * error do nothing.
 */
package com.talvator.sideproject.ui.game;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class WeiboShareActionListener implements PlatformActionListener {

	final WeiboShareClickListener parent;

	WeiboShareActionListener(WeiboShareClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap res) {
		parent.shareDialog.handler
				.sendEmptyMessage(4098);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {

	}
}
