/*
 * Handles messages from the opponent during a fight. Code 257 carries an answer string that
 * updates the opponent progress bar and can finish the current question. Code 260 sends command 5
 * to the rival through the connection manager. Every message's obj is cast to String before the
 * switch, so obj must be a String or null.
 */
package com.talvator.sideproject.ui.game;

import android.os.Handler;
import android.os.Message;

import com.talvator.sideproject.util.log.Logger;

class FightMessageHandler extends Handler {
    final FightStartActivity activity;

    FightMessageHandler(FightStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String message = (String)msg.obj;
        switch (msg.what) {
            case 257:
                activity.answered = true;
                // The text after the "answer:" prefix is the JSON payload. A message shorter than
                // the prefix throws here.
                String answer = message.substring("answer:".length());
                int index = activity.jsonHelper.fromAnswerJson(answer);
                // The index equals the question count only on the last answer, 5 in mode 1 or 10
                // in mode 2, and at that point the whole result is marked as received.
                if(index == activity.gameManager.getQuestionCount()) {
                    Logger.d(Logger.TAG, "receive the completely the result answer");
                    activity.gameManager.resultReceived = true;
                }

                Logger.d(Logger.TAG, "get the opponent progress index = " + index);
                activity.opponentProgressBar.setProgress(index);
                // If the user has already answered, this answer completes the question. The state
                // moves to showing the answer, and the pending opponent timeout is cancelled so it
                // does not fire as well.
                if(activity.gameManager.getQuestionState() == QuestionState.USER_SELECTED_ANSWER) {
                    activity.gameManager.setQuestionState(QuestionState.DISPLAY_QUESTION_ANSWER);
                    if(activity.opponentTimeoutHandler != null) {
                        activity.opponentTimeoutHandler.removeCallbacksAndMessages(null);
                    }
                }
                break;

            case 260:
                activity.connectionManager.sendCommand(5,
                        activity.gameManager.rivalUserId, null);
                break;
        }
    }
}
