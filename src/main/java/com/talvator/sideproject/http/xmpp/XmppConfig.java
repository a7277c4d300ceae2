package com.talvator.sideproject.http.xmpp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * xmpp的配置: the server host (also the XMPP domain), port, resource and the credentials of the last login.
 * The host comes from the login reply (xmppIP) and is kept in the "SET" preferences, which logout clears.
 */
public class XmppConfig {

	public static String host;
	public static int port = 5222;
	public static String clientName = "side";
	public static boolean debugMode = false;

	private static String userName;
	private static String userPassword;
	private static int retryCount;

	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String name) {
		userName = name;
	}

	public static String getUserPassword() {
		return userPassword;
	}

	public static void setUserPassword(String password) {
		userPassword = password;
	}

	public static void setRetryCount(int count) {
		retryCount = count;
	}

	public static void saveHost(String xmppIp, Context context) {
		host = xmppIp;
		context.getSharedPreferences("SET", Context.MODE_PRIVATE).edit().putString("xmppHost", xmppIp).commit();
	}

	public static void loadHost(Context context) {
		SharedPreferences p = context.getSharedPreferences("SET", Context.MODE_PRIVATE);
		host = p.getString("xmppHost", host);
	}
}
