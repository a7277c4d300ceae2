// Stand-in for the app's backend (no such server can be had): users and their endpoints (codes, register, login,
// third-party login, logout, reset password, homepage, follow, fans, black list, settings, binding, feed types),
// the user agreement page and the version check. Other areas read users through byId / byLoginCode / publicUser.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {

    /** Told of each user the server creates (e.g. to create the user's XMPP account); password may be null. */
    public interface NewUserListener {
        void userCreated(JSONObject user, String password) throws Exception;
    }

    /** Counts something of a user that another area keeps (e.g. feeds). */
    public interface Count {
        int of(String userId);
    }

    public final List<NewUserListener> newUserListeners = new ArrayList<NewUserListener>();
    /** Set by the feed area; until then a user's feed count is 0. */
    public Count feedCount = new Count() {
        @Override
        public int of(String userId) {
            return 0;
        }
    };

    /** userId -> user record (the UserInfo fields the app reads). */
    public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    /** userId -> password */
    public final Map<String, String> passwords = new LinkedHashMap<String, String>();
    /** phone number -> last validate code sent to it */
    public final Map<String, String> codes = new LinkedHashMap<String, String>();
    /** userId -> ids the user follows */
    public final Map<String, Set<String>> follows = new LinkedHashMap<String, Set<String>>();
    /** userId -> ids the user has black-listed */
    public final Map<String, Set<String>> blackLists = new LinkedHashMap<String, Set<String>>();
    /** userId -> personal (push) settings */
    public final Map<String, JSONObject> settings = new LinkedHashMap<String, JSONObject>();
    /** userId -> chosen feed type ids */
    public final Map<String, String> feedTypes = new LinkedHashMap<String, String>();
    /** The feed types (topics) a new user picks from. */
    public final JSONArray topics = new JSONArray();
    /** The user agreement page (register/protocol.jsp), plain text. */
    public String agreement = "身旁用户协议\n\n使用身旁即表示你同意遵守本协议，文明发言，不发布违法或侵权的内容。";
    /** The latest published app version: vn (name), vc (code), cc (changes), url; vn null = none published. */
    public final JSONObject version = new JSONObject();

    private final BackendServer server;
    private final Random random = new Random();
    private int nextId = 1000;

    UserApi(BackendServer s) {
        this.server = s;
        String[] names = {"美食", "旅行", "运动", "音乐", "电影", "读书"};
        for (int i = 0; i < names.length; i++) {
            JSONObject t = new JSONObject();
            put(t, "id", String.valueOf(i + 1));
            put(t, "name", names[i]);
            put(t, "detail", names[i]);
            put(t, "keyWords", names[i]);
            put(t, "state", "1");
            put(t, "createDate", String.valueOf(System.currentTimeMillis()));
            topics.put(t);
        }
        s.route("user!sendValidateCode", new Handler() {
            public Object handle(Request r) throws JSONException {
                String phone = r.param("phoneNum");
                if (phone == null || phone.length() == 0) {
                    return Reply.fail("请输入手机号");
                }
                if (r.param("sendType") == null && byAccount(phone) != null) {
                    return Reply.fail("该手机号已注册");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(phone, code);
                return Reply.ok(true).put("message", "验证码已发送");
            }
        });
        s.route("user!validateCode", new Handler() {
            public Object handle(Request r) {
                String code = codes.get(r.param("phoneNum"));
                return code != null && code.equals(r.param("validateCode")) ? Reply.ok(true) : Reply.fail("验证码错误");
            }
        });
        s.route("user!register", new Handler() {
            public Object handle(Request r) throws Exception {
                String account = r.param("account");
                String password = r.param("password");
                if (account == null || account.length() == 0 || password == null || password.length() == 0) {
                    return Reply.fail("账号和密码不能为空");
                }
                if (byAccount(account) != null) {
                    return Reply.fail("该手机号已注册");
                }
                JSONObject u = create(account, r.param("nickname"), password);
                put(u, "cellnumber", account);
                if (r.files.containsKey("headphoto")) {
                    put(u, "headphoto", server.saveFile(r.files.get("headphoto"), r.fileNames.get("headphoto")));
                }
                return Reply.ok(login(u));
            }
        });
        s.route("user!login", new Handler() {
            public Object handle(Request r) {
                JSONObject u = byAccount(r.param("account"));
                if (u == null || !String.valueOf(r.param("password")).equals(passwords.get(u.optString("userId")))) {
                    return Reply.fail("账号或密码错误");
                }
                return Reply.ok(login(u));
            }
        });
        s.route("user!thirdLogin", new Handler() {
            public Object handle(Request r) throws Exception {
                String thirdId = r.param("thirdId");
                String key = thirdKey(r.param("registerType"));
                if (thirdId == null || thirdId.length() == 0) {
                    return Reply.fail("登录失败");
                }
                JSONObject u = null;
                for (JSONObject o : users.values()) {
                    if (thirdId.equals(o.optString(key))) {
                        u = o;
                    }
                }
                if (u == null) {
                    u = create(null, r.param("nickname"), null);
                    put(u, key, thirdId);
                    if (r.files.containsKey("headphoto")) {
                        put(u, "headphoto", server.saveFile(r.files.get("headphoto"), r.fileNames.get("headphoto")));
                    }
                }
                return Reply.ok(login(u));
            }
        });
        s.routeForUser("user!logout", new Handler() {
            public Object handle(Request r) {
                r.user.remove("loginCode");
                return Reply.ok(true);
            }
        });
        s.route("user!resetPassword", new Handler() {
            public Object handle(Request r) {
                String phone = r.param("phoneNum");
                String code = codes.get(phone);
                if (code == null || !code.equals(r.param("validateCode"))) {
                    return Reply.fail("验证码错误");
                }
                String password = r.param("password");
                if (password == null || password.length() == 0 || !password.equals(r.param("repassword"))) {
                    return Reply.fail("两次输入的密码不一致");
                }
                JSONObject u = byAccount(phone);
                if (u == null) {
                    return Reply.fail("该手机号未注册");
                }
                passwords.put(u.optString("userId"), password);
                codes.remove(phone);
                return Reply.ok(true);
            }
        });
        s.routeForUser("user!personalHomepage", new Handler() {
            public Object handle(Request r) {
                String id = r.user.optString("userId");
                JSONObject d = new JSONObject();
                put(d, "feedCount", feedCount.of(id));
                put(d, "followCount", followsOf(id).size());
                put(d, "fansCount", fansOf(id).size());
                put(d, "integralcount", r.user.optInt("curIntegral"));
                put(d, "intro", r.user.optString("intro"));
                return Reply.ok(d);
            }
        });
        s.routeForUser("user!personalInformation", new Handler() {
            public Object handle(Request r) {
                JSONObject u = byId(r.param("userInfoId"));
                if (u == null) {
                    return Reply.fail("用户不存在");
                }
                String id = u.optString("userId");
                JSONObject d = new JSONObject();
                put(d, "background", u.optString("background"));
                put(d, "followCount", String.valueOf(followsOf(id).size()));
                put(d, "fansCount", String.valueOf(fansOf(id).size()));
                put(d, "isFollow", followsOf(r.user.optString("userId")).contains(id) ? "1" : "0");
                put(d, "intro", u.optString("intro"));
                return Reply.ok(d);
            }
        });
        s.routeForUser("user!addUserFollow", new Handler() {
            public Object handle(Request r) {
                String other = r.param("followId");
                if (byId(other) == null || other.equals(r.user.optString("userId"))) {
                    return Reply.fail("关注失败");
                }
                if (followsOf(r.user.optString("userId")).add(other)) {
                    server.messages.notice(other, r.user.optString("userId"), "关注了你");
                }
                return Reply.ok(true);
            }
        });
        s.routeForUser("user!deleteUserFollow", new Handler() {
            public Object handle(Request r) {
                if (!followsOf(r.user.optString("userId")).remove(r.param("followId"))) {
                    return Reply.fail("取消关注失败");
                }
                return Reply.ok(true);
            }
        });
        s.routeForUser("user!userFollowList", new Handler() {
            public Object handle(Request r) {
                return Reply.ok(page(followsOf(r.user.optString("userId")), r));
            }
        });
        s.routeForUser("user!userFansList", new Handler() {
            public Object handle(Request r) {
                return Reply.ok(page(fansOf(r.user.optString("userId")), r));
            }
        });
        s.routeForUser("user!userBlackList", new Handler() {
            public Object handle(Request r) {
                JSONArray a = new JSONArray();
                for (String id : blackListOf(r.user.optString("userId"))) {
                    JSONObject u = byId(id);
                    JSONObject o = new JSONObject();
                    put(o, "id", id);
                    put(o, "nickname", u.optString("nickname"));
                    put(o, "headphoto", u.optString("headphoto"));
                    put(o, "intro", u.optString("intro"));
                    a.put(o);
                }
                return Reply.ok(a);
            }
        });
        s.routeForUser("user!addUserBlackList", new Handler() {
            public Object handle(Request r) {
                String other = r.param("backListUserinfoId");
                if (byId(other) == null) {
                    return Reply.fail("用户不存在");
                }
                blackListOf(r.user.optString("userId")).add(other);
                return Reply.ok(true);
            }
        });
        s.routeForUser("user!cancelUserBlackList", new Handler() {
            public Object handle(Request r) {
                blackListOf(r.user.optString("userId")).remove(r.param("backListUserinfoId"));
                return Reply.ok(true);
            }
        });
        s.routeForUser("user!personalSetList", new Handler() {
            public Object handle(Request r) {
                return Reply.ok(settingsOf(r.user));
            }
        });
        s.routeForUser("user!personalSet", new Handler() {
            public Object handle(Request r) {
                JSONObject set = settingsOf(r.user);
                for (Map.Entry<String, String> e : r.params.entrySet()) {
                    if (e.getKey().startsWith("p.") && set.has(e.getKey().substring(2))) {
                        put(set, e.getKey().substring(2), r.intParam(e.getKey(), 0));
                    }
                }
                put(set, "lastEditDate", System.currentTimeMillis());
                put(set, "lastEditUserName", r.user.optString("nickname"));
                return Reply.ok(set);
            }
        });
        s.routeForUser("user!updateUserInfo", new Handler() {
            public Object handle(Request r) {
                for (String k : new String[] {"nickname", "intro", "vocation", "hobbies"}) {
                    if (r.param(k) != null) {
                        put(r.user, k, r.param(k));
                    }
                }
                if (r.files.containsKey("headphoto")) {
                    put(r.user, "headphoto", server.saveFile(r.files.get("headphoto"), r.fileNames.get("headphoto")));
                }
                return Reply.ok(r.user);
            }
        });
        s.routeForUser("user!updateUserInfoBackground", new Handler() {
            public Object handle(Request r) {
                if (!r.files.containsKey("background")) {
                    return Reply.fail("请选择图片");
                }
                put(r.user, "background", server.saveFile(r.files.get("background"), r.fileNames.get("background")));
                return Reply.ok(true);
            }
        });
        s.routeForUser("user!bindingAccountList", new Handler() {
            public Object handle(Request r) {
                return Reply.ok(new JSONArray().put(bindings(r.user)));
            }
        });
        s.routeForUser("user!bindingThirdParty", new Handler() {
            public Object handle(Request r) {
                String type = r.param("thirdType");
                String thirdId = r.param("thirdId");
                if (thirdId == null || thirdId.length() == 0) {
                    return Reply.fail("绑定失败");
                }
                if ("phone".equals(type)) {
                    String code = codes.get(thirdId);
                    if (code == null || !code.equals(r.param("validateCode"))) {
                        return Reply.fail("验证码错误");
                    }
                    if (byAccount(thirdId) != null) {
                        return Reply.fail("该手机号已注册");
                    }
                    put(r.user, "account", thirdId);
                    put(r.user, "cellnumber", thirdId);
                    passwords.put(r.user.optString("userId"), r.param("password"));
                } else {
                    put(r.user, thirdKey(type), thirdId);
                }
                return Reply.ok(bindings(r.user));
            }
        });
        s.route("user!feedTypeList", new Handler() {
            public Object handle(Request r) {
                return Reply.ok(topics);
            }
        });
        s.routeForUser("user!userAddFeedType", new Handler() {
            public Object handle(Request r) {
                feedTypes.put(r.user.optString("userId"), r.param("feedTypeIdStr"));
                return Reply.ok(true);
            }
        });
        s.route("register/protocol.jsp", new Handler() {
            public Object handle(Request r) {
                return agreement;
            }
        });
        s.route("update/android.jsp", new Handler() {
            public Object handle(Request r) {
                String latest = version.optString("vn", null);
                JSONObject o = new JSONObject();
                put(o, "c", "1");
                put(o, "vs", latest != null && !latest.equals(r.param("v")) ? "1" : "0");
                put(o, "vc", version.optString("vc"));
                put(o, "vn", latest == null ? r.param("v") : latest);
                put(o, "cc", version.optString("cc"));
                put(o, "url", version.optString("url"));
                return o;
            }
        });
    }

    /** Creates a user (account may be null for a third-party user) and tells the newUserListeners. */
    public JSONObject create(String account, String nickname, String password) throws Exception {
        String id = String.valueOf(++nextId);
        JSONObject u = new JSONObject();
        put(u, "userId", id);
        put(u, "id", id);
        put(u, "ui_id", id);
        if (account != null) {
            put(u, "account", account);
        }
        put(u, "nickname", nickname == null ? "" : nickname);
        put(u, "gender", "1");
        put(u, "intro", "");
        put(u, "userType", "1");
        put(u, "isComplete", "1");
        put(u, "isManager", "0");
        put(u, "curIntegral", "0");
        put(u, "curmoney", "0");
        put(u, "regTime", String.valueOf(System.currentTimeMillis()));
        put(u, "deviceType", "android");
        users.put(id, u);
        passwords.put(id, password);
        for (NewUserListener l : newUserListeners) {
            l.userCreated(u, password);
        }
        return u;
    }

    /** Gives the user a fresh login code (the session) and returns the record as the login reply. */
    public JSONObject login(JSONObject u) {
        put(u, "loginCode", Long.toHexString(random.nextLong() & Long.MAX_VALUE) + u.optString("userId"));
        put(u, "lastLoginTime", String.valueOf(System.currentTimeMillis()));
        put(u, "xmppIP", "127.0.0.1");
        return u;
    }

    public JSONObject byId(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public JSONObject byLoginCode(String loginCode) {
        if (loginCode == null || loginCode.length() == 0) {
            return null;
        }
        for (JSONObject u : users.values()) {
            if (loginCode.equals(u.optString("loginCode", null))) {
                return u;
            }
        }
        return null;
    }

    public JSONObject byAccount(String account) {
        if (account == null) {
            return null;
        }
        for (JSONObject u : users.values()) {
            if (account.equals(u.optString("account", null))) {
                return u;
            }
        }
        return null;
    }

    /** A copy of the user's record without the session, as other users may see it. */
    public JSONObject publicUser(String userId) {
        JSONObject u = byId(userId);
        if (u == null) {
            return null;
        }
        try {
            JSONObject c = new JSONObject(u.toString());
            c.remove("loginCode");
            return c;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Set<String> followsOf(String userId) {
        Set<String> s = follows.get(userId);
        if (s == null) {
            s = new LinkedHashSet<String>();
            follows.put(userId, s);
        }
        return s;
    }

    public Set<String> fansOf(String userId) {
        Set<String> s = new LinkedHashSet<String>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (e.getValue().contains(userId)) {
                s.add(e.getKey());
            }
        }
        return s;
    }

    public Set<String> blackListOf(String userId) {
        Set<String> s = blackLists.get(userId);
        if (s == null) {
            s = new LinkedHashSet<String>();
            blackLists.put(userId, s);
        }
        return s;
    }

    private JSONObject settingsOf(JSONObject user) {
        String id = user.optString("userId");
        JSONObject set = settings.get(id);
        if (set == null) {
            set = new JSONObject();
            put(set, "id", id);
            put(set, "ui", id);
            put(set, "createDate", System.currentTimeMillis());
            put(set, "createUserID", id);
            put(set, "createUserName", user.optString("nickname"));
            put(set, "lastEditDate", System.currentTimeMillis());
            put(set, "lastEditUserName", user.optString("nickname"));
            for (String k : new String[] {"feedCommente", "feedLike", "isFollow", "getIntegral", "privateMessage",
                    "privateMessageSet", "game"}) {
                put(set, k, 1);
            }
            settings.put(id, set);
        }
        return set;
    }

    private JSONArray page(Set<String> ids, Request r) {
        int count = r.intParam("pageCount", 20);
        int from = (r.intParam("pageNumber", 1) - 1) * count;
        List<String> list = new ArrayList<String>(ids);
        JSONArray a = new JSONArray();
        for (int i = Math.max(0, from); i < list.size() && i < from + count; i++) {
            a.put(publicUser(list.get(i)));
        }
        return a;
    }

    private static JSONObject bindings(JSONObject u) {
        JSONObject b = new JSONObject();
        put(b, "ACCOUNT", u.optString("account"));
        put(b, "sinaLoginId", u.optString("sinaLoginId"));
        put(b, "qqLoginId", u.optString("qqLoginId"));
        return b;
    }

    private static String thirdKey(String type) {
        return "sina".equals(type) ? "sinaLoginId" : "qq".equals(type) ? "qqLoginId" : "weixinLoginId";
    }

    static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
