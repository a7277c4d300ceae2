/*
 * Handles the question-fetch result, code 108, for FightingActivity, with the outcome in arg1. 0
 * marks questions as received, then acts by flowState. In state 2 it sends command 1 with the
 * player's JSON to the rival; state 3 does nothing more; state 5 starts the match and opens
 * FightStartActivity. The play counts are refreshed afterwards. An arg1 of 1 to 4 shows a failure
 * toast and closes the activity.
 */
package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvator.sideproject.util.log.Logger;

class FightingResultHandler extends Handler {
    final FightingActivity activity;

    FightingResultHandler(FightingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 108:
                // arg1 values other than 0 to 4 match no case and are ignored.
                switch (msg.arg1) {
                    case 0:
                        // Set before the flowState branches; the timer handler and retry listener
                        // read it to decide whether to open FightStartActivity.
                        activity.questionsReceived = true;

                        if (activity.gameManager.flowState == 2) {
                            // Command 1 goes out only with a non-empty rivalUserId; null or empty
                            // just logs and waits.
                            if (activity.gameManager.rivalUserId != null
                                    && activity.gameManager.rivalUserId
                                    .length() > 0) {
                                activity.connectionManager.sendCommand(
                                        1,
                                        activity.gameManager.rivalUserId,
                                        activity.getUserJson());
                            } else {
                                Logger.d(Logger.TAG, "正在等待对手开始游戏");
                            }
                        } else if (activity.gameManager.flowState == 3) {
                        } else if (activity.gameManager.flowState == 5) {
                            // State 5 sets flowState to 4 and moves straight on to
                            // FightStartActivity.
                            activity.gameManager
                                    .setMatchState(MatchState.STARTED);
                            activity.gameManager.flowState = 4;

                            Intent i = new Intent();
                            i.setClass(activity, FightStartActivity.class);
                            activity.startActivity(i);
                            activity.finish();
                        }
                        // finish() only schedules the close, so in state 5 these labels are still
                        // updated after the new activity is started.
                        activity.fightNumber
                                .setText("挑战次数: " + activity.gameManager.myPlayCount);
                        activity.opponentFightNumber
                                .setText("挑战次数: " + activity.gameManager.rivalPlayCount);
                        break;

                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        Toast.makeText(
                                activity.getApplicationContext(),
                                "获得游戏题目失败，请重新尝试",
                                Toast.LENGTH_SHORT).show();
                        // The toast uses the application context, so it can still show after this
                        // activity has closed.
                        activity.finish();
                        break;
                }
                break;
        }
    }

}
