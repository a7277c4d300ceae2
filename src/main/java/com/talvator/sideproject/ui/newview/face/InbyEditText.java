/*
 * Text field that tells an optional listener about key-down events seen before the input method
 * and about finger-down touches, and lets the listener decide how a touch-down is handled.
 */
package com.talvator.sideproject.ui.newview.face;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

public class InbyEditText extends EditText {
	
	public InbyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private InputListener inputListener;
	
	public void setInputListener(InputListener inputListener) {
		this.inputListener = inputListener;
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		
		// The listener hears of every key down before the key is routed below.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (null != inputListener) {
				inputListener.onPreImeKeyDown();
			}
		}
		
		// Every key down is also routed to onKeyDown, and that result decides whether the input method
		// still gets the key.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			return onKeyDown(keyCode, event);
		}
		// Key-up and other actions keep the default pre-input-method handling.
		return super.onKeyPreIme(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// With a listener set, its return value replaces the default handling for the down event,
		// so super.onTouchEvent never sees that press. Later moves and the release still go to
		// super.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (null != inputListener) {
            	return inputListener.onTouchDown();
            }
        }
		return super.onTouchEvent(event);
	}

}
