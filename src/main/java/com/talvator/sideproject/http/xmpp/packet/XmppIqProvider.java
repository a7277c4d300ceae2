/*
 * IQ provider that reads nothing from the parser and returns a new empty PingIq for each IQ.
 */
package com.talvator.sideproject.http.xmpp.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class XmppIqProvider implements IQProvider {
	@Override
	public IQ parseIQ(XmlPullParser parser) {
		return new PingIq();
	}
}
