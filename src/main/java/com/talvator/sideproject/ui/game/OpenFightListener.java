/*
 * Opens FightingActivity from the first menu button. canStartGame(1) needs both a network and a
 * ready XMPP connection. When it passes, the button shows its pressed image, its label turns red
 * and selectedItem becomes 1 so the fragment's onResume can restore it.
 */
package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

import com.talvator.sideproject.R;

class OpenFightListener implements View.OnClickListener {
    final GameMainFragment gameMain;

    OpenFightListener(final GameMainFragment gameMain) {
        this.gameMain = gameMain;
    }

    @Override
    public void onClick(View v) {
        if (gameMain.canStartGame(1)) {
            ((ImageButton) v).setImageDrawable(gameMain.getResources()
                    .getDrawable(R.drawable.fengkuang_btn1_on));
            gameMain.item1Text.setTextColor(Color.RED);
            gameMain.selectedItem = 1;
            Intent i = new Intent(gameMain.getActivity(),
                    FightingActivity.class);
            gameMain.startActivity(i);
        }
    }

}
