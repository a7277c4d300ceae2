/*
 * A ShareSDK callback for WeChat shares that toasts a short success message when the share
 * completes. Cancel and error are ignored, so the user sees nothing in those cases.
 */
package com.talvator.sideproject.ui.game;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class WechatShareActionListener implements PlatformActionListener {
	final GameResultShareDialog shareDialog;

	WechatShareActionListener(final GameResultShareDialog shareDialog) {
		this.shareDialog = shareDialog;
	}

	@Override
	public void onCancel(final Platform platform, final int action) {

	}

	@Override
	public void onComplete(final Platform platform, final int action,
			final HashMap<String, Object> res) {
		// The toast uses the application context rather than the activity.
		Toast.makeText(shareDialog.getApplicationContext(), "微信分享成功！",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(final Platform platform, final int action,
			final Throwable t) {

	}
}
