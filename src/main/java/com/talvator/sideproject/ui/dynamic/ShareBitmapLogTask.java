/*
 * Downloads the bitmap at shareImageUrl on the calling thread, logs the result (null included),
 * and passes a non-null bitmap to shareWechatWithBitmap.
 */
package com.talvator.sideproject.ui.dynamic;

import android.graphics.Bitmap;

import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.imagecache.RemoteImageLoader;

 class ShareBitmapLogTask implements Runnable {
	 final FeedCommentListActivity activity;
	 ShareBitmapLogTask(FeedCommentListActivity activity){
		this.activity = activity;
	}
	 @Override
	 public void run() {
		 Bitmap bitmap = RemoteImageLoader.downloadBitmap(activity.shareImageUrl);
		 Logger.debug("分享bitmap下载结果", "bitmap"+bitmap);
		 if(bitmap != null)
			 activity.shareWechatWithBitmap(bitmap);
	 }
}
