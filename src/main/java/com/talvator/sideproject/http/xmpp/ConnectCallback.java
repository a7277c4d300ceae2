/*
 * Reports whether an XMPP login succeeded; XmppGameManager sets xmppReady from it.
 */
package com.talvator.sideproject.http.xmpp;

/**
 * 登录回调
 */
public interface ConnectCallback {
	void onLoginSuccess();

	void onLoginFailure();
}
