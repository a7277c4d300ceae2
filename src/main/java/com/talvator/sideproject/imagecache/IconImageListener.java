/*
 * Image-library callback used by the RemoteImageLoader.displayImage overload that takes its own
 * CacheWorker.Builder. Only finish and error act, and each posts a Runnable to the ImageView so
 * the change runs on its UI thread. Finish posts IconImageSetTask with the drawable, and error
 * posts IconErrorTask, which shows the loader's icon bitmap. A null view is ignored.
 */
package com.talvator.sideproject.imagecache;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.android.framework.imageloader.CacheWorker;
import com.android.framework.imageloader.OnSetImageListener;

class IconImageListener implements OnSetImageListener {
    final RemoteImageLoader loader;

    IconImageListener(RemoteImageLoader loader) {
        super();
        this.loader = loader;
    }
    
    @Override
    public void onError(ImageView imageView) {
        if( imageView != null ){
        	imageView.post(new IconErrorTask(this, imageView));
        }    
    }

    public void onFinish(ImageView imageView, BitmapDrawable drawable, CacheWorker.Builder options, boolean isNativeLoad) {
        if (imageView != null) imageView.post(new IconImageSetTask(this, imageView, drawable));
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
