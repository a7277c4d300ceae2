/*
 * Runs on the save thread. It writes the bitmap through BitmapUtils, signals the fragment's
 * handler to show the saved toast, and then asks the media scanner to index the new file.
 */
package com.talvator.sideproject.ui.dynamic;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.talvator.sideproject.image.BitmapUtils;

class SavePhotoRunnable implements Runnable {
    
    final SavePhotoDialogListener listener;
    
    SavePhotoRunnable(SavePhotoDialogListener listener, Bitmap bitmap)
    {
    	this.listener = listener;
    	this.bitmap = bitmap;
    }
	
	private final Bitmap bitmap;
	
	@Override
	public void run()
	{
		String filePath = BitmapUtils.saveBitmapAndGetPath(bitmap);
		listener.fragment.handler.sendEmptyMessage(0);
		MediaScannerConnection.scanFile(listener.fragment.activity, new String[]{filePath}, null, new ScanCompletedListener(this));
	}

}
