/*
 * Updates the remaining-character label of the report screen on every text change, counting down
 * from 150.
 */
package com.talvator.sideproject.ui.dynamic;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvator.sideproject.util.text.StringUtils2;

class ReportTextWatcher implements TextWatcher{
	final FeedReportActivity activity;
	ReportTextWatcher(FeedReportActivity activity) {
		this.activity = activity;
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The full text is read from the edit field rather than from the s argument.
		String content = activity.contentEdit.getText().toString();
		// An example: 20 characters leave 130. Past 150 characters the count goes negative,
		// because nothing here limits the input.
		int remaining = 150 - content.length();
		activity.remainingText.setText(String.valueOf("剩余" + remaining + "字"));
		
		if (!StringUtils2.containsSpecialChar(content) && !StringUtils2.containsEmoji(content)) {
			content.length();
		}
	}

}
