/*
 * Routes a button press from the photo-source dialog to the activity's image picker. One button id
 * opens the gallery and the other opens the camera; each call passes the activity and a different
 * int as its second argument.
 */
package com.talvator.sideproject.ui.personal;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class AvatarDialogClickListener
        implements DialogClickListener {

    final PersonHomeActivity activity;

    AvatarDialogClickListener(final PersonHomeActivity activity) {

        this.activity = activity;
    }

    /* 用于处理选择拍照或图片的对话框回调 */
    @Override
    public void onDialogClick(int buttonId) {
        // Any other button id falls through the switch and does nothing.
        switch (buttonId) { // 各按钮响应函数
            case R.id.checkdialog_button_pic:
                // 相册获取
                activity.imagePicker.openGallery(activity,
                        0);
                break;
            case R.id.checkdialog_button_camera:
                // 拍照获取
                activity.imagePicker.openCamera(activity,
                        1);
                break;
        }
    }

}
