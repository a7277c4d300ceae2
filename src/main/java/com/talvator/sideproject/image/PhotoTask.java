/*
 * A Runnable that PhotoPicker.dealWithPhoto starts on a fresh thread. It dispatches on the request
 * code to the capture or pick handler, then reports to the picker's callback.
 */
package com.talvator.sideproject.image;

import android.app.Activity;
import android.content.Intent;

/**
 * Handles the result of a camera or gallery request off the main thread.
 */
class PhotoTask implements Runnable {

    final PhotoPicker picker;
    private final int requestCode;
    private final Activity activity;
    private final Intent data;

    PhotoTask(PhotoPicker picker, int requestCode, Activity activity, Intent data) {
        this.picker = picker;
        this.requestCode = requestCode;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        switch (requestCode) {
            case PhotoPicker.REQUEST_CAPTURE:
                picker.handleCapturedImage(null, activity.getApplicationContext());
                break;
            case PhotoPicker.REQUEST_PICK:
                picker.handlePickedImage(data, activity, activity.getApplicationContext());
                break;
        }

        // The callback always receives true, even when nothing was saved or the code matched
        // neither case, and it runs on this worker thread.
        if (picker.callback != null) {
            picker.callback.onResult(true);
        }
    }
}
