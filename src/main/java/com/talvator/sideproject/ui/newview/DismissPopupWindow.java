/*
 * PopupWindow that closes itself when its content view gets a touch outside its bounds or the back
 * key, by attaching PopupTouchListener and PopupKeyListener to that view.
 */
package com.talvator.sideproject.ui.newview;

import android.view.View;
import android.widget.PopupWindow;

public class DismissPopupWindow extends PopupWindow {

    public DismissPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);

        contentView.setOnTouchListener(new PopupTouchListener(this));
        // Focus in touch mode lets the content view receive the key events that PopupKeyListener
        // checks for the back key.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new PopupKeyListener(this));

    }

}
