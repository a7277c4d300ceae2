/*
 * Click handler for a ZanListAdapter entry. It opens PersonHomeActivity for the bound FanItem,
 * started from the adapter's activity with a slide-in from the right.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.FanItem;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;

/**
 * Opens PersonHomeActivity for user. When id is empty, the intent carries only "username" and
 * "headpic".
 */
class UserHomeClickListener implements View.OnClickListener {

    private final FanItem user;
    final ZanListAdapter owner;
    @Override
    public void onClick(View v) {
        // The launch goes through owner.activity, which is why the listener keeps the adapter
        // rather than a context.
        Intent personHomeIntent = new Intent(owner.activity,
                PersonHomeActivity.class);
        if(!TextUtils.isEmpty(user.id)){
            personHomeIntent.putExtra("userid", user.id);
        }
        personHomeIntent.putExtra("username", user.nickname);
        personHomeIntent.putExtra("headpic", user.headPhoto);
        owner.activity.startActivity(personHomeIntent);
        // Placed right after startActivity so the push-right-in animation applies to this launch.
        owner.activity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
    }
    UserHomeClickListener(ZanListAdapter owner,FanItem user) {
        this.owner = owner;
        this.user = user;
    };
}
