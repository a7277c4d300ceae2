/*
 * Applies a finished drawable to its ImageView on the UI thread after IconImageListener.onFinish
 * posts it, the same way DefaultImageSetTask does.
 */
package com.talvator.sideproject.imagecache;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.talvator.sideproject.R;

class IconImageSetTask implements Runnable {
    final IconImageListener listener;
    private final ImageView view;
    private final BitmapDrawable drawable;

    IconImageSetTask(IconImageListener listener, ImageView imageView, BitmapDrawable drawable) {
        this.listener = listener;
        this.view = imageView;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // R.id.tag_image is set to true before the drawable is shown and a redraw is requested.
        view.setTag(R.id.tag_image, true);
        view.setImageDrawable(this.drawable);
        view.setVisibility(View.VISIBLE);
        view.postInvalidate();
    }

}
