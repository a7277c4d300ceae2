/*
 * Routes a dialog button click to the create activity's photo picker. One button id opens the
 * gallery and the other opens the camera, each with its PhotoPicker request code, and any other id
 * does nothing.
 */
package com.talvator.sideproject.ui.dynamic;

import com.talvator.sideproject.R;
import com.talvator.sideproject.image.PhotoPicker;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class FeedCreateDialogListener implements DialogClickListener {
    final FeedCreateActivity activity;
    
   FeedCreateDialogListener(FeedCreateActivity activity)
    {
	    this.activity = activity;
    }

	@Override
	public void onDialogClick(int viewId)
	{
		if (viewId == R.id.checkdialog_button_pic)
		{
			activity.picPicker.openGallery(activity, PhotoPicker.REQUEST_PICK);
		}
		else if (viewId == R.id.checkdialog_button_camera)
		{
			activity.picPicker.openCamera(activity, PhotoPicker.REQUEST_CAPTURE);
		}
	}
    
}
