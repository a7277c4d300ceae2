/*
 * Dialog that asks for a group name in a text field and hands the entered text to a
 * GroupNameListener. initView builds the view once from the constructor, and show2 opens it.
 * onClick either closes the dialog on cancel or checks the text on ok. An empty name keeps the
 * dialog open and shows a long toast. A non-empty name closes the dialog, goes to the callback
 * and, when a callback is set, clears the field so the next opening starts blank.
 */
package com.talvator.sideproject.ui.newview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talvator.sideproject.R;

public class CreateTalkGroupDialog implements OnClickListener {

    private Dialog dialog;
    private Activity activity;
    private Context context;
    private EditText nameInput;
    private Button okButton;
    private Button cancelButton;
    private GroupNameListener callback;

    public CreateTalkGroupDialog(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        initView();
    }

    private void initView() {
        dialog = new Dialog(activity, R.style.selectorDialog);

        View view = LayoutInflater.from(context).inflate(
                R.layout.createtalkgroup_dialog_layout, null);
        nameInput = (EditText) view.findViewById(R.id.talk_group_edit);
        // Outside touches don't close it, so a stray tap keeps the typed text. The back key still
        // cancels, since the Dialog stays cancelable by default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        cancelButton = (Button) view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        okButton = (Button) view.findViewById(R.id.ok);
        okButton.setOnClickListener(this);
    }

    public GroupNameListener getCallback() {
        return callback;
    }

    public void setCallback(GroupNameListener callback) {
        this.callback = callback;
    }

    public void show2() {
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            dismiss();
        } else if (v.getId() == R.id.ok) {
            // The text is passed on as typed, with no trimming, so a name of three spaces passes
            // the TextUtils.isEmpty check below.
            String name = nameInput.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(context, "话题内容不能为空", Toast.LENGTH_LONG).show();
            } else {
                // The dialog closes before the callback runs. The field is cleared only when a
                // callback received the name; without one the text is kept for the next showing.
                dismiss();
                if (callback != null) {
                    callback.onNameSubmitted(name);
                    nameInput.setText("");
                }
            }
        }
    }
}
