/*
 * Opens the ranking list from the game main screen, but only when fragment.canStartGame(4) allows
 * it. Before starting RankingListActivity it marks item 4 as selected, shows the pressed image and
 * turns its label red.
 */
package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

import com.talvator.sideproject.R;

class RankingButtonClickListener implements View.OnClickListener {
    final GameMainFragment fragment;

    RankingButtonClickListener(GameMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When canStartGame(4) returns false, nothing changes and no screen opens.
        if (fragment.canStartGame(4)) {
            ((ImageButton) v).setImageDrawable(fragment.getResources().getDrawable(
                    R.drawable.fengkuang_btn4_on));
            fragment.item4Text.setTextColor(Color.RED);
            // selectedItem keeps which menu entry, here 4, was chosen last.
            fragment.selectedItem = 4;
            Intent rankingIntent = new Intent(fragment.getActivity(),
                    RankingListActivity.class);

            fragment.startActivity(rankingIntent);
        }
    }

}
