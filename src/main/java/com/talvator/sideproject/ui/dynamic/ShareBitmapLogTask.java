package com.talvator.sideproject.ui.dynamic;

import android.graphics.Bitmap;

import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.imagecache.RemoteImageLoader;

 /**
  * Downloads shareImageUrl synchronously and logs the result. A null bitmap means no WeChat share
  * is attempted.
  */
 class ShareBitmapLogTask implements Runnable {
	 final FeedCommentListActivity s;
	 ShareBitmapLogTask(FeedCommentListActivity s){
		this.s = s;
	}
	 @Override
	 public void run() {
		 Bitmap bitmap = RemoteImageLoader.downloadBitmap(s.shareImageUrl);
		 Logger.debug("分享bitmap下载结果", "bitmap"+bitmap);
		 if(bitmap != null)
			 s.shareWechatWithBitmap(bitmap);
	 }
}
