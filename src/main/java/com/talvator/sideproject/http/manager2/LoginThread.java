/*
 * Background thread that makes one full login attempt off the caller's thread. It drops any
 * existing session, connects and logs in, then either calls the success callback or hands the
 * credentials to scheduleRelogin for a delayed retry.
 */
package com.talvator.sideproject.http.manager2;

/**
 * 登陆关闭回话线程
 */
class LoginThread extends Thread {

    final XmppLoginManager loginManager;
    private final String account;
    private final String password;

    LoginThread(XmppLoginManager loginManager, String account, String password) {
        this.loginManager = loginManager;
        this.account = account;
        this.password = password;
    }

    @Override
    public void run() {
        XmppManager.getInstance().closeSession();
        if (loginManager.chatListener != null) {
            // Must be set before login, which attaches the listener to the new connection.
            XmppManager.getInstance().setExtraListener(loginManager.chatListener);
        }
        // Login is tried only after connect succeeds; a failed connect, for example with no
        // network, goes straight to the retry path.
        boolean result = XmppManager.getInstance().connect();
        if (result) {
            result = XmppManager.getInstance().login(this.account, password);
        }
        //回调（成功则回调）
        if (result) {
            if (loginManager.loginCallback != null) {
                loginManager.loginCallback.onLoginSuccess();
            }
        } else {
            loginManager.scheduleRelogin(this.account, password); //计划重新登录
        }
    }
}
