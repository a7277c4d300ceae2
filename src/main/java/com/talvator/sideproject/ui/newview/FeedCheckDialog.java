/*
 * Two-button chooser dialog built from the feedcheckdialog layout that reports the clicked
 * button's resource id to a DialogClickListener. The constructor builds everything once.
 * setButtonTexts can relabel both buttons later, and show, dismiss and isShowing act on the single
 * Dialog.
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

public class FeedCheckDialog implements OnClickListener {

    private Dialog dialog;
    private Activity activity;
    private Context context;
    private Button picButton;
    private Button cameraButton;
    private DialogClickListener callback;

    public FeedCheckDialog(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        initView();
    }

    private void initView() {
        dialog = new Dialog(activity, R.style.selectorDialog);

        View view = LayoutInflater.from(context).inflate(
                R.layout.feedcheckdialog_layout, null);
        // A tap outside, or the back key, cancels the dialog without any callback.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        picButton = (Button) view.findViewById(R.id.feedcheckdialog_button_pic);
        picButton.setOnClickListener(this);
        cameraButton = (Button) view.findViewById(R.id.feedcheckdialog_button_camera);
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
    /**
     * Changes only what the user sees. The callback still receives the fixed button ids, so
     * callers must match on ids, not texts.
     */
    public void setButtonTexts(String text1, String text2) {
        picButton.setText(text1);
        cameraButton.setText(text2);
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
        // With no callback set, clicks are ignored and the dialog stays up. Otherwise it closes
        // first and then the id is reported.
        if (v.getId() == R.id.feedcheckdialog_button_pic) {
            if (callback != null) {
                dismiss();
                callback.onDialogClick(R.id.feedcheckdialog_button_pic);
            }
        } else if (v.getId() == R.id.feedcheckdialog_button_camera) {
            if (callback != null) {
                dismiss();
                callback.onDialogClick(R.id.feedcheckdialog_button_camera);
            }
        }
    }

}
