/*
 * Opens a fight against a chosen person from the challenge list. It marks the pressed button and
 * reads the row index from the view's tag. It copies that row's id, name and head icon into the
 * game manager, then starts FightingActivity with start_type "challengePage" and closes the list.
 */
package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvator.sideproject.R;

import java.util.Map;

class ChallengeItemClickListener implements View.OnClickListener {
    final ChallengeListActivity activity;

    ChallengeItemClickListener(ChallengeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent goIntent = new Intent();
        Bundle extras = new Bundle();

        ((CustomImageButton) view).setImageResource(R.drawable.tiaozhan_btn_1_on2x);
        // The tag must be a String holding a decimal row index; for example tag "3" selects
        // element 3, and a non-numeric tag makes parseInt throw NumberFormatException.
        String idString = ((String) view.getTag());
        extras.putString("start_type", "challengePage");
        Map<String, Object> infoMap;

        // Only MODE_FOLLOW reads the follow list; every other list type reads the nearby list.
        if (activity.listLoader.getListType() == ChallengeListLoader.MODE_FOLLOW) {
            infoMap = (Map<String, Object>) activity.listLoader.followList.get(Integer
                    .parseInt(idString));

        } else {
            infoMap = (Map<String, Object>) activity.listLoader.nearbyList.get(Integer
                    .parseInt(idString));
        }

        // Map keys are copied into gameManager fields under different names; keep this pairing as
        // it is.
        activity.gameManager.rivalUserInfoId = (String) infoMap.get("id");
        activity.gameManager.rivalNickname = (String) infoMap.get("name");
        activity.gameManager.rivalHeadPhoto = (String) infoMap.get("headIcon");
        goIntent.putExtras(extras);
        goIntent.setClass(activity, FightingActivity.class);
        activity.startActivity(goIntent);
        // The list activity is finished once the fight screen has been launched.
        activity.finish();
    }
}
