/*
 * Holds a Dialog showing the loadingdialog layout, with no buttons or callbacks. Callers open and
 * close it with show and dismiss, and both check isShowing first so repeated calls have no effect.
 */
package com.talvator.sideproject.ui.newview;

import android.app.Activity;
import android.app.Dialog;

import com.talvator.sideproject.R;

public class LoadingDialog {

    private Activity activity;
    private Dialog dialog;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        dialog = new Dialog(activity, R.style.selectorDialog);
        // Outside taps can't close it, but the back key still can, since the Dialog keeps its
        // default cancelable setting.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.loadingdialog_layout);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }


}
