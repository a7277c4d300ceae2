/*
 * Opens GameTalkGroupListActivity from the third menu button. canStartGame(3) checks only the
 * network. On success the button shows its pressed image, its label turns red and selectedItem
 * becomes 3, which the fragment's onResume later uses to restore the normal look.
 */
package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.message.GameTalkGroupListActivity;

class OpenTalkGroupListListener implements View.OnClickListener {
    final GameMainFragment gameMain;

    OpenTalkGroupListListener(final GameMainFragment gameMain) {
        this.gameMain = gameMain;
    }

    @Override
    public void onClick(View v) {
        if (gameMain.canStartGame(3)) {
            ((ImageButton) v).setImageDrawable(gameMain.getResources()
                    .getDrawable(R.drawable.fengkuang_btn3_on));
            gameMain.item3Text.setTextColor(Color.RED);
            gameMain.selectedItem = 3;
            Intent i = new Intent(gameMain.getActivity(),
                    GameTalkGroupListActivity.class);
            gameMain.startActivity(i);
        }
    }

}
