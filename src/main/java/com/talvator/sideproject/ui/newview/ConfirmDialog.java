/*
 * Builds a two-button modal prompt once and fills in its words later. The constructor inflates the
 * layout and makes this object the click handler of both buttons. setContent sets the title,
 * message and both button labels, setOnConfirmListener sets who hears a click, and showDialog puts
 * it on screen. The listener tells cancel from ok by the view id it receives, and the dialog
 * closes after every click.
 */
package com.talvator.sideproject.ui.newview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

/**
 * Titled prompt over confirmdialog_layout; both buttons report their id to the listener and then
 * close the dialog.
 */
public class ConfirmDialog implements OnClickListener {

    private Dialog dialog;
    private Activity activity;
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private Button cancelButton;
    private Button okButton;
    private DialogClickListener listener;

    public ConfirmDialog(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.confirmdialog_layout, null);
        titleView = (TextView) view.findViewById(R.id.confirmdialog_text_title);
        contentView = (TextView) view.findViewById(R.id.confirmdialog_text_content);
        cancelButton = (Button) view.findViewById(R.id.confirmdialog_button_cancel);
        cancelButton.setOnClickListener(this);
        okButton = (Button) view.findViewById(R.id.confirmdialog_button_ok);
        okButton.setOnClickListener(this);

        // Built on the activity so the dialog has a window to sit on; with outside touches not
        // closing it, only the two buttons end it.
        dialog = new Dialog(activity, R.style.selectorDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
    }

    public void setContent(String title, String content, String cancelText, String okText) {
        titleView.setText(title);
        contentView.setText(content);
        cancelButton.setText(cancelText);
        okButton.setText(okText);
    }

    public void setOnConfirmListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        // Repeated calls while it is already up do nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click only closes the dialog.
        if (listener != null) {
            listener.onDialogClick(v.getId());
        }
        dialog.cancel();
    }
}
