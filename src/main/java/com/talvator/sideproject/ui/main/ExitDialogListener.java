/*
 * Reacts to the buttons of MainActivity's exit dialog. Cancel only drops the activity's
 * confirmDialog reference, while the right button stops ShareSDK and exits through
 * releaseResources before dropping it. Any other view id is ignored.
 */
package com.talvator.sideproject.ui.main;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class ExitDialogListener implements DialogClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(int viewId) {
        if (viewId == R.id.circledeletethemedialog_cancle) {
            activity.confirmDialog = null;
        } else if (viewId == R.id.circledeletethemedialog_right) {
            activity.releaseResources();
            activity.confirmDialog = null;
        }
    }
}
