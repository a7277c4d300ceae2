/*
 * Copies the authorized platform account's user id, name and icon into the bind activity, then
 * posts message 201 to its handler. Cancel and error leave the activity unchanged and post
 * nothing.
 */
package com.talvator.sideproject.ui.personal;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class AccountBindAuthRetryListener implements PlatformActionListener {
	final AccountBindActivity activity;

	AccountBindAuthRetryListener(AccountBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

	/**
	 * Apart from posting 201 instead of the 200 sent by AccountBindAuthListener, this callback
	 * does the same work.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// 获取用户id
		activity.thirdId = platform.getDb().getUserId();
		// 获取用户名
		activity.thirdUserName = platform.getDb().getUserName();
		// 获取用户头像
		activity.thirdUserIcon = platform.getDb().getUserIcon();
		// 通知授权完成
		activity.handler.sendEmptyMessage(201);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
	}
}
