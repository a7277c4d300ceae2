package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.FanItem;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;

/**
 * Opens PersonHomeActivity for user. "userid" is added only when id is non-empty, so the
 * receiver may get name and head photo without an id.
 */
class AuthorClickListener implements View.OnClickListener {

    private final FanItem user;
    final ZanListAdapter owner;
    @Override
    public void onClick(View v) {
        Intent personHomeIntent = new Intent(owner.activity,
                PersonHomeActivity.class);
        if(!TextUtils.isEmpty(user.id)){
            personHomeIntent.putExtra("userid", user.id);
        }
        personHomeIntent.putExtra("username", user.nickname);
        personHomeIntent.putExtra("headpic", user.headPhoto);
        // The activity is started and animated through owner.activity, the adapter's activity.
        owner.activity.startActivity(personHomeIntent);
        owner.activity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
    }

    AuthorClickListener (ZanListAdapter owner,FanItem user) {
        this.owner = owner;
        this.user = user;
    }
}
