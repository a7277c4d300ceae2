/*
 * Receives the media scanner's completion callback for a saved photo and keeps the
 * SavePhotoRunnable that started the scan.
 */
package com.talvator.sideproject.ui.dynamic;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    
    final SavePhotoRunnable task;
    
    ScanCompletedListener(SavePhotoRunnable task)
    {
    	this.task = task;
    }

	@Override
	public void onScanCompleted(String path, Uri uri) {

	}
	
	
}
