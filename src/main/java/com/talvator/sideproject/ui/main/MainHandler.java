package com.talvator.sideproject.ui.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvator.sideproject.model.ContactInfo;

/**
 * Message 0 opens the menu after first focus. Message 164 carries the version check result: arg1 0
 * means success, and any other value shows requestManager.errorMessage.
 */
class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                activity.slidingMenu.openMenu();
                break;

            case 164: //Check Version
                if (message.arg1 == 0) {
                    ContactInfo user = activity.requestManager.versionInfo;
                    if (user == null)
                        return;
                    // The update dialog appears only when both name and phone of the returned info
                    // are "1".
                    if ("1".equals(user.name) && "1".equals(user.phone)) {
                        activity.showUpdateDialog(user);
                    }
                } else {
                    Toast.makeText(activity, activity.requestManager.errorMessage, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
