// Stand-in server (test code) for the app's backend, which cannot be had: HTTP API (POST /?s=<route>,
// envelope {state,msg,data} with data AES-encrypted by the session key), uploads and a file store
// (GET /files/<path>), and the IM WebSocket (/socket) with pushes, acks, heartbeat and call relay.
// One port on 127.0.0.1; all state in memory (Store). See README.md beside this folder.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class StandInServer implements AutoCloseable {

    // ---- plumbing types used by the areas

    interface Route {
        Reply handle(Req q) throws Exception;
    }

    interface Command {
        void run(Conn c, JSONObject q, JSONObject outer) throws Exception;
    }

    /** One HTTP API call: the route, the merged fields (form + decrypted "encrypted"), files, and the caller. */
    static final class Req {
        String route;
        JSONObject fields = new JSONObject();
        Map<String, Wire.Part> files = new LinkedHashMap<>();
        Store.Session session;
        Store.User user;
        RecordedRequest raw;

        String string(String... keys) {
            return Wire.str(fields, keys);
        }

        String stringOrEmpty(String... keys) {
            return Wire.str0(fields, keys);
        }

        int intValue(String... keys) {
            return Wire.num(fields, keys);
        }

        long longValue(String... keys) {
            return Wire.lng(fields, keys);
        }

        boolean has(String key) {
            return Wire.has(fields, key);
        }
    }

    /** An API answer: the envelope's state and msg, data (encrypted for token routes), or a raw JSON body. */
    static final class Reply {
        int state;
        String msg = "";
        Object data;
        JSONObject raw;
    }

    static Reply ok(Object data) {
        Reply r = new Reply();
        r.msg = "success";
        r.data = data;
        return r;
    }

    static Reply done(String msg) {
        Reply r = new Reply();
        r.msg = msg;
        return r;
    }

    static Reply fail(String msg) {
        Reply r = new Reply();
        r.state = 1;
        r.msg = msg;
        return r;
    }

    static Reply raw(JSONObject body) {
        Reply r = new Reply();
        r.raw = body;
        return r;
    }

    private static final class Entry {
        final boolean auth;
        final Route route;

        Entry(boolean auth, Route route) {
            this.auth = auth;
            this.route = route;
        }
    }

    /** One WebSocket connection (public for tests: frames received, frames sent, acks, heartbeat replies). */
    public static final class Conn {
        public final int id;
        /** The user after a c1m1 login, else 0. */
        public volatile int uid;
        public volatile Store.Session session;
        public volatile String clientId;
        /** Conversation the app has open (c14m1): "u<uid>" or "g<gid>", or null. */
        public volatile String currentChat;
        public volatile boolean background;
        public volatile boolean open = true;
        /** Every frame received, decrypted: the request bean (c, m, ...) with the outer keys under "outer". */
        public final List<JSONObject> frames = new CopyOnWriteArrayList<>();
        /** Every text sent to the app, in order. */
        public final List<String> sent = new CopyOnWriteArrayList<>();
        /** uniqueIds acked by the app (c2m9). */
        public final Set<String> acks = Collections.synchronizedSet(new LinkedHashSet<String>());
        /** Number of heartbeat answers ("2") received. */
        public volatile int heartbeatReplies;
        final WebSocket ws;

        Conn(int id, WebSocket ws) {
            this.id = id;
            this.ws = ws;
        }

        void send(JSONObject frame) {
            sendText(frame.toJSONString());
        }

        void sendText(String text) {
            if (!open) {
                return;
            }
            sent.add(text);
            ws.send(text);
        }

        /** Closes the TCP connection without a close frame (the app sees a failure, not a close). */
        void drop() {
            open = false;
            try {
                // closing the socket's source closes the TCP connection; the reader then fails on both sides
                java.lang.reflect.Field f = RealWebSocket.class.getDeclaredField("streams");
                f.setAccessible(true);
                RealWebSocket.Streams streams = (RealWebSocket.Streams) f.get(ws);
                if (streams != null) {
                    streams.source.close();
                    return;
                }
            } catch (Exception | AssertionError ignored) {
                // fall back to failing the socket; okio throws AssertionError when the reader thread
                // empties the source's buffer while close clears it, after the socket is closed
            }
            if (ws instanceof RealWebSocket) {
                ((RealWebSocket) ws).failWebSocket(new IOException("dropped by the stand-in server"), null);
            }
        }

        /** Frames received with this command ("c16m1"). */
        public List<JSONObject> framesOf(String cm) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : frames) {
                if (cm.equals("c" + f.getIntValue("c") + "m" + f.getIntValue("m"))) {
                    out.add(f);
                }
            }
            return out;
        }

        /** Sent frames whose text contains the fragment. */
        public List<String> sentContaining(String fragment) {
            List<String> out = new ArrayList<>();
            for (String s : sent) {
                if (s.contains(fragment)) {
                    out.add(s);
                }
            }
            return out;
        }
    }

    // ---- state

    final Store db = new Store();
    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());
    private final MockWebServer web = new MockWebServer();
    private final Map<String, Entry> routes = new HashMap<>();
    final Map<String, Command> commands = new HashMap<>();
    final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in-heartbeat");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> heartbeatTask;
    private int nextConn = 1;
    JSONObject versionInfo = Wire.obj("action", "none", "content", "", "downloadurl", "");

    final Accounts accounts;
    final Friends friends;
    final Groups groups;
    final Messages messages;
    final Files files;
    final Calls calls;

    private StandInServer() {
        MOCK_LOG.setLevel(Level.WARNING);
        files = new Files(this);
        accounts = new Accounts(this);
        friends = new Friends(this);
        groups = new Groups(this);
        messages = new Messages(this);
        calls = new Calls(this);
    }

    // ---- start / stop

    /** Starts on 127.0.0.1 on a free port. */
    public static StandInServer start() {
        return start(0);
    }

    public static StandInServer start(int port) {
        StandInServer s = new StandInServer();
        s.web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s.dispatch(request);
            }
        });
        try {
            s.web.start(InetAddress.getByName("127.0.0.1"), port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        s.setHeartbeatSeconds(5);
        s.log("listening on " + s.url());
        return s;
    }

    public int port() {
        return web.getPort();
    }

    /** API, upload and msgsync base: http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public String socketUrl() {
        return "ws://127.0.0.1:" + port() + "/socket";
    }

    /** CDN base of the file store. */
    public String filesUrl() {
        return url() + "/files";
    }

    public String turnUrl() {
        return "turn:127.0.0.1:" + port();
    }

    @Override
    public void close() {
        timer.shutdownNow();
        calls.stop();
        for (Conn c : conns) {
            c.drop();
        }
        try {
            web.shutdown();
        } catch (IOException ignored) {
            // already down
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("url_web    " + s.url());
        System.out.println("url_upload " + s.url());
        System.out.println("url_oss    " + s.filesUrl());
        System.out.println("url_socket " + s.socketUrl());
        System.out.println("url_turn   " + s.turnUrl());
        System.out.println("url_msgSync " + s.url());
        System.out.flush();
        Thread.currentThread().join();
    }

    void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    // ---- registration (called by the areas)

    void route(String path, boolean auth, Route r) {
        routes.put(normRoute(path), new Entry(auth, r));
    }

    void command(String cm, Command c) {
        commands.put(cm, c);
    }

    static String normRoute(String s) {
        String r = s == null ? "" : s.trim();
        while (r.startsWith("/")) {
            r = r.substring(1);
        }
        return r.toLowerCase();
    }

    // ---- HTTP

    MockResponse dispatch(RecordedRequest r) {
        String path = r.getPath() == null ? "/" : r.getPath();
        if (path.startsWith("/socket")) {
            return new MockResponse().withWebSocketUpgrade(new SocketListener());
        }
        if (path.startsWith("/files/")) {
            synchronized (db) {
                return files.serve(r, path);
            }
        }
        Req q = new Req();
        q.raw = r;
        Map<String, String> query = new LinkedHashMap<>();
        int qm = path.indexOf('?');
        if (qm >= 0) {
            Wire.parseForm(path.substring(qm + 1), query);
        }
        q.route = normRoute(query.get("s"));
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (!"s".equals(e.getKey())) {
                q.fields.put(e.getKey(), e.getValue());
            }
        }
        byte[] body = r.getBody().readByteArray();
        String contentType = r.getHeader("Content-Type") == null ? "" : r.getHeader("Content-Type");
        if (contentType.toLowerCase().startsWith("multipart/")) {
            for (Wire.Part part : Wire.parseMultipart(body, contentType)) {
                if (part.filename != null) {
                    q.files.put(part.name, part);
                } else if (!q.fields.containsKey(part.name)) {
                    q.fields.put(part.name, part.text());
                }
            }
        } else {
            String text = new String(body, StandardCharsets.UTF_8);
            JSONObject json = Wire.parseObject(text);
            if (json != null) {
                q.fields.putAll(json);
            } else {
                Map<String, String> form = new LinkedHashMap<>();
                Wire.parseForm(text, form);
                q.fields.putAll(form);
            }
        }
        Entry entry = routes.get(q.route);
        Reply reply;
        synchronized (db) {
            String token = Wire.str(q.fields, "token", "access_token", "sToken");
            q.session = token == null ? null : db.sessions.get(token);
            q.user = q.session == null ? null : db.user(q.session.uid);
            mergeEncrypted(q);
            if (entry == null) {
                log("no route: " + q.route);
                reply = fail("Unknown request: " + q.route);
            } else if (entry.auth && q.user == null) {
                reply = fail("Your login has expired, please log in again");
                reply.state = 416;
            } else {
                try {
                    reply = entry.route.handle(q);
                } catch (Exception e) {
                    log("route " + q.route + " failed: " + e);
                    e.printStackTrace(System.out);
                    reply = fail("Server error: " + e.getMessage());
                }
            }
        }
        return envelope(q, reply);
    }

    /** Merges the bean the app sends as "encrypted" (AES with the session key, or plain JSON). */
    private void mergeEncrypted(Req q) {
        for (String k : new String[]{"encrypted", "data", "param", "params", "json"}) {
            Object v = q.fields.get(k);
            if (!(v instanceof String)) {
                continue;
            }
            String text = (String) v;
            JSONObject bean = Wire.parseObject(text);
            if (bean == null && q.session != null) {
                bean = Wire.parseObject(Wire.decrypt(text, q.session.aesKey));
            }
            if (bean != null) {
                for (Map.Entry<String, Object> e : bean.entrySet()) {
                    if (!"token".equals(e.getKey()) || !q.fields.containsKey("token")) {
                        q.fields.put(e.getKey(), e.getValue());
                    }
                }
            }
        }
    }

    private MockResponse envelope(Req q, Reply reply) {
        JSONObject body;
        if (reply.raw != null) {
            body = reply.raw;
        } else {
            body = Wire.obj("state", reply.state, "msg", reply.msg == null ? "" : reply.msg);
            if (reply.data != null) {
                String json = reply.data instanceof String ? (String) reply.data : JSON.toJSONString(reply.data);
                body.put("data", q.session != null ? Wire.encrypt(json, q.session.aesKey) : json);
            } else {
                body.put("data", "");
            }
        }
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toJSONString());
    }

    // ---- WebSocket

    private final class SocketListener extends WebSocketListener {
        private Conn conn;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (db) {
                conn = new Conn(nextConn++, webSocket);
                conns.add(conn);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (conn == null) {
                return;
            }
            synchronized (db) {
                receive(conn, text);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            gone();
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            gone();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            gone();
        }

        private void gone() {
            if (conn == null || !conn.open) {
                return;
            }
            synchronized (db) {
                conn.open = false;
                conns.remove(conn);
                calls.socketGone(conn);
            }
        }
    }

    void receive(Conn c, String text) {
        String t = text.trim();
        if ("2".equals(t)) {
            c.heartbeatReplies++;
            return;
        }
        JSONObject outer = Wire.parseObject(t);
        if (outer == null) {
            log("socket " + c.id + ": not JSON: " + t);
            return;
        }
        String token = Wire.str(outer, "token");
        Store.Session session = token == null ? null : db.sessions.get(token);
        String enc = Wire.str(outer, "encrypted");
        JSONObject q = Wire.parseObject(enc);
        if (q == null && session != null) {
            q = Wire.parseObject(Wire.decrypt(enc, session.aesKey));
        }
        if (q == null) {
            q = new JSONObject();
        }
        JSONObject rec = new JSONObject(new LinkedHashMap<String, Object>());
        rec.putAll(q);
        JSONObject outerCopy = new JSONObject(new LinkedHashMap<String, Object>());
        outerCopy.putAll(outer);
        outerCopy.remove("encrypted");
        rec.put("outer", outerCopy);
        c.frames.add(rec);
        String cm = "c" + q.getIntValue("c") + "m" + q.getIntValue("m");
        if (session == null) {
            c.send(dataFrame(416, "Your login has expired, please log in again", cm));
            return;
        }
        if (c.session == null || "c1m1".equals(cm)) {
            c.session = session;
        }
        Command cmd = commands.get(cm);
        if (cmd == null) {
            log("socket " + c.id + ": unknown command " + cm);
            c.send(dataFrame(1, "Unknown command " + cm, cm));
            return;
        }
        try {
            cmd.run(c, q, outer);
        } catch (Exception e) {
            log("command " + cm + " failed: " + e);
            e.printStackTrace(System.out);
            c.send(dataFrame(1, "Server error: " + e.getMessage(), cm));
        }
    }

    /** The user a socket acts for: its login, else the session its frame carries. */
    int uidOf(Conn c) {
        if (c.uid != 0) {
            return c.uid;
        }
        return c.session == null ? 0 : c.session.uid;
    }

    /** uidOf for an optional socket: -1 without one. */
    int uidOf0(Conn c) {
        return c == null ? -1 : uidOf(c);
    }

    // ---- frames

    /** Data frame {state, msg, apicode, time}; msg is a string or an object {method, msg, ret}. */
    static JSONObject dataFrame(int state, Object msg, String apicode) {
        JSONObject f = Wire.obj("state", state, "msg", msg);
        if (apicode != null) {
            f.put("apicode", apicode);
        }
        f.put("time", Wire.nowSec());
        return f;
    }

    static JSONObject methodMsg(String method, Object inner) {
        return Wire.obj("method", method, "msg", inner);
    }

    /** Status frame; new_status 1 = success. new_data is sent as JSON text. */
    static JSONObject statusFrame(int newStatus, String apicode, String method, String action, Object newData, String newMsg) {
        JSONObject f = Wire.obj("new_status", newStatus, "new_code", newStatus == 1 ? 0 : 1,
                "apicode", apicode == null ? "" : apicode);
        if (method != null) {
            f.put("method", method);
        }
        if (action != null) {
            f.put("action", action);
        }
        f.put("new_data", newData == null ? "" : newData instanceof String ? newData : JSON.toJSONString(newData));
        f.put("new_msg", newMsg == null ? "" : newMsg);
        f.put("time", System.currentTimeMillis());
        return f;
    }

    /** A status push (method MemberMsg, no apicode) as MemberMessageProxy reads them. */
    static JSONObject statusPush(String action, Object newData, String newMsg) {
        return statusFrame(1, "", "MemberMsg", action, newData, newMsg);
    }

    /** A data push {state 0, msg {method, msg: payload}}. */
    static JSONObject dataPush(String method, Object payload) {
        return dataFrame(0, methodMsg(method, payload), null);
    }

    List<Conn> loggedIn(int uid) {
        List<Conn> out = new ArrayList<>();
        for (Conn c : conns) {
            if (c.open && c.uid == uid && uid != 0) {
                out.add(c);
            }
        }
        return out;
    }

    /** Sends a frame to every logged-in socket of the user, or keeps it until the user's next login. */
    void push(int uid, JSONObject frame) {
        pushExcept(uid, null, frame);
    }

    void pushExcept(int uid, Conn except, JSONObject frame) {
        if (!frame.containsKey("uniqueId")) {
            frame.put("uniqueId", "p" + (db.nextPush++));
        }
        frame.put("channel", uid);
        List<Conn> targets = loggedIn(uid);
        if (targets.isEmpty() && except == null) {
            Store.User u = db.user(uid);
            if (u != null) {
                u.pending.add(frame);
            }
            return;
        }
        for (Conn c : targets) {
            if (c != except) {
                c.send(frame);
            }
        }
    }

    void flushPending(Conn c) {
        Store.User u = db.user(c.uid);
        if (u == null || u.pending.isEmpty()) {
            return;
        }
        List<JSONObject> frames = new ArrayList<>(u.pending);
        u.pending.clear();
        for (JSONObject f : frames) {
            String id = f.getString("uniqueId");
            if (id != null && id.matches("\\d+")) {
                // a chat message: skip it when it was recalled, deleted or synced meanwhile, else send it fresh
                Store.Msg m = db.messages.get(id);
                if (m == null || m.deliveredTo.contains(u.uid) || m.hiddenFor.contains(u.uid)) {
                    continue;
                }
                f = messages.messageFrame(m, u.uid);
                f.put("channel", u.uid);
            }
            c.send(f);
        }
    }

    // ---- shared helpers for the areas

    Store.Session newSessionFor(int uid) {
        Store.Session s = new Store.Session();
        s.uid = uid;
        s.token = Wire.randomHex(32);
        s.aesKey = Wire.randomKey();
        db.sessions.put(s.token, s);
        return s;
    }

    String nick(int uid) {
        Store.User u = db.user(uid);
        return u == null ? "" : u.nickname;
    }

    // ================================================================= test API

    /** The lock that guards the state; hold it while reading or changing store() from a test. */
    public Object lock() {
        return db;
    }

    public Store store() {
        return db;
    }

    /** Last SMS code sent to a phone number (digits; with or without a country code prefix). */
    public String lastSmsCode(String phone) {
        synchronized (db) {
            String p = Wire.phone(phone);
            String code = db.smsCodes.get(p);
            if (code == null) {
                for (Map.Entry<String, String> e : db.smsCodes.entrySet()) {
                    if (p.endsWith(e.getKey()) || e.getKey().endsWith(p)) {
                        code = e.getValue();
                    }
                }
            }
            return code;
        }
    }

    public Store.User createUser(String phone, String nickname, String password) {
        return createUser("86", phone, nickname, password);
    }

    public Store.User createUser(String countryCode, String phone, String nickname, String password) {
        synchronized (db) {
            return accounts.newUser(countryCode, phone, nickname, password);
        }
    }

    /** Logs a user in without the app (a second device): a fresh token and aesKey. */
    public Store.Session newSession(int uid) {
        synchronized (db) {
            return newSessionFor(uid);
        }
    }

    public Store.User user(int uid) {
        synchronized (db) {
            return db.user(uid);
        }
    }

    public Store.User userByPhone(String phone) {
        synchronized (db) {
            return db.userByPhone(phone);
        }
    }

    public Store.Session session(String token) {
        synchronized (db) {
            return db.sessions.get(token);
        }
    }

    public List<Store.Session> sessionsOf(int uid) {
        synchronized (db) {
            List<Store.Session> out = new ArrayList<>();
            for (Store.Session s : db.sessions.values()) {
                if (s.uid == uid) {
                    out.add(s);
                }
            }
            return out;
        }
    }

    public void makeFriends(int a, int b) {
        synchronized (db) {
            friends.link(a, b);
        }
    }

    public boolean areFriends(int a, int b) {
        synchronized (db) {
            Store.User u = db.user(a);
            return u != null && u.friends.contains(b);
        }
    }

    /** A friend request from one user to another (way: a SearchWayType value), as if sent from that user's app. */
    public Store.FriendRequest requestFriend(int from, int to, String way) {
        synchronized (db) {
            return friends.request(from, to, way);
        }
    }

    /** Accepts a friend request, as if from the app of the user it was sent to. */
    public void acceptFriend(Store.FriendRequest r) {
        synchronized (db) {
            friends.accept(r, null);
        }
    }

    public List<Store.FriendRequest> friendRequests() {
        synchronized (db) {
            return new ArrayList<>(db.requests.values());
        }
    }

    public Store.Group createGroup(int owner, String name, int... members) {
        synchronized (db) {
            List<Integer> list = new ArrayList<>();
            for (int m : members) {
                list.add(m);
            }
            return groups.newGroup(owner, name, list);
        }
    }

    /** A notice of the group written by a member (as if the author's app had published it, without pushes). */
    public Store.Notice postNotice(int author, int gid, String content) {
        synchronized (db) {
            return groups.newNotice(author, gid, content);
        }
    }

    public Store.Group group(int gid) {
        synchronized (db) {
            return db.group(gid);
        }
    }

    public List<Store.Group> groupsOf(int uid) {
        synchronized (db) {
            List<Store.Group> out = new ArrayList<>();
            for (Store.Group g : db.groups.values()) {
                if (g.members.contains(uid)) {
                    out.add(g);
                }
            }
            return out;
        }
    }

    public List<Store.Msg> messages() {
        synchronized (db) {
            return new ArrayList<>(db.messages.values());
        }
    }

    /** Messages between two users, oldest first. */
    public List<Store.Msg> conversation(int a, int b) {
        synchronized (db) {
            List<Store.Msg> out = new ArrayList<>();
            for (Store.Msg m : db.messages.values()) {
                if (m.gid == 0 && ((m.from == a && m.to == b) || (m.from == b && m.to == a))) {
                    out.add(m);
                }
            }
            return out;
        }
    }

    public List<Store.Msg> groupMessages(int gid) {
        synchronized (db) {
            List<Store.Msg> out = new ArrayList<>();
            for (Store.Msg m : db.messages.values()) {
                if (m.gid == gid) {
                    out.add(m);
                }
            }
            return out;
        }
    }

    /** A text from one user to a friend, as if sent from that user's app (pushed to the recipient); refused sends throw. */
    public Store.Msg sendText(int from, int to, String text) {
        synchronized (db) {
            return messages.sendAs(from, to, 0, text);
        }
    }

    public Store.Msg sendGroupText(int from, int gid, String text) {
        synchronized (db) {
            return messages.sendAs(from, 0, gid, text);
        }
    }

    /** An image from one user to a friend (url: a file put with putFile), as if sent from that user's app. */
    public Store.Msg sendImage(int from, int to, String url) {
        synchronized (db) {
            return messages.sendImageAs(from, to, url);
        }
    }

    public List<Store.Collect> favourites(int uid) {
        synchronized (db) {
            List<Store.Collect> out = new ArrayList<>();
            for (Store.Collect c : db.collects.values()) {
                if (c.uid == uid) {
                    out.add(c);
                }
            }
            return out;
        }
    }

    /** A stored file by its path under /files/ (with or without the leading slash). */
    public Store.StoredFile file(String path) {
        synchronized (db) {
            return db.files.get(Files.norm(path));
        }
    }

    public List<Store.StoredFile> files() {
        synchronized (db) {
            return new ArrayList<>(db.files.values());
        }
    }

    /** Puts bytes into the file store; returns the path (served at filesUrl() + path). */
    public String putFile(String path, byte[] bytes, String contentType) {
        synchronized (db) {
            return files.store(path, null, bytes, contentType, 0).path;
        }
    }

    public List<Conn> sockets(int uid) {
        synchronized (db) {
            return loggedIn(uid);
        }
    }

    public List<Conn> allSockets() {
        return new ArrayList<>(conns);
    }

    /** Sends the app heartbeat ("1") to the user's sockets now. */
    public void heartbeat(int uid) {
        synchronized (db) {
            for (Conn c : loggedIn(uid)) {
                c.sendText("1");
            }
        }
    }

    /** Interval of the app heartbeat sent to every logged-in socket (0 stops it). */
    public void setHeartbeatSeconds(int seconds) {
        if (heartbeatTask != null) {
            heartbeatTask.cancel(false);
            heartbeatTask = null;
        }
        if (seconds > 0) {
            heartbeatTask = timer.scheduleAtFixedRate(() -> {
                synchronized (db) {
                    for (Conn c : conns) {
                        if (c.open && c.uid != 0) {
                            c.sendText("1");
                        }
                    }
                }
            }, seconds, seconds, TimeUnit.SECONDS);
        }
    }

    /** Pushes any frame to a user (kept for the next login when offline). */
    public void pushFrame(int uid, JSONObject frame) {
        synchronized (db) {
            push(uid, frame);
        }
    }

    /**
     * Pushes an app notice to a user: action "update" (new version) or "callboard" (announcement), as MemberMsg
     * content ActionUpdateBean {type, payload {platform 2 (Android), version, content lines, priority}}.
     */
    public void pushAnnouncement(int uid, String action, String version, String... lines) {
        synchronized (db) {
            JSONObject payload = Wire.obj("platform", 2, "version", version == null ? "" : version,
                    "content", java.util.Arrays.asList(lines), "priority", 1);
            JSONObject content = Wire.obj("type", "update".equals(action) ? 1 : 2, "payload", payload);
            push(uid, dataPush("MemberMsg", Wire.obj("action", action, "content", content.toJSONString(),
                    "fromTime", System.currentTimeMillis())));
        }
    }

    /** Drops the user's sockets without a close frame (the app reconnects). */
    public void dropSockets(int uid) {
        synchronized (db) {
            for (Conn c : loggedIn(uid)) {
                conns.remove(c);
                c.drop();
            }
        }
    }

    /** What the version check answers: action none|forceLogout|forceUpgrade|remindUpgrade. */
    public void setVersion(String action, String content, String downloadUrl) {
        synchronized (db) {
            versionInfo = Wire.obj("action", action, "content", content == null ? "" : content,
                    "downloadurl", downloadUrl == null ? "" : downloadUrl);
        }
    }

    /** Opens a web/PC login; the app scans cby://webLogin?sid=<sid>. */
    public String newWebLogin() {
        synchronized (db) {
            Store.WebLogin w = new Store.WebLogin();
            w.sid = Wire.randomHex(24);
            db.webLogins.put(w.sid, w);
            return w.sid;
        }
    }

    public Store.WebLogin webLogin(String sid) {
        synchronized (db) {
            return db.webLogins.get(sid);
        }
    }

    /** The user's add-friend QR text, as the app draws it. */
    public String friendQr(int uid) {
        synchronized (db) {
            return "cby://addfriend?id=" + db.user(uid).qrCode;
        }
    }

    /** The group's current QR text. */
    public String groupQr(int gid) {
        synchronized (db) {
            return "cby://addGroup?id=" + db.group(gid).qrCode;
        }
    }

    public String webLoginQr(String sid) {
        return "cby://webLogin?sid=" + sid;
    }

    /** Waits until the condition holds (polled every 20 ms); false on timeout. */
    public boolean await(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    static Buffer buffer(byte[] bytes) {
        return new Buffer().write(bytes);
    }
}
