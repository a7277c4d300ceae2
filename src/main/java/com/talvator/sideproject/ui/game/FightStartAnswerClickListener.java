/*
 * When FightStartActivity is waiting for an answer, a tap on an answer button stops the shared
 * "TotalAnswerTimer" and maps the button to a choice number. The button is marked right or wrong,
 * and the choice is stored in the current QuestionData. Unless flowState is 4, the answer is sent
 * to the rival. Control then passes to handleAnswer.
 */
package com.talvator.sideproject.ui.game;

import android.graphics.Color;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.util.log.Logger;

class FightStartAnswerClickListener implements View.OnClickListener {
    final FightStartActivity activity;

    FightStartAnswerClickListener(FightStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View src) {
        // Read before the waiting check and before stopTimer, so the seconds passed to
        // handleAnswer are the value at the moment of the tap.
        int left = activity.answerTimer
                .getRemainingSeconds("TotalAnswerTimer");

        // Taps outside the waiting window are ignored, and nothing is recorded or sent.
        if (activity.isWaitingForAnswer()) {
            activity.answerTimer.stopTimer("TotalAnswerTimer");

            int answer;

            int id = src.getId();
            if (id == R.id.option1)
                answer = 1;
            else if (id == R.id.option2)
                answer = 2;
            else if (id == R.id.option3)
                answer = 3;
            else
                answer = 0;

            // The choice is 1 to 3 for the option buttons and 0 for any other view.
            if (answer == activity.gameManager
                    .getRightOption(activity.questionIndex)) {
                ((CustomImageButton) src).setImageDrawable(activity
                        .getResources().getDrawable(R.drawable.dati_true2x));
            } else {
                ((CustomImageButton) src).setImageDrawable(activity
                        .getResources().getDrawable(R.drawable.dati_wrong2x));
            }

            ((CustomImageButton) src).setTextColor(Color.WHITE);

            QuestionData qd = activity.gameManager
                    .getQuestion(activity.questionIndex);
            // Records the end time and stores the chosen number, 0 for an unknown view, in
            // userChoice.
            qd.endTime = System.currentTimeMillis();
            qd.userChoice = answer;

            // With flowState 4 no command is sent, but handleAnswer still runs.
            if (activity.gameManager.flowState != 4) {
                String answerJson = activity.jsonHelper.toAnswerJson(activity.questionIndex);
                activity.connectionManager.sendCommand(
                        2,
                        activity.gameManager.rivalUserId, answerJson);
            }

            Logger.d(Logger.TAG,
                    "handleAnswerQuestionTimerTimeOutOrSelected left = " + left);
            // false marks this as a chosen answer; FightStartTimerHandler calls handleAnswer(true,
            // 0) when the answer time runs out.
            activity.handleAnswer(false, left);
        }
    }

}
