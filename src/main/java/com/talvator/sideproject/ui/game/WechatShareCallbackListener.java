/*
 * A callback for a WeChat share: onComplete toasts a success message, while onCancel and onError
 * do nothing.
 */
package com.talvator.sideproject.ui.game;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class WechatShareCallbackListener implements PlatformActionListener {
	final GameResultShareDialog shareDialog;

	WechatShareCallbackListener(final GameResultShareDialog shareDialog) {
		this.shareDialog = shareDialog;
	}

	@Override
	public void onCancel(final Platform platform, final int action) {

	}

	@Override
	public void onComplete(final Platform platform, final int action,
			final HashMap<String, Object> res) {
		// Only completion gives feedback, so a cancelled or failed share leaves the screen
		// unchanged.
		Toast.makeText(shareDialog.getApplicationContext(), "微信分享成功！",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(final Platform platform, final int action,
			final Throwable t) {

	}
}
