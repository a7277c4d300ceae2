package com.talvator.sideproject.imagecache;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.talvator.sideproject.R;

class DefaultImageSetTask implements Runnable {
  final DefaultImageListener outer;
  private final ImageView view;
  private final BitmapDrawable drawable;

  DefaultImageSetTask(DefaultImageListener listener, ImageView imageView, BitmapDrawable drawable2) {
      outer = listener;
      this.view = imageView;
      this.drawable = drawable2;
  }

  @Override
  public void run(){
	// Marks the view under R.id.tag_image as holding a loaded image.
	view.setTag(R.id.tag_image, true);
    view.setImageDrawable(this.drawable);
    // 0 is View.VISIBLE.
    view.setVisibility(0);
    view.postInvalidate();
  }
}
