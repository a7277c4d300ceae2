/*
 * A tap on the retry view reloads the feed list through the activity with false, the same call the
 * footer makes.
 */
package com.talvator.sideproject.ui.personal;

import android.view.View;

class FeedRetryClickListener implements View.OnClickListener {

    final PersonHomeActivity activity;

    FeedRetryClickListener(final PersonHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadFeedList(false);
    }
}
