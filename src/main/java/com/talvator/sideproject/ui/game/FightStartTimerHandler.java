/*
 * Handles timer and flow messages for FightStartActivity. One code advances the question flow. One
 * redraws the round progress bar from the shared "TotalAnswerTimer". One treats an answer timeout
 * through handleAnswer. Other codes are ignored.
 */
package com.talvator.sideproject.ui.game;

import android.os.Handler;
import android.os.Message;

class FightStartTimerHandler extends Handler {
    final FightStartActivity activity;

    FightStartTimerHandler(final FightStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        CountdownRecord timer;

        switch (msg.what) {
            case FightStartActivity.MSG_SWITCH_QUESTION_START:
                activity.advanceState();
                break;

            case FightStartActivity.MSG_ANSWER_TIMER_START:
                timer = activity.answerTimer
                        .findTimer("TotalAnswerTimer");

                if (null != timer) {
                    // Progress is total minus ticks: a totalSeconds of 10 after 3 ticks gives 7,
                    // so the bar shrinks toward 0 as time runs out; a missing timer leaves the bar
                    // as it is.
                    activity.roundProgressBar.setProgress(timer.totalSeconds
                            - timer.ticks);
                }
                break;

            case FightStartActivity.MSG_ANSWER_TIMER_END:
                activity.handleAnswer(true, 0);
                break;
        }
    }

}
