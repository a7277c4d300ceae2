// Stand-in for the image loader library's callback (no registry serves it); ThumbnailLoader calls it on the
// main thread.
package com.android.framework.imageloader;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public interface OnSetImageListener {
    void onStart(ImageView imageView, String url);

    void onStartDownloading(ImageView imageView);

    void onProgress(ImageView imageView, int progress);

    void onLoadGIF(ImageView imageView, String url);

    void onFinish(ImageView imageView, BitmapDrawable drawable, CacheWorker.Builder options, boolean isNativeLoad);

    void onError(ImageView imageView);
}
