/*
 * A tap on the feed footer asks the activity to load the feed list with false, the same call the
 * retry button makes.
 */
package com.talvator.sideproject.ui.personal;

import android.view.View;

class FeedFooterClickListener implements View.OnClickListener {

    final PersonHomeActivity activity;

    FeedFooterClickListener(final PersonHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadFeedList(false);
    }
}
