/*
 * Runs LoginRequest and RegisterRequest against the local test backend that TestBackend starts.
 * Each request reports through a Handler on the main looper, and every message is copied into
 * results. awaitResult idles that looper until a reply arrives. arg1 carries the outcome: 0 for
 * success, 1 for a refusal from the server, 2 for no usable reply, 3 for no network. Success also
 * stores the user, cookie and XMPP host in the app.
 */
package com.talvator.sideproject.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.database.UserDao;
import com.talvator.sideproject.http.manager.request.LoginRequest;
import com.talvator.sideproject.http.manager.request.RegisterRequest;
import com.talvator.sideproject.http.xmpp.XmppConfig;
import com.talvator.sideproject.model2.FileEntry;
import com.talvator.sideproject.testsupport.TestBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** The user requests of the login screen, through the app's request classes against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserRequestsTest {

    /**
     * With the server property set, HttpUtil sends to the local backend, so only the path here
     * selects the action.
     */
    private static final String LOGIN_URL = "http://c.service.example//serv/user!login.action";

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Message> results = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message once handleMessage returns, so a copy is kept instead
            // of the original.
            results.add(Message.obtain(msg));
        }
    };
    private BackendServer server;

    @Before
    public void setUp() {
        // The server starts once per JVM and keeps its state, so each test makes fresh accounts.
        server = TestBackend.server();
    }

    /**
     * Up to 500 rounds of 10 ms, about 5 s. Each round runs the work posted to the paused main
     * looper, which is where the request's reply reaches the handler.
     */
    private Message awaitResult() throws InterruptedException {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one message: a request that reported twice fails here.
        assertEquals(1, results.size());
        return results.get(0);
    }

    private Map<String, String> login(String account, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        return params;
    }

    @Test
    public void loginSavesUserCookieAndXmppHost() throws Exception {
        JSONObject user = TestBackend.newUser("Lin");
        LoginRequest request = new LoginRequest(context, handler, 100);

        // "123456" is the password newUser gives every account, so this login succeeds.
        request.sendRequest(login(user.getString("account"), "123456"), LOGIN_URL);

        Message result = awaitResult();
        // what echoes the 100 passed to the constructor.
        assertEquals(100, result.what);
        assertEquals(0, result.arg1);
        String loginCode = server.users.byAccount(user.getString("account")).getString("loginCode");
        assertEquals(loginCode, AppHelper.getCookie(context));
        assertEquals(loginCode, new UserDao(context).getUser().loginCode);
        assertEquals("Lin", new UserDao(context).getUser().nickname);
        assertEquals("127.0.0.1", XmppConfig.host);
    }

    @Test
    public void wrongPasswordGivesServersMessage() throws Exception {
        JSONObject user = TestBackend.newUser("Wu");
        LoginRequest request = new LoginRequest(context, handler, 100);

        request.sendRequest(login(user.getString("account"), "654321"), LOGIN_URL);

        assertEquals(1, awaitResult().arg1);
        // The request's message field holds the server's text unchanged.
        assertEquals("账号或密码错误", request.message);
        // A refused login stores no cookie.
        assertEquals(null, AppHelper.getCookie(context));
    }

    @Test
    public void registerSendsTheAvatarAsItsFilePart() throws Exception {
        File avatar = new File(context.getCacheDir(), "userpic.png");
        // Arbitrary bytes, compared byte for byte with what the server stored.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 0, 7};
        FileOutputStream out = new FileOutputStream(avatar);
        out.write(bytes);
        out.close();
        FileEntry entry = new FileEntry();
        entry.file = avatar;
        entry.fileName = "userpic.png";
        // paramName is the multipart field name. The server records the upload under "headphoto",
        // which is read back below.
        entry.paramName = "headphoto";
        ArrayList<FileEntry> files = new ArrayList<FileEntry>();
        files.add(entry);
        String phone = TestBackend.newPhone();
        Map<String, String> params = login(phone, "secret1");
        params.put("nickname", "Zhao");

        new RegisterRequest(context, handler).sendRequest(params, files);

        assertEquals(0, awaitResult().arg1);
        JSONObject user = server.users.byAccount(phone);
        assertEquals("Zhao", user.getString("nickname"));
        assertArrayEquals(bytes, server.file(user.getString("headphoto")));
        // A successful register also stores the returned user locally, with the server's login
        // code.
        assertEquals(user.getString("loginCode"), new UserDao(context).getUser().loginCode);
    }

    @Test
    public void noReplyGivesTwoAndNoNetworkGivesThree() throws Exception {
        LoginRequest request = new LoginRequest(context, handler, 100);
        // An action the server does not know gives no usable reply, so arg1 is 2.
        request.sendRequest(login("13800000000", "123456"), "http://c.service.example//serv/user!noSuchAction.action");
        assertEquals(2, awaitResult().arg1);

        results.clear();
        // With no active network the same request reports 3.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        request.sendRequest(login("13800000000", "123456"), LOGIN_URL);
        assertEquals(3, awaitResult().arg1);
    }
}
