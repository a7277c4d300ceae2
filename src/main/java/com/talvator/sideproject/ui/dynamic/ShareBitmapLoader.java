package com.talvator.sideproject.ui.dynamic;

import android.graphics.Bitmap;

import com.talvator.sideproject.imagecache.RemoteImageLoader;

 /**
  * Downloads shareImageUrl synchronously in run. If the download yields null, nothing is shared to
  * moments.
  */
 class ShareBitmapLoader implements Runnable {
	 final FeedCommentListActivity s;
	 ShareBitmapLoader(FeedCommentListActivity s){
		this. s  = s;
	}
	 @Override
	 public void run() {
		 Bitmap bitmap = RemoteImageLoader.downloadBitmap(s.shareImageUrl);
		 if(bitmap != null)
			 s.shareMomentsWithBitmap(bitmap);
	 }
}
