/*
 * Dismisses the given DismissPopupWindow when the back key reaches its content view.
 */
package com.talvator.sideproject.ui.newview;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {
	final DismissPopupWindow popup;
	
	PopupKeyListener(DismissPopupWindow popup) {
		this.popup = popup;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(this.popup.isShowing()) {
				this.popup.dismiss();
			}
		}
		// Returning false leaves the key event unconsumed, so other handlers still receive it.
		return false;
	}

}
