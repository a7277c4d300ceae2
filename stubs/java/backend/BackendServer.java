// Stand-in for the app's backend (no such server can be had): a small in-memory HTTP server on 127.0.0.1,
// started in-process by tests and by the start command. Every reply comes from its state; see the README's stand-in
// table and the top of each area's file here (UserApi, FeedApi, HelpApi, MessageApi, GameApi, MainApi).
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {

    /** The system property that the app's HttpUtil reads. */
    public static final String PROPERTY = "sideproject.server";

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
    private final Map<String, byte[]> stored = new ConcurrentHashMap<String, byte[]>();
    private int fileCount;

    // THE MARKED LIST: one public final field per area; each constructor registers its routes.
    public final UserApi users;
    public final FeedApi feeds;
    public final HelpApi helps;
    public final MessageApi messages;
    public final GameApi games;
    // public final PersonalApi personal;
    public final MainApi main;
    // /THE MARKED LIST

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        // THE MARKED LIST (constructors)
        users = new UserApi(this);
        feeds = new FeedApi(this);
        helps = new HelpApi(this);
        messages = new MessageApi(this);
        games = new GameApi(this);
        // personal = new PersonalApi(this);
        main = new MainApi(this);
        // /THE MARKED LIST
    }

    /** Binds 127.0.0.1 on a free port and sets the system property "sideproject.server" to base(). */
    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            s.http.start();
            System.setProperty(PROPERTY, s.base());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "http://127.0.0.1:PORT" */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Registers a handler. The action is "module!method" for a path ".../serv/module!method.action"; any other path
     * is routed by itself without its leading slash (e.g. "update/android.jsp").
     */
    public void route(String action, Handler h) {
        routes.put(action, h);
    }

    /** Like route, for an action that needs a logged-in user: without one it answers Reply.relogin. */
    public void routeForUser(String action, final Handler h) {
        route(action, new Handler() {
            public Object handle(Request r) throws Exception {
                return r.user == null ? Reply.relogin("请重新登录") : h.handle(r);
            }
        });
    }

    /** Keeps an uploaded file and returns its absolute URL, which GET serves back. */
    public synchronized String saveFile(byte[] data, String name) {
        String path = "/files/" + (++fileCount) + "/" + (name == null || name.length() == 0 ? "file" : name.replace('/', '_'));
        stored.put(path, data);
        return base() + path;
    }

    /** The bytes of a file saved by saveFile, by its URL, or null. */
    public byte[] file(String url) {
        return url == null || !url.startsWith(base()) ? null : stored.get(url.substring(base().length()));
    }

    static String actionOf(String path) {
        path = path.replaceAll("/{2,}", "/");
        int serv = path.indexOf("/serv/");
        if (serv >= 0 && path.endsWith(".action")) {
            return path.substring(serv + 6, path.length() - 7);
        }
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            byte[] file = stored.get(path);
            if (file != null) {
                send(ex, 200, file, "application/octet-stream");
                return;
            }
            String action = actionOf(path);
            Handler h = routes.get(action);
            if (h == null) {
                send(ex, 404, ("no route " + action).getBytes("UTF-8"), "text/plain");
                return;
            }
            Request r = new Request(action, ex);
            r.user = users.byLoginCode(r.loginCode);
            Object out;
            synchronized (this) {
                out = h.handle(r);
            }
            send(ex, 200, String.valueOf(out).getBytes("UTF-8"),
                    out instanceof String ? "text/plain;charset=UTF-8" : "application/json;charset=UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes("UTF-8"), "text/plain");
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
