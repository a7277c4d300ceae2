/*
 * Pairs a decoded bitmap with its file entry; release recycles it.
 */
package com.talvator.sideproject.model2;

import android.graphics.Bitmap;

public class BitmapHolder {
	public FileEntry fileEntry;
	public Bitmap bitmap;
		
	public void release(){
		if(bitmap!=null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
