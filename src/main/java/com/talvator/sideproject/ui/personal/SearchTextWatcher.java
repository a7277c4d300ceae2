package com.talvator.sideproject.ui.personal;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the friend list as the search text changes; an empty text shows every friend again.
 */
class SearchTextWatcher implements TextWatcher {

    final FoundFrendsActivity activity;

    SearchTextWatcher(FoundFrendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        activity.searching = text.length() > 0;
        activity.postSearch(text);
    }
}
