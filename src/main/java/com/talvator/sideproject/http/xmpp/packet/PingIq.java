package com.talvator.sideproject.http.xmpp.packet;

import org.jivesoftware.smackx.ping.packet.Ping;

/**
 * XEP-0199 ping IQ (type get unless set otherwise).
 */
public class PingIq extends Ping {
}
