package com.talvator.sideproject.http.xmpp;

/**
 * 消息回调: a chat message from a bare address.
 */
public interface MessageListener {
	void onMessage(String from, String body);
}
