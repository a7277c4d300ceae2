package com.talvator.sideproject.ui.help;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.HelpUser;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;

/**
 * Opens the profile of the user stored under tag_user on the clicked view; CareListAdapter sets
 * that tag on each avatar.
 */
class CareUserClickListener implements View.OnClickListener {
    final HelpCareListActivity activity;

    @Override
    public void onClick(View view) {
        HelpUser onceuser = (HelpUser) view.getTag(R.id.tag_user);
        // Id, nickname and head picture are passed as extras.
        Intent personal = new Intent(activity, PersonHomeActivity.class);
        personal.putExtra("userid", onceuser.userInfoId);
        personal.putExtra("username", onceuser.nickname);
        personal.putExtra("headpic", onceuser.headPhoto);
        activity.startActivity(personal);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
    }

    CareUserClickListener(HelpCareListActivity careListActivity) {
        activity = careListActivity;
    }
}
