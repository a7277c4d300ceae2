package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;

class FightingBackListener implements View.OnClickListener {
    final FightingActivity activity;

    FightingBackListener(final FightingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goFightButton.setImageResource(R.drawable.tiaozhan_btn_1_on2x);
        // State 2 goes back to the challenge list; state 3 sets flowState 4 and cancels the timer
        // before closing; other states only change the image.
        if (activity.gameManager.flowState == 2) {
            Intent i = new Intent();
            i.setClass(activity, ChallengeListActivity.class);
            activity.startActivity(i);
            activity.finish();
        } else if (activity.gameManager.flowState == 3) {
            activity.gameManager.flowState = 4;
            activity.timeoutScheduler.stopTimer("FightingActivity");
            activity.finish();
        }
    }

}
