// Stand-in for the app's backend (no such server can be had): the quiz game's endpoints (game!*). Random matches
// pair two waiting players, challenges go from one user to another, questions come from stubs/game/questions.txt,
// and the ranking is computed from the submitted results. It also creates each new user's XMPP account on the
// local Prosody (stubs/prosody, started on demand) by in-band registration: account = userId, password = userId,
// the rule the app's XmppGameManager logs in with.
package backend;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameApi {

    /** Points per right answer in the ranking. */
    static final int POINTS = 10;

    private final BackendServer server;
    /** gameId -> game: gameId, type, aId, bId, state (waiting, challenge, playing, refused, quit, done), createDate,
     *  pqs, results {userId -> {right, time, rState}}, pics {userId -> url}. */
    public final Map<String, JSONObject> games = new LinkedHashMap<String, JSONObject>();
    /** userId -> last position sent with inbyPlayer {px, py}. */
    public final Map<String, double[]> positions = new LinkedHashMap<String, double[]>();
    private final List<String[]> questions = new ArrayList<String[]>();
    private final Random random = new Random();
    private int nextGame;
    private boolean prosodyStarted;

    public GameApi(BackendServer s) {
        server = s;
        loadQuestions();
        s.users.newUserListeners.add(new UserApi.NewUserListener() {
            public void userCreated(JSONObject user, String password) {
                try {
                    createXmppAccount(user.optString("userId"));
                } catch (Exception e) {
                    // the user stays usable for everything but the game's live part
                    System.err.println("GameApi: no XMPP account for user " + user.optString("userId") + ": " + e);
                }
            }
        });
        s.routeForUser("game!playRandom", new Handler() {
            public Object handle(Request r) throws Exception {
                String me = r.user.optString("userId");
                int type = r.intParam("type", 5);
                for (JSONObject g : games.values()) {
                    if ("waiting".equals(g.optString("state")) && g.optInt("type") == type
                            && !me.equals(g.optString("aId"))) {
                        g.put("bId", me);
                        g.put("state", "playing");
                        return Reply.ok(playData(g, me, g.optString("aId")));
                    }
                }
                for (JSONObject g : games.values()) {
                    if ("waiting".equals(g.optString("state")) && me.equals(g.optString("aId"))) {
                        g.put("state", "quit");
                    }
                }
                return Reply.ok(playData(newGame(type, me, ""), me, null));
            }
        });
        s.routeForUser("game!playChallenge", new Handler() {
            public Object handle(Request r) throws Exception {
                String me = r.user.optString("userId");
                String other = r.param("bId");
                if (other == null || server.users.byId(other) == null || other.equals(me)) {
                    return Reply.fail("挑战的用户不存在");
                }
                JSONObject g = newGame(r.intParam("type", 5), me, other);
                g.put("state", "challenge");
                return Reply.ok(playData(g, me, other));
            }
        });
        s.routeForUser("game!receiveChallenge", new Handler() {
            public Object handle(Request r) throws Exception {
                String me = r.user.optString("userId");
                JSONObject g = games.get(String.valueOf(r.param("gameId")));
                if (g == null || !me.equals(g.optString("bId")) || !"challenge".equals(g.optString("state"))) {
                    return Reply.fail("挑战已失效");
                }
                g.put("state", "playing");
                return Reply.ok(playData(g, me, g.optString("aId")));
            }
        });
        s.routeForUser("game!refusePaly", new Handler() {
            public Object handle(Request r) throws Exception {
                JSONObject g = games.get(String.valueOf(r.param("gameId")));
                if (g == null || !r.user.optString("userId").equals(g.optString("bId"))
                        || !"challenge".equals(g.optString("state"))) {
                    return Reply.fail("挑战已失效");
                }
                g.put("state", "refused");
                return Reply.ok(true);
            }
        });
        s.routeForUser("game!quitWait", new Handler() {
            public Object handle(Request r) throws Exception {
                String me = r.user.optString("userId");
                JSONObject g = games.get(String.valueOf(r.param("gameId")));
                if (g == null || !(me.equals(g.optString("aId")) || me.equals(g.optString("bId")))) {
                    return Reply.fail("对战不存在");
                }
                String state = g.optString("state");
                if ("waiting".equals(state) || "challenge".equals(state)) {
                    g.put("state", "quit");
                }
                return Reply.ok(true);
            }
        });
        s.routeForUser("game!submitResult", new Handler() {
            public Object handle(Request r) throws Exception {
                String me = r.user.optString("userId");
                JSONObject g = games.get(String.valueOf(r.param("gameId")));
                if (g == null || !(me.equals(g.optString("aId")) || me.equals(g.optString("bId")))) {
                    return Reply.fail("对战不存在");
                }
                JSONObject result = new JSONObject(r.param("result"));
                int[] mine = count(result.optString("ar"));
                int[] theirs = count(result.optString("br"));
                int rState = mine[0] != theirs[0] ? (mine[0] > theirs[0] ? 1 : -1)
                        : (mine[1] == theirs[1] ? 0 : (mine[1] < theirs[1] ? 1 : -1));
                JSONObject mineResult = new JSONObject();
                mineResult.put("right", mine[0]);
                mineResult.put("time", mine[1]);
                mineResult.put("rState", rState);
                mineResult.put("complete", "0".equals(r.param("resultComelete")));
                g.getJSONObject("results").put(me, mineResult);
                g.put("state", "done");
                String other = me.equals(g.optString("aId")) ? g.optString("bId") : g.optString("aId");
                JSONObject d = new JSONObject();
                d.put("rVal", String.valueOf(mine[0]));
                d.put("vVal", String.valueOf(wins(me)));
                d.put("qVal", String.valueOf(playCount(me)));
                d.put("total", String.valueOf(total(me, g.optInt("type"))));
                d.put("rState", String.valueOf(rState));
                d.put("isFans", server.users.followsOf(me).contains(other));
                return Reply.ok(d);
            }
        });
        s.routeForUser("game!submitResultPic", new Handler() {
            public Object handle(Request r) throws Exception {
                JSONObject g = games.get(String.valueOf(r.param("gameId")));
                byte[] pic = r.files.get("rPic");
                if (g == null || pic == null) {
                    return Reply.fail("上传失败");
                }
                String name = r.fileNames.get("rPic");
                g.getJSONObject("pics").put(r.user.optString("userId"),
                        server.saveFile(pic, name == null ? "result.jpg" : new File(name).getName()));
                return Reply.ok(true);
            }
        });
        s.routeForUser("game!concernPlayer", new Handler() {
            public Object handle(Request r) throws Exception {
                return Reply.ok(players(new ArrayList<String>(server.users.followsOf(r.user.optString("userId"))), r));
            }
        });
        s.routeForUser("game!inbyPlayer", new Handler() {
            public Object handle(Request r) throws Exception {
                final String me = r.user.optString("userId");
                final double x = Double.parseDouble(r.param("px"));
                final double y = Double.parseDouble(r.param("py"));
                positions.put(me, new double[] {x, y});
                List<String> near = new ArrayList<String>(positions.keySet());
                near.remove(me);
                Collections.sort(near, new Comparator<String>() {
                    public int compare(String a, String b) {
                        return Double.compare(distance(positions.get(a), x, y), distance(positions.get(b), x, y));
                    }
                });
                return Reply.ok(players(near, r));
            }
        });
        s.routeForUser("game!demoRanking", new Handler() {
            public Object handle(Request r) throws Exception {
                final int type = r.intParam("type", 5);
                String me = r.user.optString("userId");
                List<String> players = new ArrayList<String>();
                for (JSONObject g : games.values()) {
                    if (g.optInt("type") == type) {
                        for (java.util.Iterator<?> it = g.getJSONObject("results").keys(); it.hasNext();) {
                            String id = (String) it.next();
                            if (!players.contains(id)) {
                                players.add(id);
                            }
                        }
                    }
                }
                Collections.sort(players, new Comparator<String>() {
                    public int compare(String a, String b) {
                        return total(b, type) - total(a, type);
                    }
                });
                JSONArray ranking = new JSONArray();
                for (String id : players) {
                    JSONObject u = server.users.byId(id);
                    JSONObject p = new JSONObject();
                    p.put("total", total(id, type));
                    p.put("nickname", u == null ? "" : u.optString("nickname"));
                    p.put("headphoto", u == null ? "" : u.optString("headphoto"));
                    p.put("uid", id);
                    ranking.put(p);
                }
                JSONObject d = new JSONObject();
                d.put("myRank", String.valueOf(players.indexOf(me) + 1));
                d.put("myTotal", String.valueOf(total(me, type)));
                d.put("ranking", ranking);
                return Reply.ok(d);
            }
        });
        s.routeForUser("game!myChallengeList", new Handler() {
            public Object handle(Request r) throws Exception {
                String id = r.param("userInfoId");
                List<JSONObject> records = new ArrayList<JSONObject>();
                for (JSONObject g : games.values()) {
                    if (g.getJSONObject("results").has(String.valueOf(id))) {
                        String other = id.equals(g.optString("aId")) ? g.optString("bId") : g.optString("aId");
                        JSONObject u = server.users.byId(other);
                        JSONObject m = new JSONObject();
                        m.put("aResultPic", g.getJSONObject("pics").optString(id));
                        m.put("createDate", g.optString("createDate"));
                        m.put("headphoto", u == null ? "" : u.optString("headphoto"));
                        m.put("nickname", u == null ? "" : u.optString("nickname"));
                        m.put("rivalUserInfoId", other);
                        records.add(0, m);
                    }
                }
                return Reply.ok(page(records, r));
            }
        });
    }

    private JSONObject newGame(int type, String a, String b) throws JSONException {
        int count = type == 10 ? 10 : 5;
        List<String[]> pick = new ArrayList<String[]>(questions);
        Collections.shuffle(pick, random);
        JSONArray pqs = new JSONArray();
        for (int i = 0; i < count && i < pick.size(); i++) {
            String[] q = pick.get(i);
            JSONObject pq = new JSONObject();
            pq.put("name", q[0]);
            pq.put("detail", "");
            pq.put("sort", String.valueOf(i + 1));
            pq.put("state", "1");
            pq.put("subType", "1");
            pq.put("type", "1");
            JSONArray answers = new JSONArray();
            for (int k = 1; k <= 3; k++) {
                JSONObject a1 = new JSONObject();
                a1.put("id", (i + 1) + "-" + k);
                a1.put("optionName", q[k]);
                a1.put("hasCorrect", q[4].equals(String.valueOf(k)) ? "1" : "0");
                answers.put(a1);
            }
            pq.put("playAnswers", answers);
            pqs.put(pq);
        }
        JSONObject g = new JSONObject();
        String id = String.valueOf(++nextGame);
        g.put("gameId", id);
        g.put("type", type == 10 ? 10 : 5);
        g.put("aId", a);
        g.put("bId", b);
        g.put("state", "waiting");
        g.put("createDate", String.valueOf(System.currentTimeMillis()));
        g.put("pqs", pqs);
        g.put("results", new JSONObject());
        g.put("pics", new JSONObject());
        games.put(id, g);
        return g;
    }

    /** The play reply for me; rival null while a random match waits for its second player. */
    private JSONObject playData(JSONObject g, String me, String rival) throws JSONException {
        JSONObject d = new JSONObject();
        d.put("gameId", g.optString("gameId"));
        d.put("type", String.valueOf(g.optInt("type")));
        d.put("auserInfoId", me);
        d.put("aPlayCount", playCount(me));
        if (rival != null) {
            JSONObject u = server.users.byId(rival);
            d.put("buserInfoId", rival);
            d.put("rival", rival);
            d.put("rivalPlayCount", playCount(rival));
            d.put("rivalNickname", u == null ? "" : u.optString("nickname"));
            d.put("rivalHeadphoto", u == null ? "" : u.optString("headphoto"));
        }
        JSONObject param = new JSONObject();
        param.put("answerTime", 10);
        param.put("matchWaitingTime", 20);
        param.put("readTime", 3);
        d.put("param", param);
        d.put("pqs", g.getJSONArray("pqs"));
        return d;
    }

    /** {right answers, milliseconds} of "1:<ms>:y,2:<ms>:n,...". */
    static int[] count(String answers) {
        int[] c = new int[2];
        for (String a : answers.split(",")) {
            String[] p = a.split(":");
            if (p.length == 3) {
                c[0] += "y".equals(p[2]) ? 1 : 0;
                c[1] += Math.max(0, (int) Math.min(Integer.MAX_VALUE, Long.parseLong(p[1])));
            }
        }
        return c;
    }

    int playCount(String userId) {
        int n = 0;
        for (JSONObject g : games.values()) {
            n += g.optJSONObject("results").has(userId) ? 1 : 0;
        }
        return n;
    }

    int wins(String userId) {
        int n = 0;
        for (JSONObject g : games.values()) {
            JSONObject res = g.optJSONObject("results").optJSONObject(userId);
            n += res != null && res.optInt("rState") == 1 ? 1 : 0;
        }
        return n;
    }

    /** Ranking points of a user in games of one type: POINTS per right answer. */
    int total(String userId, int type) {
        int n = 0;
        for (JSONObject g : games.values()) {
            JSONObject res = g.optJSONObject("results").optJSONObject(userId);
            if (res != null && g.optInt("type") == type) {
                n += res.optInt("right") * POINTS;
            }
        }
        return n;
    }

    private JSONArray players(List<String> ids, Request r) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (String id : ids) {
            JSONObject u = server.users.byId(id);
            if (u != null) {
                JSONObject p = new JSONObject();
                p.put("id", id);
                p.put("nickname", u.optString("nickname"));
                p.put("headphoto", u.optString("headphoto"));
                list.add(p);
            }
        }
        return page(list, r);
    }

    private static JSONArray page(List<JSONObject> list, Request r) {
        int number = Math.max(1, r.intParam("pageNumber", 1));
        int count = Math.max(1, r.intParam("pageCount", 20));
        JSONArray a = new JSONArray();
        for (int i = (number - 1) * count; i < list.size() && i < number * count; i++) {
            a.put(list.get(i));
        }
        return a;
    }

    static double distance(double[] p, double x, double y) {
        return Math.hypot(p[0] - x, p[1] - y);
    }

    private void loadQuestions() {
        try {
            for (String line : Files.readAllLines(new File("stubs/game/questions.txt").toPath(), StandardCharsets.UTF_8)) {
                String[] q = line.split("\\|");
                if (!line.startsWith("#") && q.length == 5) {
                    questions.add(q);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stubs/game/questions.txt (run from the project folder)", e);
        }
    }

    /** Registers userId/userId on the local Prosody (started by stubs/prosody/start.sh when it is not up). */
    void createXmppAccount(String userId) throws Exception {
        if (!prosodyStarted && !answers()) {
            Process p = new ProcessBuilder("bash", "stubs/prosody/start.sh").inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IllegalStateException("stubs/prosody/start.sh failed");
            }
        }
        prosodyStarted = true;
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPTCPConnection c = new XMPPTCPConnection(config);
        try {
            c.connect();
            AccountManager.getInstance(c).createAccount(userId, userId);
        } catch (XMPPException.XMPPErrorException e) {
            // an account left by an earlier run keeps the same password rule
            if (e.getXMPPError() == null || !XMPPError.Condition.conflict.equals(e.getXMPPError().getCondition())) {
                throw e;
            }
        } finally {
            c.disconnect();
        }
    }

    private static boolean answers() {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress("127.0.0.1", 5222), 500);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                s.close();
            } catch (Exception e) {
                // closed
            }
        }
    }
}
