/*
 * Public entry point for chat login. login stores the credentials in XmppConfig, keeps the
 * callback, and starts a LoginThread. That thread either reports success or calls scheduleRelogin,
 * which queues a MSG_RELOGIN on LoginHandler 50 ms later until the static retryCount runs out. The
 * ChatMessageListener owned here becomes XmppManager's extra listener, so incoming chat messages
 * reach messageCallback.
 */
package com.talvator.sideproject.http.manager2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvator.sideproject.http.xmpp.ConnectCallback;
import com.talvator.sideproject.http.xmpp.MessageListener;
import com.talvator.sideproject.http.xmpp.XmppConfig;

/**
 * xmpp的登录类<br/>
 */
public class XmppLoginManager {

    /**
     * getInstance creates this lazily, with no lock around the null check.
     */
    private static XmppLoginManager instance;
    static final int MSG_RELOGIN = 1;
    private Handler handler = new LoginHandler(this);
    MessageListener messageCallback; // 消息回调
    ConnectCallback loginCallback;   // 登录回调
    ChatMessageListener chatListener = new ChatMessageListener(this);

    // 登录重试次数
    static int retryCount = 3;

    private XmppLoginManager() {
        //do nothing
    }

    public static XmppLoginManager getInstance() {
        if (instance == null) {
            instance = new XmppLoginManager();
        }
        return instance;
    }

    /**
     * 重置登录状态
     */
    private void resetRetry() {
        retryCount = 3;
        loginCallback = null;
    }

    /**
     * 计划重新登录
     */
    final void scheduleRelogin(String account, String password) {
        // 超过重试次数，回调失败
        if (retryCount <= 0 ) {
            // Once retryCount reaches 0 the failure is reported. The counter is reset only when a
            // callback exists, so without one it stays at 0.
            if (loginCallback != null) {
                loginCallback.onLoginFailure();
                resetRetry();
            }
        } else {
            /* 延时一定时间重新登录  */
            Message message = handler.obtainMessage(MSG_RELOGIN);
            Bundle data = new Bundle();
            // This is a post-decrement. With retryCount 3 the Bundle gets 3 and the field becomes
            // 2, so after three scheduled retries the fourth failure reports onLoginFailure.
            data.putInt("retryCount", retryCount--); // 隐含的retrycount-1
            data.putString("account", account);//用户名
            data.putString("password", password);//密码
            message.setData(data);
            handler.sendMessageDelayed(message, 50);
        }
    }

    public void setMessageCallback(MessageListener callback) {
        messageCallback = callback;
    }

    /**
     * 发送消息
     */
    public void sendMessage(String address, String msg) {
        // The caller passes a bare account name, and the host is appended here to form the full
        // address.
        address = address + "@" + XmppConfig.host;
        XmppManager.getInstance().sendMessage(address, msg);
    }

    /**
     * 登陆
     * @param account      用户名
     * @param password     密码
     * @param callback     登录回调
     */
    public void login(String account, String password, ConnectCallback callback) {
        XmppConfig.setUserName(account);
        XmppConfig.setUserPassword(password);
        loginCallback = callback;
        try{
            new LoginThread(this, account, password).start();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销
     */
    public void logout() {
        XmppManager.getInstance().shutdown();
    }

}
