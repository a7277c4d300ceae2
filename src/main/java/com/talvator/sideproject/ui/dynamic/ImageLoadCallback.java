/*
 * Bridges PhotoCallback to the UI thread: each onResult, whatever its boolean, posts an
 * AddPhotoRunnable for the activity.
 */
package com.talvator.sideproject.ui.dynamic;

import com.talvator.sideproject.image.PhotoCallback;

class ImageLoadCallback implements PhotoCallback {
    final FeedCreateActivity activity;

    @Override
    public void onResult(boolean result) {
        activity.runOnUiThread(new AddPhotoRunnable(this));
    }

    ImageLoadCallback(FeedCreateActivity activity) {
        this.activity = activity;
    }
}
