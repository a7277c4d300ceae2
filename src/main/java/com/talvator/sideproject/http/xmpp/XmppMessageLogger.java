/*
 * Packet listener that logs the sender's bare address and the body of each chat-type message and
 * ignores all other packets. Unlike ChatMessageListener, it forwards nothing to a callback.
 */
package com.talvator.sideproject.http.xmpp;

import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

class XmppMessageLogger implements PacketListener {
    final XmppSession client;

    private XmppMessageLogger(XmppSession client) {
        this.client = client;
    }

    @Override
    public void processPacket(Packet packet) {
        if (packet instanceof Message) { // 如果是消息
            Message message = (Message) packet; // 强制转换成消息
            //判断消息的内容的类型
            if (message.getType() == Message.Type.chat) {
                // parseBareAddress drops the resource part of the sender address, so
                // user@host/phone becomes user@host.
                String participant = StringUtils.parseBareAddress(message
                        .getFrom()); // 发送者地址
                String body = message.getBody(); // 真正的消息内容

                Log.e("====>Message", participant + "说：" + body);
            }
        }
    }
}
