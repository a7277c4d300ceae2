/*
 * Downloads the bitmap at the activity's shareImageUrl on the calling thread and passes it to
 * shareMomentsWithBitmap. When the download yields null, the task ends without sharing.
 */
package com.talvator.sideproject.ui.dynamic;

import android.graphics.Bitmap;

import com.talvator.sideproject.imagecache.RemoteImageLoader;

 class ShareBitmapLoader implements Runnable {
	 final FeedCommentListActivity activity;
	 ShareBitmapLoader(FeedCommentListActivity activity){
		this.activity = activity;
	}
	 @Override
	 public void run() {
		 Bitmap bitmap = RemoteImageLoader.downloadBitmap(activity.shareImageUrl);
		 if(bitmap != null)
			 activity.shareMomentsWithBitmap(bitmap);
	 }
}
