/*
 * Opens HelpPicActivity for the help entry at the bound row of the adapter's items, with "index" 1
 * for the second picture slot, and plays a scale-in transition.
 */
package com.talvator.sideproject.ui.help;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.NearbyUser;

class OpenPicOneListener implements View.OnClickListener {
    private final int position;
    final HelpListAdapter host;

    OpenPicOneListener(HelpListAdapter adapter, int pos) {
        host = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        Intent viewIntent = new Intent(host.fragment.activity, HelpPicActivity.class);
        viewIntent.putExtra("helpid", ((NearbyUser)host.items.get(position)).id);
        // The pager built in PicHandler skips empty urls, so slot 1 and page 1 hold different
        // pictures whenever pic1 is empty.
        viewIntent.putExtra("index", 1);
        host.fragment.activity.startActivity(viewIntent);
        host.fragment.activity.overridePendingTransition(R.anim.push_in_scale, R.anim.anim_bull);
    }
}
