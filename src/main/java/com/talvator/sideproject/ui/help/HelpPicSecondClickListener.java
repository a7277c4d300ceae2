/*
 * Opens HelpPicActivity for the current help item on click. It passes the item id under "helpid"
 * and index 1, so the second picture is shown, and uses the push_in_scale and anim_bull
 * transition.
 */
package com.talvator.sideproject.ui.help;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;

class HelpPicSecondClickListener implements View.OnClickListener {

    final HelpDetailActivity activity;

    HelpPicSecondClickListener(HelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, HelpPicActivity.class);
        intent.putExtra("helpid", activity.helpItem.id);
        intent.putExtra("index", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_in_scale, R.anim.anim_bull);
    }
}
