/*
 * Posted by DefaultImageListener.onError to the view's UI thread, it replaces a failed image with
 * the loader's default bitmap and shows the view, and it leaves the view unchanged when that
 * bitmap is null.
 */
package com.talvator.sideproject.imagecache;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class DefaultErrorTask implements Runnable {
	final DefaultImageListener listener;
	private final ImageView view;

  DefaultErrorTask(DefaultImageListener listener, ImageView imageView) {
      this.listener = listener;
      this.view = imageView;
  }

  @Override
  public void run(){
    Bitmap bitmap = listener.loader.getDefaultBitmap();
    if( bitmap != null ){
      view.setImageBitmap(bitmap);
      view.setVisibility(View.VISIBLE);
    }
  }
}
