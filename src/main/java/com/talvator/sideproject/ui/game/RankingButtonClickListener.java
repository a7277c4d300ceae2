package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

import com.talvator.sideproject.R;

class RankingButtonClickListener implements View.OnClickListener {
    final GameMainFragment f;

    RankingButtonClickListener(GameMainFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens, not even the highlight, unless canStartGame(4) allows it.
        if (f.canStartGame(4)) {
            ((ImageButton) v).setImageDrawable(f.getResources().getDrawable(
                    R.drawable.fengkuang_btn4_on));
            f.item4Text.setTextColor(Color.RED);
            // Item 4 is recorded as selected before the ranking screen opens.
            f.selectedItem = 4;
            Intent rankingIntent = new Intent(f.getActivity(),
                    RankingListActivity.class);

            f.startActivity(rankingIntent);
        }
    }

}
