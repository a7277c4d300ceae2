package com.talvator.sideproject.ui.game;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.talvator.sideproject.image.BitmapUtils;

class WeiboShareClickListener implements View.OnClickListener {

	final GameResultShareDialog shareDialog;

	WeiboShareClickListener(GameResultShareDialog shareDialog) {
		this.shareDialog = shareDialog;
	}

	@Override
	public void onClick(View v) {
		// Shares the text and the image at BitmapUtils.gameResultPicPath. Only a completed share
		// reports back, as message 4098. Cancel and error stay silent.
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setText(shareDialog.shareText);
		sp.setImagePath(BitmapUtils.gameResultPicPath);

		Platform weibo = new SinaWeibo(shareDialog.getApplicationContext());
		weibo.setPlatformActionListener(new WeiboShareActionListener(this));

		weibo.share(sp);
	}
}
