/*
 * Hides the emoji panel each time the message input is tapped.
 */
package com.talvator.sideproject.ui.newview.chat;

import android.view.View;

class ExpressionHideClickListener implements View.OnClickListener {

	final SendMassageRelativeLayout layout;

	ExpressionHideClickListener(SendMassageRelativeLayout layout){
		this.layout = layout;
	}
	@Override
	public void onClick(View v) {
		layout.expressionLayout.setVisibility(View.GONE);

	}
}
