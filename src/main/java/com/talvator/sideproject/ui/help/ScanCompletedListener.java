/*
 * Receives the media scanner's completion callback for a saved picture and does nothing with the
 * path or uri.
 */
package com.talvator.sideproject.ui.help;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final SavePicRunnable task;

    ScanCompletedListener(SavePicRunnable runnable) {
        task = runnable;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
