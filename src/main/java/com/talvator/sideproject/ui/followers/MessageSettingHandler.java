/*
 * Reports the private-message setting result. The loading helper is dismissed for every message;
 * then code 0 shows a success toast and code 1 a failure toast, and other codes show nothing.
 */
package com.talvator.sideproject.ui.followers;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MessageSettingHandler extends Handler {

    final MessageSettingActivity activity;

    MessageSettingHandler(MessageSettingActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        activity.loadingHelper.dismiss();
        switch (msg.what) {
            case 0:
                Toast.makeText(activity, "私信设置成功！", Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(activity, "私信设置失败！", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
