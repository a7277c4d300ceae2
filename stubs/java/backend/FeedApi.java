// Stand-in for the app's backend (no such server can be had): feeds and their endpoints (nearby, dynamic and a
// user's own list, publish with pictures, details, like and its list, comments with voice, delete, report and
// the report types). Everything lives in memory and every reply is built from it.
package backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedApi {

    /** feed id -> feed record (the FeedItem fields the app reads, but isPraise and distance, which depend on the asker). */
    public final Map<String, JSONObject> feeds = new LinkedHashMap<String, JSONObject>();
    /** feed id -> (user id -> time of the like), in the order given */
    public final Map<String, Map<String, Long>> likes = new LinkedHashMap<String, Map<String, Long>>();
    /** comment id -> comment record (the FeedDetail fields) */
    public final Map<String, JSONObject> comments = new LinkedHashMap<String, JSONObject>();
    /** every report received: feedId, commentId (for a comment), reportContent, reportType, userId */
    public final List<JSONObject> reports = new ArrayList<JSONObject>();
    /** the report categories: code (sent back as reportType), orders, value (shown) */
    public final JSONArray reportTypes = new JSONArray();

    private final BackendServer server;
    private int nextId = 5000;
    private long lastTime;

    FeedApi(BackendServer s) {
        this.server = s;
        String[] types = {"垃圾广告", "色情低俗", "人身攻击", "虚假信息", "其他"};
        for (int i = 0; i < types.length; i++) {
            JSONObject t = new JSONObject();
            put(t, "code", String.valueOf(i + 1));
            put(t, "orders", String.valueOf(i + 1));
            put(t, "value", types[i]);
            reportTypes.put(t);
        }
        s.users.feedCount = new UserApi.Count() {
            @Override
            public int of(String userId) {
                int n = 0;
                for (JSONObject f : feeds.values()) {
                    if (userId.equals(f.optString("createUserID"))) {
                        n++;
                    }
                }
                return n;
            }
        };
        s.routeForUser("feed!nearbyFeedList", new Handler() {
            public Object handle(Request r) {
                return Reply.ok(list(feeds.values(), r));
            }
        });
        s.routeForUser("feed!dynamicFeedList", new Handler() {
            public Object handle(Request r) {
                String me = r.user.optString("userId");
                Set<String> follows = server.users.followsOf(me);
                List<JSONObject> mine = new ArrayList<JSONObject>();
                for (JSONObject f : feeds.values()) {
                    String author = f.optString("createUserID");
                    if (author.equals(me) || follows.contains(author)) {
                        mine.add(f);
                    }
                }
                return Reply.ok(list(mine, r));
            }
        });
        s.routeForUser("feed!myFeedList", new Handler() {
            public Object handle(Request r) {
                String id = r.param("userInfoId");
                List<JSONObject> his = new ArrayList<JSONObject>();
                for (JSONObject f : feeds.values()) {
                    if (f.optString("createUserID").equals(id)) {
                        his.add(f);
                    }
                }
                return Reply.ok(list(his, r));
            }
        });
        s.routeForUser("feed!publishFeed", new Handler() {
            public Object handle(Request r) {
                String content = r.param("f.content");
                if (content == null || content.trim().length() == 0) {
                    return Reply.fail("输入文字不能为空");
                }
                List<String> pics = new ArrayList<String>();
                for (int i = 1; i <= 3; i++) {
                    String part = "f.pic" + i;
                    if (r.files.containsKey(part)) {
                        pics.add(server.saveFile(r.files.get(part), r.fileNames.get(part)));
                    }
                }
                JSONObject f = publish(r.user, content, r.param("f.px"), r.param("f.py"), r.param("f.location"), pics);
                return Reply.ok(view(f, r));
            }
        });
        s.routeForUser("feed!showFeedDetails", new Handler() {
            public Object handle(Request r) {
                JSONObject f = feeds.get(r.param("id"));
                return f == null ? Reply.fail("动态不存在") : Reply.ok(view(f, r));
            }
        });
        s.routeForUser("feed!doPraise", new Handler() {
            public Object handle(Request r) {
                JSONObject f = feeds.get(r.param("id"));
                if (f == null) {
                    return Reply.fail("动态不存在");
                }
                // A second like of the same feed takes the first back.
                Map<String, Long> l = likes.get(f.optString("id"));
                String me = r.user.optString("userId");
                if (l.remove(me) == null) {
                    l.put(me, now());
                    tell(f, me, "赞了你的动态");
                }
                put(f, "praiseNum", String.valueOf(l.size()));
                return Reply.ok(view(f, r));
            }
        });
        s.routeForUser("feed!praiseList", new Handler() {
            public Object handle(Request r) {
                JSONObject f = feeds.get(r.param("id"));
                if (f == null) {
                    return Reply.fail("动态不存在");
                }
                List<JSONObject> fans = new ArrayList<JSONObject>();
                for (Map.Entry<String, Long> e : likes.get(f.optString("id")).entrySet()) {
                    JSONObject u = server.users.publicUser(e.getKey());
                    if (u == null) {
                        continue;
                    }
                    JSONObject fan = new JSONObject();
                    put(fan, "ID", e.getKey());
                    put(fan, "feedId", f.optString("id"));
                    put(fan, "nickname", u.optString("nickname"));
                    put(fan, "headphoto", u.optString("headphoto", null));
                    put(fan, "gender", u.optString("gender"));
                    put(fan, "intro", u.optString("intro"));
                    put(fan, "userType", u.optString("userType"));
                    put(fan, "createDate", String.valueOf(e.getValue()));
                    fans.add(0, fan);
                }
                return Reply.ok(page(fans, r));
            }
        });
        s.routeForUser("feed!commentsList", new Handler() {
            public Object handle(Request r) {
                String feedId = r.param("id");
                if (!feeds.containsKey(feedId)) {
                    return Reply.fail("动态不存在");
                }
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject c : comments.values()) {
                    if (c.optString("feedId").equals(feedId)) {
                        list.add(0, c);
                    }
                }
                return Reply.ok(page(list, r));
            }
        });
        s.routeForUser("feed!submitComment", new Handler() {
            public Object handle(Request r) {
                JSONObject f = feeds.get(r.param("fc.feedId"));
                if (f == null) {
                    return Reply.fail("动态不存在");
                }
                String content = r.param("fc.content");
                byte[] sound = r.files.get("fc.sound");
                if ((content == null || content.length() == 0) && sound == null) {
                    return Reply.fail("评论不能为空");
                }
                String id = String.valueOf(++nextId);
                JSONObject c = new JSONObject();
                put(c, "id", id);
                put(c, "feedId", f.optString("id"));
                put(c, "userInfoId", r.user.optString("userId"));
                put(c, "content", content);
                if (sound != null) {
                    put(c, "sound", server.saveFile(sound, r.fileNames.get("fc.sound")));
                }
                put(c, "nickname", r.user.optString("nickname"));
                put(c, "headphoto", r.user.optString("headphoto", null));
                put(c, "gender", r.user.optString("gender"));
                put(c, "intro", r.user.optString("intro"));
                put(c, "userType", r.user.optString("userType"));
                put(c, "createDate", String.valueOf(now()));
                comments.put(id, c);
                tell(f, r.user.optString("userId"), "评论了你的动态");
                put(f, "commentNum", String.valueOf(commentCount(f.optString("id"))));
                return Reply.ok(c);
            }
        });
        s.routeForUser("feed!destroyComment", new Handler() {
            public Object handle(Request r) {
                JSONObject c = comments.get(r.param("feedCommentId"));
                if (c == null || !c.optString("userInfoId").equals(r.user.optString("userId"))) {
                    return Reply.fail("删除评论失败");
                }
                comments.remove(c.optString("id"));
                JSONObject f = feeds.get(c.optString("feedId"));
                if (f != null) {
                    put(f, "commentNum", String.valueOf(commentCount(f.optString("id"))));
                }
                return Reply.ok(true);
            }
        });
        s.routeForUser("feed!deleteFeed", new Handler() {
            public Object handle(Request r) {
                JSONObject f = feeds.get(r.param("id"));
                if (f == null || !f.optString("createUserID").equals(r.user.optString("userId"))) {
                    return Reply.fail("删除失败");
                }
                String id = f.optString("id");
                feeds.remove(id);
                likes.remove(id);
                for (JSONObject c : new ArrayList<JSONObject>(comments.values())) {
                    if (c.optString("feedId").equals(id)) {
                        comments.remove(c.optString("id"));
                    }
                }
                return Reply.ok(true);
            }
        });
        s.routeForUser("feed!reportFeed", new Handler() {
            public Object handle(Request r) {
                if (!feeds.containsKey(r.param("feedId"))) {
                    return Reply.fail("举报失败");
                }
                report(r, null);
                JSONObject ok = Reply.ok(true);
                put(ok, "message", "举报成功");
                return ok;
            }
        });
        s.routeForUser("feed!reportFeedComment", new Handler() {
            public Object handle(Request r) {
                if (!comments.containsKey(r.param("commentId"))) {
                    return Reply.fail("举报失败");
                }
                report(r, r.param("commentId"));
                return Reply.ok(true);
            }
        });
        s.route("feed!reportTypeList", new Handler() {
            public Object handle(Request r) {
                return Reply.ok(reportTypes);
            }
        });
    }

    /** Stores a new feed of the user with the given picture URLs (at most three) and returns its record. */
    public JSONObject publish(JSONObject user, String content, String px, String py, String location, List<String> pics) {
        String id = String.valueOf(++nextId);
        String now = String.valueOf(now());
        JSONObject f = new JSONObject();
        put(f, "id", id);
        put(f, "content", content);
        put(f, "feedType", "1");
        for (int i = 0; i < pics.size() && i < 3; i++) {
            put(f, "pic" + (i + 1), pics.get(i));
        }
        put(f, "praiseNum", "0");
        put(f, "commentNum", "0");
        put(f, "px", px);
        put(f, "py", py);
        put(f, "coordinate", px + "," + py);
        put(f, "location", location);
        put(f, "state", "1");
        put(f, "createDate", now);
        put(f, "lastEditDate", now);
        put(f, "createUserID", user.optString("userId"));
        put(f, "ui_id", user.optString("ui_id"));
        put(f, "nickname", user.optString("nickname"));
        put(f, "lastEditUserName", user.optString("nickname"));
        put(f, "headphoto", user.optString("headphoto", null));
        feeds.put(id, f);
        likes.put(id, new LinkedHashMap<String, Long>());
        return f;
    }

    /** Gives the feed's author a notice of what userId did to it, unless it is their own feed. */
    private void tell(JSONObject f, String userId, String what) {
        if (!userId.equals(f.optString("createUserID"))) {
            server.messages.notice(f.optString("createUserID"), userId, what);
        }
    }

    /** Times strictly increase, so a page cursor (pageCurMaxTime) never skips or repeats an entry. */
    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private int commentCount(String feedId) {
        int n = 0;
        for (JSONObject c : comments.values()) {
            if (c.optString("feedId").equals(feedId)) {
                n++;
            }
        }
        return n;
    }

    private void report(Request r, String commentId) {
        JSONObject rep = new JSONObject();
        put(rep, "feedId", r.param("feedId"));
        put(rep, "commentId", commentId);
        put(rep, "reportContent", r.param("reportContent"));
        put(rep, "reportType", r.param("reportType"));
        put(rep, "userId", r.user.optString("userId"));
        reports.add(rep);
    }

    /** The feeds, newest first, one page of them, each as the asker sees it. */
    private JSONArray list(Collection<JSONObject> all, Request r) {
        List<JSONObject> newest = new ArrayList<JSONObject>();
        for (JSONObject f : all) {
            newest.add(0, view(f, r));
        }
        return page(newest, r);
    }

    /** Entries (newest first) older than pageCurMaxTime when given, at most pageCount of them. */
    private static JSONArray page(List<JSONObject> newestFirst, Request r) {
        long before = r.longParam("pageCurMaxTime", Long.MAX_VALUE);
        int count = r.intParam("pageCount", 20);
        JSONArray out = new JSONArray();
        for (JSONObject o : newestFirst) {
            if (out.length() < count && Long.parseLong(o.optString("createDate", "0")) < before) {
                out.put(o);
            }
        }
        return out;
    }

    /** A copy with isPraise for the asker and the distance in km from the asker's px/py (latitude/longitude). */
    private JSONObject view(JSONObject f, Request r) {
        try {
            JSONObject v = new JSONObject(f.toString());
            Map<String, Long> l = likes.get(f.optString("id"));
            v.put("isPraise", l != null && l.containsKey(r.user.optString("userId")) ? "1" : "0");
            double km = distance(r.param("px"), r.param("py"), f.optString("px"), f.optString("py"));
            if (km >= 0) {
                v.put("distance", String.format(java.util.Locale.US, "%.2f", km));
            }
            return v;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double distance(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1));
            double a2 = Math.toRadians(Double.parseDouble(lat2));
            double dLat = a2 - a1;
            double dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(a1) * Math.cos(a2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
