/*
 * Switches the challenge screen to the nearby tab. It highlights the tapped button, resets the
 * follow button's look, then shows the cached nearby rows or fetches them.
 */
package com.talvator.sideproject.ui.game;

import android.graphics.Color;
import android.view.View;

import com.talvator.sideproject.R;

class TabClickListener implements View.OnClickListener {
    final ChallengeListActivity activity;

    TabClickListener(ChallengeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((CustomImageButton)v).setImageDrawable(
                activity.getResources().getDrawable(R.drawable.all_icon_tabright_select2x));
        // Only the follow button is restored here. The tapped view is assumed to be the nearby tab
        // button.
        activity.followButton.setImageDrawable(
                activity.getResources().getDrawable(R.drawable.all_icon_tableft_nomal2x));
        ((CustomImageButton)v).setTextColor(Color.WHITE);
        activity.followButton.setTextColor(Color.RED);
        //mode  1: 关注 2：附近
        activity.listLoader.setListType(ChallengeListLoader.MODE_NEARBY);
        // The type is set before showing so that loadPage fetches the nearby list if the cache is
        // empty.
        activity.listLoader.showCachedList(ChallengeListLoader.MODE_NEARBY);
    }
}
