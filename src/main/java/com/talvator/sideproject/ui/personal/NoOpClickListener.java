/*
 * A click listener whose onClick does nothing; FeedAdapter attaches it to each row's distance
 * text.
 */
package com.talvator.sideproject.ui.personal;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final FeedAdapter adapter;

    NoOpClickListener(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
