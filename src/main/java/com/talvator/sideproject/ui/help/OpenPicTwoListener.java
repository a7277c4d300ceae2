/*
 * Opens HelpPicActivity for the help entry at the bound row of the adapter's items, with "index" 2
 * for the third picture slot, and plays a scale-in transition.
 */
package com.talvator.sideproject.ui.help;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.NearbyUser;

class OpenPicTwoListener implements View.OnClickListener {
    final HelpListAdapter host;
    private final int position;

    OpenPicTwoListener(HelpListAdapter adapter, int pos) {
        host = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        Intent viewIntent = new Intent(host.fragment.activity, HelpPicActivity.class);
        viewIntent.putExtra("helpid", ((NearbyUser)host.items.get(position)).id);
        // PicHandler skips empty urls when it builds pages, so with pic1 or pic2 empty, pic3 sits
        // before page 2.
        viewIntent.putExtra("index", 2);
        host.fragment.activity.startActivity(viewIntent);
        host.fragment.activity.overridePendingTransition(R.anim.push_in_scale, R.anim.anim_bull);
    }
}
