/*
 * Opens the profile screen for the player whose head icon was tapped, passing id, name and icon
 * URL as extras.
 */
package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;

import java.util.Map;

class ProfileClickListener implements View.OnClickListener {
    final ChallengeListAdapter adapter;
    private final int position;

    ProfileClickListener(ChallengeListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, PersonHomeActivity.class);
        // The row is read from displayList when the tap happens, not when the listener was
        // created. If the list is refilled in between, the position points at whatever row is
        // there now.
        Map<String, String> item = (Map<String, String>)adapter.activity.
                listLoader.displayList.get(position);
        intent.putExtra("userid", item.get("id"));
        intent.putExtra("username", item.get("name"));
        intent.putExtra("headpic", item.get("headIcon"));
        adapter.activity.startActivity(intent);
        adapter.activity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
    }
}
