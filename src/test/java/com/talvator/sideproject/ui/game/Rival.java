package com.talvator.sideproject.ui.game;

import com.talvator.sideproject.testsupport.TestBackend;
import com.talvator.sideproject.testsupport.Ui;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONArray;
import org.json.JSONObject;

import static org.junit.Assert.assertNotNull;

/** The second player, driven as the other app would drive it: its own backend calls and a Smack client on Prosody. */
class Rival {
    final JSONObject user;
    final String id;
    final LinkedBlockingQueue<String> inbox = new LinkedBlockingQueue<String>();
    private final XMPPTCPConnection xmpp;

    Rival(String nickname) throws Exception {
        user = TestBackend.newUser(nickname);
        id = user.getString("userId");
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        xmpp = new XMPPTCPConnection(config);
        xmpp.connect();
        xmpp.addPacketListener(new PacketListener() {
            public void processPacket(Packet p) {
                if (((Message) p).getBody() != null) {
                    inbox.add(((Message) p).getBody());
                }
            }
        }, new PacketTypeFilter(Message.class));
        xmpp.login(id, id, "side");
    }

    /** A backend call of this player: the reply's data. */
    JSONObject call(String action, Object... params) throws Exception {
        return post(user.getString("loginCode"), action, params);
    }

    /** A backend call of the user with this login code, as its app makes it: the reply's data. */
    static JSONObject post(String loginCode, String action, Object... params) throws Exception {
        return new JSONObject(TestBackend.post(loginCode, "game!" + action, params)).optJSONObject("data");
    }

    void send(String toUserId, String body) throws Exception {
        Message m = new Message(toUserId + "@127.0.0.1", Message.Type.chat);
        m.setBody(body);
        xmpp.sendPacket(m);
    }

    /** The next message whose body starts with prefix (others are skipped). */
    String expect(String prefix) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            String body = inbox.poll(100, TimeUnit.MILLISECONDS);
            Ui.idle();
            if (body != null && body.startsWith(prefix)) {
                return body;
            }
        }
        assertNotNull("no " + prefix + " message", null);
        return null;
    }

    /** The answer message for questions 1..count, each answered with the given option. */
    static String answers(int count, int option) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < count; i++) {
            list.put(new JSONObject().put("result", option).put("totalTime", 1500));
        }
        return "answer:" + new JSONObject().put("total", count).put("answerlist", list);
    }

    void close() throws Exception {
        xmpp.disconnect();
    }
}
