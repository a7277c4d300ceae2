/*
 * Any message it receives sets the game's question state to DISPLAY_QUESTION_ANSWER. The message's
 * what code and data are not read, so every posted message has the same effect.
 */
package com.talvator.sideproject.ui.game;

import android.os.Handler;
import android.os.Message;

class FightStartQuestionHandler extends Handler {
    final FightStartActivity activity;

    FightStartQuestionHandler(final FightStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.gameManager
                .setQuestionState(QuestionState.DISPLAY_QUESTION_ANSWER);
    }

}
