/*
 * Handles messages for WelcomeActivity, and only message what 0 does anything: it starts
 * LoginRegister, finishes the welcome activity and applies the push slide transition. The
 * navigated flag on the activity is set before navigating, so repeated 0 messages after the first
 * do nothing. Any other message code is ignored.
 */
package com.talvator.sideproject.ui.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.Login.LoginRegister;

class WelcomeHandler extends Handler {
    final WelcomeActivity welcomeActivity;

    WelcomeHandler(WelcomeActivity activity) {
        super();
        welcomeActivity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Opens the login screen only once
                if (!welcomeActivity.navigated) {
                    welcomeActivity.navigated = true;
                    Intent intent = new Intent(welcomeActivity, LoginRegister.class);
                    welcomeActivity.startActivity(intent);
                    welcomeActivity.finish();
                    welcomeActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
                break;
        }
    }
}
