/*
 * Handles a tap on a care-list row's follow button. The row position is fixed when the adapter
 * binds the row, and it picks the HelpUser whose id goes to the activity's followUser call.
 */
package com.talvator.sideproject.ui.help;

import android.view.View;

import com.talvator.sideproject.model.HelpUser;

class CareClickListener implements View.OnClickListener {
    final CareListAdapter adapter;
    private final int position;

    CareClickListener(CareListAdapter careListAdapter, int pos) {
        adapter = careListAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        // The user id is stored in activity.followUserId, then passed to followUser.
        adapter.activity.followUserId = ((HelpUser)adapter.activity.items.get(position)).userInfoId;
        adapter.activity.followUser(adapter.activity.followUserId);
    }
}
