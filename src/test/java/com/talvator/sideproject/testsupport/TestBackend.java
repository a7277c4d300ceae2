package com.talvator.sideproject.testsupport;

import android.content.Context;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.database.UserDao;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.xmpp.XmppConfig;
import com.talvator.sideproject.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import backend.BackendServer;

/**
 * Test access to the backend stand-in (stubs/java/backend; see the README's stand-in table and each file's top).
 * <ul>
 * <li>{@link #server()} starts the server once per JVM (class loader) and sets the system property
 * "sideproject.server", so every request of the app's HttpUtil reaches it. Its state (users, feeds, ...) lives as
 * long as the JVM: use fresh accounts ({@link #newPhone()}) instead of relying on an empty server.</li>
 * <li>{@link #newUser(String, String)} creates a user in the server's state (as a register would) and gives it a
 * login code (as a login would); it returns the server's record.</li>
 * <li>{@link #loginUser(Context, String)} does that and also stores the user as the app's login does (UserDao,
 * cookie, XMPP host; AppHelper reloads it), so a screen test can start logged in.</li>
 * <li>{@link #post(String, String, Object...)} posts an action as another user's phone would.</li>
 * </ul>
 */
public final class TestBackend {

    private static BackendServer server;
    private static int phones;

    private TestBackend() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start();
        }
        System.setProperty(BackendServer.PROPERTY, server.base());
        return server;
    }

    /** A mobile number not used before in this JVM. */
    public static synchronized String newPhone() {
        return String.valueOf(13900000000L + (++phones));
    }

    /** Creates a user with account newPhone() and password "123456" and logs it in; returns the server's record. */
    public static JSONObject newUser(String nickname) throws Exception {
        return newUser(newPhone(), nickname);
    }

    public static JSONObject newUser(String account, String nickname) throws Exception {
        BackendServer s = server();
        synchronized (s) {
            JSONObject u = s.users.create(account, nickname, "123456");
            u.put("cellnumber", account);
            return s.users.login(u);
        }
    }

    /** newUser(nickname), stored in the app as LoginRequest stores a login; returns the app's UserInfo. */
    public static UserInfo loginUser(Context context, String nickname) throws Exception {
        UserInfo user = UserInfo.fromJson(newUser(nickname));
        XmppConfig.saveHost(user.xmppIp, context);
        AppHelper.saveCookie(context, user.loginCode);
        new UserDao(context).saveUser(user);
        AppHelper.userInfo = null;
        AppHelper.firstLoad = true;
        return user;
    }

    /** Posts serv/ACTION.action with the name, value pairs as the user of loginCode; returns the server's reply. */
    public static String post(String loginCode, String action, Object... params) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < params.length; i += 2) {
            map.put((String) params[i], params[i + 1]);
        }
        return HttpUtil.post("http://server.example//serv/" + action + ".action", map, loginCode);
    }
}
