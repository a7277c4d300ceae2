/*
 * Handles clicks for the layout's toolbar buttons with one shared instance, told apart by view id.
 * The expression button hides the soft keyboard and toggles the emoji panel. The send button hands
 * non-empty text to the layout's message listener and then clears the input.
 */
package com.talvator.sideproject.ui.newview.chat;

import android.app.Activity;
import android.view.View;

import com.talvator.sideproject.util.keyboard.KeyboardHelper;

class ChatToolbarClickListener implements View.OnClickListener {

    final SendMassageRelativeLayout layout;

    ChatToolbarClickListener(SendMassageRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == layout.addExpressionButton.getId()) {
            // Casts the layout's context, so the layout must be hosted by an Activity.
            KeyboardHelper.hideKeyboard((Activity)layout.getContext(), view);
            //点击了表情按钮
            if (layout.expressionLayout.getVisibility() == View.GONE) {
                layout.expressionLayout.setVisibility(View.VISIBLE);

            } else {
                layout.expressionLayout.setVisibility(View.GONE);
            }
        } else if (view.getId() == layout.sendButton.getId()) {
            if (layout.messageInput.getText().toString().length() != 0) {
                layout.messageListener.onSendText(layout.messageInput.getText().toString());
                layout.messageInput.setText(null);
            }
        } else if (view.getId() == layout.keyboardButton.getId()) {

        }
    }

}
