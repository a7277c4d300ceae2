/*
 * Turns timer and matchmaking messages for FightingActivity into UI changes, reading the shared
 * "FightingActivity" countdown from timeoutScheduler. The two tick codes update the wait or match
 * progress bar. The two timeout codes show the match-failed view. The start response marks the
 * match started. It then opens FightStartActivity, or shows a failure toast if no questions have
 * arrived, and closes this activity.
 */
package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FightingTimerHandler extends Handler {
    final FightingActivity activity;

    FightingTimerHandler(final FightingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        CountdownRecord timer;

        switch (msg.what) {
            case FightingActivity.CHALLENGE_WAIT_CODE:
                timer = activity.timeoutScheduler
                        .findTimer("FightingActivity");

                if (null != timer) {
                    // The bar counts ticks up while the label counts down from 30: 12 ticks shows
                    // "18s". A missing timer skips both updates.
                    activity.waitProgressBar.setProgress(timer.ticks);
                    activity.waitingTimeText.setText(String
                            .valueOf(30 - timer.ticks)
                            + "s");
                }
                break;

            case FightingActivity.MATCHING_REQUEST_CODE:
                timer = activity.timeoutScheduler
                        .findTimer("FightingActivity");

                if (null != timer) {
                    // Only the bar moves here; unlike the wait case, no seconds text is shown.
                    activity.matchProgressBar.setProgress(timer.ticks);
                }
                break;

            // This code and MATCHING_RESPONSE_CODE both end in showMatchFailed.
            case FightingActivity.CHALLENGE_TIMEOUT_CODE:
                activity.showMatchFailed();
                break;

            case FightingActivity.MATCHING_RESPONSE_CODE:
                activity.showMatchFailed();
                break;

            case FightingActivity.STARTING_RESPONSE_CODE:
                // Set on both paths, before questionsReceived is checked.
                activity.gameManager.setMatchState(MatchState.STARTED);

                // finish() runs on both paths; without questionsReceived only a toast is shown before
                // closing.
                if (activity.questionsReceived) {
                    Intent i = new Intent();
                    i.setClass(activity,
                            FightStartActivity.class);
                    activity.startActivity(i);
                } else {
                    Toast.makeText(
                            activity.getApplicationContext(),
                            "获得游戏题目失败，请重新尝试",
                            Toast.LENGTH_SHORT).show();
                }
                activity.finish();
                break;

        }
    }

}
