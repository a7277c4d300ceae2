package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.FanItem;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;

/**
 * Opens PersonHomeActivity for feedItem. "userid" is added only when id is non-empty, so the
 * receiver may get name and head photo without an id.
 */
class AuthorClickListener implements View.OnClickListener {

    private final FanItem feedItem;
    final ZanListAdapter owner;
    @Override
    public void onClick(View v) {
        Intent personHomeIntent = new Intent(owner.activity,
                PersonHomeActivity.class);
        if(!TextUtils.isEmpty(feedItem.id)){
            personHomeIntent.putExtra("userid", feedItem.id);
        }
        personHomeIntent.putExtra("username", feedItem.nickname);
        personHomeIntent.putExtra("headpic", feedItem.headPhoto);
        // The activity is started and animated through owner.activity, the adapter's activity.
        owner.activity.startActivity(personHomeIntent);
        owner.activity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
    }

    AuthorClickListener (ZanListAdapter owner,FanItem feedItem) {
        this.owner = owner;
        this.feedItem = feedItem;
    }
}
