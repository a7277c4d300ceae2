/*
 * Wraps one Smack TCP connection to the XMPP server. connect() opens it and attaches a connection
 * listener, then one of the two login methods authenticates it, and sendChatMessage, updateVCard
 * and renameContact act over it until logout or disconnect closes it. getInstance returns one
 * shared session built from XmppConfig's host and port, while the public constructor makes a
 * separate session with its own configuration and resource. Chats are kept per recipient address,
 * so repeated messages to one address reuse one Chat.
 */
package com.talvator.sideproject.http.xmpp;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

/**
 * xmpp的客户端类
 */
public class XmppSession {
	private static XmppSession instance;
	private XMPPConnection connection; // 与服务器的连接
	private ConnectionConfiguration configuration; // 连接配置
	private ConnectionListener connectionListener; // 连接状态监听
	private RosterListener rosterListener;
	/**
	 * Maps each recipient address to the Chat first made for it, so later messages to that address
	 * reuse it; no code in this class removes entries.
	 */
	private Map pendingChats = Collections.synchronizedMap(new HashMap());
	/** The resource that login(user, pwd) binds. */
	private String resource;

	private XmppSession() {
		if (configuration == null) {
			// Takes XmppConfig.host and port as they stand at the first getInstance call, so the
			// host must be loaded or saved before then; a later change to the host does not reach
			// the shared session.
			configuration = new ConnectionConfiguration(XmppConfig.host, XmppConfig.port);
			configuration.setDebuggerEnabled(true);// 要不要打印日志
			configuration.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);// 服务器支持时使用TLS加密
			configuration.setReconnectionAllowed(true); // 允许自动连接
		}
		connection = new XMPPTCPConnection(configuration);
	}

	/**
	 * A session on its own connection, as XmppManager makes one per login.
	 */
	public XmppSession(ConnectionConfiguration configuration, String resource) {
		this.configuration = configuration;
		// Bound by login(user, pwd); the private constructor leaves it null.
		this.resource = resource;
		connection = new XMPPTCPConnection(configuration);
	}

	public static XmppSession getInstance() {
		if (instance == null)
			instance = new XmppSession();
		return instance;
	}

	public void sendChatMessage(String to, String content) {
		ChatManager chatManager = ChatManager.getInstanceFor(connection);
		Chat chat = null;
		// The first message to an address creates a Chat with no listener and caches it, so
		// replies are not read from the Chat here.
		if (pendingChats.containsKey(to)) {
			chat = (Chat) pendingChats.get(to);
		} else {
            chat = chatManager.createChat(to, null);
			pendingChats.put(to, chat);
		}
		if (chat != null) {
			// A send failure, including a dropped connection, is only printed, and the caller gets
			// no signal that the message was lost.
			try {
				chat.sendMessage(content);
			} catch (XMPPException e) {
                e.printStackTrace();
			} catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
			}
		}
	}

	/**
	 * 登陆
	 */
	public boolean login(String userName, String pwd,
			PacketListener packetListener) {
		boolean loggedIn = false;
		// When the connection is not open this returns false without trying, so connect() must
		// succeed first; when it is already authenticated it returns true and adds no listener.
		if (connection.isConnected()) {
			if (connection.isAuthenticated()) {// 已经登录上并搞好
				loggedIn = true;
			} else { // 没有登陆上去
				try {
					// The resource is fixed to "side" rather than this session's resource field;
					// if login throws, the listener is not added and false is returned.
					connection.login(userName, pwd, "side"); // 登陆不上报错
					// Removing before adding keeps the listener from being registered twice; the
					// filter passes only Message packets to it.
					connection.removePacketListener(packetListener); // 加上自己的监听，比如有人发消息或者有人加你你先监听着
				    connection.addPacketListener(packetListener, new PacketTypeFilter(Message.class)); // 添加自己的监听
					loggedIn = true; 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return loggedIn;
	}

	/**
	 * 登陆 with the session's resource; failures are thrown to the caller.
	 */
	public boolean login(String userName, String pwd) throws XMPPException, SmackException, IOException {
		// Unlike the overload above, this checks no connection state, adds no listener and passes
		// every failure up to the caller.
		connection.login(userName, pwd, resource);
		return connection.isAuthenticated();
	}

	public boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	public boolean isAuthenticated() {
		return connection != null && connection.isAuthenticated();
	}

	public boolean isAlive() {
		return isConnected() && isAuthenticated();
	}

	/**
	 * 添加头像
	 */
	public boolean updateVCard(String to, byte[] avatar, String nick) {
		boolean result = false;
		// The vCard of `to` is loaded first, so fields not set here keep their loaded values; an
		// empty nick or a null avatar leaves that field unchanged.
		VCard vCard = new VCard();
		try {
			// 加载服务器端的信息
			vCard.load(connection, to);
			// 修改VCard信息
			if (!TextUtils.isEmpty(nick)) {
				vCard.setNickName(nick);
			}

			if (avatar != null) {
                vCard.setAvatar(avatar);
			}

			vCard.save(connection);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 连接
	 */
	public boolean connect() {
		boolean isConnect = true;
		// An already open connection returns true at once and adds no listener.
		if (!connection.isConnected()) { // 没有连上
			try {
				connection.connect(); // 这个地方和服务器连接上
				// One listener is made per session and reused by later connect calls.
				if (connectionListener == null) {
					connectionListener = new XmppConnectionListener(this);
				}
				connection.addConnectionListener(connectionListener); // 添加监听
			} catch (SmackException e) {
				e.printStackTrace();
				isConnect = false;
			} catch (IOException e) {
				e.printStackTrace();
				isConnect = false;
			} catch (XMPPException e) {
                e.printStackTrace();
					isConnect = false;
			}
		}
		return isConnect;
	}

	public boolean renameContact(String user, String newNick) {
		boolean isRename = false;
		try {
			Roster roster = connection.getRoster();
			// Any exception here, such as when user has no roster entry, is printed and gives
			// false.
			roster.getEntry(user).setName(newNick); // 设置新的昵称
			isRename = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRename;
	}

	public void logout() { // 注销
		disconnect();
	}

	public boolean disconnect() { // 退出
		if (connection != null && connection.isConnected()) {
			try {
                connection.disconnect();
			} catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
			}
		}
		// Returns true whether or not a connection was open and whether or not the disconnect
		// failed.
		return true;
	}

	public XMPPConnection getConnection() {
		return connection;
	}


}
