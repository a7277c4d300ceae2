/*
 * Opens HelpPicActivity for the help entry at the bound row of the adapter's items, with "index" 0
 * for the first picture slot, and plays a scale-in transition.
 */
package com.talvator.sideproject.ui.help;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.NearbyUser;

class OpenPicZeroListener implements View.OnClickListener {
    final HelpListAdapter host;
    private final int position;

    OpenPicZeroListener(HelpListAdapter adapter, int pos) {
        host = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        Intent viewIntent = new Intent(host.fragment.activity, HelpPicActivity.class);
        viewIntent.putExtra("helpid", ((NearbyUser)host.items.get(position)).id);
        // PicHandler skips empty urls, so when pic1 is empty page 0 shows pic2 or pic3 instead.
        viewIntent.putExtra("index", 0);
        host.fragment.activity.startActivity(viewIntent);
        host.fragment.activity.overridePendingTransition(R.anim.push_in_scale, R.anim.anim_bull);
    }
}
