/*
 * Two-button confirmation dialog that closes only through its own buttons or through dismiss,
 * because outside touches and the back key are both disabled. It shares the layout and ids of
 * CircleDeleteDialog. A click reports the button id to the callback, then dismisses the Dialog and
 * drops the reference to it. After that, show returns without doing anything, so an instance can
 * be shown through one choice only.
 */
package com.talvator.sideproject.ui.newview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

public class CircleDeleteStrictDialog implements OnClickListener {

    private Context context = null;
    private Dialog dialog = null;
    private Button cancelButton,confirmButton;
    public DialogClickListener callback;
    private Activity activity;
    private TextView contentView;

    public CircleDeleteStrictDialog(Activity activity, Context context) {
        this.context = context;
        this.activity = activity;
        initView();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setCallback(DialogClickListener callback) {
        this.callback = callback;
    }

    public void setContent(String content){
        if (!StringUtils2.isEmpty(content)) contentView.setText(content);
    }


    public void initView() {

        View view = LinearLayout.inflate(context, R.layout.chatlistactivity_detele, null);

        cancelButton = (Button) view.findViewById(R.id.circledeletethemedialog_cancle);
        contentView = (TextView) view.findViewById(R.id.circledeletethemedialog_text_content);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) view.findViewById(R.id.circledeletethemedialog_right);
        confirmButton.setOnClickListener(this);

        dialog = new Dialog(activity, R.style.selectorDialog);
        // This and setCancelable(false) below remove both outside-touch and back-key closing,
        // leaving onClick and dismiss as the only ways out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.setCancelable(false);
    }

    public void show() {
        // Once dismiss has cleared dialog, this returns quietly, so showing the same instance
        // again after a choice has no effect.
        if (activity == null || dialog == null) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Setting the field to null after dismissing makes later dismiss calls skip the body and stops
     * show from reopening this instance.
     */
    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, while the dialog is still on screen.
        if (v.getId() == R.id.circledeletethemedialog_cancle) {
            if (callback != null)
                callback.onDialogClick(R.id.circledeletethemedialog_cancle);
            dismiss();
        } else if (v.getId() == R.id.circledeletethemedialog_right) {
            if (callback != null)
                callback.onDialogClick(R.id.circledeletethemedialog_right);
            dismiss();
        }
    }

}
