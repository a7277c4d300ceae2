/*
 * Click listener that does nothing, so the view takes taps without any action.
 */
package com.talvator.sideproject.ui.personal;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
	
	final PersonHomeAdapter adapter;

	NoopClickListener(PersonHomeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

	}
}
