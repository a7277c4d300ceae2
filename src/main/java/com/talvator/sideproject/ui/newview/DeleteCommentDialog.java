/*
 * Two-button dialog that reuses the checkpicdialog layout and its ids, relabels both buttons in
 * initView, and reports which one was clicked to a DialogClickListener. setButtonTexts can replace
 * those labels after construction. A click closes the dialog before the callback runs, and does
 * nothing at all when no callback is set.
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

public class DeleteCommentDialog implements OnClickListener {

    private Dialog dialog;
    private Activity activity;
    private Context context;
    /**
     * Both button fields follow the reused layout's ids. The callback receives those ids, not the
     * labels set on the buttons.
     */
    private Button picButton;
    private Button cameraButton;
    private DialogClickListener callback;

    public DeleteCommentDialog(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        initView();
    }

    private void initView() {
        dialog = new Dialog(activity, R.style.selectorDialog);

        View view = LayoutInflater.from(context).inflate(
                R.layout.checkpicdialog_layout, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        picButton = (Button) view.findViewById(R.id.checkdialog_button_pic);
        picButton.setOnClickListener(this);
        cameraButton = (Button) view.findViewById(R.id.checkdialog_button_camera);
        cameraButton.setOnClickListener(this);
        // Fixed labels replace the texts in the reused layout, and setButtonTexts may overwrite
        // them again later.
        picButton.setText("删除评论");
        cameraButton.setText("取消");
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
     * Applies both texts as given. The ids reported to the callback stay the same whatever labels
     * are shown.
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
        // The second button also reports its id instead of just closing, so the caller decides
        // what it means. Without a callback, neither button closes the dialog.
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
