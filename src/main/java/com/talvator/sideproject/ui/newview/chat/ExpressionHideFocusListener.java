/*
 * Hides the emoji panel on every focus change of the message input, gained or lost, since hasFocus
 * is not checked.
 */
package com.talvator.sideproject.ui.newview.chat;

import android.view.View;

class ExpressionHideFocusListener implements View.OnFocusChangeListener {

	final SendMassageRelativeLayout layout;

	ExpressionHideFocusListener(SendMassageRelativeLayout layout){
		this.layout = layout;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		layout.expressionLayout.setVisibility(View.GONE);
	}
}
