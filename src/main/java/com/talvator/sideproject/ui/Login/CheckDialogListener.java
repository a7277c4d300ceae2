/*
 * Routes the photo choice dialog's two buttons to the activity's photoPicker: one button opens the
 * gallery and the other opens the camera.
 */
package com.talvator.sideproject.ui.Login;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class CheckDialogListener implements DialogClickListener {
    final LoginRegister activity;

    CheckDialogListener(LoginRegister activity){
        this.activity = activity;
    }

    @Override
    public void onDialogClick(int buttonId) {
        // Gallery passes 0 and camera passes 1 as the second argument; any other button id does
        // nothing.
        switch (buttonId){
            case R.id.checkdialog_button_pic:
                activity.photoPicker.openGallery(activity, 0);
                break;
            case R.id.checkdialog_button_camera:
                activity.photoPicker.openCamera(activity, 1);
                break;
        }
    }
}
