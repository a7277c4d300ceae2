/*
 * Handles two notification-setting replies for NotifySettingActivity, reading the result code from
 * arg1 and the reply data from activity.settingRequest. Code 162 with result 0 applies the
 * returned pushSettings to the screen, and code 163 with result 0 confirms and closes the screen.
 * For results 1 to 4, code 162 shows the request's message and code 163 shows a fixed failure
 * toast.
 */
package com.talvator.sideproject.ui.followers;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class NotifySettingHandler extends Handler {

    final NotifySettingActivity activity;

    NotifySettingHandler(NotifySettingActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Result codes outside 0 to 4 only dismiss the loading helper, and message codes other
        // than 162 and 163 leave it showing.
        int resultCode = msg.arg1;
        switch (msg.what) {
            case 162:
                activity.loadingHelper.dismiss();
                switch (resultCode) {
                    case 0:
                        activity.applySettings(activity.settingRequest.pushSettings);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        if (activity.settingRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(), activity.settingRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

                break;
            case 163:
                activity.loadingHelper.dismiss();
                switch (resultCode) {
                    case 0:
                        Toast.makeText(activity.getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                        activity.finish();
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        if (activity.settingRequest.message != null) {
                            // The fixed failure text appears only when the request carries a
                            // message, but the screen finishes either way.
                            Toast.makeText(activity.getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                        }
                        activity.finish();
                        break;
                }

                break;
        }
    }
}
