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
	public void onCancel(Platform arg0, int arg1) {

	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap arg2) {
		// 4096 makes ShareResultHandler show the game share dialog. Cancel and error leave the
		// screen unchanged.
		parent.shareDialog.handler
				.sendEmptyMessage(4096);

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {

	}

}
