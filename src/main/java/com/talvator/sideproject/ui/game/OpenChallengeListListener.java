/*
 * Opens ChallengeListActivity from the second menu button once canStartGame(2) passes, which needs
 * only a network. Before leaving, it shows the button's pressed image, turns its label red and
 * sets selectedItem to 2 so the fragment's onResume can undo the highlight.
 */
package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

import com.talvator.sideproject.R;

class OpenChallengeListListener implements View.OnClickListener {
    final GameMainFragment gameMain;

    OpenChallengeListListener(final GameMainFragment gameMain) {
        this.gameMain = gameMain;
    }

    @Override
    public void onClick(View v) {
        if (gameMain.canStartGame(2)) {
            ((ImageButton) v).setImageDrawable(gameMain.getResources()
                    .getDrawable(R.drawable.fengkuang_btn2_on));
            gameMain.item2Text.setTextColor(Color.RED);
            gameMain.selectedItem = 2;
            Intent i = new Intent(gameMain.getActivity(),
                    ChallengeListActivity.class);
            gameMain.startActivity(i);
        }
    }

}
