/*
 * Handles the feed upload reply on the create screen, either storing the new feed and closing the
 * screen or showing the error. Only what 109 is handled. The loading dialog is dismissed before
 * arg1 is examined, so it closes on success and on failure alike.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.config.AppConfig;

class CreateHandler extends Handler {
    final FeedCreateActivity activity;
    CreateHandler(FeedCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 109:
                activity.loadingDialog.dismiss();
                switch (msg.arg1) {
                    case 0:
                        // On arg1 0 the uploaded feed goes into both feedCache and nearFeedCache.
                        // A broadcast with AppConfig.feedAdd and the feed id is sent before finish
                        // runs with the exit animation.
                        activity.feedCache.saveFeed(activity.uploader.result, true);
                        activity.nearFeedCache.save(activity.uploader.result,true);
                        Intent intent = new Intent(AppConfig.feedAdd);
                        intent.putExtra("feedid",activity.uploader.result.id);
                        activity.sendBroadcast(intent);
                        activity.finish();
                        activity.overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
                        break;
                    // Failure codes 1 to 4 toast uploader.message when it is set, and the screen
                    // stays open; any other code does nothing.
                    case 1:
                        if (activity.uploader.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.uploader.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if (activity.uploader.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.uploader.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if (activity.uploader.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.uploader.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if (activity.uploader.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.uploader.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
