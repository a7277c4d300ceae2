/*
 * Two-button dialog on the checkpicdialog layout that reports the clicked button's resource id to
 * a DialogClickListener. The constructor builds the view and Dialog once, and show, dismiss and
 * isShowing all act on that single Dialog. A tap outside or the back key closes it with no
 * callback.
 */
package com.talvator.sideproject.ui.newview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

public class PicCameraDialog implements OnClickListener {

    private Dialog dialog;
    private Activity activity;
    private Context context;
    private Button picButton;
    private Button cameraButton;
    private DialogClickListener callback;

    public PicCameraDialog(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        initView();
    }

    private void initView() {
        dialog = new Dialog(activity, R.style.selectorDialog);

        View view = LayoutInflater.from(context).inflate(
                R.layout.checkpicdialog_layout, null);
        // Outside taps cancel the dialog without reaching onClick.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        picButton = (Button) view.findViewById(R.id.checkdialog_button_pic);
        picButton.setOnClickListener(this);
        cameraButton = (Button) view.findViewById(R.id.checkdialog_button_camera);
        cameraButton.setOnClickListener(this);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setCallback(DialogClickListener callback) {
        this.callback = callback;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        // When no callback is set, neither button does anything and the dialog stays open.
        // Otherwise it closes before the id is passed on.
        if (v.getId() == R.id.checkdialog_button_pic) {
            if (callback != null) {
                dismiss();
                callback.onDialogClick(R.id.checkdialog_button_pic);
            }
        } else if (v.getId() == R.id.checkdialog_button_camera) {
            if (callback != null) {
                dismiss();
                callback.onDialogClick(R.id.checkdialog_button_camera);
            }
        }
    }

}
