/*
 * Opens the detail screen for a tapped feed row and asks for a result under request code 111, with
 * a slide-in-from-right transition.
 */
package com.talvator.sideproject.ui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.dynamic.FeedDetailActivity;

class FeedItemClickListener implements AdapterView.OnItemClickListener {

    final PersonHomeActivity activity;

    FeedItemClickListener(final PersonHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the list header, so position minus one is the feed index. For example,
        // position 3 opens feedItems index 2. The header and any row past the last item, such as
        // the footer, do nothing.
        if (position - 1 >= 0 && position - 1 < activity.feedItems.size()) {
            Intent intent = new Intent(activity,
                    FeedDetailActivity.class);
            intent.putExtra("feedid",
                    (activity.feedItems.get(position - 1)).id);
            intent.putExtra("resouceFlg", 1);
            activity.startActivityForResult(intent,
                    111);
            activity.overridePendingTransition(R.anim.push_right_in,
                    R.anim.anim_bull);

        }
    }
}
