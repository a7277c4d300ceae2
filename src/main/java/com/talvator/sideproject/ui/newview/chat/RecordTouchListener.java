/*
 * Maps the hold-to-talk gesture on the record button: press starts a recording, release finishes
 * it and may send it, and cancel discards it.
 */
package com.talvator.sideproject.ui.newview.chat;

import android.view.MotionEvent;
import android.view.View;

class RecordTouchListener implements View.OnTouchListener {

    final SendMassageRelativeLayout layout;

    RecordTouchListener(SendMassageRelativeLayout layout){
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            layout.startRecording();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            layout.finishRecording();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            layout.cancelRecording();
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
    }
}
