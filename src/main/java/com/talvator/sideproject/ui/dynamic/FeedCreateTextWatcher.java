/*
 * Updates the create activity's character counter on each text change. It reads the whole content
 * from contentEdit rather than from the callback's arguments, and the before and after callbacks
 * do nothing.
 */
package com.talvator.sideproject.ui.dynamic;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvator.sideproject.util.text.StringUtils2;

class FeedCreateTextWatcher implements TextWatcher {

  	final FeedCreateActivity activity;
    
   FeedCreateTextWatcher(FeedCreateActivity activity)
    {
	    this.activity = activity;
    }
   
	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) 
	{
		String content = activity.contentEdit.getText().toString();
		// The limit is 150, so 20 characters give 130 and 160 characters give -10, since the
		// number is not clamped at zero.
		int number = 150 - content.length();
		
		String numstr = "剩余" + number + "字";
		activity.numberText.setText(String.valueOf(numstr));
		
		if (StringUtils2.isAllSpaces(content) || StringUtils2.isAllLineBreaks(content))
		{
		}
		else
		{
			int length = content.length();
		}
	}
   
}
