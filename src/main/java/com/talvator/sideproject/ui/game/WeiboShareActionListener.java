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
	public void onCancel(Platform arg0, int arg1) {
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap arg2) {
		// Posts to the handler instead of touching views here. ShareResultHandler then closes the
		// dialog and the activity.
		parent.shareDialog.handler
				.sendEmptyMessage(4098);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {

	}
}
