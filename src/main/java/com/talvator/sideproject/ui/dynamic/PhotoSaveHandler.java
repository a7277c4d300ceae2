/*
 * Shows a long toast for any message it receives, whatever its what value. The save thread sends
 * message 0 after writing the picture.
 */
package com.talvator.sideproject.ui.dynamic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PhotoSaveHandler extends Handler {
    
    final PhotoPageFragment fragment;
    
    PhotoSaveHandler(PhotoPageFragment fragment)
    {
    	this.fragment = fragment;
    }

	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(fragment.getActivity(), "图片保存成功!", Toast.LENGTH_LONG).show();
	}
	
	
}
