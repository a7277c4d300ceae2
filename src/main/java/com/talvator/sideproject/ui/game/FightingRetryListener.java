package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talvator.sideproject.R;

class FightingRetryListener implements View.OnClickListener {
    final FightingActivity activity;

    FightingRetryListener(final FightingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.againMatchButton
                .setImageResource(R.drawable.tiaozhan_btn_1_on2x);
        // flowState 2 or a failed match restarts matching and returns before the state 3 check.
        if (activity.gameManager.flowState == 2
                || activity.gameManager.getMatchState()
                .isMatchedFail()) {
            activity.showMatching();
            return;
        }

        if (activity.gameManager.flowState == 3) {
            // In state 3 the timer is cancelled and flowState set to 4 before FightStartActivity
            // opens; otherwise only the button image changes and a toast shows.
            if (activity.questionsReceived) {
                activity.timeoutScheduler
                        .stopTimer("FightingActivity");
                activity.gameManager.setMatchState(MatchState.STARTED);
                activity.gameManager.flowState = 4;

                Intent i = new Intent();
                i.setClass(activity,
                        FightStartActivity.class);
                activity.startActivity(i);

                activity.finish();
            } else {
                activity.againMatchButton
                        .setImageResource(R.drawable.all_game_icon_cancle2x);
                Toast.makeText(activity.getApplicationContext(),
                        "正在获取题目，请稍等", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

}
