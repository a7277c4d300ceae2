/*
 * Delivers homepage results to the fragment. Message 161 with arg1 0 passes the loader's homepage
 * to showUserStats. Failures and other codes are ignored, and nothing happens if the loader was
 * never created.
 */
package com.talvator.sideproject.ui.personal;

import android.os.Handler;
import android.os.Message;

class PersonalMainHandler extends Handler {

	final PersonalMainFragment fragment;

	PersonalMainHandler(PersonalMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 请求结果
		int result = msg.arg1;
		// 请求类型
		switch (msg.what) {
		// 首页
		case 161:
			// 显示结果
			switch (result) {
			case 0:
				// 显示用户信息
				if (fragment.userInfoRequest != null) {
					fragment.showUserStats(fragment.userInfoRequest.homepage);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
