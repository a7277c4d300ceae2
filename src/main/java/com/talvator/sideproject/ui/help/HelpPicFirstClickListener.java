/*
 * Opens HelpPicActivity for the current help item when the view is clicked. It passes the item id
 * under "helpid" and index 0, so the first picture is shown, and uses the push_in_scale
 * transition.
 */
package com.talvator.sideproject.ui.help;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;

class HelpPicFirstClickListener implements View.OnClickListener {

    final HelpDetailActivity activity;

    HelpPicFirstClickListener(HelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, HelpPicActivity.class);
        intent.putExtra("helpid", activity.helpItem.id);
        intent.putExtra("index", 0);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_in_scale, R.anim.anim_bull);
    }
}
