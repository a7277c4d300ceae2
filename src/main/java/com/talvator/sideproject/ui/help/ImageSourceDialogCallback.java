/*
 * Routes the image-source dialog's buttons: the picture button opens the gallery with request code
 * 0, the camera button opens the camera with request code 1, and any other button id does nothing.
 */
package com.talvator.sideproject.ui.help;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class ImageSourceDialogCallback implements DialogClickListener {
    final HelpPublishActivity activity;

    ImageSourceDialogCallback(HelpPublishActivity act) {
        activity = act;
    }

    @Override
    public void onDialogClick(int buttonId) {
        //相册
        if(buttonId == R.id.checkdialog_button_pic){
            activity.imageHelper.openGallery(activity, 0);
        }else if(buttonId == R.id.checkdialog_button_camera){  //相机
            activity.imageHelper.openCamera(activity, 1);
        }
    }
}
