/*
 * Updates the publish screen's remaining-character counter on every edit of the content field.
 */
package com.talvator.sideproject.ui.help;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvator.sideproject.util.text.StringUtils2;

class WordCountWatcher implements TextWatcher {
    final HelpPublishActivity activity;

    WordCountWatcher(HelpPublishActivity act) {
        activity = act;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = activity.contentEdit.getText().toString();
        // The limit is 150 characters, counted as Java chars; e.g. 20 gives 剩余130字 and 160 gives
        // 剩余-10字, since nothing here caps the text.
        int left = 150 - content.length();
        activity.countText.setText(String.valueOf("剩余" + left + "字"));
        if(!StringUtils2.isBlank(content) && !StringUtils2.isNullText(content)){
            int textlength = content.length();
        }
    }
}
