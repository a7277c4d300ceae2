package com.talvator.sideproject.ui.newview.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the send button while the input holds text and hides it when the input is empty.
 */
class MessageInputWatcher implements TextWatcher {

    final SendMassageRelativeLayout layout;

    MessageInputWatcher(SendMassageRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        layout.sendButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
