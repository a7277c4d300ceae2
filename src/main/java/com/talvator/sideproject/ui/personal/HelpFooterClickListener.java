package com.talvator.sideproject.ui.personal;

import android.view.View;

class HelpFooterClickListener implements View.OnClickListener {

    final PersonHomeActivity activity;

    HelpFooterClickListener(final PersonHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Loads the next help page, as the footer tap of the feed tab does for feeds.
        activity.loadHelpList(false);
    }
}
