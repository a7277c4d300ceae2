/*
 * Handles clicks in the bind-confirm dialog for the platform chosen by type: 0 is Sina Weibo, 1 is
 * QQ, and any other value does nothing. Confirm sends that platform's stored bind request.
 * Change-account removes the saved authorization and then starts a new one. Cancel only closes the
 * flow.
 */
package com.talvator.sideproject.ui.personal;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class AccountBindDialogListener implements DialogClickListener {

	final AccountBindActivity activity;
	private final int type;

	AccountBindDialogListener(AccountBindActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onDialogClick(int id) {
		switch (id) {
		case R.id.bingdialog_cancle:
			break;
		case R.id.bingdialog_right:
			if (this.type == 0) {
				// 新浪微博账号：发送绑定请求
				activity.bindThirdAccount(activity.sinaBindRequest);
			} else if (type == 1) {
				// QQ账号：发送绑定请求
				activity.bindThirdAccount(activity.qqBindRequest);
			}
			break;
		case R.id.bingdialog_text_changaccount:
			// 点击更换账号，清除之前的授权登录，重新授权
			if (this.type == 0) {
				// 取消新浪第三方登录
				SinaWeibo sina = new SinaWeibo(activity.getApplicationContext());
				// The account is removed before authorizing again, so the next authorization
				// starts from no stored login.
				sina.removeAccount();
				activity.authorizeSina();
			} else if (type == 1) {
				// 取消qq第三方登录
				QQ qq = new QQ(activity.getApplicationContext());
				qq.removeAccount();
				activity.authorizeQq();
			}
			break;
		default:
			break;
		}
	}
}
