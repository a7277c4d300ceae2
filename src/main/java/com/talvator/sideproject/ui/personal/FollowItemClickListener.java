/*
 * Opens the home page of the user whose avatar was clicked. It reads the UserInfo the adapter
 * stored under R.id.tag_user and passes the id, nickname and photo as extras.
 */
package com.talvator.sideproject.ui.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.UserInfo;

class FollowItemClickListener implements View.OnClickListener {
    final FansAndFollowActivity activity;

    FollowItemClickListener(FansAndFollowActivity fansAndFollowActivity) {
        activity = fansAndFollowActivity;
    }

    @Override
    public void onClick(View v) {
        UserInfo user = (UserInfo) v.getTag(R.id.tag_user);

        Intent intent = new Intent(activity, PersonHomeActivity.class);
        // The userid extra is left out when the id is null or empty, so the started screen finds
        // it absent.
        if (!TextUtils.isEmpty(user.uiId)) {
            intent.putExtra("userid", user.uiId);
        }
        intent.putExtra("username", user.nickname);
        intent.putExtra("headpic", user.headPhoto);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
    }
}
