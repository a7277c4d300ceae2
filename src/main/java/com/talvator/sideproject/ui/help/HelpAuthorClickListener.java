/*
 * Opens PersonHomeActivity for the help item's author on click. It passes the item's uiId,
 * nickname and headPhoto as the "userid", "username" and "headpic" extras, then applies the
 * push_right_in and anim_bull transition.
 */
package com.talvator.sideproject.ui.help;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;

class HelpAuthorClickListener implements View.OnClickListener {

    final HelpDetailActivity activity;

    HelpAuthorClickListener(HelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PersonHomeActivity.class);
        intent.putExtra("userid", activity.helpItem.uiId);
        intent.putExtra("username", activity.helpItem.nickname);
        intent.putExtra("headpic", activity.helpItem.headPhoto);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
    }
}
