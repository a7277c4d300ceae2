/*
 * No-op listener that XmppManager registers with PingPacketFilter; the filter does the ping work
 * and passes no packets here.
 */
package com.talvator.sideproject.http.manager2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

// idle 闲置的；懒散的
class XmppIdleListener implements PacketListener {
    final XmppManager manager;

    XmppIdleListener(XmppManager manager) {
        this.manager = manager;
    }

    @Override
    public void processPacket(Packet packet) {

    }
}
