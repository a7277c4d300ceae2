package com.talvator.sideproject.ui.dynamic;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;

 /**
  * Shares shareText with shareImageUrl through ShareSDK's Sina Weibo platform. Only a completed
  * share is reported back.
  */
 class SinaWeiboShareClickListener implements View.OnClickListener{
	 final FeedCommentListActivity s;
	 SinaWeiboShareClickListener(FeedCommentListActivity s){
		this.s  = s;
	}
	 @Override
	 public void onClick(View v) {
		 SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();

		 sp.setText(s.shareText);
		 sp.setImageUrl(s.shareImageUrl);

		 Platform weibo = new SinaWeibo(s.getApplicationContext());
		 weibo.setPlatformActionListener(new SinaShareResultListener(this));
		 weibo.share(sp);

	 }
}
