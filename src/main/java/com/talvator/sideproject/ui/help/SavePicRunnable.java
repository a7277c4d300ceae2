/*
 * Runs on a background thread: it writes the bitmap through BitmapUtils, tells the fragment's
 * handler to show the success toast, then asks the media scanner to index the saved file.
 */
package com.talvator.sideproject.ui.help;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.talvator.sideproject.image.BitmapUtils;

class SavePicRunnable implements Runnable {
    private final Bitmap bitmap;
    final SavePicDialogCallback parent;

    SavePicRunnable(SavePicDialogCallback callback, Bitmap bmp) {
        parent = callback;
        bitmap = bmp;
    }

    @Override
    public void run() {
        String bitmapUrl = BitmapUtils.saveBitmapAndGetPath(bitmap);
        // The toast goes through the handler because a toast cannot be shown directly from this
        // thread.
        parent.fragment.handler.sendEmptyMessage(0);
        //将图片加入系统相册
        MediaScannerConnection.scanFile(parent.fragment.activity, new String[]{bitmapUrl}, null, new ScanCompletedListener(this));
    }
}
