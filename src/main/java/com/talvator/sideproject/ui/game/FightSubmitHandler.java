/*
 * Reacts to the reply from submitting a fight result. Result 0 opens the result screen. Results 1
 * to 4 retry the submit after a delay until GameSession.MAX_RETRIES failures have been counted,
 * then leave the waiting game and close the screen. Any other arg1 is ignored.
 */
package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FightSubmitHandler extends Handler {
    final FightStartActivity activity;

    FightSubmitHandler(FightStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 108:
                switch (msg.arg1) {
                    case 0:
                        Intent intent = new Intent();
                        intent.setClass(activity, GameResultActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                        break;

                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        Toast.makeText(activity.getApplicationContext(),
                                "网络问题，提交结果失败", 0).show();
                        // The counter lives in GameSession, and GameSession.reset sets it back to
                        // 0. With MAX_RETRIES 3, the first and second failures schedule retries,
                        // and the third gives up.
                        activity.gameManager.errorCount++;
                        if(activity.gameManager.errorCount < GameSession.MAX_RETRIES) {
                            // The retry runs two seconds later on this handler's thread, and its
                            // reply comes back through this same method.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    activity.submitResult();
                                }
                            }, 2000);
                        } else {
                            Toast.makeText(activity.getApplicationContext(),
                                    "网络问题，提交结果失败", 0).show();
                            activity.gameManager.quitWaitGame();
                            activity.finish();
                        }
                        break;
                }

                break;
        }
    }
}
