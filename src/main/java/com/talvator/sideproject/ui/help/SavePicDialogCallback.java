/*
 * Handles the save dialog's buttons: the picture button starts saving the held bitmap on a new
 * thread, and the camera button dismisses the dialog.
 */
package com.talvator.sideproject.ui.help;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;
import com.talvator.sideproject.image.BitmapUtils;

class SavePicDialogCallback implements DialogClickListener {
    private final Bitmap bitmap;
    final PicPageFragment fragment;

    SavePicDialogCallback(PicPageFragment picPageFragment, Bitmap bmp) {
        fragment = picPageFragment;
        bitmap = bmp;
    }

    @Override
    public void onDialogClick(int buttonId) {
        if(buttonId == R.id.feedcheckdialog_button_pic){
            // The start toast names the save folder only when BitmapUtils.uploadPath is set; the
            // save runs either way.
            if(!TextUtils.isEmpty(BitmapUtils.uploadPath)){
                Toast.makeText(fragment.getActivity(), "开始保存图片：" + BitmapUtils.uploadPath, Toast.LENGTH_LONG).show();
            }
            // Saving runs off the main thread, and the dialog is not dismissed on this path.
            new Thread(new SavePicRunnable(this, bitmap)).start();
        }else if(buttonId == R.id.feedcheckdialog_button_camera){
            fragment.dialog.dismiss();
        }
    }
}
