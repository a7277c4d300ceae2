/*
 * Confirmation dialog with a message and two buttons that reports the clicked button's resource id
 * to a DialogClickListener and then cancels itself. The view and Dialog are built once in the
 * constructor, so setContent and show work immediately. Unlike CircleDeleteStrictDialog, which
 * uses the same layout, a touch outside or the back key closes it without any callback.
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

public class CircleDeleteDialog implements OnClickListener {

    private Context context = null;
    private Dialog dialog = null;
    private Button cancelButton,confirmButton;
    public DialogClickListener callback;
    private Activity activity;
    private TextView contentView;

    public CircleDeleteDialog(Activity activity, Context context) {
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

    /**
     * If StringUtils2.isEmpty reports the content empty, the text already set in the layout stays
     * unchanged.
     */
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
        // A tap outside cancels the dialog without reaching onClick, so the callback is not told
        // in that case.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setCancelable(true);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The callback hears the id before the dialog is cancelled. With a null callback a click
        // only closes the dialog.
        if (v.getId() == R.id.circledeletethemedialog_cancle) {
            if (callback != null)
                callback.onDialogClick(R.id.circledeletethemedialog_cancle);
            dialog.cancel();
        } else if (v.getId() == R.id.circledeletethemedialog_right) {
            if (callback != null)
                callback.onDialogClick(R.id.circledeletethemedialog_right);
            dialog.cancel();
        }
    }

}
