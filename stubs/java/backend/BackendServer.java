/*
 * Every request goes through handle. It records the path and serves files/ paths from uploads or
 * generated seed pictures. It then merges query and form-body parameters and calls route while
 * holding the server's own lock, so everything route reaches shares the maps and counters without
 * further locking. Sign-in, refresh, init, update, log-store and upload paths need no session.
 * Every other path needs a live token header and acts on that user's record, whose cursors, push
 * counts and conversations carry state between calls. An Integer reply goes out as that bare HTTP
 * status, and a RuntimeException becomes a code -1 envelope.
 */
package backend;

import com.android.billingclient.StoreStandIn;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (the `app.example` API and the `pay.example` order server), which
 * cannot be had here. One small HTTP server on this machine with in-memory state seeded from
 * backend/seed.json (anchors with media, the feed, products, gifts, the config and the latest app
 * version). Every user signs up new (not VIP, no coins, no IM account); sign-in tokens, server-run
 * conversations, coins, orders, uploads, feedback and the stat log store are kept in memory.
 * Every reply uses the app's envelope {code, msg, timestamp, version, data}; code 0 is success.
 */
public class BackendServer {

    private static final int CODE_OK = 0;
    private static final int CODE_LOGIN_EXPIRED = 1;
    private static final int CODE_REQUEST_ERROR = -1;
    private static final int CODE_NOT_ENOUGH_COINS = 3;
    private static final int CODE_TOKEN_EXPIRED = 410;
    private static final int PAGE_SIZE = 10;

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonObject config;
    private final JsonObject latestVersion;
    private final List<JsonObject> anchors = new ArrayList<>();
    private final List<JsonObject> posts = new ArrayList<>();
    private final Map<String, UserRecord> users = new LinkedHashMap<>();
    private final Map<String, String> identities = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new HashMap<>();
    private final Map<String, String> usedPurchaseTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> uploadTokens = new HashMap<>();
    private final Map<String, String[]> statCredentials = new HashMap<>();
    private int nextUid = 10000001;
    private int nextOrder = 1;
    private long statCredentialLifetimeSeconds = 3600;

    /** Log entries that reached the stat log store, one map a log. */
    public final List<Map<String, String>> statLogs = new CopyOnWriteArrayList<>();
    /** Feedback the app sent: uid, content, email, img. */
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    /** Call records from user/hangUp: uid, anchor_id, second, anchor_call. */
    public final List<Map<String, String>> callRecords = new CopyOnWriteArrayList<>();
    /** Every request path the server was asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** One signed-up user of the app. */
    public static class UserRecord {
        public String uid;
        public String nickname;
        public String avatar;
        public String email = "";
        public String sign = "";
        public String tag = "";
        public String birthday = "";
        public int age;
        public int gender;
        public int height;
        public int weight;
        public long coin;
        public int v;
        public boolean hasPay;
        public boolean firstLogin = true;
        public String imAccount;
        public String imToken;
        public long lastHeartbeat;
        int homeCursor;
        int onlineCursor;
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final Map<String, Integer> pushed = new HashMap<>();
        public final List<String> likes = new ArrayList<>();
        public final List<String> greeted = new ArrayList<>();
    }

    /** A server-run conversation between one user and one anchor. */
    static class Conversation {
        final List<JsonObject> messages = new ArrayList<>();
        int unread;
        int replyIndex;
    }

    private BackendServer(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        config = seed.getAsJsonObject("config");
        for (JsonElement e : seed.getAsJsonArray("anchors")) anchors.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("posts")) posts.add(e.getAsJsonObject());
        latestVersion = seed.getAsJsonObject("latest_version");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the loopback address; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend replacement listening on " + s.url());
    }

    /** The base URL, ending in '/'. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized UserRecord user(String uid) {
        return users.get(uid);
    }

    /** The user that signed in with this provider subject, or null. */
    public synchronized UserRecord userOf(String provider, String subject) {
        String uid = identities.get(provider + ":" + subject);
        return uid == null ? null : users.get(uid);
    }

    /** The user for this provider subject, made now if new, as a first sign-in would. */
    public synchronized UserRecord signUp(String provider, String subject) {
        UserRecord u = userOf(provider, subject);
        if (u == null) {
            u = newUser();
            identities.put(provider + ":" + subject, u.uid);
        }
        return u;
    }

    private UserRecord newUser() {
        UserRecord u = new UserRecord();
        u.uid = String.valueOf(nextUid++);
        u.nickname = "User" + u.uid.substring(u.uid.length() - 4);
        u.avatar = "files/seed/user" + u.uid + ".png";
        users.put(u.uid, u);
        return u;
    }

    /** Lets stat credentials issued from now on expire after the given seconds. */
    public synchronized void setStatCredentialLifetime(long seconds) {
        statCredentialLifetimeSeconds = seconds;
    }

    /** Stores a message from an anchor in a user's conversation, as the anchor side would. */
    public synchronized void anchorSays(String uid, String anchorId, String text) {
        Conversation c = conversation(users.get(uid), anchorId);
        c.messages.add(message(uid, anchorId, "a", text));
        c.unread++;
    }

    // ------------------------------------------------------------------ plumbing

    /** Gives the user an IM account, as a VIP purchase does (tests use it to set up an IM user). */
    public synchronized void giveImAccount(UserRecord u) {
        u.imAccount = "user_" + u.uid;
        u.imToken = UUID.randomUUID().toString().replace("-", "");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            requests.add(path);
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
            if (type.startsWith("application/x-www-form-urlencoded")) {
                p.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            Object reply;
            synchronized (this) {
                reply = route(path, p, body, type, ex.getRequestHeaders().getFirst("token"), ex);
            }
            if (reply instanceof Integer) {
                send(ex, (Integer) reply, "text/plain", String.valueOf(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 200, "application/json", gson.toJson(envelope(CODE_REQUEST_ERROR, e.toString(), null))
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("timestamp", System.currentTimeMillis() / 1000);
        o.addProperty("version", "1");
        o.add("data", new Gson().toJsonTree(data));
        return o;
    }

    private static JsonObject ok(Object data) {
        return envelope(CODE_OK, "ok", data);
    }

    private static JsonObject fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    /** A seed path such as files/seed/a.png becomes a URL on this server. */
    private String abs(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : url() + path;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = files.get(name);
        if (data == null && name.startsWith("seed/") && name.endsWith(".png")) {
            data = placeholderPng(name);
        }
        if (data == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", data);
        }
    }

    /** A small solid square, its colour taken from the name, standing in for seed pictures. */
    private static byte[] placeholderPng(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private JsonObject anchor(String id) {
        for (JsonObject a : anchors) {
            if (a.get("uid").getAsString().equals(id)) return a;
        }
        return null;
    }

    private static String stringOf(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static int intParam(Map<String, String> p, String k, int def) {
        String v = p.get(k);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    private int callPrice() {
        return config.getAsJsonObject("a_level_1").get("m_coin").getAsInt();
    }

    private JsonObject product(String productId) {
        JsonObject products = config.getAsJsonObject("products");
        for (String kind : new String[]{"consume", "subscription"}) {
            for (JsonElement e : products.getAsJsonArray(kind)) {
                JsonObject o = e.getAsJsonObject();
                if (stringOf(o, "product_id").equals(productId)) {
                    JsonObject copy = o.deepCopy();
                    copy.addProperty("kind", kind);
                    return copy;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ routes

    private Object route(String path, Map<String, String> p, byte[] body, String type, String token,
                         HttpExchange ex) throws IOException {
        switch (path) {
            case "init":
                return ok(initData());
            case "update": {
                JsonObject update = latestVersion.deepCopy();
                update.addProperty("update", intParam(p, "versionCode", 0) < intOf(latestVersion, "version_code"));
                return ok(update);
            }
            case "user/oauth/facebook":
                return signIn("facebook", "fb-", p.get("token"));
            case "user/oauth/google":
                return signIn("google", "google-", p.get("token"));
            case "user/oauth/huawei":
                return signIn("huawei", "huawei-", p.get("token"));
            case "user/oauth/refresh": {
                UserRecord u = byToken(p.get("token"));
                if (u == null) return fail(CODE_TOKEN_EXPIRED, "token expired");
                tokens.remove(p.get("token"));
                return ok(loginInfo(u, issueToken(u)));
            }
            case "sls/logstore":
                return storeLogs(ex, body);
            case "upload":
                return upload(body, type);
            default:
                break;
        }
        UserRecord me = byToken(token);
        if (me == null) return fail(CODE_LOGIN_EXPIRED, "login expired");
        switch (path) {
            case "user/base_info":
                return ok(userInfo(me));
            case "user/edit_detail":
                return editDetail(me, p);
            case "user/heart_beat":
                me.lastHeartbeat = System.currentTimeMillis();
                return ok(null);
            case "qn_conf":
            case "user/token/feedback":
            case "user/assets/token/video":
            case "log/token/imlog":
                return ok(uploadToken(me));
            case "ali_conf":
                return ok(statToken());
            case "feedback": {
                Map<String, String> f = new HashMap<>();
                f.put("uid", me.uid);
                f.put("content", p.getOrDefault("content", ""));
                f.put("email", p.getOrDefault("email", ""));
                f.put("img", p.getOrDefault("img", ""));
                feedback.add(f);
                return ok(null);
            }
            case "api/home":
                return ok(anchorPage(me, p, false));
            case "api/online":
                return ok(anchorPage(me, p, true));
            case "api/recommend_anchor": {
                List<Object> list = new ArrayList<>();
                for (JsonObject a : anchors) if (intOf(a, "online") == 1) list.add(anchorAsUser(a));
                return ok(list);
            }
            case "api/greet":
                for (String id : p.getOrDefault("ids", "").split(",")) {
                    if (anchor(id) == null) continue;
                    me.greeted.add(id);
                    conversation(me, id).messages.add(message(me.uid, id, "u", "Hi!"));
                }
                return ok(null);
            case "api/anchor_detail": {
                JsonObject a = anchor(p.get("anchor_id"));
                return a == null ? fail(CODE_REQUEST_ERROR, "no such anchor") : ok(anchorDetail(a));
            }
            case "anchor/like_anchor":
                if (anchor(p.get("anchor_id")) == null) return fail(CODE_REQUEST_ERROR, "no such anchor");
                if (!me.likes.contains(p.get("anchor_id"))) me.likes.add(p.get("anchor_id"));
                return ok(null);
            case "api/search":
                return ok(search(p.getOrDefault("search", "")));
            case "api/soul_match":
                return ok(match());
            case "api/post_square":
                return ok(square(intParam(p, "page", 1), p.get("ts")));
            case "chat/get_push_msg":
                return pushes(me, null);
            case "chat/anchor_push":
                return pushes(me, p.get("anchor_id"));
            case "chat/get_msg_list":
                return ok(conversationList(me));
            case "chat/get_unread": {
                int unread = 0;
                for (Conversation c : me.conversations.values()) unread += c.unread;
                Map<String, Object> d = new HashMap<>();
                d.put("unread", unread);
                d.put("coin_balance", me.coin);
                return ok(d);
            }
            case "chat/get_like_list": {
                List<Object> list = new ArrayList<>();
                for (JsonObject a : anchors) if (intOf(a, "likes_user") == 1) list.add(anchorRow(a));
                return ok(list);
            }
            case "chat/get_msg_detail":
                return messageDetail(me, p.get("anchor_id"));
            case "chat/send_msg":
                return sendMessage(me, p);
            case "user/gift/gifts":
                return gift(me, p);
            case "chat/live/getToken":
                return liveToken(me, p);
            case "user/account/callConsumeCoin":
                return consumeCall(me);
            case "user/hangUp": {
                Map<String, String> r = new HashMap<>();
                r.put("uid", me.uid);
                r.put("anchor_id", p.getOrDefault("anchor_id", ""));
                r.put("second", p.getOrDefault("second", "0"));
                r.put("anchor_call", p.getOrDefault("anchor_call", "0"));
                callRecords.add(r);
                return ok(null);
            }
            case "pc/preOrder":
                return preOrder(me, p);
            case "pc/submitOrder":
                return submitOrder(me, p.get("orderId"), p.get("receiptData"));
            case "pc/queryOrderStatus": {
                Map<String, Object> o = orders.get(p.get("orderId"));
                if (o == null || !me.uid.equals(o.get("uid"))) return fail(CODE_REQUEST_ERROR, "no such order");
                return ok(payData(o));
            }
            case "user/payment":
                return payment(me, p);
            default:
                return 404;
        }
    }

    // ------------------------------------------------------------------ users and sign-in

    private Object signIn(String provider, String prefix, String providerToken) {
        if (providerToken == null || !providerToken.startsWith(prefix) || providerToken.length() == prefix.length()) {
            return fail(CODE_REQUEST_ERROR, "provider token refused");
        }
        String subject = providerToken.substring(prefix.length());
        String uid = identities.get(provider + ":" + subject);
        UserRecord u;
        if (uid == null) {
            u = newUser();
            identities.put(provider + ":" + subject, u.uid);
        } else {
            u = users.get(uid);
        }
        JsonObject reply = ok(loginInfo(u, issueToken(u)));
        u.firstLogin = false;
        return reply;
    }

    private String issueToken(UserRecord u) {
        String t = u.uid + "_" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.uid);
        return t;
    }

    private UserRecord byToken(String token) {
        String uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    private Map<String, Object> yunxin(UserRecord u) {
        if (u.imAccount == null) return null;
        Map<String, Object> y = new HashMap<>();
        y.put("account", u.imAccount);
        y.put("token", u.imToken);
        return y;
    }

    private Map<String, Object> loginInfo(UserRecord u, String token) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", 0);
        d.put("token", token);
        d.put("gender", u.gender);
        d.put("age", String.valueOf(u.age));
        d.put("email", u.email);
        d.put("s", 0);
        d.put("uid", u.uid);
        d.put("nickname", u.nickname);
        d.put("avatar", abs(u.avatar));
        d.put("sign", u.sign);
        d.put("birthday", u.birthday);
        d.put("first_login", u.firstLogin);
        d.put("yunxin_token", yunxin(u));
        return d;
    }

    private Map<String, Object> userInfo(UserRecord u) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", 0);
        d.put("uid", u.uid);
        d.put("nickname", u.nickname);
        d.put("email", u.email);
        d.put("coin", u.coin);
        d.put("avatar", abs(u.avatar));
        d.put("tag", u.tag);
        d.put("gender", u.gender);
        d.put("sign", u.sign);
        d.put("age", u.age);
        d.put("birthday", u.birthday);
        d.put("height", u.height);
        d.put("weight", u.weight);
        d.put("yunxin_token", yunxin(u));
        d.put("v", u.v);
        d.put("online", 1);
        d.put("has_pay", u.hasPay);
        return d;
    }

    private Object editDetail(UserRecord me, Map<String, String> p) {
        if (p.containsKey("uid") && !me.uid.equals(p.get("uid"))) return fail(CODE_REQUEST_ERROR, "not your profile");
        String nickname = p.get("nickname");
        if (nickname == null || nickname.trim().isEmpty()) return fail(CODE_REQUEST_ERROR, "nickname required");
        me.nickname = nickname.trim();
        if (p.get("avatar") != null && !p.get("avatar").isEmpty()) me.avatar = p.get("avatar");
        me.age = intParam(p, "age", me.age);
        me.sign = p.getOrDefault("signature", me.sign);
        me.tag = p.getOrDefault("tag", me.tag);
        me.weight = intParam(p, "weight", me.weight);
        me.height = intParam(p, "height", me.height);
        me.gender = intParam(p, "gender", me.gender);
        String token = null;
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(me.uid)) token = e.getKey();
        }
        return ok(loginInfo(me, token));
    }

    // ------------------------------------------------------------------ config, uploads, stats

    private JsonObject initData() {
        JsonObject d = config.deepCopy();
        for (JsonElement g : d.getAsJsonArray("gifts")) {
            JsonObject o = g.getAsJsonObject();
            o.addProperty("gift_img", abs(stringOf(o, "gift_img")));
        }
        JsonArray window = new JsonArray();
        for (JsonElement id : d.getAsJsonArray("buy_coin_window")) {
            JsonObject prod = product(id.getAsString());
            prod.remove("kind");
            window.add(prod);
        }
        d.add("buy_coin_window", window);
        return d;
    }

    private Map<String, Object> uploadToken(UserRecord me) {
        String token = UUID.randomUUID().toString().replace("-", "");
        uploadTokens.put(token, me.uid);
        Map<String, Object> d = new HashMap<>();
        d.put("token", token);
        d.put("url", url() + "upload");
        d.put("domain", url() + "files/");
        return d;
    }

    /** Takes a multipart upload with a `token` field and one file part; answers the file's URL. */
    private Object upload(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return fail(CODE_REQUEST_ERROR, "multipart expected");
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String token = null;
        byte[] file = null;
        String fileName = "file";
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher fn = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (fn.find()) {
                fileName = fn.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name.find() && name.group(1).equals("token")) {
                token = content.trim();
            }
        }
        if (token == null || !uploadTokens.containsKey(token)) return fail(CODE_LOGIN_EXPIRED, "bad upload token");
        if (file == null) return fail(CODE_REQUEST_ERROR, "no file");
        String key = "up/" + uploadTokens.remove(token) + "/" + UUID.randomUUID().toString().substring(0, 8) + "_" + fileName;
        files.put(key, file);
        Map<String, Object> d = new HashMap<>();
        d.put("url", url() + "files/" + key);
        JsonObject reply = ok(d);
        reply.addProperty("url", url() + "files/" + key);
        return reply;
    }

    private Map<String, Object> statToken() {
        String keyId = "STS." + UUID.randomUUID().toString().substring(0, 12);
        long now = System.currentTimeMillis() / 1000;
        long expires = now + statCredentialLifetimeSeconds;
        String securityToken = UUID.randomUUID().toString().replace("-", "");
        statCredentials.put(keyId, new String[]{securityToken, String.valueOf(expires)});
        Map<String, Object> cred = new LinkedHashMap<>();
        cred.put("AccessKeyId", keyId);
        cred.put("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        cred.put("SecurityToken", securityToken);
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        cred.put("Expiration", f.format(new java.util.Date(expires * 1000)));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("logproject", "dried");
        d.put("logstore", "app-events");
        d.put("endpoint", url() + "sls/logstore");
        d.put("server_timestamp", now);
        d.put("credentials", cred);
        return d;
    }

    /** The stat log store: takes a log group posted with live credentials, refuses expired ones with 401. */
    private Object storeLogs(HttpExchange ex, byte[] body) {
        String keyId = ex.getRequestHeaders().getFirst("x-sls-access-key-id");
        String[] cred = keyId == null ? null : statCredentials.get(keyId);
        if (cred == null || !cred[0].equals(ex.getRequestHeaders().getFirst("x-sls-security-token"))
                || Long.parseLong(cred[1]) <= System.currentTimeMillis() / 1000) {
            return 401;
        }
        JsonObject group = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement log : group.getAsJsonArray("logs")) {
            Map<String, String> entry = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : log.getAsJsonObject().entrySet()) {
                entry.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
            statLogs.add(entry);
        }
        return ok(null);
    }

    // ------------------------------------------------------------------ anchors and feed

    private Map<String, Object> anchorRow(JsonObject a) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("anchor_id", stringOf(a, "uid"));
        d.put("score", stringOf(a, "score"));
        d.put("pic", abs(stringOf(a, "avatar")));
        d.put("signature", stringOf(a, "signature"));
        d.put("answer_rate", stringOf(a, "answer_rate"));
        d.put("nickname", stringOf(a, "nickname"));
        d.put("anchor_avatar", abs(stringOf(a, "avatar")));
        d.put("avatar", abs(stringOf(a, "avatar")));
        d.put("r", intOf(a, "r"));
        d.put("age", stringOf(a, "age"));
        d.put("o", intOf(a, "online"));
        return d;
    }

    private Map<String, Object> anchorAsUser(JsonObject a) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uid", stringOf(a, "uid"));
        d.put("nickname", stringOf(a, "nickname"));
        d.put("avatar", abs(stringOf(a, "avatar")));
        d.put("age", Integer.parseInt(stringOf(a, "age")));
        d.put("gender", 1);
        d.put("sign", stringOf(a, "signature"));
        d.put("online", intOf(a, "online"));
        return d;
    }

    /** api/home and api/online: ten at a time; `more`=0 starts again, 1 goes on from the user's cursor. */
    private List<Object> anchorPage(UserRecord me, Map<String, String> p, boolean onlineOnly) {
        List<JsonObject> pool = new ArrayList<>();
        for (JsonObject a : anchors) if (!onlineOnly || intOf(a, "online") == 1) pool.add(a);
        int limit = intParam(p, "limit", PAGE_SIZE);
        int start = intParam(p, "more", 0) == 0 ? 0 : (onlineOnly ? me.onlineCursor : me.homeCursor);
        List<Object> page = new ArrayList<>();
        for (int k = start; k < pool.size() && page.size() < limit; k++) page.add(anchorRow(pool.get(k)));
        if (onlineOnly) me.onlineCursor = start + page.size();
        else me.homeCursor = start + page.size();
        return page;
    }

    private Map<String, Object> anchorDetail(JsonObject a) {
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("uid", stringOf(a, "uid"));
        base.put("s_id", stringOf(a, "uid"));
        base.put("r_id", stringOf(a, "uid"));
        base.put("avatar", abs(stringOf(a, "avatar")));
        base.put("signature", stringOf(a, "signature"));
        base.put("nickname", stringOf(a, "nickname"));
        base.put("age", stringOf(a, "age"));
        base.put("career", stringOf(a, "career"));
        base.put("online", intOf(a, "online"));
        base.put("yx_account", "anchor_" + stringOf(a, "uid"));
        base.put("price", intOf(a, "price"));
        Map<String, Object> detail = new LinkedHashMap<>();
        for (String k : new String[]{"self_comment", "demand", "height", "weight", "country", "city", "like_type", "answer_rate"}) {
            detail.put(k, stringOf(a, k));
        }
        List<Object> media = new ArrayList<>();
        List<String> banner = new ArrayList<>();
        int n = 0;
        for (JsonElement e : a.getAsJsonArray("media")) {
            JsonObject m = e.getAsJsonObject();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("user_id", stringOf(a, "uid"));
            item.put("user_num", ++n);
            item.put("photo", abs(stringOf(m, "photo")));
            item.put("is_video", intOf(m, "is_video"));
            item.put("video", abs(stringOf(m, "video")));
            item.put("video_preview", abs(stringOf(m, "photo")));
            item.put("is_private", intOf(m, "is_private"));
            media.add(item);
            if (intOf(m, "is_video") == 0) banner.add(abs(stringOf(m, "photo")));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("base", base);
        d.put("detail", detail);
        d.put("media", media);
        d.put("banner", banner);
        return d;
    }

    private Map<String, Object> search(String text) {
        String q = text.trim().toLowerCase(java.util.Locale.ROOT);
        List<Object> list = new ArrayList<>();
        for (JsonObject a : anchors) {
            if (!q.isEmpty() && (stringOf(a, "nickname").toLowerCase(java.util.Locale.ROOT).contains(q) || stringOf(a, "uid").equals(q))) {
                list.add(anchorRow(a));
            }
        }
        Map<String, Object> d = new HashMap<>();
        d.put("list", list);
        return d;
    }

    private Map<String, Object> match() {
        List<Object> list = new ArrayList<>();
        for (JsonObject a : anchors) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", stringOf(a, "uid"));
            m.put("avatar", abs(stringOf(a, "avatar")));
            m.put("nickname", stringOf(a, "nickname"));
            m.put("level", 1);
            m.put("signature", stringOf(a, "signature"));
            m.put("age", stringOf(a, "age"));
            m.put("gender", 1);
            m.put("yx_account", "anchor_" + stringOf(a, "uid"));
            m.put("video", abs("files/seed/anchor" + stringOf(a, "uid") + ".mp4"));
            m.put("role", 1);
            m.put("pic", abs(stringOf(a, "avatar")));
            m.put("type", intOf(a, "online"));
            m.put("match", intOf(a, "match"));
            list.add(m);
        }
        Map<String, Object> d = new HashMap<>();
        d.put("list", list);
        return d;
    }

    /** api/post_square: newest first, ten a page; later pages start below the `ts` of the last row shown. */
    private Map<String, Object> square(int page, String ts) {
        long before = ts == null || ts.isEmpty() || page <= 1 ? Long.MAX_VALUE : Long.parseLong(ts);
        List<Object> list = new ArrayList<>();
        for (JsonObject post : posts) {
            if (post.get("add_ts").getAsLong() >= before || list.size() >= PAGE_SIZE) continue;
            JsonObject a = anchor(stringOf(post, "anchor_id"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("anchor_id", stringOf(a, "uid"));
            d.put("type", stringOf(post, "cover").isEmpty() ? "1" : "2");
            d.put("yx_token", "anchor_" + stringOf(a, "uid"));
            d.put("age", stringOf(a, "age"));
            d.put("pid", stringOf(post, "pid"));
            d.put("gender", 1);
            d.put("nickname", stringOf(a, "nickname"));
            d.put("avatar", abs(stringOf(a, "avatar")));
            d.put("src", abs(stringOf(post, "src")));
            d.put("content", stringOf(post, "content"));
            d.put("cover", abs(stringOf(post, "cover")));
            d.put("add_ts", post.get("add_ts").getAsLong());
            list.add(d);
        }
        Map<String, Object> d = new HashMap<>();
        d.put("page", page);
        d.put("list", list);
        return d;
    }

    /** Push questions not yet sent to this user, at most push_conf.count, from one anchor or any. */
    private Object pushes(UserRecord me, String anchorId) {
        int max = config.getAsJsonObject("push_conf").get("count").getAsInt();
        List<Object> list = new ArrayList<>();
        for (JsonObject a : anchors) {
            if (list.size() >= max) break;
            if (anchorId != null && !anchorId.equals(stringOf(a, "uid"))) continue;
            JsonArray push = a.getAsJsonArray("push");
            int sent = me.pushed.getOrDefault(stringOf(a, "uid"), 0);
            if (sent >= push.size()) continue;
            me.pushed.put(stringOf(a, "uid"), sent + 1);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("anchor_id", stringOf(a, "uid"));
            info.put("avatar", abs(stringOf(a, "avatar")));
            info.put("nick_name", stringOf(a, "nickname"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("anchor_info", info);
            List<Object> im = new ArrayList<>();
            im.add(gson.fromJson(push.get(sent), Map.class));
            d.put("im_data", im);
            list.add(d);
        }
        return list.isEmpty() ? fail(CODE_REQUEST_ERROR, "no push") : ok(list);
    }

    // ------------------------------------------------------------------ conversations and coins

    private Conversation conversation(UserRecord me, String anchorId) {
        return me.conversations.computeIfAbsent(anchorId, k -> new Conversation());
    }

    private static JsonObject message(String uid, String anchorId, String showType, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("is_chat_tab", 0);
        m.addProperty("uid", uid);
        m.addProperty("anchor_id", anchorId);
        m.addProperty("show_type", showType);
        m.addProperty("qid", "");
        m.addProperty("create_time", (int) (System.currentTimeMillis() / 1000));
        m.addProperty("content", content);
        m.addProperty("content_type", content.startsWith("http") ? "pics" : "text");
        return m;
    }

    private List<Object> conversationList(UserRecord me) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Conversation> e : me.conversations.entrySet()) {
            JsonObject a = anchor(e.getKey());
            Conversation c = e.getValue();
            JsonObject last = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("anchor_id", e.getKey());
            d.put("qid", "");
            d.put("anchor_name", stringOf(a, "nickname"));
            d.put("anchor_logo", abs(stringOf(a, "avatar")));
            d.put("extra", "");
            d.put("yxId", "anchor_" + e.getKey());
            d.put("message_num", c.unread);
            d.put("content", last == null ? "" : stringOf(last, "content"));
            d.put("content_type", last == null ? "text" : stringOf(last, "content_type"));
            d.put("create_time", last == null ? 0L : intOf(last, "create_time") * 1000L);
            list.add(d);
        }
        return list;
    }

    private Object messageDetail(UserRecord me, String anchorId) {
        if (anchor(anchorId) == null) return fail(CODE_REQUEST_ERROR, "no such anchor");
        Conversation c = conversation(me, anchorId);
        c.unread = 0;
        JsonObject d = new JsonObject();
        d.addProperty("tab_num", 0);
        d.add("tab", new JsonArray());
        JsonArray im = new JsonArray();
        for (JsonObject m : c.messages) im.add(m);
        d.add("im_data", im);
        return ok(d);
    }

    /** Stores the user's message and answers with the anchor's next queued reply, which is stored too. */
    private Object sendMessage(UserRecord me, Map<String, String> p) {
        String anchorId = p.get("anchor_id");
        JsonObject a = anchor(anchorId);
        String content = p.get("content");
        if (a == null) return fail(CODE_REQUEST_ERROR, "no such anchor");
        if (content == null || content.isEmpty()) return fail(CODE_REQUEST_ERROR, "empty message");
        Conversation c = conversation(me, anchorId);
        JsonObject mine = message(me.uid, anchorId, "u", content);
        if (p.get("qid") != null) mine.addProperty("qid", p.get("qid"));
        c.messages.add(mine);
        JsonArray replies = a.getAsJsonArray("replies");
        List<String> texts = new ArrayList<>();
        if (c.replyIndex < replies.size()) {
            String reply = replies.get(c.replyIndex++).getAsString();
            texts.add(reply);
            c.messages.add(message(me.uid, anchorId, "a", reply));
        }
        Map<String, Object> anchorInfo = new LinkedHashMap<>();
        anchorInfo.put("anchor_id", anchorId);
        anchorInfo.put("name", stringOf(a, "nickname"));
        anchorInfo.put("avatar", abs(stringOf(a, "avatar")));
        Map<String, Object> im = new LinkedHashMap<>();
        im.put("text_time", 1000);
        im.put("text", texts);
        List<Object> imData = new ArrayList<>();
        imData.add(im);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("is_chat_tab", 0);
        d.put("anchor", anchorInfo);
        d.put("q_id", p.getOrDefault("qid", ""));
        d.put("im_data", imData);
        return ok(d);
    }

    private Object gift(UserRecord me, Map<String, String> p) {
        JsonObject gift = null;
        for (JsonElement g : config.getAsJsonArray("gifts")) {
            if (stringOf(g.getAsJsonObject(), "gift_id").equals(p.get("gift_id"))) gift = g.getAsJsonObject();
        }
        if (gift == null || anchor(p.get("to_uid")) == null) return fail(CODE_REQUEST_ERROR, "no such gift or anchor");
        long cost = (long) intOf(gift, "gift_coin") * intParam(p, "gift_num", 1);
        if (me.coin < cost) return fail(CODE_NOT_ENOUGH_COINS, "not enough coins");
        me.coin -= cost;
        Map<String, Object> d = new HashMap<>();
        d.put("coin_balance", me.coin);
        return ok(d);
    }

    private Object liveToken(UserRecord me, Map<String, String> p) {
        int type = intParam(p, "type", 1);
        String cname = p.getOrDefault("cname", "");
        Map<String, Object> d = new LinkedHashMap<>();
        if (type == 2) {
            d.put("uid", me.uid);
            d.put("cname", "");
        } else {
            if (cname.isEmpty()) {
                if (me.v == 0) return fail(CODE_REQUEST_ERROR, "VIP only");
                if (me.coin < callPrice()) return fail(CODE_NOT_ENOUGH_COINS, "not enough coins");
                cname = "call_" + me.uid + "_" + p.getOrDefault("anchor_id", "") + "_" + UUID.randomUUID().toString().substring(0, 6);
            }
            d.put("uid", me.uid);
            d.put("cname", cname);
        }
        d.put("token", UUID.randomUUID().toString().replace("-", ""));
        return ok(d);
    }

    /** One minute of a running call: the price comes off the balance, or the call is refused. */
    private Object consumeCall(UserRecord me) {
        int price = callPrice();
        if (me.coin < price) return fail(CODE_NOT_ENOUGH_COINS, "not enough coins");
        me.coin -= price;
        Map<String, Object> d = new HashMap<>();
        d.put("balance_coin", me.coin);
        d.put("valid_minute", (int) (me.coin / price));
        return ok(d);
    }

    // ------------------------------------------------------------------ orders

    private Object preOrder(UserRecord me, Map<String, String> p) {
        JsonObject prod = product(p.get("goodsId"));
        if (prod == null) return fail(CODE_REQUEST_ERROR, "no such product");
        Map<String, Object> o = new HashMap<>();
        o.put("orderId", "o" + (nextOrder++) + "_" + me.uid);
        o.put("uid", me.uid);
        o.put("goodsId", p.get("goodsId"));
        o.put("payType", p.getOrDefault("payType", ""));
        o.put("status", 1);
        orders.put((String) o.get("orderId"), o);
        return ok(payData(o));
    }

    private static Map<String, Object> payData(Map<String, Object> o) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orderId", o.get("orderId"));
        d.put("redirectUrl", "");
        d.put("orderStatus", o.get("status"));
        return d;
    }

    /**
     * Marks an order paid once, against a store purchase token that names this order, and applies
     * its goods: coins for a consumable, VIP (with its award coins) for a subscription.
     */
    private Object submitOrder(UserRecord me, String orderId, String purchaseToken) {
        Map<String, Object> o = orders.get(orderId);
        if (o == null || !me.uid.equals(o.get("uid"))) return fail(CODE_REQUEST_ERROR, "no such order");
        if (Integer.valueOf(2).equals(o.get("status"))) return ok(payData(o));
        StoreStandIn.Receipt receipt = purchaseToken == null ? null : StoreStandIn.findReceipt(purchaseToken);
        if (receipt == null || !orderId.equals(receipt.orderId) || !receipt.sku.equals(o.get("goodsId"))
                || usedPurchaseTokens.containsKey(purchaseToken)) {
            return fail(CODE_REQUEST_ERROR, "purchase not verified");
        }
        usedPurchaseTokens.put(purchaseToken, orderId);
        applyGoods(me, product((String) o.get("goodsId")));
        o.put("status", 2);
        return ok(payData(o));
    }

    private Object payment(UserRecord me, Map<String, String> p) {
        JsonObject prod = product(p.get("product_id"));
        String token = p.get("purchase_token");
        StoreStandIn.Receipt receipt = token == null ? null : StoreStandIn.findReceipt(token);
        if (prod == null || receipt == null || !receipt.sku.equals(p.get("product_id")) || usedPurchaseTokens.containsKey(token)) {
            return fail(CODE_REQUEST_ERROR, "purchase not verified");
        }
        usedPurchaseTokens.put(token, p.get("product_id"));
        applyGoods(me, prod);
        return ok(null);
    }

    private void applyGoods(UserRecord me, JsonObject prod) {
        if ("subscription".equals(stringOf(prod, "kind"))) {
            me.v = 1;
            me.coin += intOf(prod, "award_num");
            if (me.imAccount == null) giveImAccount(me);
        } else {
            me.coin += intOf(prod, "num");
        }
        me.hasPay = true;
    }
}
