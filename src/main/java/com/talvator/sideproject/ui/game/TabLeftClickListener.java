package com.talvator.sideproject.ui.game;

import android.graphics.Color;
import android.view.View;

import com.talvator.sideproject.R;

class TabLeftClickListener implements View.OnClickListener {
    final GameMainFragment f;

    TabLeftClickListener(GameMainFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View view) {
        ((CustomImageButton) view).setImageDrawable(f.getResources()
                .getDrawable(R.drawable.all_icon_tableft_select2x));
        f.tenButton.setImageDrawable(f.getResources().getDrawable(R.drawable.all_icon_tabright_nomal2x));
        ((CustomImageButton) view).setTextColor(Color.WHITE);
        // Mode 1 goes with the left tab. The clicked tab turns white and the other tab turns red.
        GameMainFragment.manager.setGameMode(1);
        f.tenButton.setTextColor(Color.RED);
    }
}
