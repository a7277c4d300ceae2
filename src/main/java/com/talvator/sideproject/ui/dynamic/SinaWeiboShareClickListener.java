/*
 * Shares the activity's shareText and shareImageUrl to Sina Weibo on click. Each click builds a
 * new platform object with the application context and attaches a SinaShareResultListener to
 * receive the result.
 */
package com.talvator.sideproject.ui.dynamic;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;

 class SinaWeiboShareClickListener implements View.OnClickListener{
	 final FeedCommentListActivity activity;
	 SinaWeiboShareClickListener(FeedCommentListActivity activity){
		this.activity = activity;
	}
	 @Override
	 public void onClick(View v) {
		 SinaWeibo.ShareParams params = new SinaWeibo.ShareParams();

		 params.setText(activity.shareText);
		 params.setImageUrl(activity.shareImageUrl);

		 Platform weibo = new SinaWeibo(activity.getApplicationContext());
		 weibo.setPlatformActionListener(new SinaShareResultListener(this));
		 weibo.share(params);

	 }
}
