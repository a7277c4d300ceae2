/*
 * Filter that XmppManager.connect attaches for the response listener, used only for its side
 * effects on each incoming packet. It clears the missed-ping counter when the reply to the latest
 * ping arrives, answers server ping requests, and forwards offline-storage packets to the extra
 * listener. accept always returns false, so the listener it guards never receives a packet.
 */
package com.talvator.sideproject.http.manager2;

import android.text.TextUtils;

import com.talvator.sideproject.http.xmpp.XmppConfig;
import com.talvator.sideproject.http.xmpp.packet.PingIq;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * ping的包
 */
class PingPacketFilter implements PacketFilter {
    final XmppManager manager;

    PingPacketFilter(XmppManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean accept(Packet packet) {
        // A matching id means the reply to the ping last sent by XmppManager.sendPing arrived,
        // which resets the count that keepAlive checks.
        if (this.manager.lastPingId.equals(packet.getPacketID())) {
            this.manager.missedPings = 0;
        }
        String xml = packet.toXML().toString();
        // This is a substring test on the serialized XML: any packet containing both "<ping" and
        // "get" is answered with a result IQ that carries the same id.
        if ((xml.contains("<ping")) && (xml.contains("get"))) {
            PingIq pingRequest = new PingIq();
            pingRequest.setPacketID(packet.getPacketID());
            pingRequest.setType(IQ.Type.RESULT);
            pingRequest.setFrom(XmppConfig.getUserName() + "@" +
                    XmppConfig.host + "/" +
                    XmppConfig.clientName);
            pingRequest.setTo(XmppConfig.host);
            if ((manager.getSession().getConnection() != null)
                    && (XmppManager.instance.getSession().getConnection().isConnected())) {
                try {
                    manager.getSession().getConnection().sendPacket(pingRequest);
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
            this.manager.missedPings = 0;
        }

        if ((manager.extraListener != null) && (!TextUtils.isEmpty(xml))) {
            if (xml.contains("Offline Storage")) {
                try {
                    manager.extraListener.processPacket(packet);
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }

            }
        }

        return false;
    }
}
