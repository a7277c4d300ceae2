/*
 * Main-thread Handler that carries out the delayed relogin attempts queued by
 * XmppLoginManager.scheduleRelogin. A MSG_RELOGIN message with account and password in its Bundle
 * starts login again with the stored callback, while a message without any data reports failure.
 */
package com.talvator.sideproject.http.manager2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

/**
 * 登陆
 */
class LoginHandler extends Handler {
    final XmppLoginManager loginManager;

    LoginHandler(final XmppLoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 重新登录
            case XmppLoginManager.MSG_RELOGIN:
                // peekData returns null when no Bundle was attached, so the failure branch runs
                // only for a bare MSG_RELOGIN; a Bundle with an empty account or password does
                // nothing at all.
                if (msg.peekData() != null) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        String account = data.getString("account");// 用户名
                        String password = data.getString("password");// 密码
                        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                            Log.d("Xmpp", "Xmpp reLogin " + XmppLoginManager.retryCount);
                            loginManager.login(account, password, loginManager.loginCallback);
                        }
                    }
                } else if (loginManager.loginCallback != null) {
                    loginManager.loginCallback.onLoginFailure();
                }
                break;
        }
    }
}
