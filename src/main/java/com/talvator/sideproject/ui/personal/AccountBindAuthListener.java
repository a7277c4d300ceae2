package com.talvator.sideproject.ui.personal;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * On completed authorization, stores the platform's user id in thirdId, user name in
 * thirdUserName and icon in thirdUserIcon, then posts 200. Cancel and error do nothing.
 */
class AccountBindAuthListener implements PlatformActionListener {
	final AccountBindActivity activity;

	AccountBindAuthListener(AccountBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// 获取用户id
		activity.thirdId = platform.getDb().getUserId();
		// 获取用户名
		activity.thirdUserName = platform.getDb().getUserName();
		// 获取用户头像
		activity.thirdUserIcon = platform.getDb().getUserIcon();
		// 通知授权完成
		activity.handler.sendEmptyMessage(200);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
	}
}
