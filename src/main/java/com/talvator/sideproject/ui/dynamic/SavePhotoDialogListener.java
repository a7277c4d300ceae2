/*
 * Handles the save dialog for one bitmap. The first button shows the save path when
 * BitmapUtils.uploadPath is set and starts a thread that writes the picture, while the second
 * button dismisses the dialog.
 */
package com.talvator.sideproject.ui.dynamic;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;
import com.talvator.sideproject.image.BitmapUtils;

class SavePhotoDialogListener implements DialogClickListener 
{
    final PhotoPageFragment fragment;
    
    SavePhotoDialogListener(PhotoPageFragment fragment, Bitmap bitmap)
    {
    	this.fragment = fragment;
    	this.bitmap = bitmap;
    }
    
	private final Bitmap bitmap;
    
	@Override
	public void onDialogClick(int viewId)
	{
		if (viewId == R.id.feedcheckdialog_button_pic)
		{
			if (!TextUtils.isEmpty(BitmapUtils.uploadPath))
			{
				Toast.makeText(fragment.getActivity(), "开始保存图片：" + BitmapUtils.uploadPath, Toast.LENGTH_LONG).show();
			}
			
			// The write runs on its own thread, so the click returns at once.
			Thread saveThread = new Thread(new SavePhotoRunnable(this, bitmap));
			saveThread.start();
		}
		else if (viewId == R.id.feedcheckdialog_button_camera)
		{
			fragment.saveDialog.dismiss();
		}
		
	}
	
	
}
