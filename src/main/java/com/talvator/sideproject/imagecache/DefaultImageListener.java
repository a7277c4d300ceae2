/*
 * Image-library callback for plain images that acts only on finish and error. Each of those posts
 * a Runnable to the ImageView so the change runs on the view's UI thread: DefaultImageSetTask with
 * the finished drawable, or DefaultErrorTask with the loader's default bitmap. A null view is
 * ignored, and the start, progress and GIF callbacks do nothing.
 */
package com.talvator.sideproject.imagecache;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.android.framework.imageloader.CacheWorker;
import com.android.framework.imageloader.OnSetImageListener;

class DefaultImageListener implements OnSetImageListener{
  final RemoteImageLoader loader;

  DefaultImageListener(RemoteImageLoader loader) {
      super();
      this.loader = loader;
  }

@Override
public void onError(ImageView imageView) {
    if( imageView != null ){
    	imageView.post(new DefaultErrorTask(this, imageView));
    }    
}

public void onFinish(ImageView imageView, BitmapDrawable drawable,CacheWorker.Builder options, boolean isNativeLoad) {
  if (imageView != null) imageView.post(new DefaultImageSetTask(this, imageView, drawable));
}

@Override
public void onLoadGIF(ImageView imageView, String url) {
	
}

@Override
public void onStartDownloading(ImageView imageView) {
	
}
@Override
public void onStart(ImageView imageView, String url) {
	
}
@Override
public void onProgress(ImageView imageView, int progress) {
	
}
}
