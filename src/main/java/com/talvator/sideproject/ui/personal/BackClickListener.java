/*
 * Finishes the fans-and-follow activity when the view it is attached to is clicked.
 */
package com.talvator.sideproject.ui.personal;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FansAndFollowActivity activity;

    BackClickListener(FansAndFollowActivity fansAndFollowActivity) {
        activity = fansAndFollowActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
