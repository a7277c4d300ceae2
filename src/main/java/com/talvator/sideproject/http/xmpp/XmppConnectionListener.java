/*
 * Smack ConnectionListener bound to an XmppSession. It only logs each connection event under the
 * "XmppManager" tag and changes no state in any callback.
 */
package com.talvator.sideproject.http.xmpp;

import android.util.Log;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

class XmppConnectionListener implements ConnectionListener{
    final XmppSession client;

    XmppConnectionListener(XmppSession client) {
        this.client = client;
    }

    @Override
    public void authenticated(XMPPConnection connection) {//如果登陆上会调用
        Log.e("XmppManager", "XmppManager is authenticated");
    }

    @Override
    public void connected(XMPPConnection connection) {//如果成功连上会调用
        Log.e("XmppManager", "XmppManager is connected");
    }

    @Override
    public void connectionClosed() {//如果连接关闭会调用
        Log.e("XmppManager", "XmppManager is connectionClosed");
    }

    @Override
    public void connectionClosedOnError(Exception e) {//如果连接过程当中连接关闭，有问题
        // Logs only the event name; the exception passed in is not written to the log.
        Log.e("XmppManager", "XmppManager is connectionClosedOnError");
    }

    @Override
    public void reconnectingIn(int seconds) {//如果将要重新连接
        Log.e("XmppManager", "XmppManager is reconnectingIn");
    }

    @Override
    public void reconnectionFailed(Exception e) {//如果重连失败
        Log.e("XmppManager", "XmppManager is reconnectionFailed");
    }

    @Override
    public void reconnectionSuccessful() {//如果重连成功
        Log.e("XmppManager", "XmppManager is reconnectionSuccessful");
    }
}
