package com.talvator.sideproject.ui.Login;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.dialog.DialogClickListener;

class CheckDialogListener implements DialogClickListener {
    final LoginRegister activity;

    CheckDialogListener(LoginRegister activity){
        this.activity = activity;
    }

    @Override
    public void onPicked(int buttonId) {
        switch (buttonId){
            case R.id.checkdialog_button_pic:
                activity.photoPicker.pickFromGallery(activity, 0);
                break;
            case R.id.checkdialog_button_camera:
                activity.photoPicker.takePhoto(activity, 1);
                break;
        }
    }
}
