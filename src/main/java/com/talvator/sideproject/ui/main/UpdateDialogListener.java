/*
 * Handles the update dialog that MainActivity.showUpdateDialog opens. Cancel only clears the
 * activity's confirmDialog. The right button starts UpdateService with the version record's
 * website as the updateurl extra, then clears the reference. Any other view id leaves the dialog
 * reference in place.
 */
package com.talvator.sideproject.ui.main;

import android.content.Intent;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.ContactInfo;
import com.talvator.sideproject.ui.followers.UpdateService;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class UpdateDialogListener implements DialogClickListener {
    final MainActivity activity;
    private final ContactInfo versionInfo;

    UpdateDialogListener (MainActivity activity, ContactInfo versionInfo) {
        this.activity = activity;
        this.versionInfo = versionInfo;
    }

    @Override
    public void onDialogClick(int viewId) {
        if (viewId == R.id.circledeletethemedialog_cancle) {
            activity.confirmDialog = null;
        } else if (viewId == R.id.circledeletethemedialog_right) {
            Intent intent = new Intent(activity, UpdateService.class);
            intent.putExtra("updateurl", this.versionInfo.website);
            activity.startService(intent);
            activity.confirmDialog = null;
        }
    }
}
