package com.talvator.sideproject.imagecache;

import android.graphics.Bitmap;
import android.widget.ImageView;

class DefaultErrorTask implements Runnable {
	final DefaultImageListener outer;
	private final ImageView view;

  DefaultErrorTask(DefaultImageListener listener, ImageView imageView) {
      outer = listener;
      this.view = imageView;
  }

  @Override
  public void run(){
    // If the default bitmap cannot be decoded, the view is left unchanged.
    Bitmap defaultbitmap = outer.outer.getDefaultBitmap();
    if( defaultbitmap != null ){
      view.setImageBitmap(defaultbitmap);
      view.setVisibility(0);
    }
  }
}
