/*
 * Opens the activity's action sheet when the dialog reports the picture button id. Every other
 * button id is ignored, so the dialog changes nothing else here.
 */
package com.talvator.sideproject.ui.help;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class FeedCheckDialogListener implements DialogClickListener {

    final HelpDetailActivity activity;

    FeedCheckDialogListener(HelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(int id) {
        if (id == R.id.feedcheckdialog_button_pic) {
            activity.showActionSheet();
        }
    }
}
