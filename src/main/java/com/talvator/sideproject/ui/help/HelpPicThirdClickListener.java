/*
 * Opens HelpPicActivity for the current help item on click. It passes the item id under "helpid"
 * and index 2, so the third picture is shown, and uses the push_in_scale and anim_bull transition.
 */
package com.talvator.sideproject.ui.help;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;

class HelpPicThirdClickListener implements View.OnClickListener {

    final HelpDetailActivity activity;

    HelpPicThirdClickListener(HelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, HelpPicActivity.class);
        intent.putExtra("helpid", activity.helpItem.id);
        intent.putExtra("index", 2);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_in_scale, R.anim.anim_bull);
    }
}
