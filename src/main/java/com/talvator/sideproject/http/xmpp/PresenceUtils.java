package com.talvator.sideproject.http.xmpp;

import org.jivesoftware.smack.packet.Presence;

/**
 * The app's presence codes: 100 online (sent after login), 200 offline (sent at shutdown).
 */
public class PresenceUtils {

	public static Presence.Type toPresenceType(int code) {
		return code == 200 ? Presence.Type.unavailable : Presence.Type.available;
	}
}
