package com.talvator.sideproject.http.xmpp;

import android.os.Handler;

import com.talvator.sideproject.http.manager2.XmppLoginManager;

/**
 * 对战的xmpp通道: logs the user in through XmppLoginManager and carries the game commands to the
 * opponent as chat messages. Command 1 start, 2 answer, 3 ready, 4 accept, 5 started alone go out as
 * "start:", "answer:", "ready:", "accept:", "alone:" followed by the data; what comes in reaches the
 * handler of the current screen as what 256, 257, 258, 260, 261 with the whole body as obj.
 * The XMPP account is the userId; its password is the account too (the backend makes the account
 * that way when it makes the user).
 */
public class XmppGameManager {

	private static XmppGameManager instance;

	private static final String[] COMMANDS = { "start:", "answer:", "ready:", "accept:", "alone:" };
	private static final int[] WHATS = { 256, 257, 258, 260, 261 };

	public boolean xmppReady;

	private Handler handler;

	public static synchronized XmppGameManager getInstance() {
		if (instance == null) {
			instance = new XmppGameManager();
		}
		return instance;
	}

	public void initXmpp(String account) {
		XmppLoginManager loginManager = XmppLoginManager.getInstance();
		loginManager.setMessageCallback(new MessageListener() {
			@Override
			public void onMessage(String from, String body) {
				dispatch(body);
			}
		});
		loginManager.login(account, account, new ConnectCallback() {
			@Override
			public void onLoginSuccess() {
				xmppReady = true;
			}

			@Override
			public void onLoginFailure() {
				xmppReady = false;
			}
		});
	}

	final void dispatch(String body) {
		Handler h = handler;
		if (body == null || h == null) {
			return;
		}
		for (int i = 0; i < COMMANDS.length; i++) {
			if (body.startsWith(COMMANDS[i])) {
				h.obtainMessage(WHATS[i], body).sendToTarget();
				return;
			}
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void clearHandler() {
		handler = null;
	}

	/**
	 * Clears the handler only while it is still the given screen's, so a screen that closes after
	 * the next one has set its own leaves that one in place.
	 */
	public void clearHandler(Handler owner) {
		if (handler == owner) {
			handler = null;
		}
	}

	/**
	 * Sends command 1 to 5 to the opponent's account; data may be null.
	 */
	public void sendCommand(int command, String toAccount, String data) {
		XmppLoginManager.getInstance().sendMessage(toAccount,
				COMMANDS[command - 1] + (data == null ? "" : data));
	}

	public void logout() {
		XmppLoginManager.getInstance().logout();
	}
}
