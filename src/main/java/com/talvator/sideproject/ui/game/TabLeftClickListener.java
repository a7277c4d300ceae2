/*
 * Selects the left game-mode tab. It shows the selected image and white text on the pressed button
 * and resets the ten button to its normal image with red text. It then sets mode 1 on the static
 * GameMainFragment.manager.
 */
package com.talvator.sideproject.ui.game;

import android.graphics.Color;
import android.view.View;

import com.talvator.sideproject.R;

class TabLeftClickListener implements View.OnClickListener {
    final GameMainFragment fragment;

    TabLeftClickListener(GameMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((CustomImageButton) view).setImageDrawable(fragment.getResources()
                .getDrawable(R.drawable.all_icon_tableft_select2x));
        fragment.tenButton.setImageDrawable(fragment.getResources().getDrawable(R.drawable.all_icon_tabright_nomal2x));
        ((CustomImageButton) view).setTextColor(Color.WHITE);
        // Mode 1 goes with the left tab, and the right tab listener sets mode 2.
        GameMainFragment.manager.setGameMode(1);
        fragment.tenButton.setTextColor(Color.RED);
    }
}
