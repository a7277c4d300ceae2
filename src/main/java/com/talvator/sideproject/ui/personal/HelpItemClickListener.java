/*
 * Opens the help detail screen for a tapped help row, passing that item's id and its uiId, with a
 * slide-in-from-right transition.
 */
package com.talvator.sideproject.ui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.help.HelpDetailActivity;

class HelpItemClickListener implements AdapterView.OnItemClickListener {

    final PersonHomeActivity activity;

    HelpItemClickListener(final PersonHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the list header, so position minus one indexes helpItems. For example,
        // position 1 opens index 0. Positions outside the list, such as the header or a footer
        // row, do nothing.
        if (position - 1 >= 0 && position - 1 < activity.helpItems.size()) {
            Intent intent = new Intent(activity,
                    HelpDetailActivity.class);
            intent.putExtra("helpid",
                    (activity.helpItems.get(position - 1)).id);
            intent.putExtra("userId",
                    (activity.helpItems.get(position - 1)).uiId);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_right_in,
                    R.anim.anim_bull);

        }
    }
}
