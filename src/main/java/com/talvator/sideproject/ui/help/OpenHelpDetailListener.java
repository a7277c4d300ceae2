/*
 * Opens HelpDetailActivity for a help-list row, passing the entry's id as "helpid" and its uiId as
 * "userId", then plays a right-slide transition.
 */
package com.talvator.sideproject.ui.help;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.NearbyUser;

class OpenHelpDetailListener implements View.OnClickListener {
    private final int position;
    final HelpListAdapter host;

    OpenHelpDetailListener(HelpListAdapter adapter, int pos) {
        host = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        Intent detailIntent = new Intent(host.fragment.activity, HelpDetailActivity.class);
        // The entry comes from the fragment's helpList, not the adapter's items, so the bound
        // position must index helpList.
        detailIntent.putExtra("helpid", ((NearbyUser)host.fragment.helpList.get(position)).id);
        detailIntent.putExtra("userId", ((NearbyUser)host.fragment.helpList.get(position)).uiId);
        host.fragment.activity.startActivity(detailIntent);
        host.fragment.activity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
    }
}
