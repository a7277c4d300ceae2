/*
 * Posted by IconImageListener.onError to the view's UI thread, it replaces a failed image with the
 * loader's icon bitmap and shows the view, and it leaves the view unchanged when that bitmap is
 * null.
 */
package com.talvator.sideproject.imagecache;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class IconErrorTask implements Runnable {
    final IconImageListener listener;
    private final ImageView view;

    IconErrorTask(IconImageListener listener, ImageView imageView) {
        this.listener = listener;
        this.view = imageView;
    }

    @Override
    public void run() {
        Bitmap bitmap = listener.loader.getIconBitmap();
        if( bitmap != null ){
            view.setImageBitmap(bitmap);
            view.setVisibility(View.VISIBLE);
          }
    }

}
