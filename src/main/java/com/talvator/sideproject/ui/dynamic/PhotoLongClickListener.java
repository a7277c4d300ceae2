/*
 * On a long press, takes the bitmap shown by the pressed ImageView and passes it to the fragment's
 * save dialog. The view must hold a BitmapDrawable for the cast to succeed, and returning false
 * leaves the press unconsumed.
 */
package com.talvator.sideproject.ui.dynamic;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

class PhotoLongClickListener implements View.OnLongClickListener {
    
    final PhotoPageFragment fragment;
    
    PhotoLongClickListener(PhotoPageFragment fragment)
    {
    	this.fragment = fragment;
    }

	@Override
	public boolean onLongClick(View v)
	{
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) v).getDrawable();
		Bitmap sourceBitmap = drawable.getBitmap();
		if (sourceBitmap != null)
		{
			fragment.showSaveDialog(sourceBitmap);
		}
		return false;
	}
    
}
