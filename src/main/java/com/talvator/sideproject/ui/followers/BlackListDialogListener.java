/*
 * Handles the unblock confirmation dialog on the blacklist screen: cancel does nothing, and
 * confirm asks the activity's blackListManager to remove the user that BlackListItemClickListener
 * stored in selectedUser.
 */
package com.talvator.sideproject.ui.followers;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class BlackListDialogListener implements DialogClickListener {

    final BlackListActivity activity;

    BlackListDialogListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(int id) {
        if (id == R.id.circledeletethemedialog_cancle) {

        } else if (id == R.id.circledeletethemedialog_right) {
            //移除黑名单
            if (activity.selectedUser != null) {
                // selectedUser stays set, so BlackListHandler's code 100 branch removes that same
                // entry from the adapter.
                activity.blackListManager.removeFromBlackList(activity.selectedUser.userId);
            }
        }
    }

}
