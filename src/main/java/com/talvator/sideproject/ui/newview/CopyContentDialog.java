/*
 * Single-button dialog that passes a click on its copy button to a DialogClickListener. The
 * constructor builds the view and Dialog once, and show, dismiss and isShowing all act on that one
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

public class CopyContentDialog implements OnClickListener {

    private Dialog dialog;
    private Activity activity;
    private Context context;
    private Button copyButton;
    private DialogClickListener callback;

    public CopyContentDialog(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        initView();
    }

    private void initView() {
        dialog = new Dialog(activity, R.style.selectorDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.copycontentdialog_layout, null);
        // A tap outside, or the back key (a Dialog is cancelable by default), closes it without
        // any callback.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        copyButton = (Button) view.findViewById(R.id.btn_copy_dialog);
        copyButton.setOnClickListener(this);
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
        // Cancels only while showing, so a second call does nothing further.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        // With no callback set, the click does nothing and the dialog stays open. Otherwise the
        // dialog closes before the callback runs.
        if (v.getId() == R.id.btn_copy_dialog) {
            if (callback != null) {
                dismiss();
                callback.onDialogClick(R.id.btn_copy_dialog);
            }
        }
    }

}
