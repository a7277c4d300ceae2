/*
 * Routes the splash screen once message 220 arrives. If the splashNeedShow flag is still false it
 * opens WelcomeActivity; otherwise it opens MainActivity when a stored cookie exists, or
 * LoginRegister when it does not. On every path the splash activity then finishes with a slide
 * transition, and other message codes are ignored.
 */
package com.talvator.sideproject.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.xmpp.XmppConfig;
import com.talvator.sideproject.ui.Login.LoginRegister;
import com.talvator.sideproject.config.AppConfig;

class SplashHandler extends Handler {
    final SplashActivity splashActivity;

    SplashHandler(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 220) {
            // WelcomeActivity.finishWelcome writes the flag as true to this same file name, so the
            // welcome pages appear only until that has run.
            SharedPreferences preferences = splashActivity.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);

            //未展示过欢迎页，显示欢迎页
            if (!preferences.getBoolean(AppConfig.splashNeedShow, false)) {
                Intent intent = new Intent(splashActivity, WelcomeActivity.class);
                splashActivity.startActivity(intent);
            } else { //显示过欢迎页

                if (!TextUtils.isEmpty(AppHelper.getCookie(splashActivity.getApplicationContext()))) {
                    // The XMPP host is loaded before MainActivity starts, because its onResume may
                    // connect.
                    XmppConfig.loadHost(splashActivity.getApplicationContext());
                    Intent intent = new Intent(splashActivity, MainActivity.class);
                    splashActivity.startActivity(intent);

                } else
                {
                    Intent intent = new Intent(splashActivity, LoginRegister.class);
                    splashActivity.startActivity(intent);
                }

            }
            splashActivity.finish();
            splashActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }

    }
}
