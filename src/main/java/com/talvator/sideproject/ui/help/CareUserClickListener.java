/*
 * Opens PersonHomeActivity for the user whose avatar was tapped, passing the id, nickname and
 * photo as extras, with a right-slide animation.
 */
package com.talvator.sideproject.ui.help;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.HelpUser;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;

class CareUserClickListener implements View.OnClickListener {
    final HelpCareListActivity activity;

    @Override
    public void onClick(View view) {
        // The HelpUser comes from the R.id.tag_user tag that CareListAdapter.getView puts on each
        // avatar, so this works only on views tagged that way.
        HelpUser user = (HelpUser) view.getTag(R.id.tag_user);
        Intent intent = new Intent(activity, PersonHomeActivity.class);
        intent.putExtra("userid", user.userInfoId);
        intent.putExtra("username", user.nickname);
        intent.putExtra("headpic", user.headPhoto);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
    }

    CareUserClickListener(HelpCareListActivity careListActivity) {
        activity = careListActivity;
    }
}
