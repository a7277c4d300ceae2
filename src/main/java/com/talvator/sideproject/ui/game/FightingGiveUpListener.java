/*
 * The give-up button in FightingActivity shows its pressed image, leaves the waiting game through
 * quitWaitGame and closes the activity.
 */
package com.talvator.sideproject.ui.game;

import android.view.View;

import com.talvator.sideproject.R;

class FightingGiveUpListener implements View.OnClickListener {
    final FightingActivity activity;

    FightingGiveUpListener(final FightingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelButton.setImageResource(R.drawable.tiaozhan_btn_1_on2x);
        activity.gameManager.quitWaitGame();
        activity.finish();
    }

}
