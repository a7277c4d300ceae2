// Stand-in for the app's backend (no such server can be had): help requests (forHelp module). It keeps the helps,
// their replies (text or voice), who cares about each and the adopted reply, and answers the list, my list,
// publish (with pictures), detail, reply list, reply, care, care list, adopt, cancel (delete) and reopen endpoints
// from that state. Lists are newest first and page by "pageCurMaxTime" (the createDate of the last row shown).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpApi {

    /** One help request. */
    public static class Help {
        public String id, userId, content, location, px, py, rewardPoint;
        /** "0" open, "1" a reply was adopted */
        public String state = "0";
        public long createDate;
        public final String[] pics = new String[3];
        /** cancelled (deleted) by its author: left out of every list until reopened */
        public boolean cancelled;
        /** userId -> when the user cared */
        public final Map<String, Long> cares = new LinkedHashMap<String, Long>();
        public int replies;
    }

    /** One reply to a help: text, or a voice file with its length as the text. */
    public static class HelpReply {
        public String id, helpId, userId, content, sound;
        public String isAdopt = "0";
        public long createDate;
    }

    public final List<Help> helps = new ArrayList<Help>();
    public final List<HelpReply> replies = new ArrayList<HelpReply>();
    private final BackendServer server;
    private int nextId;
    private long lastDate;

    public HelpApi(BackendServer server) {
        this.server = server;
        server.routeForUser("forHelp!forHelpList", new Handler() {
            @Override
            public Object handle(Request r) {
                return Reply.ok(list(r, null));
            }
        });
        server.routeForUser("forHelp!myForHelpList", new Handler() {
            @Override
            public Object handle(Request r) {
                String owner = r.param("userInfoId");
                return Reply.ok(list(r, owner == null ? userId(r) : owner));
            }
        });
        server.routeForUser("forHelp!publishForHelp", new Handler() {
            @Override
            public Object handle(Request r) {
                String content = r.param("h.content");
                if (content == null || content.trim().length() == 0) {
                    return Reply.fail("输入文字不能为空");
                }
                Help h = publish(userId(r), content, r.param("h.px"), r.param("h.py"), r.param("h.location"));
                h.rewardPoint = r.param("h.rewardPoint") == null ? "0" : r.param("h.rewardPoint");
                for (int i = 0; i < 3; i++) {
                    String part = "h.pic" + (i + 1);
                    if (r.files.containsKey(part)) {
                        h.pics[i] = HelpApi.this.server.saveFile(r.files.get(part), r.fileNames.get(part));
                    }
                }
                return Reply.ok(json(h, h.userId, h.px, h.py));
            }
        });
        server.routeForUser("forHelp!forHelpDetails", new Handler() {
            @Override
            public Object handle(Request r) {
                Help h = help(r.param("id"));
                if (h == null) {
                    return Reply.fail("求助不存在");
                }
                return Reply.ok(json(h, userId(r), r.param("px"), r.param("py")));
            }
        });
        server.routeForUser("forHelp!commentList", new Handler() {
            @Override
            public Object handle(Request r) {
                String helpId = r.param("id");
                List<Long> dates = new ArrayList<Long>();
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (HelpReply c : replies) {
                    if (c.helpId.equals(helpId)) {
                        dates.add(c.createDate);
                        rows.add(json(c));
                    }
                }
                return Reply.ok(page(dates, rows, r));
            }
        });
        server.routeForUser("forHelp!doHelp", new Handler() {
            @Override
            public Object handle(Request r) {
                Help h = help(r.param("hc.forHelpId"));
                if (h == null) {
                    return Reply.fail("求助不存在");
                }
                String content = r.param("hc.content");
                boolean voice = r.files.containsKey("hc.sound");
                if (!voice && (content == null || content.trim().length() == 0)) {
                    return Reply.fail("回复内容不能为空");
                }
                HelpReply c = reply(h, userId(r), content == null ? "" : content);
                if (voice) {
                    c.sound = HelpApi.this.server.saveFile(r.files.get("hc.sound"), r.fileNames.get("hc.sound"));
                }
                return Reply.ok(json(c));
            }
        });
        server.routeForUser("forHelp!doCare", new Handler() {
            @Override
            public Object handle(Request r) {
                Help h = help(r.param("id"));
                if (h == null) {
                    return Reply.fail("求助不存在");
                }
                // the same request cares and takes the care back
                String me = userId(r);
                if (h.cares.remove(me) == null) {
                    h.cares.put(me, now());
                }
                return Reply.ok(json(h, me, null, null));
            }
        });
        server.routeForUser("forHelp!careList", new Handler() {
            @Override
            public Object handle(Request r) {
                Help h = help(r.param("id"));
                if (h == null) {
                    return Reply.fail("求助不存在");
                }
                String me = userId(r);
                List<Long> dates = new ArrayList<Long>();
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (Map.Entry<String, Long> care : h.cares.entrySet()) {
                    JSONObject u = HelpApi.this.server.users.byId(care.getKey());
                    JSONObject o = new JSONObject();
                    UserApi.put(o, "userInfoId", care.getKey());
                    UserApi.put(o, "nickname", u.optString("nickname"));
                    UserApi.put(o, "headphoto", u.optString("headphoto", null));
                    UserApi.put(o, "gender", u.optString("gender"));
                    UserApi.put(o, "intro", u.optString("intro"));
                    UserApi.put(o, "userType", u.optString("userType"));
                    UserApi.put(o, "createDate", String.valueOf(care.getValue()));
                    UserApi.put(o, "forHelpId", h.id);
                    UserApi.put(o, "isFans", HelpApi.this.server.users.followsOf(me).contains(care.getKey()) ? "1" : "0");
                    dates.add(care.getValue());
                    rows.add(o);
                }
                return Reply.ok(page(dates, rows, r));
            }
        });
        server.routeForUser("forHelp!adoptHelp", new Handler() {
            @Override
            public Object handle(Request r) {
                // the app sends the adopted reply's id as "helpId"
                HelpReply c = null;
                for (HelpReply each : replies) {
                    if (each.id.equals(r.param("helpId"))) {
                        c = each;
                    }
                }
                Help h = c == null ? null : help(c.helpId);
                if (h == null) {
                    return Reply.fail("回复不存在");
                }
                if (!h.userId.equals(userId(r))) {
                    return Reply.fail("只有求助者可以采纳");
                }
                c.isAdopt = "1";
                h.state = "1";
                return Reply.ok("");
            }
        });
        server.route("forHelp!cancelForHelp", new Handler() {
            @Override
            public Object handle(Request r) {
                return setCancelled(r, true);
            }
        });
        server.route("forHelp!reOpenForHelp", new Handler() {
            @Override
            public Object handle(Request r) {
                return setCancelled(r, false);
            }
        });
    }

    /** Adds a help of this user (as publishForHelp does, without pictures). */
    public Help publish(String userId, String content, String px, String py, String location) {
        Help h = new Help();
        h.id = String.valueOf(++nextId);
        h.userId = userId;
        h.content = content;
        h.px = px;
        h.py = py;
        h.location = location;
        h.rewardPoint = "0";
        h.createDate = now();
        helps.add(h);
        return h;
    }

    /** Adds a text reply of this user to the help (as doHelp does). */
    public HelpReply reply(Help h, String userId, String content) {
        HelpReply c = new HelpReply();
        c.id = String.valueOf(++nextId);
        c.helpId = h.id;
        c.userId = userId;
        c.content = content;
        c.createDate = now();
        replies.add(c);
        h.replies++;
        return c;
    }

    /** The help with this id (cancelled ones included), or null. */
    public Help help(String id) {
        for (Help h : helps) {
            if (h.id.equals(id)) {
                return h;
            }
        }
        return null;
    }

    private JSONObject setCancelled(Request r, boolean cancelled) {
        if (r.user == null) {
            return Reply.relogin("请重新登录");
        }
        Help h = help(r.param("id"));
        if (h == null) {
            return Reply.fail("求助不存在");
        }
        if (!h.userId.equals(userId(r))) {
            return Reply.fail("只有求助者可以操作");
        }
        h.cancelled = cancelled;
        return Reply.ok("");
    }

    private JSONArray list(Request r, String owner) {
        List<Long> dates = new ArrayList<Long>();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Help h : helps) {
            if (!h.cancelled && (owner == null || owner.equals(h.userId))) {
                dates.add(h.createDate);
                rows.add(json(h, userId(r), r.param("px"), r.param("py")));
            }
        }
        return page(dates, rows, r);
    }

    /** Newest first, older than pageCurMaxTime when given, at most pageCount rows. */
    private static JSONArray page(List<Long> dates, List<JSONObject> rows, Request r) {
        long before = r.longParam("pageCurMaxTime", Long.MAX_VALUE);
        int count = r.intParam("pageCount", 20);
        JSONArray out = new JSONArray();
        for (int i = rows.size() - 1; i >= 0 && out.length() < count; i--) {
            if (dates.get(i) < before) {
                out.put(rows.get(i));
            }
        }
        return out;
    }

    private JSONObject json(Help h, String viewer, String px, String py) {
        JSONObject u = server.users.byId(h.userId);
        JSONObject o = new JSONObject();
        UserApi.put(o, "id", h.id);
        UserApi.put(o, "content", h.content);
        UserApi.put(o, "createDate", String.valueOf(h.createDate));
        UserApi.put(o, "location", h.location);
        UserApi.put(o, "px", h.px);
        UserApi.put(o, "py", h.py);
        UserApi.put(o, "state", h.state);
        UserApi.put(o, "rewardPoint", h.rewardPoint);
        UserApi.put(o, "ui_id", h.userId);
        UserApi.put(o, "nickname", u == null ? "" : u.optString("nickname"));
        UserApi.put(o, "headphoto", u == null ? null : u.optString("headphoto", null));
        for (int i = 0; i < 3; i++) {
            UserApi.put(o, "pic" + (i + 1), h.pics[i]);
        }
        UserApi.put(o, "careNum", String.valueOf(h.cares.size()));
        UserApi.put(o, "isCare", h.cares.containsKey(viewer) ? "1" : "0");
        UserApi.put(o, "helpNum", String.valueOf(h.replies));
        UserApi.put(o, "distance", distance(px, py, h.px, h.py));
        return o;
    }

    private JSONObject json(HelpReply c) {
        JSONObject u = server.users.byId(c.userId);
        JSONObject o = new JSONObject();
        UserApi.put(o, "id", c.id);
        UserApi.put(o, "content", c.content);
        UserApi.put(o, "createDate", String.valueOf(c.createDate));
        UserApi.put(o, "forHelpId", c.helpId);
        UserApi.put(o, "sound", c.sound);
        UserApi.put(o, "userInfoId", c.userId);
        UserApi.put(o, "nickname", u == null ? "" : u.optString("nickname"));
        UserApi.put(o, "userType", u == null ? "" : u.optString("userType"));
        UserApi.put(o, "gender", u == null ? "" : u.optString("gender"));
        UserApi.put(o, "intro", u == null ? "" : u.optString("intro"));
        UserApi.put(o, "headphoto", u == null ? null : u.optString("headphoto", null));
        UserApi.put(o, "isAdopt", c.isAdopt);
        return o;
    }

    /** Great-circle distance in km between the asker (px = latitude, py = longitude) and the help; "" if unknown. */
    static String distance(String px1, String py1, String px2, String py2) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(px1)), lat2 = Math.toRadians(Double.parseDouble(px2));
            double dLng = Math.toRadians(Double.parseDouble(py2) - Double.parseDouble(py1));
            double c = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng);
            return String.format(Locale.US, "%.2f", 6371.0 * Math.acos(Math.max(-1, Math.min(1, c))));
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String userId(Request r) {
        return r.user.optString("userId");
    }

    /** createDate values strictly increase, so paging by them never skips a row made in the same millisecond. */
    private long now() {
        lastDate = Math.max(System.currentTimeMillis(), lastDate + 1);
        return lastDate;
    }
}
