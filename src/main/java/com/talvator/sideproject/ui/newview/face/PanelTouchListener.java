/*
 * Closes the emoji panel whenever the input field is touched. Returning false lets the field still
 * handle the touch for focus, cursor and keyboard.
 */
package com.talvator.sideproject.ui.newview.face;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {
    final FaceLayout layout;

    PanelTouchListener(FaceLayout layout) {
        this.layout = layout;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (layout.contentLayout.getVisibility() == View.VISIBLE) {
            layout.contentLayout.setVisibility(View.GONE);
        }
        return false;
    }
}
