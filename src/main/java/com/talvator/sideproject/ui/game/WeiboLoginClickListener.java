/*
 * Starts Weibo login on click: a new SinaWeibo platform with single sign-on enabled asks for the
 * user. WeiboLoginActionListener receives the outcome.
 */
package com.talvator.sideproject.ui.game;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;

class WeiboLoginClickListener implements View.OnClickListener {
	final GameResultShareDialog shareDialog;

	WeiboLoginClickListener(GameResultShareDialog shareDialog) {
		this.shareDialog = shareDialog;
	}

	@Override
	public void onClick(View v) {
		Platform weibo = new SinaWeibo(shareDialog.getApplicationContext());
		weibo.setPlatformActionListener(new WeiboLoginActionListener(this));
		weibo.SSOSetting(true);
		weibo.showUser(null);
	}

}
