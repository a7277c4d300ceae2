package com.talvator.sideproject.http.manager2;

import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 聊天信息监听
 */
public class ChatMessageListener implements PacketListener {
    final XmppLoginManager loginManager;

    public ChatMessageListener(XmppLoginManager loginManager) {
        this.loginManager = loginManager;
    }

    /**
     * login attaches this with a Message type filter. The callback runs on whatever thread
     * delivers the packet, not necessarily the main thread.
     */
    @Override
    public void processPacket(Packet packet) {
        if (packet instanceof Message) {
            Message message = (Message) packet;//强制转化
            if (message.getType() == Message.Type.chat) { // 消息如果是聊天类型
                // Drops the resource, e.g. "bob@host/side" becomes "bob@host", so the callback
                // gets the bare address.
                String participant = StringUtils.parseBareAddress(message.getFrom());
                String body = message.getBody();
                if (loginManager.messageCallback != null) {
                    loginManager.messageCallback.onMessage(participant, body);
                }
                Log.e("====>Message", participant + "说：" + body);
            }
        }
    }
}
