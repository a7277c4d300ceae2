/*
 * Shows FaceLayout's send button while the input field holds text that StringUtils2 reports as
 * neither empty nor blank, and hides it otherwise, on every text change.
 */
package com.talvator.sideproject.ui.newview.face;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talvator.sideproject.util.text.StringUtils2;

class InputWatcher implements TextWatcher {
    final FaceLayout layout;

    InputWatcher(FaceLayout layout) {
        this.layout = layout;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field's whole content is checked, not only the changed range.
        String inputString = layout.inputEditText.getText().toString();
        if (!StringUtils2.isEmpty(inputString) && !StringUtils2.isBlank(inputString) && inputString.length() > 0) {
            layout.sendButton.setVisibility(View.VISIBLE);
        } else {
            layout.sendButton.setVisibility(View.GONE);
        }
    }
}
