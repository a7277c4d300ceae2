/*
 * Connectivity broadcast receiver that XmppManager creates in its constructor. It registers itself
 * on the application context and, on each later connectivity change that leaves a network
 * available, starts a RequestThread.
 */
package com.talvator.sideproject.http.manager2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.talvator.sideproject.ui.base.BaseApplication;

/**
 * 重新连接接收器
 */
class ReconnectReceiver extends BroadcastReceiver {
    final XmppManager manager;

    public ReconnectReceiver(XmppManager manager) {
        this.manager = manager;
        this.manager.firstConnect = true;
        BaseApplication.getInstance().registerReceiver(this, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean hasConnect = this.manager.isNetworkAvailable();
        Log.e("ReconnectReceiver",
                "xmpp ReconnectReceiver onReceive isNetworkAvailable " + hasConnect);

        // firstConnect swallows the first broadcast after registration. Only later changes with an
        // available network start a RequestThread.
        if (this.manager.firstConnect) {
            this.manager.firstConnect = false;
        } else if (hasConnect) {
            RequestThread requestThread = new RequestThread(this);
            requestThread.start();
        }
    }
}
