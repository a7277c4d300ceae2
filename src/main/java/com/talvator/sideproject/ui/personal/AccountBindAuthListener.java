package com.talvator.sideproject.ui.personal;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * On completed authorization, stores the platform's user id in phoneNumber, user name in
 * accessToken and icon in openId, then posts 200. Cancel and error do nothing.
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
		activity.phoneNumber = platform.getDb().getUserId();
		// 获取用户名
		activity.accessToken = platform.getDb().getUserName();
		// 获取用户头像
		activity.openId = platform.getDb().getUserIcon();
		// 通知授权完成
		activity.handler.sendEmptyMessage(200);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
	}
}
