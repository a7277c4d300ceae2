/*
 * Singleton that owns the XMPP session and keeps it alive. connect and login build a session from
 * XmppConfig and attach the ping filter and the extra listener. They then start a heartbeat that
 * reposts KeepAliveTask on a main-thread Handler every 120 seconds. Each run either sends a ping
 * or, after three unanswered pings or a dead session, closes the session and reconnects.
 * missedPings and lastPingId are shared with PingPacketFilter, which resets the count when replies
 * arrive. closeSession stops the heartbeat and drops the session, so getSession rebuilds it on the
 * next use.
 */
package com.talvator.sideproject.http.manager2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.xmpp.PresenceUtils;
import com.talvator.sideproject.http.xmpp.XmppConfig;
import com.talvator.sideproject.http.xmpp.XmppSession;
import com.talvator.sideproject.http.xmpp.packet.PingIq;
import com.talvator.sideproject.ui.base.BaseApplication;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.iqprivate.PrivateDataManager;
import org.jivesoftware.smackx.ping.provider.PingProvider;

public class XmppManager {

	private static final String TAG = "XMPPManager";
	/**
	 * Delay between keep-alive runs in milliseconds: 120000 ms is 2 minutes.
	 */
	private static final int sync_ping_inteval = 120000;
	private static int connectErrorCode = -1;

	private ConnectionConfiguration configuration; //连接配置

	static XmppManager instance = null;
	/**
	 * Created on demand by getSession and set back to null by closeSession.
	 */
	private XmppSession session = null; //会话类，一上来先连接在登陆
	PacketListener extraListener; // 额外监听，第三监听
	/**
	 * Id of the ping last sent by sendPing; PingPacketFilter compares incoming packet ids with it.
	 */
	String lastPingId = "";
	/**
	 * Rises by one for each ping sent and by 3 when the session is missing or dead. Reaching 3
	 * makes checkSessionHealthy fail.
	 */
	int missedPings = 0;
	private int reconnectCount = 0;
	private boolean needsReconnect = false;
	private int errorCode = 0;
	private String errorMessage = "";
	PacketListener responseListener = new XmppIdleListener(this); // 响应监听器，回应监听
	PacketFilter pingFilter = new PingPacketFilter(this); // ping包筛选器
	private Handler handler;
	private Runnable keepAliveRunnable = new KeepAliveTask(this);
	/**
	 * ReconnectReceiver reads and clears this to skip the first connectivity broadcast.
	 */
	boolean firstConnect = true;
	ReconnectReceiver reconnectReceiver;// 重新连接接收器

	private XmppManager() {
		if (XmppConfig.debugMode) {
			initDebug();
		}
		// The receiver registers itself on creation and stays registered until
		// XmppDisconnectThread unregisters it.
		reconnectReceiver = new ReconnectReceiver(this);
		// Bound to the main looper, so keepAlive runs on the main thread whichever thread
		// scheduled it.
		handler = new Handler(Looper.getMainLooper());// 主线程的Handler
	}

	//单例
	public static synchronized XmppManager getInstance() {
		if (instance == null) {
			instance = new XmppManager();
		}
		return instance;
	}

	private void scheduleKeepAlive(int reconnectDelay) {
		// With no network the heartbeat is cancelled entirely rather than rescheduled; only a
		// later startKeepAlive posts it again.
		if (!isNetworkAvailable()) { // 判断网络连接是否有效
			stopKeepAlive();
		} else {
			handler.postDelayed(keepAliveRunnable, sync_ping_inteval); // 定时发送保持活跃心跳包
		}
	}

	private void reportError(int errCode, String errMsg) {
		XmppConfig.setRetryCount(2);
	}

	private int getPingInterval(int retryCount) {
		return 40;
	}

	/**
	 * PresenceUtils maps the code to a presence type. login sends 100 after it succeeds and
	 * XmppDisconnectThread sends 200 before closing.
	 */
	final void sendPresence(int code) {
		Presence presence = new Presence(PresenceUtils.toPresenceType(code));
		presence.setPriority(1); // 设置优先级
		presence.setType(PresenceUtils.toPresenceType(code));
		// Nothing is sent when there is no connection, and a NotConnectedException is only
		// printed.
		if (getSession() != null && getSession().getConnection() != null) {
			try {
				getSession().getConnection().sendPacket(presence);
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			}
		}
	}

	private void clearError() {
		XmppConfig.setRetryCount(0);
	}

	/**
	 * synchronized so that concurrent callers share one lazily built configuration and session.
	 */
	final synchronized XmppSession getSession() {
		if (session == null) {
			configureConnection();
			session = new XmppSession(configuration, XmppConfig.clientName);
		}
		return session;
	}

	/**
	 * TLS is enabled with a BKS keystore. Smack's own reconnection and initial presence are
	 * switched off because keepAlive and login handle both.
	 */
	private void configureConnection() {
		this.configuration = new ConnectionConfiguration(XmppConfig.host, XmppConfig.port);
		this.configuration.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		this.configuration.setDebuggerEnabled(XmppConfig.debugMode); // 是否调用debug
		this.configuration.setKeystoreType("BKS");
		// 数据压缩
		this.configuration.setCompressionEnabled(false);
		// 不允许自动连接(由自身解决)
		this.configuration.setReconnectionAllowed(false);
		// 登陆完成后，需手动初始化用户状态
		this.configuration.setSendPresence(false);
	}

	private void startKeepAlive() {
		resetKeepAliveCounters();
		scheduleKeepAlive(getPingInterval(0));
	}

	private void stopKeepAlive() {
		resetKeepAliveCounters();
		handler.removeCallbacks(keepAliveRunnable);
	}

	private void resetKeepAliveCounters() {
		missedPings = 0;
		reconnectCount = 0;
		needsReconnect = false;
	}

	/**
	 * The delay grows with consecutive failed reconnects: a count up to 10 gives 60, 11 to 20
	 * gives 90, and above 20 gives 120.
	 */
	private int getRetryDelay() {
		return reconnectCount > 20 ? 120 : (reconnectCount > 10 ? 90 : 60);
	}

	/**
	 * 发送心跳包
	 */
	private void sendPing() {
		PingIq pingRequest = new PingIq();
		pingRequest
				.setFrom(
						XmppConfig.getUserName() + "@" + XmppConfig.host + "/" + XmppConfig.clientName);
		pingRequest.setTo(XmppConfig.host);
		// The id and the counter are updated before the connection check, so a ping skipped
		// because the connection is down still counts as missed.
		this.lastPingId = pingRequest.getPacketID();
		this.missedPings += 1;
		if ((this.getSession().getConnection() == null) || !this.getSession().getConnection().isConnected()) {
			return;
		}
		Logger.d("XMPPManager", "sendPingPacket OK");
		try {
			getSession().getConnection().sendPacket(pingRequest);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The session counts as healthy only while a live session exists and fewer than 3 pings are
	 * unanswered. For example, missedPings 2 passes, while a dead session adds 3 and fails.
	 */
	private boolean checkSessionHealthy() {
		if (getSession() == null) {
			this.missedPings += 3;
		} else if (!getSession().isAlive()) {
			this.missedPings += 3;
		} else if (missedPings < 3) {
			return true;
		}
		return false;
	}

	/**
	 * synchronized with login and closeSession, so a heartbeat run cannot interleave with a login
	 * or close on another thread.
	 */
	final synchronized void keepAlive() {
		if (XmppConfig.debugMode) {
			Logger.log("XMPPManager", "XMPPManager.keepAlive() run...");
		}

		if(!checkSessionHealthy()) {
			needsReconnect=true;
		}

		if(needsReconnect) {
			// Reconnect path: the old session is closed so that connect() and login() work on a
			// fresh one.
			XmppConfig.setRetryCount(2);
			// closeSession resets reconnectCount through stopKeepAlive. Saving and restoring it
			// keeps the retry backoff growing across attempts.
			int previousReconnectCount = reconnectCount;
			closeSession();
			reconnectCount = previousReconnectCount;

			boolean isReLoginOK = false;
			boolean isReConnetOK = connect();
			if (isReConnetOK) {
                isReLoginOK = login(XmppConfig.getUserName(), XmppConfig.getUserPassword());
			}

			Log.i("keepAlive", "loginOK = " + isReLoginOK);

			// After a successful relogin, login has already restarted keep-alive, so only the
			// failure path reschedules here.
			if(!isReLoginOK){
				// Each failed attempt raises reconnectCount, so getRetryDelay moves from 60 to 90
				// to 120. If there is no network, scheduleKeepAlive stops the heartbeat instead.
				reconnectCount++;
				scheduleKeepAlive(getRetryDelay());
				if(XmppConfig.debugMode) Log.e("keepAlive","reconnectCount = " + reconnectCount);
			}

		} else {
			// The ping raises missedPings now, and the next run's health check sees the count
			// unless PingPacketFilter has reset it by then.
			sendPing();
			scheduleKeepAlive(getPingInterval(missedPings));
		}

	}

	private void initDebug() {
		// Debug mode only: sets a 30 s reply timeout and registers IQ providers for private data,
		// time and ping.
		SmackConfiguration.setDefaultPacketReplyTimeout(30000);
		registerProviders();
	}

	private void registerProviders() {

		ProviderManager.addIQProvider("query", "jabber:iq:private",
				new PrivateDataManager.PrivateDataIQProvider());

		// The time provider class is looked up by name, and if it is absent it is skipped with a
		// warning.
		try {
            ProviderManager.addIQProvider("query", "jabber:iq:time",
                    Class.forName("org.jivesoftware.smackx.packet.Time"));
        } catch (ClassNotFoundException e) {
            Log.w("XMPPManager", "Can't load class for org.jivesoftware.smackx.packet.Time");
        }

		ProviderManager.addIQProvider("ping", "urn:xmpp:ping",
				new PingProvider());
	}

	/**
	 * 判断网络连接
	 */
	final boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) BaseApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		// Null active network info counts as no network.
		return networkInfo != null ? networkInfo.isAvailable() : false;
	}

	public void setExtraListener(PacketListener listener) {
		this.extraListener = listener;
	}

	/**
	 * 用户登陆xmpp
	 */
	public synchronized boolean login(String account, String password) {
		this.missedPings = 0;
		XmppSession xmppSession = getSession();
		boolean isLogin = true;
		try {
			isLogin = xmppSession.login(account, password);
			if (extraListener != null) {
				// The listener is removed before it is added, so repeated logins do not register
				// it twice. It receives only Message packets.
				xmppSession.getConnection().removePacketListener(extraListener);
				xmppSession.getConnection().addPacketListener(extraListener, new PacketTypeFilter(Message.class));
			}
			if (isLogin) {
				startKeepAlive();
				sendPresence(100);
			} else {
				reportError(411, "login(...) return false");
				isLogin = false;
			}
		} catch (XMPPException xmppException) {
			String msg = xmppException.getLocalizedMessage();
			// SASL failures map to 401 and other XMPP errors to 500; both go to reportError.
			if ((msg != null) && (msg.contains("SASL authentication failed using mechanism"))) { // 如果是字符串包括这个说明验证机制失败
				this.errorCode = 401; // 错误编码是401
				this.errorMessage = msg;
			} else {
				this.errorCode = 500; // 错误编码是500
				this.errorMessage = xmppException.getMessage();
			}
			reportError(this.errorCode, this.errorMessage);
			xmppException.printStackTrace();
			isLogin = false;
		} catch (Exception exception) {
			reportError(412, exception.toString());
			exception.printStackTrace();
			isLogin = false;
		} catch (Error error) {
			reportError(412, error.toString());
			error.printStackTrace();
			isLogin = false;
		}
		// A true result from xmppSession.login is rechecked against the connection and its
		// authenticated state before it is returned.
		if (isLogin) {
			if (xmppSession.getConnection() == null) {
				reportError(411, "XMPP Connection is null");
				isLogin = false;
			}
			if (!xmppSession.isAuthenticated()) {
				reportError(411, "XMPP Connection isn't auth");
				isLogin = false;
			}
			if (isLogin) {
				clearError();
				// Publishes the logged-in session to AppHelper.xmppManager.
				AppHelper.xmppManager = xmppSession;
			}
		}
		return isLogin;
	}

	public void sendMessage(String address, String msg) {
		getSession().sendChatMessage(address, msg);
	}

	public boolean connect() {
		boolean connect = false;
		// With no network this returns false without touching the session.
		if (!isNetworkAvailable()) { // 判断网络是否已经连接
			return false;
		}
		XmppSession xmppSession = getSession();
		try {
			xmppSession.connect();
			if (xmppSession.isConnected()) {
				XMPPConnection connection = xmppSession.getConnection();
				if (connection != null) {
					// The listener is removed before it is added, so each reconnect leaves exactly
					// one ping-filtered listener on the connection.
					connection.removePacketListener(responseListener);
					connection.addPacketListener(responseListener, pingFilter);
				}
				connect = true;
			}
		} catch (Exception exception) { // 捕获的异常
			exception.printStackTrace();
			reportError(connectErrorCode, exception.toString()); // 打印错误信息
		} catch (Error error) {
			error.printStackTrace();
			reportError(connectErrorCode, error.toString());
		}
		if (!connect) { // 如果没有连接
			reportError(connectErrorCode, "XMPP Connect failed.");
		}
		return connect;
	}

	public synchronized void closeSession() {
		try {
			stopKeepAlive();
			getSession().disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		// session is set to null even after a failed disconnect, so the next getSession builds a
		// new connection.
		session = null;
	}

	/**
	 * Called when the network comes back: a fresh session, logged in again with the XmppConfig credentials.
	 */
	public synchronized boolean reconnect() {
		closeSession();
		boolean isReLoginOK = false;
		if (connect()) {
			isReLoginOK = login(XmppConfig.getUserName(), XmppConfig.getUserPassword());
		}
		return isReLoginOK;
	}

	public void shutdown() {
        // Teardown runs on its own thread, so callers such as logout return without waiting for
        // network I/O.
        XmppDisconnectThread xmppDisconnectThread = new XmppDisconnectThread(this);
        xmppDisconnectThread.start();
	}

}
