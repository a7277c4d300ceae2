/*
 * Background thread that XmppManager.shutdown uses to tear down the XMPP singleton. It marks the
 * game manager not ready, sends a presence with code 200, closes the session, unregisters the
 * connectivity receiver, removes both packet listeners, and clears XmppManager.instance so the
 * next getInstance builds a new manager. Any exception stops the remaining steps and is only
 * printed.
 */
package com.talvator.sideproject.http.manager2;

import com.talvator.sideproject.http.xmpp.XmppConfig;
import com.talvator.sideproject.http.xmpp.XmppGameManager;
import com.talvator.sideproject.ui.base.BaseApplication;

/**
 * 断开连接
 */
class XmppDisconnectThread extends Thread {
    final XmppManager manager;

    XmppDisconnectThread(XmppManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            XmppGameManager.getInstance().xmppReady = false;
            XmppConfig.setRetryCount(2);
            manager.sendPresence(200);
            manager.closeSession();
            if (manager.reconnectReceiver != null) {
                BaseApplication.getInstance().unregisterReceiver(manager.reconnectReceiver);
                manager.reconnectReceiver = null;
            }

            manager.getSession().getConnection().removePacketListener(manager.responseListener); // 去掉返回帧的监听器
            manager.getSession().getConnection().removePacketListener(manager.extraListener); // 去掉额外帧监听
            XmppManager.instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
