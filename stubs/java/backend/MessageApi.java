// Stand-in for the app's backend (no such server can be had): private messages, notices (system messages) and the
// game talk groups (discussions, game module). It keeps the messages between two users (read state, and who has
// deleted the conversation from their list), each user's notices (a follow, and a like or a comment on the user's
// feed, give one), and the talk groups with their replies, and answers
// the person list, notice list, message list, send, mark read and delete endpoints, and the discussion list, create,
// delete, reply list and reply endpoints from that state. Lists are newest first; message, talk group and reply
// lists page by "pageCurMaxTime" (older than that time), notices by "pageNumber" (1-based).
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageApi {

    /** One private message from srcUserId to destUserId. */
    public static class Msg {
        public String id, srcUserId, destUserId, content;
        public long createdAt;
        /** read by its receiver */
        public boolean read;
        /** users who removed this conversation from their list */
        public final Set<String> deletedBy = new HashSet<String>();
    }

    /** One notice to userId; fromUserId is the user it tells of, or null for the system itself. */
    public static class Notice {
        public String id, userId, fromUserId, content;
        public long createdAt;
        public boolean read;
    }

    /** One talk group and its replies. */
    public static class Talk {
        public String id, userId, title;
        public long createDate, lastReplyTime;
        public final List<TalkReply> replies = new ArrayList<TalkReply>();
    }

    public static class TalkReply {
        public String talkId, userId, content;
        public long createDate;
    }

    public final List<Msg> messages = new ArrayList<Msg>();
    public final List<Notice> notices = new ArrayList<Notice>();
    public final Map<String, Talk> talks = new LinkedHashMap<String, Talk>();
    private final BackendServer server;
    private int nextId;
    private long lastDate;

    public MessageApi(BackendServer server) {
        this.server = server;
        server.routeForUser("message!messagePersonList", new Handler() {
            @Override
            public Object handle(Request r) {
                return Reply.ok(personList(userId(r)));
            }
        });
        server.routeForUser("message!systemMessageList", new Handler() {
            @Override
            public Object handle(Request r) {
                String me = userId(r);
                List<Notice> mine = new ArrayList<Notice>();
                for (Notice n : notices) {
                    if (n.userId.equals(me)) {
                        mine.add(0, n);
                    }
                }
                int count = Math.max(1, r.intParam("pageCount", 20));
                int from = (Math.max(1, r.intParam("pageNumber", 1)) - 1) * count;
                JSONArray data = new JSONArray();
                for (int i = from; i < mine.size() && i < from + count; i++) {
                    Notice n = mine.get(i);
                    JSONObject o = new JSONObject();
                    UserApi.put(o, "id", n.id);
                    UserApi.put(o, "content", n.content);
                    UserApi.put(o, "created_at", n.createdAt);
                    UserApi.put(o, "system_user_id", n.userId);
                    JSONObject about = server.users.byId(n.fromUserId);
                    UserApi.put(o, "src_user_id", n.fromUserId);
                    UserApi.put(o, "nickname", about == null ? "系统通知" : about.optString("nickname"));
                    UserApi.put(o, "headphoto", about == null ? null : about.optString("headphoto", null));
                    UserApi.put(o, "is_read", n.read ? 1 : 0);
                    data.put(o);
                }
                return Reply.ok(data);
            }
        });
        server.routeForUser("message!directMessageList", new Handler() {
            @Override
            public Object handle(Request r) {
                String me = userId(r);
                String other = r.param("dest_user_id");
                long max = r.longParam("pageCurMaxTime", 0);
                List<Msg> rows = new ArrayList<Msg>();
                for (Msg m : messages) {
                    if (isBetween(m, me, other) && !m.deletedBy.contains(me) && (max == 0 || m.createdAt < max)) {
                        rows.add(m);
                    }
                }
                sortNewestFirst(rows);
                int count = Math.max(1, r.intParam("pageCount", 20));
                JSONArray data = new JSONArray();
                for (int i = 0; i < rows.size() && i < count; i++) {
                    Msg m = rows.get(i);
                    JSONObject o = json(m, m.srcUserId);
                    UserApi.put(o, "is_read", m.read ? 1 : 0);
                    data.put(o);
                }
                return Reply.ok(data);
            }
        });
        server.routeForUser("message!createMessage", new Handler() {
            @Override
            public Object handle(Request r) {
                String content = r.param("content");
                if (content == null || content.trim().length() == 0) {
                    return Reply.fail("内容不能为空");
                }
                if (server.users.byId(r.param("dest_user_id")) == null) {
                    return Reply.fail("用户不存在");
                }
                Msg m = send(userId(r), r.param("dest_user_id"), content);
                JSONObject o = new JSONObject();
                UserApi.put(o, "id", m.id);
                return Reply.ok(o);
            }
        });
        server.routeForUser("message!updateMessageIsRead", new Handler() {
            @Override
            public Object handle(Request r) {
                String me = userId(r);
                String other = r.param("dest_user_id");
                for (Msg m : messages) {
                    if (me.equals(m.destUserId) && m.srcUserId.equals(other)) {
                        m.read = true;
                    }
                }
                return Reply.ok(true);
            }
        });
        server.routeForUser("message!deleteMessagePerson", new Handler() {
            @Override
            public Object handle(Request r) {
                String me = userId(r);
                String other = r.param("dest_user_id");
                for (Msg m : messages) {
                    if (isBetween(m, me, other)) {
                        m.deletedBy.add(me);
                    }
                }
                return Reply.ok(true);
            }
        });
        server.routeForUser("message!deleteSysMessage", new Handler() {
            @Override
            public Object handle(Request r) {
                for (Notice n : notices) {
                    if (n.id.equals(r.param("id")) && n.userId.equals(userId(r))) {
                        notices.remove(n);
                        return Reply.ok(true);
                    }
                }
                return Reply.fail("通知不存在");
            }
        });
        server.routeForUser("game!discussionList", new Handler() {
            @Override
            public Object handle(Request r) {
                long max = r.longParam("pageCurMaxTime", 0);
                int count = Math.max(1, r.intParam("pageCount", 20));
                List<Talk> rows = new ArrayList<Talk>(talks.values());
                JSONArray data = new JSONArray();
                for (int i = rows.size() - 1; i >= 0 && data.length() < count; i--) {
                    Talk t = rows.get(i);
                    if (max == 0 || t.createDate < max) {
                        data.put(json(t));
                    }
                }
                return Reply.ok(data);
            }
        });
        server.routeForUser("game!addDiscussion", new Handler() {
            @Override
            public Object handle(Request r) {
                String title = r.param("title");
                if (title == null || title.trim().length() == 0) {
                    return Reply.fail("话题名称不能为空");
                }
                return Reply.ok(json(createTalk(userId(r), title)));
            }
        });
        server.routeForUser("game!delDiscussion", new Handler() {
            @Override
            public Object handle(Request r) {
                Talk t = talks.get(r.param("dId"));
                if (t == null) {
                    return Reply.fail("话题不存在");
                }
                if (!t.userId.equals(userId(r))) {
                    return Reply.fail("只能删除自己创建的话题");
                }
                talks.remove(t.id);
                return Reply.ok(true);
            }
        });
        server.routeForUser("game!discussionDetailsList", new Handler() {
            @Override
            public Object handle(Request r) {
                Talk t = talks.get(r.param("dId"));
                if (t == null) {
                    return Reply.fail("话题不存在");
                }
                long max = r.longParam("pageCurMaxTime", 0);
                int count = Math.max(1, r.intParam("pageCount", 20));
                JSONArray data = new JSONArray();
                for (int i = t.replies.size() - 1; i >= 0 && data.length() < count; i--) {
                    TalkReply c = t.replies.get(i);
                    if (max == 0 || c.createDate < max) {
                        JSONObject o = new JSONObject();
                        UserApi.put(o, "topic_id", c.talkId);
                        UserApi.put(o, "content", c.content);
                        UserApi.put(o, "createDate", c.createDate);
                        putUser(o, c.userId);
                        data.put(o);
                    }
                }
                return Reply.ok(data);
            }
        });
        server.routeForUser("game!addDiscussionDetails", new Handler() {
            @Override
            public Object handle(Request r) {
                Talk t = talks.get(r.param("dId"));
                if (t == null) {
                    return Reply.fail("话题不存在");
                }
                String content = r.param("content");
                if (content == null || content.trim().length() == 0) {
                    return Reply.fail("内容不能为空");
                }
                TalkReply c = new TalkReply();
                c.talkId = t.id;
                c.userId = userId(r);
                c.content = content;
                c.createDate = now();
                t.replies.add(c);
                t.lastReplyTime = c.createDate;
                return Reply.ok(true);
            }
        });
    }

    /** The conversations of user me, newest first: the last message of each, is_read 0 while the other's are unread. */
    public JSONArray personList(String me) {
        // the newest message of each conversation, and whether the other side sent one still unread
        Map<String, Msg> latest = new LinkedHashMap<String, Msg>();
        Set<String> unread = new HashSet<String>();
        for (Msg m : messages) {
            if (!isBetween(m, me, null) || m.deletedBy.contains(me)) {
                continue;
            }
            String other = me.equals(m.srcUserId) ? m.destUserId : m.srcUserId;
            Msg last = latest.get(other);
            if (last == null || m.createdAt > last.createdAt) {
                latest.put(other, m);
            }
            if (me.equals(m.destUserId) && !m.read) {
                unread.add(other);
            }
        }
        List<Msg> rows = new ArrayList<Msg>(latest.values());
        sortNewestFirst(rows);
        JSONArray data = new JSONArray();
        for (Msg m : rows) {
            String other = me.equals(m.srcUserId) ? m.destUserId : m.srcUserId;
            JSONObject o = json(m, other);
            UserApi.put(o, "is_read", unread.contains(other) ? 0 : 1);
            data.put(o);
        }
        return data;
    }

    /** Keeps a message from one user to another, unread. */
    public Msg send(String srcUserId, String destUserId, String content) {
        Msg m = new Msg();
        m.id = String.valueOf(++nextId);
        m.srcUserId = srcUserId;
        m.destUserId = destUserId;
        m.content = content;
        m.createdAt = now();
        messages.add(m);
        return m;
    }

    /** Gives userId a notice (about fromUserId, or from the system when null). */
    public Notice notice(String userId, String fromUserId, String content) {
        Notice n = new Notice();
        n.id = String.valueOf(++nextId);
        n.userId = userId;
        n.fromUserId = fromUserId;
        n.content = content;
        n.createdAt = now();
        notices.add(n);
        return n;
    }

    public Talk createTalk(String userId, String title) {
        Talk t = new Talk();
        t.id = String.valueOf(++nextId);
        t.userId = userId;
        t.title = title;
        t.createDate = now();
        talks.put(t.id, t);
        return t;
    }

    /** A message between user and other (any other user when other is null). */
    private static boolean isBetween(Msg m, String user, String other) {
        if (user.equals(m.srcUserId)) {
            return other == null || other.equals(m.destUserId);
        }
        return user.equals(m.destUserId) && (other == null || other.equals(m.srcUserId));
    }

    private static void sortNewestFirst(List<Msg> rows) {
        java.util.Collections.sort(rows, new java.util.Comparator<Msg>() {
            @Override
            public int compare(Msg a, Msg b) {
                return a.createdAt < b.createdAt ? 1 : a.createdAt > b.createdAt ? -1 : 0;
            }
        });
    }

    /** A message as the app reads it, with the nickname and photo of the given user. */
    private JSONObject json(Msg m, String shownUserId) {
        JSONObject o = new JSONObject();
        UserApi.put(o, "id", m.id);
        UserApi.put(o, "content", m.content);
        UserApi.put(o, "created_at", m.createdAt);
        UserApi.put(o, "src_user_id", m.srcUserId);
        UserApi.put(o, "dest_user_id", m.destUserId);
        JSONObject u = server.users.byId(shownUserId);
        UserApi.put(o, "nickname", u == null ? null : u.optString("nickname"));
        UserApi.put(o, "headphoto", u == null ? null : u.optString("headphoto", null));
        return o;
    }

    private JSONObject json(Talk t) {
        JSONObject o = new JSONObject();
        UserApi.put(o, "id", t.id);
        UserApi.put(o, "title", t.title);
        UserApi.put(o, "ctNum", String.valueOf(t.replies.size()));
        UserApi.put(o, "createDate", t.createDate);
        UserApi.put(o, "lastReplyTime", t.lastReplyTime);
        putUser(o, t.userId);
        return o;
    }

    /** nickname, headphoto and ui_id of the user. */
    private void putUser(JSONObject o, String userId) {
        JSONObject u = server.users.byId(userId);
        UserApi.put(o, "nickname", u == null ? null : u.optString("nickname"));
        UserApi.put(o, "headphoto", u == null ? null : u.optString("headphoto", null));
        UserApi.put(o, "ui_id", u == null ? null : u.optString("ui_id"));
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
