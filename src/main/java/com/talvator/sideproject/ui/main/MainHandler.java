package com.talvator.sideproject.ui.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvator.sideproject.model.ContactInfo;

/**
 * Message 0 opens the menu after first focus. Message 164 carries the version check result: arg1 0
 * means success, and any other value shows versionCheckManager.errorMessage.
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
                    ContactInfo versionInfo = activity.versionCheckManager.versionInfo;
                    if (versionInfo == null)
                        return;
                    // The update dialog appears only when both name and phone of the returned info
                    // are "1".
                    if ("1".equals(versionInfo.name) && "1".equals(versionInfo.phone)) {
                        activity.showUpdateDialog(versionInfo);
                    }
                } else {
                    Toast.makeText(activity, activity.versionCheckManager.errorMessage, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
