/*
 * Selects the right game-mode tab and mirrors the left tab listener. The pressed button gets the
 * selected image and white text, the five button is reset to normal with red text, and the static
 * manager is set to mode 2.
 */
package com.talvator.sideproject.ui.game;

import android.graphics.Color;
import android.view.View;

import com.talvator.sideproject.R;

class TabRightClickListener implements View.OnClickListener {
    final GameMainFragment fragment;

    TabRightClickListener(GameMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((CustomImageButton) view).setImageDrawable(fragment.getResources()
                .getDrawable(R.drawable.all_icon_tabright_select2x));
        fragment.fiveButton.setImageDrawable(fragment.getResources().getDrawable(
                R.drawable.all_icon_tableft_nomal2x));
        ((CustomImageButton) view).setTextColor(Color.WHITE);
        fragment.fiveButton.setTextColor(Color.RED);
        // Mode 2 goes with the right tab, and the left tab listener sets mode 1.
        GameMainFragment.manager.setGameMode(2);
    }
}
