package com.talvator.sideproject.imagecache;

import android.graphics.Bitmap;
import android.widget.ImageView;

class IconErrorTask implements Runnable {
    final IconImageListener outer;
    private final ImageView view;

    IconErrorTask(IconImageListener listener, ImageView iv) {
        outer = listener;
        this.view = iv;
    }

    @Override
    public void run() {
        // If the icon bitmap cannot be decoded, the view is left unchanged.
        Bitmap defaultbitmap = outer.outer.getIconBitmap();
        if( defaultbitmap != null ){
            view.setImageBitmap(defaultbitmap);
            view.setVisibility(0);
          }
    }

}
