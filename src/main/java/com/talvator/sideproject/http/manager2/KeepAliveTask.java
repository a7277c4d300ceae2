/*
 * Runnable posted on XmppManager's main-thread handler; each run performs one keep-alive cycle.
 */
package com.talvator.sideproject.http.manager2;

class KeepAliveTask implements Runnable {
    final XmppManager manager;

    KeepAliveTask(XmppManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.keepAlive();
    }
}
