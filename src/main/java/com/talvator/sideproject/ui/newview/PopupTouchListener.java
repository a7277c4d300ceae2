/*
 * Touch handler for DismissPopupWindow's content view. It dismisses the popup on a press outside
 * the view's bounds or on an ACTION_OUTSIDE event, and otherwise passes the event to the view's
 * own onTouchEvent.
 */
package com.talvator.sideproject.ui.newview;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final DismissPopupWindow popup;
	
	PopupTouchListener(DismissPopupWindow popup) {
		this.popup = popup;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean result = true;
		// x and y are relative to the view, so for a 200-pixel-wide view both x = 200 and x = -1
		// fall outside. The bounds test applies to ACTION_DOWN only.
		int x = (int) event.getX();
		int y = (int) event.getY();
		// dismiss the popup on touches outside its content view
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& ((x < 0) || x >= view.getWidth() || y < 0 || y >= view.getHeight())) {
			this.popup.dismiss();
		} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			this.popup.dismiss();
		} else {
			result = view.onTouchEvent(event);
		}
		// The dismiss branches keep result true, so the touch is consumed.
		return result;

	}

}
