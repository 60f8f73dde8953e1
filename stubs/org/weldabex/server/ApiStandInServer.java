/*
 * Runs an in-process HTTP server whose handle method routes each request by its path. S3 object
 * reads and writes, the sign-in redirect, the area code tree, the placeholder HTML pages and the
 * card server are answered directly. Every other path is read as a form or multipart body whose
 * last path segment names the action. For all but the login actions, answer checks the company's
 * state, its allowed addresses and the caller's session password before act hands the action to
 * its feature's helper, and all of them share the in-memory maps while the server's monitor is
 * held. Each message the server stores is pushed through the mps field once a test has set it, and
 * notices adds task, review and report pushes after a successful result.
 */
package org.weldabex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's own HTTP API server (the host that the setting web_domain names). It
 * listens on 127.0.0.1, keeps one company with its users, departments, chat groups, messages and
 * uploaded files in memory, loads them from its seed file (seed.json beside this file) and
 * answers each form POST to /&lt;action&gt; from that state in the reply shape the app reads:
 * {"header":{"err_no":n},"body":{"&lt;action&gt;":...}}. err_no: 0 ok, 1 bad request or unknown
 * target, 2 wrong password or session, 222 logged in elsewhere, 1012 account frozen, 1999
 * company not active. Uploads go to PUT /s3/&lt;key&gt; and are read back by GET. Under /card/ it also
 * stands for the external contacts' card server (the setting external_contact_url), with the seed's cards.
 */
public final class ApiStandInServer {
    /** The seed file in the source tree, read relative to the project folder. */
    public static final String SEED_PATH = "stubs/org/weldabex/server/seed.json";

    private static final Set<String> OPEN_ACTIONS = new LinkedHashSet<>(List.of(
            "biz_get_server_info", "biz_login", "biz_login_by_hashpassword", "get_adlogin_url", "ad_login"));

    /** The profile fields a user keeps, under the names of the replies and of update_my_profile. */
    private static final String[] PROFILE_KEYS = {"uid", "nickname", "pronunciation", "email_address", "title",
            "employee_id", "last_status", "area", "interphone", "phone_number", "sex"};

    private final HttpServer http;
    /** Actions whose answers a test holds back, as a slow network would, until it takes them out. */
    public final Set<String> held = ConcurrentHashMap.newKeySet();
    private final JsonObject company;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private final Map<String, List<String>> members = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    /** When each user last reset a keyword bot's keywords ("<uid>/<bot uid>"). */
    private final Map<String, Long> botResets = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> qrClients = new HashMap<>();
    /** Login codes a web login page shows, each with the user who scanned it ("" until then). */
    private final Map<String, String> loginQrCodes = new HashMap<>();
    private final List<JsonObject> cloudFiles = new ArrayList<>();
    private final Map<String, Integer> failures = new HashMap<>();
    /** One-time tokens of the company's sign-in page, each with the user it signs in. */
    private final Map<String, String> ssoTokens = new HashMap<>();
    private final Map<String, Map<String, Integer>> pins = new HashMap<>();
    private final List<Msg> messages = new ArrayList<>();
    private final List<JsonObject> reactions = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The groups their owners disbanded: get_group_info answers them 1000, a group that no longer exists. */
    private final Set<String> disbanded = new HashSet<>();
    /** Each user's reported device and push tokens; a report with no token unregisters it. */
    private final Map<String, JsonObject> devices = new HashMap<>();
    /** The address of the request being answered. */
    private String client;
    private int nextLid = 1;
    private int nextGroup = 1;
    private long structureTimestamp = System.currentTimeMillis() / 1000;

    /** One stored chat message; group messages keep their readers per member. */
    private static final class Msg {
        long id;
        String from;
        String to;
        boolean group;
        String type;
        String content;
        long timestamp;
        long recall;
        /** The sender's session that sent it from the app; 0 for messages the server makes. */
        int session;
        final Map<String, Long> readBy = new HashMap<>();
    }

    /** A message one user keeps among the favourites. */
    private static final class Fav {
        long id;
        String owner;
        Msg message;
    }

    private final Map<Long, Fav> favs = new LinkedHashMap<>();
    private long nextFav = 1;

    /** The area code tree of the region setting ("children" of "code" and "areaName", nested). */
    private final JsonObject areaCodes;

    private ApiStandInServer(JsonObject seed) throws IOException {
        company = seed.getAsJsonObject("company");
        areaCodes = seed.getAsJsonObject("area_codes");
        for (JsonElement e : seed.getAsJsonArray("departments")) {
            JsonObject d = e.getAsJsonObject();
            d.addProperty("temp_group_flag", 0);
            groups.put(d.get("group_id").getAsString(), d);
            members.put(d.get("group_id").getAsString(), new ArrayList<>());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("uid").getAsString(), u);
            for (JsonElement d : u.getAsJsonArray("depts")) {
                members.get(d.getAsString()).add(u.get("uid").getAsString());
            }
        }
        if (seed.has("cards")) {
            for (JsonElement e : seed.getAsJsonArray("cards")) {
                cards.put(e.getAsJsonObject().get("file_name").getAsString(), e.getAsJsonObject());
            }
        }
        seedStampFiles();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free port with the seed file of the project folder. */
    public static ApiStandInServer start() throws IOException {
        return start(new File(SEED_PATH));
    }

    public static ApiStandInServer start(File seed) throws IOException {
        String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        return new ApiStandInServer(JsonParser.parseString(text).getAsJsonObject());
    }

    /** The value for the setting web_domain, ending in a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** A new login code, as a web login page shows it for the app to scan. */
    public synchronized String newLoginQrCode() {
        String code = java.util.UUID.randomUUID().toString();
        loginQrCodes.put(code, "");
        return code;
    }

    /** The web clients logged in by scanning a code (get_online_client's list), by user. */
    public synchronized Set<String> qrClientsOf(String uid) {
        return new LinkedHashSet<>(qrClients.getOrDefault(uid, Collections.emptyMap()).keySet());
    }

    /** The company's settings (active, allowed_ips, features ...), as its administrator changes them. */
    public JsonObject company() {
        return company;
    }

    /** Adds a user in no department to the company, as its administrator does (fields as the seed's users). */
    public synchronized void addUser(JsonObject user) {
        users.put(user.get("uid").getAsString(), user);
    }

    /** Puts a user into a department too, as the company's administrator does. */
    public synchronized void addToDepartment(String uid, String gid) {
        members.get(gid).add(uid);
    }

    public void stop() {
        held.clear();
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // The S3 store's answers are held under "s3": their keys are made up by the uploader.
        String action = path.startsWith("/s3/") ? "s3" : path.substring(path.lastIndexOf('/') + 1);
        if (held.contains(action)) {
            // A held answer waits on a thread of its own; the other requests are answered meanwhile.
            Thread late = new Thread(() -> {
                while (held.contains(action)) {
                    java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
                }
                try {
                    handle(ex);
                } catch (IOException e) {
                    ex.close();
                }
            });
            late.setDaemon(true);
            late.start();
            return;
        }
        byte[] in = readAll(ex.getRequestBody());
        // No request is checked for an AWS signature, and any method other than PUT is answered as
        // a read, so a DELETE here sends the object back and keeps it. S3 instead rejects a
        // request whose signature does not match, and it removes the object on DELETE.
        if (path.startsWith("/s3/")) {
            String key = path.substring(4);
            // A GET of a sub-resource such as ?acl gets an empty body here, whereas S3 returns
            // that sub-resource's XML document.
            if (ex.getRequestURI().getQuery() != null) {
                // A sub-resource such as ?acl: the object stays as it is.
                send(ex, 200, new byte[0]);
                return;
            }
            // Only the chunk framing is stripped. Neither the chunk signatures nor a plain SHA-256
            // value in this header is ever compared with the data, while S3 rejects a body whose
            // signature or SHA-256 does not match.
            String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
            if (sha != null && sha.startsWith("STREAMING-")) {
                in = unchunk(in);
            }
            byte[] data = "PUT".equals(ex.getRequestMethod()) ? in : files.get(key);
            if ("PUT".equals(ex.getRequestMethod())) {
                files.put(key, in);
            }
            // A PUT is answered 200 with the uploaded bytes echoed as its body, and send labels
            // every object application/json. S3 answers a PutObject with an empty body and an ETag
            // header, and serves each object with the Content-Type stored at upload. A missing key
            // gives 404 with no body here, where S3 sends an XML NoSuchKey error.
            send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data);
            return;
        }
        if (path.equals("/sso")) {
            // The company's sign-in page: it signs the user in and sends the browser on to ad_result.
            ex.getResponseHeaders().set("Location", baseUrl() + "ad_result?" + ex.getRequestURI().getQuery());
            send(ex, 302, new byte[0]);
            return;
        }
        if (path.equals("/assets/areacode.json")) {
            // The region setting's area code tree (the setting area_code_url), from the seed.
            send(ex, 200, areaCodes.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/eas/") || path.startsWith("/wps/")) {
            byte[] page = ("<html><body><h1>" + path.substring(5) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, page.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(page);
            }
            return;
        }
        if (path.startsWith("/card/")) {
            JsonObject card;
            synchronized (this) {
                card = cardServer(path.substring(6), parseForm(ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery()), in);
            }
            send(ex, card == null ? 404 : 200, card == null ? new byte[0] : card.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, List<String>> form = type != null && type.startsWith("multipart/form-data")
                ? parseMultipart(in, type.substring(type.indexOf("boundary=") + 9)) : parseForm(new String(in, StandardCharsets.UTF_8));
        JsonObject reply;
        synchronized (this) {
            client = ex.getRemoteAddress().getAddress().getHostAddress();
            reply = answer(action, form);
        }
        send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** The object in an S3 client's signed chunks ("<hex size>;chunk-signature=...\r\n<data>\r\n", ending in size 0). */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int eol = at;
            while (eol + 1 < body.length && !(body[eol] == '\r' && body[eol + 1] == '\n')) {
                eol++;
            }
            String head = new String(body, at, eol - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(head.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, eol + 2, size);
            at = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, List<String>> parseForm(String body) {
        Map<String, List<String>> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.computeIfAbsent(k.endsWith("[]") ? k.substring(0, k.length() - 2) : k,
                    x -> new ArrayList<>()).add(v);
        }
        return form;
    }

    /** A multipart form's fields; a file part gives its file's name, and its size under "<name>.size". */
    private static Map<String, List<String>> parseMultipart(byte[] body, String boundary) {
        Map<String, List<String>> form = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = head < 0 ? null
                    : java.util.regex.Pattern.compile(" name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part.substring(0, head));
            if (name == null || !name.find()) {
                continue;
            }
            String value = new String(part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (name.group(3) != null) {
                form.computeIfAbsent(name.group(1) + ".size", x -> new ArrayList<>()).add(String.valueOf(part.length() - head - 6));
                value = new String(name.group(3).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            form.computeIfAbsent(name.group(1), x -> new ArrayList<>()).add(value);
        }
        return form;
    }

    private static String f(Map<String, List<String>> form, String key) {
        List<String> v = form.get(key);
        return v == null || v.isEmpty() ? "" : v.get(0);
    }

    private static long num(Map<String, List<String>> form, String key, long def) {
        try {
            return Long.parseLong(f(form, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JsonObject reply(int errNo, String action, JsonElement payload) {
        JsonObject header = new JsonObject();
        header.addProperty("err_no", errNo);
        JsonObject body = new JsonObject();
        if (payload != null) {
            body.add(action, payload);
        }
        JsonObject r = new JsonObject();
        r.add("header", header);
        r.add("body", body);
        return r;
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String webPassword(String uid, String plain) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256")
                    .digest((uid + ":" + plain).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject answer(String action, Map<String, List<String>> form) {
        if (!company.get("active").getAsBoolean()) {
            return reply(1999, action, null);
        }
        // The administrator may let the company's users in from some addresses only.
        if (company.has("allowed_ips") && !company.getAsJsonArray("allowed_ips").contains(new JsonPrimitive(client))) {
            return reply(1200, action, null);
        }
        if (OPEN_ACTIONS.contains(action)) {
            return login(action, form);
        }
        String me = f(form, "uid");
        JsonObject user = users.get(me);
        // The session's password is the user's web password, a dot and the session's number.
        String web = user == null ? null : webPassword(me, user.get("password").getAsString());
        if (user == null || !f(form, "password").startsWith(web + ".")) {
            return reply(2, action, null);
        }
        if (user.has("frozen") && user.get("frozen").getAsBoolean()) {
            return reply(1012, action, null);
        }
        Integer lid = sessions.get(me);
        if (lid == null || !(web + "." + lid).equals(f(form, "password"))) {
            return reply(lid == null ? 2 : 222, action, null);
        }
        return notices(action, me, form, act(action, me, form));
    }

    private JsonObject login(String action, Map<String, List<String>> form) {
        if ("get_adlogin_url".equals(action)) {
            // A company with its own sign-in page (sso) sends the user there with a one-time token.
            String uid = null;
            for (JsonObject u : users.values()) {
                uid = u.get("user").getAsString().equals(f(form, "user")) ? u.get("uid").getAsString() : uid;
            }
            if (!company.has("sso") || uid == null || !md5(company.get("id").getAsString()).equals(f(form, "admin_id"))) {
                return reply(1, action, null);
            }
            String token = java.util.UUID.randomUUID().toString();
            ssoTokens.put(token, uid);
            JsonObject o = new JsonObject();
            o.addProperty("SSOurl", baseUrl() + "sso?token=" + token);
            o.addProperty("token", token);
            return reply(0, action, o);
        }
        if (!company.get("id").getAsString().equals(f(form, "admin_id"))) {
            return reply(1, action, null);
        }
        if ("biz_get_server_info".equals(action)) {
            JsonObject info = new JsonObject();
            info.addProperty("company_id", company.get("id").getAsString());
            info.addProperty("company_name", company.get("name").getAsString());
            info.addProperty("upload_file_size_limit", company.get("upload_file_size_limit").getAsLong());
            info.addProperty("s3_use_session_token", 1);
            info.addProperty("s3_bucket", company.get("id").getAsString());
            info.addProperty("s3_region", "ap-northeast-1");
            // The external contacts are on; their card server is this server's /card/.
            info.addProperty("show_external_contact_crm", 1);
            info.addProperty("show_external_contact_admin", 1);
            info.addProperty("show_external_contact_ccb", 1);
            info.addProperty("external_contact_url", baseUrl() + "card/");
            info.addProperty("external_contact_secret", CARD_SECRET);
            // External chat links are on, and each user may make them.
            info.addProperty("ext_link_limit", 100);
            info.addProperty("can_create_ext_link", 1);
            return reply(0, action, info);
        }
        JsonObject user = null;
        for (JsonObject u : users.values()) {
            String key = "biz_login".equals(action) || "ad_login".equals(action) ? "user" : "uid";
            if (u.get(key).getAsString().equals(f(form, key))) {
                user = u;
            }
        }
        if (user == null) {
            return reply(2, action, null);
        }
        String uid = user.get("uid").getAsString();
        String hash = webPassword(uid, user.get("password").getAsString());
        boolean ok = "biz_login".equals(action)
                ? user.get("password").getAsString().equals(f(form, "plain_password"))
                : "ad_login".equals(action) ? uid.equals(ssoTokens.remove(f(form, "token")))
                : f(form, "password").startsWith(hash + ".");
        if (!ok) {
            failures.merge(uid, 1, Integer::sum);
            JsonObject r = reply(2, action, null);
            r.getAsJsonObject("header").addProperty("current_password_error_num", failures.get(uid));
            r.getAsJsonObject("header").add("max_password_error_num", company.get("max_password_error_num"));
            return r;
        }
        failures.remove(uid);
        if (user.has("frozen") && user.get("frozen").getAsBoolean()) {
            return reply(1012, action, null);
        }
        int lid = nextLid++;
        sessions.put(uid, lid);
        JsonObject body = buddyJson(user);
        body.addProperty("password", hash + "." + lid);
        // The login id: the company's prefix, a separator, the user's login name.
        body.addProperty("lid", company.get("id").getAsString() + "_" + user.get("user").getAsString());
        body.addProperty("company_id", company.get("id").getAsString());
        body.addProperty("company_name", company.get("name").getAsString());
        return reply(0, action, body);
    }

    private JsonObject buddyJson(JsonObject u) {
        JsonObject b = new JsonObject();
        for (String k : PROFILE_KEYS) {
            if (u.has(k)) {
                b.add(k, u.get(k));
            }
        }
        for (String k : new String[]{"last_status", "email_address", "pronunciation"}) {
            if (!b.has(k)) {
                b.addProperty(k, "");
            }
        }
        b.addProperty("user_type", u.has("user_type") ? u.get("user_type").getAsInt() : 1);
        b.addProperty("upload_photo_timestamp", u.has("upload_photo_timestamp") ? u.get("upload_photo_timestamp").getAsLong() : 0);
        b.addProperty("is_online", sessions.containsKey(u.get("uid").getAsString()) ? 1 : 0);
        return b;
    }

    /** Whether department sub is dept or lies below it (its parent_id chain reaches dept). */
    private boolean isUnder(String sub, String dept) {
        for (String g = sub; g != null && !g.isEmpty() && groups.containsKey(g); ) {
            if (g.equals(dept)) {
                return true;
            }
            JsonElement parent = groups.get(g).get("parent_id");
            g = parent == null ? null : parent.getAsString();
        }
        return false;
    }

    private boolean isMember(String gid, String uid) {
        List<String> m = members.get(gid);
        return m != null && m.contains(uid);
    }

    /** Whether department d lies under department above (its parent, its parent's parent ...). */
    private JsonObject groupJson(String gid) {
        JsonObject g = groups.get(gid).deepCopy();
        g.addProperty("member_count", members.get(gid).size());
        // A call going on in the group, as the room's state bar reads it.
        for (Call call : calls.values()) {
            if (call.record.group && call.record.to.equals(gid) && call.status <= 2) {
                g.addProperty("call_id", call.record.id);
                g.addProperty("call_user", call.caller);
                JsonArray video = new JsonArray();
                call.videoMembers.forEach(video::add);
                g.add("video_member", video);
            }
        }
        return g;
    }

    private JsonArray memberJson(String gid) {
        JsonArray arr = new JsonArray();
        for (String uid : members.get(gid)) {
            JsonObject m = buddyJson(users.get(uid));
            m.addProperty("member_id", uid);
            // The app marks the creator by role 0; 1009 is a plain member (GroupMember.initDefaults).
            m.addProperty("level", uid.equals(groupOwner(gid)) ? 0 : 1009);
            arr.add(m);
        }
        return arr;
    }

    private String groupOwner(String gid) {
        JsonElement c = groups.get(gid).get("creator_uid");
        return c == null ? null : c.getAsString();
    }

    /** The message as the viewer sees it, in the fields JsonHelper.parseMessageRecord reads. */
    private JsonObject messageJson(Msg m, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty(m.group ? "topid" : "id", m.id);
        o.addProperty("msg_content_id", m.id);
        o.addProperty("type", m.type);
        o.addProperty("message", m.content);
        o.addProperty("timestamp", m.timestamp);
        o.addProperty("recall_timestamp", m.recall);
        if (m.group) {
            o.addProperty("groupchat_sender", m.from);
            o.addProperty("from_uid", viewer.equals(m.from) ? m.from : m.to);
            o.addProperty("to_uid", viewer.equals(m.from) ? m.to : viewer);
        } else {
            o.addProperty("from_uid", m.from);
            o.addProperty("to_uid", m.to);
        }
        Long read = m.readBy.get(viewer.equals(m.from) && !m.group ? m.to : viewer);
        o.addProperty("read_timestamp", read == null ? 0 : read);
        return o;
    }

    private boolean visible(Msg m, String uid) {
        return m.from.equals(uid) || (m.group ? isMember(m.to, uid) : m.to.equals(uid));
    }

    private JsonObject act(String action, String me, Map<String, List<String>> form) {
        long now = System.currentTimeMillis();
        switch (action) {
            case "create_ext_1on1_chat":
            case "get_ext_user_list":
            case "get_ext_info":
            case "update_notify_remind":
            case "update_ext_expired":
            case "delete_ext_chat_url":
                return externalChatAction(action, me, form, now / 1000);
            case "get_external_user_id":
            case "get_user_card_collect":
            case "update_card_collect":
                return cardCollectAction(action, me, form);
            case "get_user_favorite_item_list":
            case "set_user_favorite_buddy":
            case "set_user_favorite_group":
            case "set_user_favorite_group_list":
                return favoriteItemAction(action, me, form);
            case "view_stamp_package":
            case "sort_stamp_package":
                return stampPackageAction(action, me, form);
            case "get_stamp_package_info":
            case "get_stamp_image_info":
            case "display_stamp_package":
            case "report_downloaded_stamp_package":
                return stampAction(action, me, form, now / 1000);
            case "logout":
                sessions.remove(me);
                return reply(0, action, null);
            case "report_info": {
                JsonObject d = new JsonObject();
                for (String k : new String[]{"device_number", "app_ver", "language", "time_zone", "device_type",
                        "push_token", "mps_token"}) {
                    d.addProperty(k, f(form, k));
                }
                if (f(form, "push_token").isEmpty() && f(form, "mps_token").isEmpty()) {
                    devices.remove(me);
                } else {
                    devices.put(me, d);
                }
                return reply(0, action, null);
            }
            case "change_password": {
                JsonObject u = users.get(me);
                String next = f(form, "new_plain_password");
                if (!u.get("password").getAsString().equals(f(form, "old_plain_password")) || next.isEmpty()) {
                    return reply(37, action, null);
                }
                u.addProperty("password", next);
                u.addProperty("last_password_update_timestamp", now / 1000);
                JsonObject o = new JsonObject();
                o.addProperty("password", webPassword(me, next) + "." + sessions.get(me));
                return reply(0, action, o);
            }
            case "get_server_utc_timestamp": {
                JsonObject o = new JsonObject();
                o.addProperty("server_utc_time", now / 1000);
                return reply(0, action, o);
            }
            case "get_company_profile": {
                if (!company.get("id").getAsString().equals(f(form, "corp_id"))) {
                    return reply(1, action, null);
                }
                JsonObject o = new JsonObject();
                o.addProperty("company_id", company.get("id").getAsString());
                o.addProperty("company_name", company.get("name").getAsString());
                return reply(0, action, o);
            }
            case "get_company_features_setting": {
                JsonObject set = company.getAsJsonObject("features").deepCopy();
                // The password policy tells the user's last change of password, which the app's expiry check reads.
                if (set.has("password_policy") && users.get(me).has("last_password_update_timestamp")) {
                    JsonObject policy = JsonParser.parseString(set.get("password_policy").getAsString()).getAsJsonObject();
                    policy.add("last_password_update_timestamp", users.get(me).get("last_password_update_timestamp"));
                    set.addProperty("password_policy", policy.toString());
                }
                return reply(0, action, set);
            }
            case "get_my_profile":
                return reply(0, action, buddyJson(users.get(me)));
            case "get_buddy": {
                JsonObject u = users.get(f(form, "buddy_id"));
                return u == null ? reply(1, action, null) : reply(0, action, buddyJson(u));
            }
            case "update_my_profile": {
                for (String k : PROFILE_KEYS) {
                    if (form.containsKey(k) && !"uid".equals(k)) {
                        users.get(me).addProperty(k, f(form, k));
                    }
                }
                for (int i = 1; i <= 5; i++) {
                    if (form.containsKey("safety_area_" + i)) {
                        users.get(me).addProperty("safety_area_" + i, (int) num(form, "safety_area_" + i, -1));
                    }
                }
                return reply(0, action, buddyJson(users.get(me)));
            }
            case "update_my_upload_photo_timestamp": {
                long ts = "1".equals(f(form, "reset")) ? 0 : now / 1000;
                users.get(me).addProperty("upload_photo_timestamp", ts);
                JsonObject o = new JsonObject();
                o.addProperty("upload_photo_timestamp", ts);
                return reply(0, action, o);
            }
            case "get_company_structure":
            case "get_company_structure_updates": {
                if (!company.get("id").getAsString().equals(f(form, "corp_id"))) {
                    return reply(1, action, null);
                }
                JsonObject s = new JsonObject();
                JsonArray depts = new JsonArray();
                JsonArray relations = new JsonArray();
                for (String gid : groups.keySet()) {
                    if (groups.get(gid).get("temp_group_flag").getAsInt() == 0) {
                        depts.add(groupJson(gid));
                        JsonArray rel = new JsonArray();
                        // The members of it and of the departments below it, each once; is_under 1 for its own.
                        Set<String> seen = new HashSet<>();
                        for (String sub : groups.keySet()) {
                            for (String uid : members.get(sub)) {
                                if (isUnder(sub, gid) && seen.add(uid)) {
                                    JsonObject m = new JsonObject();
                                    m.addProperty("member_id", uid);
                                    m.addProperty("is_under", isMember(gid, uid) ? 1 : 0);
                                    rel.add(m);
                                }
                            }
                        }
                        JsonObject r = new JsonObject();
                        r.addProperty("group_id", gid);
                        r.add("member", rel);
                        relations.add(r);
                    }
                }
                JsonArray all = new JsonArray();
                users.values().forEach(u -> all.add(buddyJson(u)));
                JsonObject mem = new JsonObject();
                mem.addProperty("group_id", depts.get(0).getAsJsonObject().get("group_id").getAsString());
                mem.add("member", all);
                mem.addProperty("all_member_count", all.size());
                s.add("depts", depts);
                s.add("members", mem);
                s.add("relations", relations);
                s.addProperty("timestamp", structureTimestamp);
                return reply(0, action, s);
            }
            case "get_group_info": {
                String gid = f(form, "group_id");
                return disbanded.contains(gid) ? reply(1000, action, null) : groups.containsKey(gid) ? reply(0, action, groupJson(gid)) : reply(1, action, null);
            }
            case "get_group_members": {
                String gid = f(form, "group_id");
                return groups.containsKey(gid) ? reply(0, action, memberJson(gid)) : reply(1, action, null);
            }
            case "get_my_groups": {
                JsonArray arr = new JsonArray();
                boolean onlyTemp = "1".equals(f(form, "only_temp"));
                for (String gid : groups.keySet()) {
                    boolean temp = groups.get(gid).get("temp_group_flag").getAsInt() == 1;
                    if (isMember(gid, me) && (temp || !onlyTemp)) {
                        arr.add(groupJson(gid));
                    }
                }
                return reply(0, action, arr);
            }
            case "create_temp_group_chat_room": {
                String gid = "g" + nextGroup++;
                JsonObject g = new JsonObject();
                g.addProperty("group_id", gid);
                g.addProperty("group_name", f(form, "group_name"));
                g.addProperty("temp_group_flag", 1);
                g.addProperty("creator_uid", me);
                g.addProperty("is_group_name_changed", num(form, "is_group_name_changed", 0));
                groups.put(gid, g);
                members.put(gid, new ArrayList<>(List.of(me)));
                return reply(0, action, groupJson(gid));
            }
            case "add_group_member": {
                String gid = f(form, "group_id");
                if (!isMember(gid, me)) {
                    return reply(1, action, null);
                }
                for (String uid : form.getOrDefault("buddy_id", Collections.emptyList())) {
                    if (users.containsKey(uid) && !isMember(gid, uid)) {
                        members.get(gid).add(uid);
                    }
                }
                return reply(0, action, groupJson(gid));
            }
            case "update_group_info": {
                String gid = f(form, "group_id");
                if (!isMember(gid, me)) {
                    return reply(1, action, null);
                }
                if (!f(form, "name").isEmpty()) {
                    groups.get(gid).addProperty("group_name", f(form, "name"));
                    groups.get(gid).addProperty("is_group_name_changed", 2);
                }
                if (!f(form, "notice").isEmpty()) {
                    groups.get(gid).addProperty("notice", num(form, "notice", 1));
                }
                return reply(0, action, groupJson(gid));
            }
            case "update_group_photo": {
                String gid = f(form, "group_id");
                if (!isMember(gid, me)) {
                    return reply(1, action, null);
                }
                groups.get(gid).addProperty("group_picture_s3_name", f(form, "s3_file_name"));
                groups.get(gid).addProperty("group_picture_s3_thumbnail_name", f(form, "s3_thumbnail_name"));
                groups.get(gid).addProperty("group_picture_extension", f(form, "s3_file_extension"));
                return reply(0, action, groupJson(gid));
            }
            case "set_pin_status_to_chatroom": {
                String target = f(form, "target_id");
                if (!groups.containsKey(target) && !users.containsKey(target)) {
                    return reply(1, action, null);
                }
                Map<String, Integer> mine = pins.computeIfAbsent(me, k -> new LinkedHashMap<>());
                if ("1".equals(f(form, "operation"))) {
                    mine.put(target, (int) num(form, "is_group", 0));
                } else {
                    mine.remove(target);
                }
                JsonArray arr = new JsonArray();
                mine.forEach((id, isGroup) -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("chatroom_id", id);
                    o.addProperty("is_group", isGroup);
                    arr.add(o);
                });
                JsonObject o = new JsonObject();
                o.add("pinned_chatrooms", arr);
                return reply(0, action, o);
            }
            case "remove_buddy_from_group": {
                String gid = f(form, "group_id");
                if (!isMember(gid, me)) {
                    return reply(1, action, null);
                }
                members.get(gid).removeAll(form.getOrDefault("member_id", Collections.emptyList()));
                return reply(0, action, new JsonObject());
            }
            case "update_group_owner": {
                String gid = f(form, "group_id");
                String owner = f(form, "owner_id");
                if (!isMember(gid, me) || !me.equals(groupOwner(gid)) || !isMember(gid, owner)) {
                    return reply(1, action, null);
                }
                groups.get(gid).addProperty("creator_uid", owner);
                return reply(0, action, groupJson(gid));
            }
            case "disband_group": {
                String gid = f(form, "group_id");
                if (!isMember(gid, me) || !me.equals(groupOwner(gid))) {
                    return reply(1, action, null);
                }
                members.get(gid).clear();
                disbanded.add(gid);
                return reply(0, action, null);
            }
            case "leave_group_chat_room": {
                String gid = f(form, "group_id");
                return isMember(gid, me) && members.get(gid).remove(me) ? reply(0, action, null) : reply(1, action, null);
            }
            case "send_message_buddy":
            case "send_message_group":
            case "send_album_message_buddy":
            case "send_album_message_group": {
                boolean group = action.endsWith("group");
                String to = f(form, group ? "group_id" : "buddy_id");
                if (group ? !isMember(to, me) : !users.containsKey(to)) {
                    return reply(1, action, null);
                }
                Msg m = new Msg();
                m.id = messages.size() + 1;
                m.from = me;
                m.to = to;
                m.group = group;
                m.type = f(form, "message_type");
                m.content = f(form, "message_content");
                m.timestamp = now;
                m.session = sessions.get(me);
                messages.add(m);
                storedFor(m);
                JsonObject o = new JsonObject();
                o.addProperty("id", m.id);
                o.addProperty("timestamp", m.timestamp);
                return reply(0, action, o);
            }
            case "reset_keyword_dcm_bot": {
                // The keyword bot (user_type 3) forgets the keywords the user sent it since the last reset.
                String bot = f(form, "buddy_id");
                if (!users.containsKey(bot) || !users.get(bot).has("user_type") || users.get(bot).get("user_type").getAsInt() != 3) {
                    return reply(1, action, null);
                }
                long since = botResets.getOrDefault(me + "/" + bot, 0L);
                long cleared = messages.stream().filter(m -> !m.group && me.equals(m.from) && bot.equals(m.to) && m.timestamp >= since).count();
                botResets.put(me + "/" + bot, now + 1);
                JsonObject o = new JsonObject();
                o.addProperty("ret_message", "Keywords cleared: " + cleared);
                return reply(0, action, o);
            }
            case "get_offline_message": {
                sendDueAppointments(now);
                long start = num(form, "message_id", 0);
                long limit = num(form, "limit", 500);
                JsonArray chats = new JsonArray();
                JsonArray recalls = new JsonArray();
                long latest = start;
                for (Msg m : messages) {
                    // What this device sent itself is on it already.
                    boolean sentHere = m.from.equals(me) && m.session == sessions.get(me);
                    if (m.id > start && visible(m, me) && !sentHere && chats.size() < limit) {
                        chats.add(messageJson(m, me));
                        latest = m.id;
                    }
                    if (m.recall > 0 && visible(m, me)) {
                        JsonObject r = new JsonObject();
                        r.addProperty("id", m.id);
                        r.addProperty("recall_timestamp", m.recall);
                        recalls.add(r);
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("latest_message_id", latest);
                o.add("chat_record", chats);
                o.add("recall_record", recalls);
                return reply(0, action, o);
            }
            case "get_latest_chat_target": {
                long start = num(form, "start_id", 0);
                long limit = num(form, "limit", 20);
                Map<String, Msg> latest = new LinkedHashMap<>();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Msg m = messages.get(i);
                    if ((start <= 0 || m.id < start) && visible(m, me)) {
                        String target = m.group ? m.to : (m.from.equals(me) ? m.to : m.from);
                        if (latest.size() < limit) {
                            latest.putIfAbsent(target, m);
                        }
                    }
                }
                JsonArray arr = new JsonArray();
                latest.values().forEach(m -> arr.add(messageJson(m, me)));
                return reply(0, action, arr);
            }
            case "set_message_receipt": {
                for (String id : form.getOrDefault("message_id", Collections.emptyList())) {
                    Msg m = find(id);
                    if (m != null && visible(m, me) && !m.from.equals(me)) {
                        m.readBy.putIfAbsent(me, now);
                    }
                }
                return reply(0, action, null);
            }
            case "add_reaction": {
                long chatId = num(form, "chat_id", 0);
                Msg m = find(String.valueOf(chatId));
                long contentId = num(form, "msg_content_id", chatId);
                if (f(form, "type").isEmpty() || (m == null && contentId == chatId) || (m != null && !visible(m, me))) {
                    return reply(1, action, null);
                }
                JsonObject r = new JsonObject();
                r.addProperty("reaction_id", reactions.size() + 1);
                r.addProperty("msg_content_id", contentId);
                r.addProperty("chat_id", chatId);
                r.addProperty("type", f(form, "type"));
                r.addProperty("uid", me);
                r.addProperty("timestamp", now);
                reactions.add(r);
                return reply(0, action, r);
            }
            case "cancel_reaction": {
                long id = num(form, "reaction_id", 0);
                for (JsonObject r : reactions) {
                    if (r.get("reaction_id").getAsLong() == id && r.get("uid").getAsString().equals(me) && !r.has("deleted")) {
                        r.addProperty("deleted", 1);
                        r.addProperty("timestamp", now);
                        return reply(0, action, null);
                    }
                }
                return reply(1, action, null);
            }
            case "get_reactions": {
                long since = num(form, "timestamp", 0);
                List<String> contentIds = form.getOrDefault("msg_content_id_list", Collections.emptyList());
                List<String> chatIds = form.getOrDefault("chat_id_list", Collections.emptyList());
                JsonArray list = new JsonArray();
                JsonArray deleted = new JsonArray();
                JsonObject result = new JsonObject();
                for (JsonObject r : reactions) {
                    if (r.get("timestamp").getAsLong() <= since
                            || !contentIds.contains(r.get("msg_content_id").getAsString()) && !chatIds.contains(r.get("chat_id").getAsString())) {
                        continue;
                    }
                    if (r.has("deleted")) {
                        deleted.add(r.get("reaction_id").getAsLong());
                    } else {
                        list.add(r);
                    }
                }
                result.add("reactions", list);
                result.add("deleted", deleted);
                result.addProperty("timestamp", now);
                return reply(0, action, result);
            }
            case "set_message_all_read": {
                long upTo = num(form, "id", Long.MAX_VALUE);
                String from = f(form, "from_uid");
                for (Msg m : messages) {
                    boolean fromTarget = m.group ? m.to.equals(from) : m.from.equals(from) && m.to.equals(me);
                    if (m.id <= upTo && fromTarget && visible(m, me) && !m.from.equals(me)) {
                        m.readBy.putIfAbsent(me, now);
                    }
                }
                return reply(0, action, null);
            }
            case "get_message_receipt": {
                long since = num(form, "timestamp", 0);
                JsonArray arr = new JsonArray();
                for (Msg m : messages) {
                    if (m.from.equals(me)) {
                        for (Map.Entry<String, Long> r : m.readBy.entrySet()) {
                            if (r.getValue() > since) {
                                JsonObject o = new JsonObject();
                                o.addProperty("message_id", m.id);
                                o.addProperty("is_group", m.group ? 1 : 0);
                                o.addProperty("target_id", m.to);
                                o.addProperty("reader_uid", r.getKey());
                                o.addProperty("read_timestamp", r.getValue());
                                arr.add(o);
                            }
                        }
                    }
                }
                return reply(0, action, arr);
            }
            case "get_last_read_message": {
                long since = num(form, "timestamp", 0);
                JsonArray arr = new JsonArray();
                for (Msg m : messages) {
                    Long read = m.readBy.get(me);
                    if (read != null && m.timestamp >= since && !m.from.equals(me)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", m.id);
                        o.addProperty("from_uid", m.group ? m.to : m.from);
                        o.addProperty("timestamp", m.timestamp);
                        o.addProperty("read_timestamp", read);
                        if (m.group) {
                            o.addProperty("groupchat_sender", m.from);
                        }
                        arr.add(o);
                    }
                }
                return reply(0, action, arr);
            }
            case "get_accounts_unread_counts": {
                JsonArray arr = new JsonArray();
                for (String uid : form.getOrDefault("account_id", Collections.emptyList())) {
                    if (users.containsKey(uid)) {
                        long unread = messages.stream().filter(m -> visible(m, uid) && !m.from.equals(uid)
                                && m.recall == 0 && !m.readBy.containsKey(uid)).count();
                        JsonObject o = new JsonObject();
                        o.addProperty("uid", uid);
                        o.addProperty("unread_count", unread);
                        arr.add(o);
                    }
                }
                return reply(0, action, arr);
            }
            case "get_receipt_user": {
                Msg m = find(f(form, "message_id"));
                if (m == null || !m.from.equals(me)) {
                    return reply(1, action, null);
                }
                JsonArray arr = new JsonArray();
                m.readBy.forEach((uid, ts) -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("to_uid", uid);
                    o.addProperty("read_timestamp", ts);
                    arr.add(o);
                });
                JsonObject users = new JsonObject();
                users.add("user", arr);
                return reply(0, action, users);
            }
            case "add_fav": {
                JsonArray ids = new JsonArray();
                for (String id : form.getOrDefault("msg_id", Collections.emptyList())) {
                    Msg m = find(id);
                    if (m == null || !visible(m, me)) {
                        return reply(1, action, null);
                    }
                    Fav fav = new Fav();
                    fav.id = nextFav++;
                    fav.owner = me;
                    fav.message = m;
                    favs.put(fav.id, fav);
                    ids.add(fav.id);
                }
                JsonObject o = new JsonObject();
                o.add("fav_id", ids);
                return reply(0, action, o);
            }
            case "get_fav_list": {
                String type = f(form, "type");
                String keyword = f(form, "search_content").toLowerCase();
                long endId = num(form, "end_id", 0);
                List<Fav> own = new ArrayList<>();
                for (Fav fav : favs.values()) {
                    Msg m = fav.message;
                    if (fav.owner.equals(me) && (type.isEmpty() || type.equals(m.type))
                            && (keyword.isEmpty() || (m.content != null && m.content.toLowerCase().contains(keyword)))) {
                        own.add(fav);
                    }
                }
                JsonArray list = new JsonArray();
                for (int i = own.size() - 1; i >= 0 && list.size() < 20; i--) {
                    Fav fav = own.get(i);
                    if (endId > 0 && fav.message.id >= endId) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("fav_id", fav.id);
                    o.add("message", messageJson(fav.message, me));
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("fav_list", list);
                o.addProperty("total", own.size());
                return reply(0, action, o);
            }
            case "get_fav_detail": {
                Fav fav = favs.get(num(form, "fav_id", -1));
                if (fav == null || !fav.owner.equals(me)) {
                    return reply(1, action, null);
                }
                JsonObject o = new JsonObject();
                o.addProperty("fav_id", fav.id);
                o.add("message", messageJson(fav.message, me));
                return reply(0, action, o);
            }
            case "delete_fav": {
                for (String id : form.getOrDefault("fav_id", Collections.emptyList())) {
                    Fav fav;
                    try {
                        fav = favs.get(Long.parseLong(id));
                    } catch (NumberFormatException e) {
                        fav = null;
                    }
                    if (fav == null || !fav.owner.equals(me)) {
                        return reply(1, action, null);
                    }
                    favs.remove(fav.id);
                }
                return reply(0, action, null);
            }
            case "recall_message": {
                Msg m = find(f(form, "message_id"));
                if (m == null || !m.from.equals(me)) {
                    return reply(1, action, null);
                }
                m.recall = now;
                JsonObject o = new JsonObject();
                o.addProperty("recall_timestamp", m.recall);
                return reply(0, action, o);
            }
            case "get_s3_temporary_token": {
                JsonObject o = new JsonObject();
                o.addProperty("access_key_id", "standin-" + me);
                o.addProperty("secret_access_key", webPassword(me, "s3"));
                o.addProperty("session_token", webPassword(me, String.valueOf(sessions.get(me))));
                o.addProperty("expiration", now / 1000 + 3600);
                o.addProperty("bucket", company.get("id").getAsString());
                o.addProperty("region", "ap-northeast-1");
                o.addProperty("endpoint", "s3/");
                return reply(0, action, o);
            }
            case "check_upload_file": {
                JsonArray list;
                try {
                    list = JsonParser.parseString(f(form, "file_info")).getAsJsonArray();
                } catch (RuntimeException e) {
                    return reply(1, action, null);
                }
                long limit = company.get("upload_file_size_limit").getAsLong() * 1024 * 1024;
                JsonArray arr = new JsonArray();
                for (JsonElement e : list) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    long size = o.has("size") ? o.get("size").getAsLong() : 0;
                    o.addProperty("is_allowed", size <= limit ? 1 : 0);
                    arr.add(o);
                }
                return reply(0, action, arr);
            }
            case "start_1on1_call":
            case "join_1on1_call":
            case "end_1on1_call":
            case "start_group_call":
            case "join_group_call":
            case "end_group_call":
            case "get_call_status":
            case "invite_member_into_vcall":
            case "re_call_member_into_vcall":
            case "remove_member_from_vcall":
                return callAction(action, me, form, now);
            case "join_ptt_channel":
            case "leave_ptt_channel":
            case "send_ptt_message":
            case "get_ptt_history":
            case "get_ptt_channel_info":
                return pttAction(action, me, form, now);
            case "get_account_ptt_info": {
                JsonObject o = new JsonObject();
                for (Map.Entry<String, Set<String>> e : pttMembers.entrySet()) {
                    if (e.getValue().contains(me)) {
                        String channel = e.getKey();
                        boolean group = groups.containsKey(channel);
                        String[] pair = channel.split("_");
                        String target = group ? channel : (pair.length == 2 && pair[0].equals(me) ? pair[1] : pair[0]);
                        o.addProperty("channel_id", channel);
                        o.addProperty("target_id", target);
                        o.addProperty("channel_name", group ? groups.get(channel).get("group_name").getAsString()
                                : users.containsKey(target) ? users.get(target).get("nickname").getAsString() : "");
                    }
                }
                return reply(0, action, o);
            }
            case "is_ptt_active_channel": {
                JsonArray active = new JsonArray();
                for (String channel : form.getOrDefault("channel_ids", Collections.emptyList())) {
                    if (!pttMembers.getOrDefault(channel, Collections.emptySet()).isEmpty()) {
                        active.add(channel);
                    }
                }
                JsonObject o = new JsonObject();
                o.add("channel_ids", active);
                return reply(0, action, o);
            }
            case "get_ai_assistant_list":
                // The company's AI assistants, each with its status ("1" in use).
                return reply(0, action, company.has("ai_assistants") ? company.get("ai_assistants").deepCopy() : new JsonArray());
            case "get_ngword_list": {
                long since = num(form, "timestamp", 0);
                JsonArray words = new JsonArray();
                long latest = since;
                if (company.has("ng_words")) {
                    for (JsonElement e : company.getAsJsonArray("ng_words")) {
                        long ts = e.getAsJsonObject().get("timestamp").getAsLong();
                        if (ts > since) {
                            words.add(e);
                            latest = Math.max(latest, ts);
                        }
                    }
                }
                JsonObject o = new JsonObject();
                o.add("ngword", words);
                o.addProperty("timestamp", latest);
                return reply(0, action, o);
            }
            case "set_notice_method": {
                JsonObject u = users.get(me);
                JsonObject notice = u.has("notice") ? u.getAsJsonObject("notice") : new JsonObject();
                for (String k : form.keySet()) {
                    if (!java.util.Arrays.asList("uid", "password", "client", "version", "admin_id", "lid", "datatype", "lang").contains(k)) {
                        notice.addProperty(k, f(form, k));
                    }
                }
                u.add("notice", notice);
                return reply(0, action, null);
            }
            case "search_message_target": {
                String keyword = f(form, "keywords").toLowerCase();
                List<String> uids = form.getOrDefault("target_uid", new ArrayList<>());
                List<String> gids = form.getOrDefault("target_gid", new ArrayList<>());
                List<String> senders = form.getOrDefault("sender", new ArrayList<>());
                long start = num(form, "start_time", 0);
                long end = num(form, "end_time", 0);
                Map<String, JsonObject> found = new LinkedHashMap<>();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Msg m = messages.get(i);
                    String target = m.group ? m.to : (m.from.equals(me) ? m.to : m.from);
                    if (!visible(m, me) || m.recall > 0 || m.content == null || !m.content.toLowerCase().contains(keyword)
                            || (start > 0 && m.timestamp < start) || (end > 0 && m.timestamp > end)
                            || (!senders.isEmpty() && !senders.contains(m.from))
                            || ((!uids.isEmpty() || !gids.isEmpty()) && !(m.group ? gids : uids).contains(target))) {
                        continue;
                    }
                    JsonObject t = found.get(target);
                    if (t == null) {
                        t = new JsonObject();
                        t.addProperty("target_id", target);
                        t.addProperty("is_group", m.group ? 1 : 0);
                        t.addProperty("count", 0);
                        t.add("message", messageJson(m, me));
                        found.put(target, t);
                    }
                    t.addProperty("count", t.get("count").getAsInt() + 1);
                }
                JsonArray list = new JsonArray();
                for (JsonObject t : found.values()) {
                    list.add(t);
                }
                JsonObject o = new JsonObject();
                o.add("target_list", list);
                return reply(0, action, o);
            }
            case "search_cloud_message": {
                String keyword = f(form, "keywords").toLowerCase();
                List<String> uids = form.getOrDefault("target_uid", new ArrayList<>());
                List<String> gids = form.getOrDefault("target_gid", new ArrayList<>());
                List<String> senders = form.getOrDefault("sender", new ArrayList<>());
                long start = num(form, "start_time", 0);
                long end = num(form, "end_time", 0);
                int page = (int) Math.max(1, num(form, "page", 1));
                int limit = (int) Math.max(1, num(form, "limit", 20));
                List<Msg> hits = new ArrayList<>();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Msg m = messages.get(i);
                    String target = m.group ? m.to : (m.from.equals(me) ? m.to : m.from);
                    if (!visible(m, me) || m.recall > 0 || m.content == null || keyword.isEmpty() || !m.content.toLowerCase().contains(keyword)
                            || (start > 0 && m.timestamp < start) || (end > 0 && m.timestamp > end)
                            || (!senders.isEmpty() && !senders.contains(m.from))
                            || (!(m.group ? gids : uids).contains(target))) {
                        continue;
                    }
                    hits.add(m);
                }
                if (!"1".equals(f(form, "order"))) {
                    hits.sort((x, y) -> Integer.compare(y.content.toLowerCase().split(java.util.regex.Pattern.quote(keyword), -1).length,
                            x.content.toLowerCase().split(java.util.regex.Pattern.quote(keyword), -1).length));
                }
                JsonArray records = new JsonArray();
                for (int i = (page - 1) * limit; i < hits.size() && i < page * limit; i++) {
                    Msg m = hits.get(i);
                    JsonObject record = messageJson(m, me);
                    if (num(form, "is_highlight", 0) == 1) {
                        int at = m.content.toLowerCase().indexOf(keyword);
                        record.addProperty("highlights", m.content.substring(0, at) + "<em>" + m.content.substring(at, at + keyword.length()) + "</em>" + m.content.substring(at + keyword.length()));
                    }
                    records.add(record);
                }
                JsonObject o = new JsonObject();
                o.add("chat_record", records);
                return reply(0, action, o);
            }
            case "get_user_safety_area": {
                JsonObject u = users.get(f(form, "user_id"));
                if (u == null) {
                    return reply(1, action, null);
                }
                JsonObject o = new JsonObject();
                for (int i = 1; i <= 5; i++) {
                    o.addProperty("safety_area_" + i, u.has("safety_area_" + i) ? u.get("safety_area_" + i).getAsInt() : -1);
                }
                return reply(0, action, o);
            }
            case "add_moment":
            case "add_moment_survey":
            case "get_moments_for_group":
            case "get_moments_of_buddy":
            case "get_moment_read_later":
            case "set_moment_read_later":
            case "get_single_moment":
            case "get_single_survey":
            case "vote_moment_survey":
            case "review_moment":
            case "delete_moment_review":
            case "delete_moment":
            case "set_moment_sharerange":
            case "update_moment":
            case "moment_search":
            case "get_unread_notify_count":
            case "del_message_notify":
            case "get_message_notify":
                return moments(action, me, form, now);
            case "create_kot_time_record":
            case "get_kot_operation_history":
            case "get_kot_work_situation_monthly":
            case "create_report":
            case "update_report":
            case "get_report_list":
            case "get_received_report_list":
            case "get_unconfirmed_report_list":
            case "get_report_info":
            case "update_confirm_report":
            case "get_report_template":
            case "get_report_status_list":
            case "get_confirm_report_members":
            case "get_approve_notice_list":
            case "get_approve_notice_count":
            case "clear_approve_notice":
            case "create_new_consultant_session":
            case "get_consultant_chatrooms":
            case "get_eas_url":
                return cooperationAction(action, me, form, now / 1000);
            case "get_appointment_list":
            case "get_appointment":
            case "create_appointment":
            case "update_appointment":
            case "delete_appointment":
            case "set_appointment_read":
            case "get_appointment_unread_count":
                return appointmentAction(action, me, form, now);
            case "create_task":
            case "update_task_info":
            case "get_task_info":
            case "get_task_list":
            case "get_completed_task_list":
            case "add_task_review":
                return taskAction(action, me, form, now / 1000);
            case "get_gpt_authorize_token": {
                // A token for the assistant page, bound to the user and the time it was given.
                JsonObject o = new JsonObject();
                o.addProperty("token", webPassword(me, "gpt:" + now));
                return reply(0, action, o);
            }
            case "get_chat_history": {
                String target = f(form, "chat_target");
                long end = num(form, "end_time", -1);
                // Before one message: the room's earlier page names the oldest message it shows.
                long endIndex = num(form, "end_index", -1);
                String date = f(form, "date");
                // Around one message: limit messages before it, or after it with is_after 1.
                long around = num(form, "message_id", -1);
                boolean after = num(form, "is_after", 0) == 1;
                int limit = (int) num(form, "limit", 20);
                java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
                List<JsonObject> found = new ArrayList<>();
                for (Msg m : messages) {
                    boolean inChat = m.group ? m.to.equals(target)
                            : m.from.equals(me) && m.to.equals(target) || m.from.equals(target) && m.to.equals(me);
                    if (inChat && visible(m, me) && (end <= 0 || m.timestamp < end) && (endIndex <= 0 || m.id < endIndex)
                            && (around <= 0 || (after ? m.id > around : m.id < around))
                            && (date.isEmpty() || date.equals(day.format(new java.util.Date(m.timestamp))))) {
                        found.add(messageJson(m, me));
                    }
                }
                JsonArray records = new JsonArray();
                List<JsonObject> page = around > 0 && after ? found.subList(0, Math.min(limit, found.size()))
                        : found.subList(Math.max(0, found.size() - limit), found.size());
                for (JsonObject o : page) {
                    records.add(o);
                }
                JsonObject body = new JsonObject();
                body.add("chat_record", records);
                return reply(0, action, body);
            }
            case "get_album_list":
            case "get_album_info":
            case "add_album":
            case "rename_album":
            case "remove_album":
            case "get_album_operation_log":
            case "get_photo_list":
            case "add_photo":
                return albumAction(action, me, form, now);
            case "remove_photo": {
                long photoId = num(form, "photo_id", -1);
                for (JsonObject album : albums.values()) {
                    JsonArray photos = album.getAsJsonArray("photo");
                    for (int i = 0; i < photos.size(); i++) {
                        if (photos.get(i).getAsJsonObject().get("photo_id").getAsLong() == photoId) {
                            photos.remove(i);
                            album.addProperty("photo_total", photos.size());
                            JsonObject body = new JsonObject();
                            body.addProperty("result", 1);
                            return reply(0, action, body);
                        }
                    }
                }
                return reply(4403, action, null);
            }
            case "get_notes":
            case "get_note_info":
            case "create_note":
            case "update_note":
            case "delete_note":
                return noteAction(action, me, JsonParser.parseString(f(form, "note_info").isEmpty() ? "{}" : f(form, "note_info")).getAsJsonObject(), now);
            case "report_qrcode":
            case "cancel_qrcode": {
                String code = f(form, "code");
                if (code.isEmpty()) {
                    return reply(1, action, null);
                }
                // A scanned code waits for the user's confirmation; a cancelled one is gone.
                boolean shown = "".equals(loginQrCodes.get(code));
                if (action.equals("cancel_qrcode")) {
                    loginQrCodes.remove(code);
                } else if (shown) {
                    loginQrCodes.put(code, me);
                }
                JsonObject o = new JsonObject();
                o.addProperty("success", shown ? 1 : 0);
                return reply(0, action, o);
            }
            case "login_by_qrcode": {
                String code = f(form, "code");
                if (code.isEmpty()) {
                    return reply(1, action, null);
                }
                JsonObject o = new JsonObject();
                o.addProperty("success", me.equals(loginQrCodes.remove(code)) ? 1 : 0);
                if (o.get("success").getAsInt() == 0) {
                    return reply(0, action, o);
                }
                JsonObject client = new JsonObject();
                client.addProperty("id", code);
                client.addProperty("client", "web");
                qrClients.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(code, client);
                return reply(0, action, o);
            }
            case "get_online_client": {
                JsonArray arr = new JsonArray();
                qrClients.getOrDefault(me, Collections.emptyMap()).values().forEach(arr::add);
                return reply(0, action, arr);
            }
            case "force_web_logout": {
                Map<String, JsonObject> mine = qrClients.getOrDefault(me, new HashMap<>());
                for (String id : form.getOrDefault("lids", Collections.emptyList())) {
                    mine.remove(id);
                }
                return reply(0, action, null);
            }
            case "upload_cloud_file": {
                String target = f(form, "target_id");
                boolean group = num(form, "is_group", 0) == 1;
                // The file is a chat message's, named by its S3 key, or sent in the form itself (cloud_file).
                String sent = f(form, "cloud_file");
                if ((f(form, "s3_file_name").isEmpty() && sent.isEmpty()) || (group ? !isMember(target, me) : !users.containsKey(target))) {
                    return reply(1, action, null);
                }
                Msg origin = find(f(form, "id"));
                JsonObject content = origin != null && origin.content.startsWith("{")
                        ? JsonParser.parseString(origin.content).getAsJsonObject() : new JsonObject();
                String name = content.has("file_name") ? content.get("file_name").getAsString() : sent.isEmpty() ? f(form, "s3_file_name") : sent;
                long cloudId = cloudFiles.size() + 1;
                JsonObject file = new JsonObject();
                file.addProperty("cloud_file_id", cloudId);
                file.addProperty("file_id", "wcf-" + cloudId);
                file.addProperty("file_name", name);
                file.addProperty("file_origin_name", name);
                file.addProperty("file_extension", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
                file.addProperty("file_size", String.valueOf((content.has("size") ? content.get("size").getAsLong() : num(form, "cloud_file.size", 0)) / 1024));
                file.addProperty("mid", origin != null ? origin.id : -1);
                file.addProperty("from_uid", me);
                file.addProperty("target_id", target);
                file.addProperty("is_group", group ? 1 : 0);
                file.addProperty("create_timestamp", now / 1000);
                file.addProperty("update_timestamp", now / 1000);
                cloudFiles.add(file);
                return reply(0, action, file);
            }
            case "get_cloud_file_list": {
                String target = f(form, "target_id");
                boolean group = num(form, "is_group", 0) == 1;
                long before = num(form, "cloud_file_id", 0);
                long limit = num(form, "limit", 20);
                String keywords = f(form, "keywords");
                JsonArray arr = new JsonArray();
                for (int i = cloudFiles.size() - 1; i >= 0 && arr.size() < limit; i--) {
                    JsonObject file = cloudFiles.get(i);
                    String to = file.get("target_id").getAsString();
                    String from = file.get("from_uid").getAsString();
                    boolean inChat = group ? to.equals(target) && isMember(target, me)
                            : (from.equals(me) && to.equals(target)) || (from.equals(target) && to.equals(me));
                    if (inChat && (before <= 0 || file.get("cloud_file_id").getAsLong() < before)
                            && file.get("file_name").getAsString().contains(keywords)) {
                        arr.add(file.deepCopy());
                    }
                }
                return reply(0, action, arr);
            }
            case "search_files":
            case "get_files_history": {
                String target = f(form, "to_uid");
                long before = num(form, "timestamp", 0);
                long limit = num(form, "limit", 20);
                String type = f(form, "type");
                JsonArray arr = new JsonArray();
                for (int i = messages.size() - 1; i >= 0 && arr.size() < limit; i--) {
                    Msg m = messages.get(i);
                    boolean inChat = m.group ? m.to.equals(target)
                            : (m.from.equals(me) && m.to.equals(target)) || (m.from.equals(target) && m.to.equals(me));
                    boolean wanted = ("u".equals(m.type) && !"1".equals(type)) || ("c".equals(m.type) && !"2".equals(type));
                    if (!inChat || !wanted || !visible(m, me) || m.recall > 0 || (before > 0 && m.timestamp >= before)) {
                        continue;
                    }
                    JsonObject content = m.content.startsWith("{") ? JsonParser.parseString(m.content).getAsJsonObject() : new JsonObject();
                    if (!(content.has("file_name") ? content.get("file_name").getAsString() : "").contains(f(form, "keyword"))) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("mid", m.id);
                    o.addProperty("from_uid", m.from);
                    o.addProperty("timestamp", m.timestamp);
                    o.addProperty("file_path", content.has("s3_file_name") ? content.get("s3_file_name").getAsString() : "");
                    o.addProperty("file_name", content.has("file_name") ? content.get("file_name").getAsString() : "");
                    o.addProperty("file_size", content.has("file_size") ? content.get("file_size").getAsLong() : 0);
                    arr.add(o);
                }
                return reply(0, action, arr);
            }
            case "get_message_info": {
                JsonArray found = new JsonArray();
                for (String id : form.getOrDefault("message_id", new ArrayList<>())) {
                    Msg m = find(id);
                    if (m != null && visible(m, me)) {
                        found.add(messageJson(m, me));
                    }
                }
                return reply(0, action, found);
            }
            case "get_wps_calendar_url": {
                // The user's WPS calendar sign-in address: a page of its own under /wps/calendar/<uid>.
                JsonObject o = new JsonObject();
                o.addProperty("login_url", baseUrl() + "wps/calendar/" + me);
                return reply(0, action, o);
            }
            default:
                return reply(1, action, null);
        }
    }

    private Msg find(String id) {
        for (Msg m : messages) {
            if (String.valueOf(m.id).equals(id)) {
                return m;
            }
        }
        return null;
    }

    private static final class Call {
        Msg record;
        String channel;
        String caller;
        int status = 1;
        long answeredAt;
        final Set<String> joined = new LinkedHashSet<>();
        final Set<String> videoMembers = new LinkedHashSet<>();
    }

    private final Map<Long, Call> calls = new LinkedHashMap<>();

    /** The video members the server holds for a call (its message id), as tests read them. */
    public synchronized Set<String> videoMembersOf(long messageId) {
        Call call = calls.get(messageId);
        return call == null ? Collections.emptySet() : new LinkedHashSet<>(call.videoMembers);
    }

    private Call activeCallOf(String uid) {
        for (Call c : calls.values()) {
            if (c.status <= 2 && (c.caller.equals(uid) || c.joined.contains(uid)
                    || (!c.record.group && c.record.to.equals(uid)))) {
                return c;
            }
        }
        return null;
    }

    private JsonObject callAction(String action, String me, Map<String, List<String>> form, long now) {
        boolean group = action.contains("group") || !f(form, "group_id").isEmpty();
        Call call = calls.get(num(form, "message_id", -1));
        JsonObject o = new JsonObject();
        switch (action) {
            case "start_1on1_call":
            case "start_group_call": {
                String to = f(form, group ? "group_id" : "target_uid");
                if (group ? !isMember(to, me) : !users.containsKey(to)) {
                    return reply(1, action, null);
                }
                if (activeCallOf(me) != null || (!group && activeCallOf(to) != null)) {
                    o.addProperty("status", group ? 6 : 9);
                    o.addProperty("message_id", -1);
                    return reply(0, action, o);
                }
                Msg m = new Msg();
                m.id = messages.size() + 1;
                m.from = me;
                m.to = to;
                m.group = group;
                m.type = num(form, "is_video", 0) == 1 ? "call_video" : "call_voice";
                JsonObject content = new JsonObject();
                content.addProperty("channel_id", f(form, "channel_id"));
                content.addProperty("duration", 0);
                m.content = content.toString();
                m.timestamp = now;
                messages.add(m);
                call = new Call();
                call.record = m;
                call.channel = f(form, "channel_id");
                call.caller = me;
                call.joined.add(me);
                if (form.get("video_member") != null) {
                    call.videoMembers.addAll(form.get("video_member"));
                }
                calls.put(m.id, call);
                storedFor(m);
                o.addProperty("status", 1);
                o.addProperty("message_id", m.id);
                o.addProperty("channel_id", call.channel);
                return reply(0, action, o);
            }
            case "join_1on1_call":
            case "join_group_call": {
                if (call == null || !visible(call.record, me)) {
                    return reply(1, action, null);
                }
                if (call.status > 2) {
                    o.addProperty("status", 2);
                } else if (!group && call.joined.size() > 1 && !call.joined.contains(me)) {
                    o.addProperty("status", 4);
                } else {
                    call.joined.add(me);
                    call.status = 2;
                    if (call.answeredAt == 0) {
                        call.answeredAt = now;
                    }
                    o.addProperty("status", 1);
                }
                o.addProperty("message_id", call.record.id);
                o.addProperty("channel_id", call.channel);
                return reply(0, action, o);
            }
            case "end_1on1_call":
            case "end_group_call": {
                if (call == null || !visible(call.record, me)) {
                    return reply(1, action, null);
                }
                if (group && num(form, "is_out", 0) == 1 && !me.equals(call.caller)) {
                    call.joined.remove(me);
                    return reply(0, action, o);
                }
                if (call.status <= 2) {
                    call.status = call.answeredAt > 0 ? 3 : (me.equals(call.caller) ? 3 : 4);
                    JsonObject content = JsonParser.parseString(call.record.content).getAsJsonObject();
                    content.addProperty("duration", num(form, "duration", 0));
                    content.addProperty("is_abort", num(form, "is_abort", 0));
                    call.record.content = content.toString();
                    call.record.timestamp = now;
                }
                o.add("message", messageJson(call.record, me));
                return reply(0, action, o);
            }
            case "invite_member_into_vcall":
            case "re_call_member_into_vcall":
            case "remove_member_from_vcall": {
                if (call == null || !visible(call.record, me) || call.status > 2) {
                    return reply(1, action, null);
                }
                List<String> uids = form.get(action.startsWith("invite") ? "new_video_member"
                        : action.startsWith("remove") ? "remove_video_member" : "video_member");
                if (action.startsWith("remove")) {
                    if (!me.equals(call.caller)) {
                        return reply(10004, action, null);
                    }
                    if (uids != null) {
                        call.videoMembers.removeAll(uids);
                        call.joined.removeAll(uids);
                    }
                } else if (uids != null) {
                    call.videoMembers.addAll(uids);
                }
                JsonArray members = new JsonArray();
                for (String uid : call.videoMembers) {
                    members.add(uid);
                }
                o.add("video_member", members);
                return reply(0, action, o);
            }
            default: {
                if (call == null || !visible(call.record, me)) {
                    return reply(1, action, null);
                }
                o.addProperty("call_status", call.status);
                return reply(0, action, o);
            }
        }
    }

    public MpsStandInServer mps;

    private static final Map<String, String> PUSH_TYPES = Map.of("0", "txt", "a", "location", "b", "stamp",
            "c", "photo", "d", "voice", "call_voice", "y_call_invit", "call_video", "y_vcall_invit");

    private void storedFor(Msg m) {
        if (mps == null) {
            return;
        }
        JsonObject user = users.get(m.from);
        JsonObject body = new JsonObject();
        body.addProperty("id", m.id);
        body.addProperty("msg_type", PUSH_TYPES.getOrDefault(m.type, "nw_silence"));
        body.addProperty("from_uid", m.group ? m.to : m.from);
        body.addProperty("sender", m.from);
        body.addProperty("nickname", user == null ? "" : user.get("nickname").getAsString());
        body.addProperty("msg", m.content);
        body.addProperty("timestamp", m.timestamp);
        body.addProperty("is_group", m.group ? "1" : "0");
        body.addProperty("chat_type", m.group ? "1" : "0");
        if (m.type.startsWith("call_")) {
            body.addProperty("channel_id", JsonParser.parseString(m.content).getAsJsonObject().get("channel_id").getAsString());
        }
        for (String uid : m.group ? members.get(m.to) : List.of(m.to)) {
            if (!uid.equals(m.from)) {
                mps.push(uid, body);
            }
        }
    }

    /**
     * The notices the push server sends as their own types when another user's action concerns the
     * user: a task given to them (task_create), a review of their timeline post (moment_review, its
     * msg the JSON the app reads) and a daily report sent to them (report).
     */
    private JsonObject notices(String action, String me, Map<String, List<String>> form, JsonObject result) {
        if (mps == null || result.getAsJsonObject("header").get("err_no").getAsInt() != 0) {
            return result;
        }
        // Only the actions below are told; the others' results may be lists or empty.
        JsonElement body = result.getAsJsonObject("body").get(action);
        JsonObject done = body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
        JsonObject notice = new JsonObject();
        notice.addProperty("from_uid", me);
        notice.addProperty("sender", me);
        notice.addProperty("nickname", users.get(me).get("nickname").getAsString());
        notice.addProperty("timestamp", System.currentTimeMillis() / 1000);
        Set<String> to = new LinkedHashSet<>();
        if ("create_task".equals(action)) {
            notice.addProperty("msg_type", "task_create");
            notice.addProperty("task_id", done.get("task_id").getAsLong());
            notice.addProperty("count", 1);
            to.add(f(form, "assigned_uid"));
            to.addAll(form.getOrDefault("related_member_uids", List.of()));
        } else if ("review_moment".equals(action)) {
            JsonObject review = done.getAsJsonObject("review");
            Mom m = moments.get(review.get("moment_id").getAsLong());
            JsonObject msg = new JsonObject();
            msg.addProperty("type", 1);
            msg.addProperty("tag", m.tag);
            msg.addProperty("moment_id", m.id);
            msg.addProperty("review_id", review.get("review_id").getAsLong());
            msg.addProperty("timestamp", review.get("insert_timestamp").getAsLong());
            notice.addProperty("msg_type", "moment_review");
            notice.addProperty("msg", msg.toString());
            to.add(m.owner);
        } else if ("create_report".equals(action) && num(form, "draft_flag", 0) != 1) {
            notice.addProperty("msg_type", "report");
            notice.addProperty("report_id", done.get("report_id").getAsInt());
            notice.addProperty("report_date", f(form, "report_date"));
            to.addAll(form.getOrDefault("to_uids", List.of()));
        }
        to.remove(me);
        for (String uid : to) {
            mps.push(uid, notice);
        }
        return result;
    }

    /** One timeline post: its text, media, share range (group ids, empty for everyone), reviews and survey. */
    private static final class Mom {
        long id;
        String owner;
        int tag;
        String text;
        String place;
        double latitude;
        double longitude;
        long timestamp;
        long updated;
        long deadline = -1;
        final List<String> shareRange = new ArrayList<>();
        final JsonArray multimedia = new JsonArray();
        final List<JsonObject> reviews = new ArrayList<>();
        final List<String> options = new ArrayList<>();
        final Map<String, List<Integer>> votes = new HashMap<>();
        boolean resurvey;
        boolean showVoters;
        final Set<String> readLater = new HashSet<>();
    }

    private final Map<Long, Mom> moments = new LinkedHashMap<>();
    private final Map<String, Integer> unreadNotices = new HashMap<>();
    private long nextMoment = 1;
    private long nextReview = 1;

    private boolean canSee(Mom m, String uid) {
        if (m.owner.equals(uid) || m.shareRange.isEmpty()) {
            return true;
        }
        for (String gid : m.shareRange) {
            if (isMember(gid, uid)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject momentJson(Mom m, String viewer, boolean voters) {
        JsonObject o = new JsonObject();
        o.addProperty("moment_id", m.id);
        o.addProperty("uid", m.owner);
        JsonObject owner = users.get(m.owner);
        o.addProperty("user_name", owner == null ? "" : owner.get("nickname").getAsString());
        o.addProperty("place", m.place);
        o.addProperty("text", m.text);
        o.addProperty("timestamp", m.timestamp);
        o.addProperty("update_timestamp", m.updated);
        boolean liked = false;
        JsonArray reviews = new JsonArray();
        for (JsonObject r : m.reviews) {
            reviews.add(r);
            liked |= r.get("comment_type").getAsInt() == 0 && r.get("reviewer_uid").getAsString().equals(viewer);
        }
        o.addProperty("liked", liked ? 1 : 0);
        o.addProperty("resurvey", m.resurvey ? 1 : 0);
        o.addProperty("show_voted_user_detail_flag", m.showVoters ? 1 : 0);
        o.addProperty("tag", m.tag);
        o.addProperty("is_read_later", m.readLater.contains(viewer) ? 1 : 0);
        o.addProperty("latitude", m.latitude);
        o.addProperty("longitude", m.longitude);
        o.addProperty("deadline", m.deadline);
        JsonObject media = new JsonObject();
        media.add("multimedia", m.multimedia);
        o.add("multimedia_set", media);
        JsonObject reviewSet = new JsonObject();
        reviewSet.add("review", reviews);
        o.add("review_set", reviewSet);
        if (!m.options.isEmpty()) {
            JsonArray options = new JsonArray();
            List<Integer> mine = m.votes.getOrDefault(viewer, List.of());
            for (int i = 0; i < m.options.size(); i++) {
                JsonObject option = new JsonObject();
                option.addProperty("option_id", i + 1);
                option.addProperty("description", m.options.get(i));
                JsonArray voterIds = new JsonArray();
                for (Map.Entry<String, List<Integer>> v : m.votes.entrySet()) {
                    if (v.getValue().contains(i + 1)) {
                        voterIds.add(v.getKey());
                    }
                }
                option.addProperty("vote_count", voterIds.size());
                option.addProperty("is_voted", mine.contains(i + 1) ? 1 : 0);
                if (voters) {
                    option.add("vote_user", voterIds);
                }
                options.add(option);
            }
            JsonObject optionSet = new JsonObject();
            optionSet.add("option", options);
            optionSet.addProperty("total", m.votes.size());
            o.add("option_set", optionSet);
        }
        JsonObject range = new JsonObject();
        JsonArray groupIds = new JsonArray();
        m.shareRange.forEach(groupIds::add);
        range.add("group_id", groupIds);
        o.add("sharerange", range);
        return o;
    }

    private JsonObject momentList(String action, List<Mom> list, String me, Map<String, List<String>> form) {
        List<String> tags = form.getOrDefault("tag", List.of());
        long before = num(form, "max_timestamp", 0);
        long after = num(form, "current_max_timestamp", 0);
        long limit = num(form, "limit", 20);
        List<Mom> sorted = new ArrayList<>(list);
        // Newest first; within a second, the later post first, so a page ends at its smallest id (last_min_moment_id).
        sorted.sort((a, b) -> a.timestamp != b.timestamp ? Long.compare(b.timestamp, a.timestamp) : Long.compare(b.id, a.id));
        JsonArray arr = new JsonArray();
        for (Mom m : sorted) {
            if (arr.size() >= limit) {
                break;
            }
            if (canSee(m, me) && (tags.isEmpty() || tags.contains(String.valueOf(m.tag)))
                    && (before <= 0 || m.timestamp < before) && (after <= 0 || m.timestamp > after)) {
                arr.add(momentJson(m, me, false));
            }
        }
        JsonObject body = new JsonObject();
        body.add("moment", arr);
        return reply(0, action, body);
    }

    private JsonObject moments(String action, String me, Map<String, List<String>> form, long now) {
        Mom m = moments.get(num(form, "moment_id", -1));
        switch (action) {
            case "add_moment":
            case "add_moment_survey": {
                Mom n = new Mom();
                n.id = nextMoment++;
                n.owner = me;
                n.tag = "add_moment_survey".equals(action) ? (num(form, "allow_multichoice", 0) == 1 ? 4 : 3) : (int) num(form, "tag", 0);
                n.text = f(form, "text");
                n.place = f(form, "place");
                n.latitude = decimal(form, "latitude");
                n.longitude = decimal(form, "longitude");
                n.deadline = num(form, "deadline", -1);
                n.timestamp = now / 1000;
                n.shareRange.addAll(form.getOrDefault("sharerange", List.of()));
                List<String> paths = form.getOrDefault("multimedia_content_path", List.of());
                for (int i = 0; i < paths.size(); i++) {
                    JsonObject media = new JsonObject();
                    media.addProperty("multimedia_content_type", form.get("multimedia_content_type").get(i));
                    media.addProperty("multimedia_content_path", paths.get(i));
                    media.addProperty("multimedia_thumbnail_path", form.getOrDefault("multimedia_thumbnail_path", List.of()).size() > i
                            ? form.get("multimedia_thumbnail_path").get(i) : "");
                    media.addProperty("multimedia_timestamp", n.timestamp);
                    // A file's name and size as the poster's device sends them.
                    List<String> names = form.getOrDefault("multimedia_content_name", List.of());
                    List<String> sizes = form.getOrDefault("multimedia_content_size", List.of());
                    media.addProperty("multimedia_content_name", names.size() > i ? names.get(i) : "");
                    media.addProperty("multimedia_content_size", sizes.size() > i ? sizes.get(i) : "");
                    n.multimedia.add(media);
                }
                n.options.addAll(form.getOrDefault("option", List.of()));
                n.resurvey = num(form, "resurvey", 0) == 1;
                n.showVoters = num(form, "show_voted_detail", 0) == 1;
                if (n.text.isEmpty() && n.multimedia.size() == 0 && n.options.isEmpty()) {
                    return reply(1, action, null);
                }
                moments.put(n.id, n);
                JsonObject body = new JsonObject();
                body.addProperty("moment_id", n.id);
                body.addProperty("timestamp", n.timestamp);
                body.add("moment", momentJson(n, me, false));
                return reply(0, action, body);
            }
            case "get_moments_for_group": {
                String gid = f(form, "group_id");
                List<Mom> list = new ArrayList<>();
                for (Mom x : moments.values()) {
                    if (!groups.containsKey(gid) || isMember(gid, x.owner) || groups.get(gid).get("parent_id").getAsString().isEmpty()) {
                        list.add(x);
                    }
                }
                return momentList(action, list, me, form);
            }
            case "get_moments_of_buddy": {
                List<Mom> list = new ArrayList<>();
                for (Mom x : moments.values()) {
                    if (x.owner.equals(f(form, "owner_id"))) {
                        list.add(x);
                    }
                }
                return momentList(action, list, me, form);
            }
            case "get_moment_read_later": {
                List<Mom> list = new ArrayList<>();
                for (Mom x : moments.values()) {
                    if (x.readLater.contains(me)) {
                        list.add(x);
                    }
                }
                return momentList(action, list, me, form);
            }
            case "moment_search": {
                String keywords = f(form, "keywords").toLowerCase();
                long lastId = num(form, "last_min_moment_id", 0);
                List<Mom> list = new ArrayList<>();
                for (Mom x : moments.values()) {
                    if (x.text.toLowerCase().contains(keywords) && (lastId <= 0 || x.id < lastId)) {
                        list.add(x);
                    }
                }
                return momentList(action, list, me, form);
            }
            case "set_moment_read_later": {
                for (String id : form.getOrDefault("moment_id", List.of())) {
                    Mom x = moments.get(Long.parseLong(id));
                    if (x == null || !canSee(x, me)) {
                        return reply(13, action, null);
                    }
                    if (num(form, "status", 0) == 1) {
                        x.readLater.add(me);
                    } else {
                        x.readLater.remove(me);
                    }
                }
                return reply(0, action, null);
            }
            case "get_unread_notify_count": {
                JsonObject body = new JsonObject();
                body.addProperty("count", unreadNotices.getOrDefault(me, 0));
                return reply(0, action, body);
            }
            case "del_message_notify": {
                unreadNotices.remove(me);
                return reply(0, action, null);
            }
            case "get_message_notify": {
                // The WOW notices: others' likes (type 4) and comments (type 3) on my moments, newest
                // first; a start_id above 0 asks for those before it.
                long start = num(form, "start_id", -1);
                List<JsonObject> found = new ArrayList<>();
                for (Mom x : moments.values()) {
                    for (JsonObject r : x.owner.equals(me) ? x.reviews : List.<JsonObject>of()) {
                        long id = r.get("review_id").getAsLong();
                        if (!r.get("reviewer_uid").getAsString().equals(me) && (start <= 0 || id < start)) {
                            JsonObject info = new JsonObject();
                            info.addProperty("owner_id", x.owner);
                            info.addProperty("text_content", x.text);
                            JsonObject n = new JsonObject();
                            n.addProperty("scope", 1);
                            n.addProperty("notify_id", id);
                            n.addProperty("type", r.get("comment_type").getAsInt() == 0 ? 4 : 3);
                            n.addProperty("timestamp", r.get("insert_timestamp").getAsLong());
                            n.add("moment_info", info);
                            n.add("review_info", r);
                            found.add(n);
                        }
                    }
                }
                found.sort((a, b) -> Long.compare(b.get("notify_id").getAsLong(), a.get("notify_id").getAsLong()));
                JsonArray list = new JsonArray();
                found.stream().limit(20).forEach(list::add);
                return reply(0, action, list);
            }
            default:
                break;
        }
        if (m == null) {
            return reply(13, action, null);
        }
        if (!canSee(m, me)) {
            return reply(500, action, null);
        }
        switch (action) {
            case "get_single_moment":
            case "get_single_survey": {
                JsonObject body = new JsonObject();
                body.add("moment", momentJson(m, me, "get_single_survey".equals(action) && (m.showVoters || m.owner.equals(me))));
                return reply(0, action, body);
            }
            case "vote_moment_survey": {
                if (m.options.isEmpty() || m.deadline > 0 && now / 1000 > m.deadline) {
                    return reply(1, action, null);
                }
                if (m.votes.containsKey(me) && !m.resurvey) {
                    return reply(42, action, null);
                }
                List<Integer> chosen = new ArrayList<>();
                for (String id : form.getOrDefault("option_id", List.of())) {
                    chosen.add(Integer.parseInt(id));
                }
                if (chosen.isEmpty() || m.tag != 4 && chosen.size() > 1) {
                    return reply(1, action, null);
                }
                m.votes.put(me, chosen);
                JsonObject body = new JsonObject();
                body.add("moment", momentJson(m, me, false));
                return reply(0, action, body);
            }
            case "review_moment": {
                int type = (int) num(form, "comment_type", 1);
                String comment = f(form, "comment");
                if (type != 0 && comment.trim().isEmpty()) {
                    return reply(1, action, null);
                }
                long replyTo = num(form, "reply_to_review_id", 0);
                JsonObject target = null;
                for (JsonObject r : m.reviews) {
                    if (r.get("review_id").getAsLong() == replyTo) {
                        target = r;
                    }
                }
                JsonObject r = new JsonObject();
                r.addProperty("review_id", nextReview++);
                r.addProperty("moment_id", m.id);
                r.addProperty("reviewer_uid", me);
                r.addProperty("nickname", users.get(me).get("nickname").getAsString());
                r.addProperty("comment_type", type);
                r.addProperty("comment", comment);
                r.addProperty("reply_to_review_id", target == null ? 0 : replyTo);
                r.addProperty("reply_to_uid", target == null ? "" : target.get("reviewer_uid").getAsString());
                r.addProperty("reply_to_nickname", target == null ? "" : target.get("nickname").getAsString());
                r.addProperty("insert_timestamp", now / 1000);
                r.addProperty("has_been_read", 0);
                m.reviews.add(r);
                if (!m.owner.equals(me)) {
                    unreadNotices.merge(m.owner, 1, Integer::sum);
                }
                JsonObject body = new JsonObject();
                body.add("review", r);
                return reply(0, action, body);
            }
            case "delete_moment_review": {
                long reviewId = num(form, "review_id", -1);
                boolean removed = m.reviews.removeIf(r -> r.get("review_id").getAsLong() == reviewId
                        && (r.get("reviewer_uid").getAsString().equals(me) || m.owner.equals(me)));
                return reply(removed ? 0 : 1, action, null);
            }
            case "delete_moment": {
                if (!m.owner.equals(me)) {
                    return reply(500, action, null);
                }
                moments.remove(m.id);
                return reply(0, action, null);
            }
            case "set_moment_sharerange": {
                if (!m.owner.equals(me)) {
                    return reply(500, action, null);
                }
                m.shareRange.clear();
                m.shareRange.addAll(form.getOrDefault("sharerange", List.of()));
                m.updated = now / 1000;
                return reply(0, action, null);
            }
            case "update_moment": {
                // An edited post: text, tag, place, share range and files as the owner now sends
                // them (multimedia a JSON array of the media objects).
                if (m == null) {
                    return reply(1, action, null);
                }
                if (!m.owner.equals(me)) {
                    return reply(500, action, null);
                }
                m.tag = (int) num(form, "tag", m.tag);
                m.text = f(form, "text");
                m.place = f(form, "place");
                m.latitude = decimal(form, "latitude");
                m.longitude = decimal(form, "longitude");
                m.shareRange.clear();
                m.shareRange.addAll(form.getOrDefault("sharerange", List.of()));
                JsonElement media = f(form, "multimedia").isEmpty() ? new JsonArray() : JsonParser.parseString(f(form, "multimedia"));
                JsonArray kept = new JsonArray();
                for (JsonElement e : media.isJsonArray() ? media.getAsJsonArray() : new JsonArray()) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.addProperty("multimedia_timestamp", now / 1000);
                    kept.add(item);
                }
                while (m.multimedia.size() > 0) {
                    m.multimedia.remove(0);
                }
                m.multimedia.addAll(kept);
                m.updated = now / 1000;
                JsonObject body = new JsonObject();
                body.addProperty("moment_id", m.id);
                body.add("moment", momentJson(m, me, false));
                return reply(0, action, body);
            }
            default:
                return reply(1, action, null);
        }
    }

    /** The tasks, each as get_task_info gives it, by task id. */
    private final Map<Long, JsonObject> tasks = new LinkedHashMap<>();
    private long nextTask = 1;
    private long nextTaskComment = 1;

    private JsonObject taskAction(String action, String me, Map<String, List<String>> form, long nowSeconds) {
        JsonObject t = tasks.get(num(form, "task_id", -1));
        switch (action) {
            case "create_task": {
                if (f(form, "task_title").isEmpty() || f(form, "assigned_uid").isEmpty()) {
                    return reply(1, action, null);
                }
                JsonObject n = new JsonObject();
                n.addProperty("task_id", nextTask++);
                n.addProperty("creator_uid", me);
                n.addProperty("create_timestamp", nowSeconds);
                // A new task is New (1), the first of the app's statuses 1 to 5.
                n.addProperty("status", 1);
                n.addProperty("delete_flag", 0);
                writeTask(n, form, nowSeconds);
                // The task's history starts with its creation (comment_type 2).
                JsonObject created = new JsonObject();
                created.addProperty("comment_id", nextTaskComment++);
                created.addProperty("comment_type", 2);
                created.addProperty("uid", me);
                created.addProperty("detail", "");
                // A history entry's time is in milliseconds, as the task detail formats it.
                created.addProperty("create_timestamp", nowSeconds * 1000);
                JsonArray history = new JsonArray();
                history.add(created);
                n.add("comment", history);
                tasks.put(n.get("task_id").getAsLong(), n);
                JsonObject body = new JsonObject();
                body.addProperty("task_id", n.get("task_id").getAsLong());
                body.addProperty("create_timestamp", nowSeconds);
                body.addProperty("update_timestamp", nowSeconds);
                return reply(0, action, body);
            }
            case "update_task_info": {
                if (t == null || !related(t, me)) {
                    return reply(t == null ? 4000 : 500, action, null);
                }
                t.addProperty("status", (int) num(form, "status", t.get("status").getAsInt()));
                writeTask(t, form, nowSeconds);
                JsonObject body = new JsonObject();
                body.addProperty("update_timestamp", nowSeconds);
                return reply(0, action, body);
            }
            case "add_task_review": {
                // A written comment (comment_type 1) joins the task's history.
                if (t == null || !related(t, me)) {
                    return reply(t == null ? 4000 : 500, action, null);
                }
                if (f(form, "comment").trim().isEmpty()) {
                    return reply(1, action, null);
                }
                JsonObject c = new JsonObject();
                c.addProperty("comment_id", nextTaskComment++);
                c.addProperty("comment_type", 1);
                c.addProperty("uid", me);
                c.addProperty("detail", f(form, "comment"));
                c.addProperty("create_timestamp", nowSeconds * 1000);
                c.addProperty("reply_comment_id", num(form, "reply_comment_id", -1));
                t.getAsJsonArray("comment").add(c);
                t.addProperty("update_timestamp", nowSeconds);
                JsonObject body = new JsonObject();
                body.addProperty("comment_id", c.get("comment_id").getAsLong());
                body.addProperty("create_timestamp", nowSeconds * 1000);
                return reply(0, action, body);
            }
            case "get_task_info": {
                if (t == null) {
                    return reply(4000, action, null);
                }
                return reply(related(t, me) ? 0 : 500, action, related(t, me) ? t : null);
            }
            case "get_task_list":
            case "get_completed_task_list": {
                // The open tasks (status other than 5) changed since last_timestamp, or up to limit
                // completed ones (status 5) older than old_timestamp, newest first; only the
                // user's own.
                boolean completed = "get_completed_task_list".equals(action);
                long since = num(form, "last_timestamp", 0);
                long older = num(form, "old_timestamp", 0);
                List<JsonObject> list = new ArrayList<>(tasks.values());
                list.sort((a, b) -> Long.compare(b.get("update_timestamp").getAsLong(), a.get("update_timestamp").getAsLong()));
                JsonArray arr = new JsonArray();
                for (JsonObject x : list) {
                    long updated = x.get("update_timestamp").getAsLong();
                    if (related(x, me) && (x.get("status").getAsInt() == 5) == completed
                            && (completed ? older <= 0 || updated < older : updated > since)
                            && (!completed || arr.size() < num(form, "limit", 20))) {
                        arr.add(x);
                    }
                }
                JsonObject body = new JsonObject();
                body.add("task", arr);
                return reply(0, action, body);
            }
            default:
                return reply(1, action, null);
        }
    }

    private static void writeTask(JsonObject t, Map<String, List<String>> form, long nowSeconds) {
        t.addProperty("task_title", f(form, "task_title"));
        t.addProperty("task_content", f(form, "task_content"));
        t.addProperty("assigned_uid", f(form, "assigned_uid"));
        t.addProperty("expiration", num(form, "expiration", 0));
        t.addProperty("assignee_can_complete_flag", (int) num(form, "assignee_can_complete_flag", 0));
        t.addProperty("allow_relation_edit_flag", (int) num(form, "allow_relation_edit_flag", 0));
        t.addProperty("files", f(form, "files"));
        t.addProperty("docs", f(form, "docs"));
        JsonArray related = new JsonArray();
        for (String uid : form.getOrDefault("related_member_uids", List.of())) {
            related.add(uid);
        }
        t.add("related_member_uids", related);
        t.addProperty("update_timestamp", nowSeconds);
    }

    private static boolean related(JsonObject t, String uid) {
        return uid.equals(t.get("creator_uid").getAsString()) || uid.equals(t.get("assigned_uid").getAsString())
                || t.getAsJsonArray("related_member_uids").contains(new com.google.gson.JsonPrimitive(uid));
    }

    private static double decimal(Map<String, List<String>> form, String key) {
        try {
            return Double.parseDouble(f(form, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Each user's favourite members (type "0") and departments or groups (type "1"), in their order. */
    private final Map<String, LinkedHashMap<String, String>> favoriteItems = new HashMap<>();

    private JsonObject favoriteItemAction(String action, String me, Map<String, List<String>> form) {
        LinkedHashMap<String, String> mine = favoriteItems.computeIfAbsent(me, k -> new LinkedHashMap<>());
        String item = f(form, "item");
        switch (action) {
            case "get_user_favorite_item_list": {
                JsonArray arr = new JsonArray();
                mine.forEach((id, type) -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("item_id", id);
                    o.addProperty("type", type);
                    arr.add(o);
                });
                JsonObject o = new JsonObject();
                o.add("item", arr);
                return reply(0, action, o);
            }
            case "set_user_favorite_buddy":
            case "set_user_favorite_group": {
                boolean buddy = "set_user_favorite_buddy".equals(action);
                if (buddy ? !users.containsKey(item) : !groups.containsKey(item)) {
                    return reply(1, action, null);
                }
                if (num(form, "is_favorite", 0) == 1) {
                    mine.put(item, buddy ? "0" : "1");
                } else {
                    mine.remove(item);
                }
                return reply(0, action, null);
            }
            default: {
                // The favourite groups in the order given; the favourite members keep theirs.
                LinkedHashMap<String, String> sorted = new LinkedHashMap<>();
                for (String gid : form.getOrDefault("item", Collections.emptyList())) {
                    if ("1".equals(mine.get(gid))) {
                        sorted.put(gid, "1");
                    }
                }
                mine.forEach((id, type) -> {
                    if (!sorted.containsKey(id)) {
                        sorted.put(id, type);
                    }
                });
                favoriteItems.put(me, sorted);
                return reply(0, action, null);
            }
        }
    }

    /** The business cards (the seed's "cards"), by file name, as the card server keeps them for the company. */
    private final Map<String, JsonObject> cards = new LinkedHashMap<>();
    /** The cards each user keeps among the favourites. */
    private final Map<String, Set<String>> cardCollect = new HashMap<>();
    private static final String CARD_SECRET = "card-secret";

    /** The company's id on the card server, which get_card_list_v2 takes (Base64) as user_id. */
    private String cardUserId() {
        return "ccb-" + company.get("id").getAsString();
    }

    private JsonObject cardCollectAction(String action, String me, Map<String, List<String>> form) {
        Set<String> mine = cardCollect.computeIfAbsent(me, x -> new LinkedHashSet<>());
        switch (action) {
            case "get_external_user_id": {
                JsonObject ccb = new JsonObject();
                ccb.addProperty("user_id", cardUserId());
                JsonArray list = new JsonArray();
                list.add(ccb);
                JsonObject body = new JsonObject();
                body.add("ccb", list);
                return reply(0, action, body);
            }
            case "get_user_card_collect": {
                JsonArray ids = new JsonArray();
                mine.forEach(ids::add);
                JsonObject body = new JsonObject();
                body.add("card_ids", ids);
                return reply(0, action, body);
            }
            default: {
                String id = f(form, "card_id");
                if (!cards.containsKey(id)) {
                    return reply(1, action, null);
                }
                if ("1".equals(f(form, "status"))) {
                    mine.add(id);
                } else {
                    mine.remove(id);
                }
                return reply(0, action, null);
            }
        }
    }

    /**
     * The card server: get_card_list_v2 (a JSON body with the Base64 user_id, key_word, start_num, num) answers
     * {"errno":0,"data":{"total":n,"card_list":[...]}}, get_card_info (file_name) the card as a vCard, both with the
     * app_secret of server info; any other path (the card images) is not found.
     */
    private JsonObject cardServer(String action, Map<String, List<String>> query, byte[] body) {
        JsonObject reply = new JsonObject();
        if (!CARD_SECRET.equals(f(query, "app_secret"))) {
            reply.addProperty("errno", 401);
            return reply;
        }
        if ("get_card_info".equals(action)) {
            JsonObject card = cards.get(f(query, "file_name"));
            if (card != null) {
                reply.addProperty("vcard_info", "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:" + card.get("name").getAsString()
                        + "\r\nORG:" + card.get("corp").getAsString() + ";" + card.get("dept").getAsString() + ";"
                        + card.get("title").getAsString() + "\r\nTEL;TYPE=WORK:" + card.get("tel").getAsString()
                        + "\r\nEMAIL:" + card.get("email").getAsString() + "\r\nEND:VCARD\r\n");
            }
            return reply;
        }
        if (!"get_card_list_v2".equals(action)) {
            return null;
        }
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        String user = new String(java.util.Base64.getMimeDecoder().decode(request.get("user_id").getAsString()), StandardCharsets.UTF_8);
        if (!cardUserId().equals(user.trim())) {
            reply.addProperty("errno", 1);
            return reply;
        }
        String keyword = request.has("key_word") ? request.get("key_word").getAsString().toLowerCase() : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject card : cards.values()) {
            if ((card.get("name").getAsString() + " " + card.get("corp").getAsString()).toLowerCase().contains(keyword)) {
                found.add(card);
            }
        }
        int start = request.get("start_num").getAsInt();
        JsonArray list = new JsonArray();
        for (JsonObject card : found.subList(Math.min(start, found.size()), Math.min(start + request.get("num").getAsInt(), found.size()))) {
            JsonObject job = new JsonObject();
            job.add("corp", card.get("corp"));
            job.add("dep", card.get("dept"));
            job.add("job", card.get("title"));
            JsonObject tel = new JsonObject();
            tel.addProperty("label", "TEL");
            tel.add("value", card.get("tel"));
            JsonObject detail = new JsonObject();
            detail.add("name", card.get("name"));
            detail.add("job", new JsonArray());
            detail.getAsJsonArray("job").add(job);
            detail.add("telephone", new JsonArray());
            detail.getAsJsonArray("telephone").add(tel);
            detail.add("email", new JsonArray());
            detail.getAsJsonArray("email").add(card.get("email"));
            JsonObject row = new JsonObject();
            row.add("file_name", card.get("file_name"));
            row.add("card_detail", detail);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.add("card_list", list);
        reply.addProperty("errno", 0);
        reply.add("data", data);
        return reply;
    }

    private final Map<Long, JsonObject> externalLinks = new LinkedHashMap<>();

    private JsonObject externalChatAction(String action, String me, Map<String, List<String>> form, long nowSeconds) {
        switch (action) {
            case "create_ext_1on1_chat": {
                long tid = externalLinks.size() + 1;
                JsonObject link = new JsonObject();
                link.addProperty("owner", me);
                link.addProperty("tid", tid);
                link.addProperty("open_id", f(form, "open_id"));
                link.addProperty("scope", num(form, "scope", 1));
                link.addProperty("ext_nickname", f(form, "ext_nickname"));
                link.addProperty("code", f(form, "code"));
                link.addProperty("uid", "ext-" + me + "-" + tid);
                link.addProperty("ext_url", link.get("uid").getAsString());
                link.addProperty("create_timestamp", nowSeconds);
                link.addProperty("update_timestamp", nowSeconds);
                link.addProperty("expired_timestamp", num(form, "expire", nowSeconds));
                link.addProperty("is_delete", 1);
                link.addProperty("email_state", 1);
                externalLinks.put(tid, link);
                JsonObject created = new JsonObject();
                created.addProperty("id", tid);
                created.addProperty("expired_timestamp", link.get("expired_timestamp").getAsLong());
                created.addProperty("url", link.get("uid").getAsString());
                return reply(0, action, created);
            }
            case "get_ext_user_list": {
                long status = num(form, "status", 2);
                long limit = num(form, "limit", -1);
                long page = Math.max(num(form, "page", 1), 1);
                String keyword = f(form, "keyword");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject link : externalLinks.values()) {
                    boolean mine = me.equals(link.get("owner").getAsString());
                    boolean valid = link.get("expired_timestamp").getAsLong() > nowSeconds;
                    boolean matches = keyword.isEmpty()
                            || link.get("ext_nickname").getAsString().contains(keyword)
                            || link.get("open_id").getAsString().contains(keyword);
                    if (mine && matches && (status != 1 || valid)) {
                        found.add(link);
                    }
                }
                JsonArray arr = new JsonArray();
                long from = limit < 0 ? 0 : (page - 1) * limit;
                for (long i = from; i < found.size() && (limit < 0 || i < from + limit); i++) {
                    arr.add(found.get((int) i).deepCopy());
                }
                return reply(0, action, arr);
            }
            case "get_ext_info": {
                String openId = f(form, "open_id").isEmpty() ? f(form, "ext_uid") : f(form, "open_id");
                for (JsonObject link : externalLinks.values()) {
                    if (link.get("open_id").getAsString().equals(openId) && link.get("is_delete").getAsInt() != 2) {
                        return reply(0, action, link.deepCopy());
                    }
                }
                return reply(1, action, null);
            }
            case "update_notify_remind": {
                JsonObject link = externalLinks.get(num(form, "tid", 0));
                if (link == null || !me.equals(link.get("owner").getAsString())) {
                    return reply(1, action, null);
                }
                link.addProperty("email_state", num(form, "is_notify", 0) == 1 ? 2 : 1);
                link.addProperty("email", f(form, "email"));
                link.addProperty("update_timestamp", nowSeconds);
                return reply(0, action, null);
            }
            case "update_ext_expired": {
                JsonObject link = externalLinks.get(num(form, "tid", 0));
                if (link == null || !me.equals(link.get("owner").getAsString())) {
                    return reply(1, action, null);
                }
                link.addProperty("expired_timestamp", num(form, "expire", nowSeconds));
                link.addProperty("update_timestamp", nowSeconds);
                return reply(0, action, null);
            }
            default: {
                JsonObject link = externalLinks.get(num(form, "tid", 0));
                if (link == null || !me.equals(link.get("owner").getAsString())) {
                    return reply(1, action, null);
                }
                link.addProperty("is_delete", 2);
                link.addProperty("update_timestamp", nowSeconds);
                return reply(0, action, null);
            }
        }
    }

    private static final class PttClip {
        String channel;
        String from;
        long timestamp;
        String path;
    }

    private final Map<String, Set<String>> pttMembers = new LinkedHashMap<>();
    private final List<PttClip> pttClips = new ArrayList<>();

    private JsonObject pttAction(String action, String me, Map<String, List<String>> form, long now) {
        String channel = f(form, "channel_id");
        // send_ptt_message names no is_group: a channel that is a group's id is the group's.
        boolean group = num(form, "is_group", 0) == 1 || groups.containsKey(channel);
        String[] pair = channel.split("_");
        String target = group ? channel : (pair.length == 2 && pair[0].equals(me) ? pair[1] : pair[0]);
        if (group ? !isMember(channel, me) : !users.containsKey(target)) {
            return reply(1, action, null);
        }
        JsonObject o = new JsonObject();
        switch (action) {
            case "join_ptt_channel": {
                pttMembers.computeIfAbsent(channel, k -> new LinkedHashSet<>()).add(me);
                JsonObject info = new JsonObject();
                info.addProperty("channel_name", group ? groups.get(channel).get("group_name").getAsString()
                        : users.get(target).get("nickname").getAsString());
                info.addProperty("target_id", target);
                o.add("channel_info", info);
                return reply(0, action, o);
            }
            case "get_ptt_channel_info": {
                JsonArray members = new JsonArray();
                for (String uid : pttMembers.getOrDefault(channel, Collections.emptySet())) {
                    JsonObject member = new JsonObject();
                    member.addProperty("uid", uid);
                    members.add(member);
                }
                o.add("members", members);
                return reply(0, action, o);
            }
            case "leave_ptt_channel": {
                Set<String> joined = pttMembers.get(channel);
                return joined != null && joined.remove(me) ? reply(0, action, o) : reply(1, action, null);
            }
            case "send_ptt_message": {
                PttClip clip = new PttClip();
                clip.channel = channel;
                clip.from = me;
                clip.timestamp = now;
                clip.path = f(form, "path_id");
                pttClips.add(clip);
                for (String uid : pttMembers.getOrDefault(channel, Collections.emptySet())) {
                    if (!uid.equals(me) && mps != null) {
                        JsonObject notice = new JsonObject();
                        notice.addProperty("msg_type", "ptt_notice");
                        notice.addProperty("notice_type", "0");
                        notice.addProperty("sender", me);
                        notice.addProperty("nickname", users.get(me).get("nickname").getAsString());
                        notice.addProperty("channel_id", channel);
                        notice.addProperty("path_id", clip.path);
                        notice.addProperty("g", group ? "1" : "0");
                        mps.push(uid, notice);
                    }
                }
                return reply(0, action, o);
            }
            default: {
                long offset = num(form, "offset", 0);
                JsonArray list = new JsonArray();
                int skipped = 0;
                for (int i = pttClips.size() - 1; i >= 0 && list.size() < 50; i--) {
                    PttClip clip = pttClips.get(i);
                    if (!clip.channel.equals(channel) || skipped++ < offset) {
                        continue;
                    }
                    JsonObject m = new JsonObject();
                    m.addProperty("channel_id", clip.channel);
                    m.addProperty("from_uid", clip.from);
                    m.addProperty("timestamp", clip.timestamp);
                    m.addProperty("path_id", clip.path);
                    m.addProperty("title", users.get(clip.from).get("nickname").getAsString());
                    list.add(m);
                }
                o.add("ptt_messages", list);
                return reply(0, action, o);
            }
        }
    }

    private static final class KotRecord {
        long id;
        long date;
        int actionType;
        String latitude;
        String longitude;
    }

    private final Map<String, List<KotRecord>> kotRecords = new HashMap<>();

    /** Where a user's time records were made, oldest first, as "latitude,longitude" the client sent. */
    public synchronized List<String> kotLocationsOf(String uid) {
        List<String> places = new ArrayList<>();
        for (KotRecord record : kotRecords.getOrDefault(uid, Collections.emptyList())) {
            places.add(record.latitude + "," + record.longitude);
        }
        return places;
    }
    private long nextKotRecord = 1;
    private final Map<Integer, JsonObject> reports = new LinkedHashMap<>();
    private final Map<Integer, Set<String>> reportConfirmations = new HashMap<>();
    private int nextReport = 1;
    private final List<JsonObject> consultations = new ArrayList<>();

    private JsonObject reportJson(JsonObject r, String me) {
        JsonObject o = r.deepCopy();
        o.addProperty("content_str_count", r.get("content").getAsString().length());
        o.addProperty("is_confirm", reportConfirmations.getOrDefault(r.get("report_id").getAsInt(), Collections.emptySet()).contains(me) ? 1 : 0);
        return o;
    }

    private boolean reportVisible(JsonObject r, String me) {
        if (me.equals(r.get("creator_uid").getAsString())) {
            return true;
        }
        return r.get("status").getAsInt() == 0 && r.getAsJsonArray("to_uids").contains(new com.google.gson.JsonPrimitive(me));
    }

    private JsonArray reportPage(String me, Map<String, List<String>> form, boolean receivedOnly) {
        List<JsonObject> page = new ArrayList<>();
        String creator = f(form, "target_creator_uid");
        String date = f(form, "target_report_date");
        String lastDate = f(form, "last_report_info[report_date]");
        long lastCreate = num(form, "last_report_info[create_timestamp]", 0);
        long status = receivedOnly ? num(form, "confirmed_only", 0) : num(form, "filter_status", 0);
        for (JsonObject r : reports.values()) {
            String rDate = r.get("report_date").getAsString();
            long rCreate = r.get("create_timestamp").getAsLong();
            boolean confirmed = reportConfirmations.getOrDefault(r.get("report_id").getAsInt(), Collections.emptySet()).contains(me);
            // get_report_list's filter_status: 1 the unfinished (own drafts, others' unconfirmed), 2 the finished ones.
            boolean finished = me.equals(r.get("creator_uid").getAsString()) ? r.get("status").getAsInt() == 0 : confirmed;
            if (!reportVisible(r, me) || receivedOnly && me.equals(r.get("creator_uid").getAsString())
                    || !creator.isEmpty() && !creator.equals(r.get("creator_uid").getAsString())
                    || !date.isEmpty() && !date.equals(rDate)
                    || (receivedOnly ? status == 1 && !confirmed || status == 2 && confirmed : status == 1 && finished || status == 2 && !finished)
                    || !lastDate.isEmpty() && (rDate.compareTo(lastDate) > 0 || rDate.equals(lastDate) && rCreate >= lastCreate)) {
                continue;
            }
            page.add(r);
        }
        page.sort((a, b) -> {
            int byDate = b.get("report_date").getAsString().compareTo(a.get("report_date").getAsString());
            return byDate != 0 ? byDate : Long.compare(b.get("create_timestamp").getAsLong(), a.get("create_timestamp").getAsLong());
        });
        JsonArray array = new JsonArray();
        long limit = num(form, "limit", 20);
        for (JsonObject r : page) {
            if (array.size() >= limit) {
                break;
            }
            array.add(reportJson(r, me));
        }
        return array;
    }

    private JsonObject cooperationAction(String action, String me, Map<String, List<String>> form, long nowSeconds) {
        JsonObject o = new JsonObject();
        switch (action) {
            case "create_kot_time_record": {
                int type = (int) num(form, "action_type", 0);
                if (type < 1 || type > 8) {
                    return reply(1, action, null);
                }
                KotRecord record = new KotRecord();
                record.id = nextKotRecord++;
                record.date = nowSeconds;
                record.actionType = type;
                record.latitude = f(form, "latitude");
                record.longitude = f(form, "longitude");
                kotRecords.computeIfAbsent(me, k -> new ArrayList<>()).add(record);
                o.addProperty("error_code", 0);
                o.addProperty("date", nowSeconds);
                return reply(0, action, o);
            }
            case "get_kot_operation_history": {
                long fromId = num(form, "from_id", Long.MAX_VALUE);
                JsonArray array = new JsonArray();
                List<KotRecord> records = kotRecords.getOrDefault(me, Collections.emptyList());
                for (int i = records.size() - 1; i >= 0; i--) {
                    KotRecord record = records.get(i);
                    if (record.id < fromId) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("id", record.id);
                        entry.addProperty("date", record.date);
                        entry.addProperty("action_type", record.actionType);
                        array.add(entry);
                    }
                }
                return reply(0, action, array);
            }
            case "get_kot_work_situation_monthly": {
                String month = f(form, "date").replace("-", "");
                if (month.length() < 6) {
                    return reply(1, action, null);
                }
                java.time.YearMonth yearMonth = java.time.YearMonth.of(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4, 6)));
                java.time.ZoneId zone = java.time.ZoneId.systemDefault();
                Map<java.time.LocalDate, long[]> days = new LinkedHashMap<>();
                for (KotRecord record : kotRecords.getOrDefault(me, Collections.emptyList())) {
                    java.time.LocalDateTime at = java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochSecond(record.date), zone);
                    if (!java.time.YearMonth.from(at).equals(yearMonth) || record.actionType > 2) {
                        continue;
                    }
                    long[] span = days.computeIfAbsent(at.toLocalDate(), d -> new long[]{0, 0});
                    if (record.actionType == 1 && span[0] == 0) {
                        span[0] = record.date;
                    } else if (record.actionType == 2) {
                        span[1] = record.date;
                    }
                }
                long worked = 0;
                long overtime = 0;
                long holiday = 0;
                long late = 0;
                int workingDays = 0;
                for (Map.Entry<java.time.LocalDate, long[]> day : days.entrySet()) {
                    long[] span = day.getValue();
                    if (span[0] == 0) {
                        continue;
                    }
                    workingDays++;
                    long minutes = span[1] > span[0] ? (span[1] - span[0]) / 60 : 0;
                    worked += minutes;
                    overtime += Math.max(0, minutes - 480);
                    java.time.LocalDateTime start = java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochSecond(span[0]), zone);
                    late += Math.max(0, (start.getHour() * 60 + start.getMinute()) - 540);
                    java.time.DayOfWeek weekday = day.getKey().getDayOfWeek();
                    if (weekday == java.time.DayOfWeek.SATURDAY || weekday == java.time.DayOfWeek.SUNDAY) {
                        holiday += minutes;
                    }
                }
                o.addProperty("startDate", yearMonth.atDay(1).toString());
                o.addProperty("endDate", yearMonth.atEndOfMonth().toString());
                o.addProperty("working_count", workingDays);
                o.addProperty("assigned", worked);
                o.addProperty("overtime", overtime);
                o.addProperty("night", 0);
                o.addProperty("night_overtime", 0);
                o.addProperty("late", late);
                o.addProperty("holiday_work", holiday);
                o.addProperty("is_close", java.time.YearMonth.now(zone).isAfter(yearMonth) ? 1 : 0);
                o.addProperty("holiday_remind", 0);
                return reply(0, action, o);
            }
            case "create_report":
            case "update_report": {
                boolean draft = num(form, "draft_flag", 0) == 1;
                // A report's times are milliseconds, as the lists and their paging cursor read them.
                long nowMillis = nowSeconds * 1000;
                List<String> toUids = form.getOrDefault("to_uids", Collections.emptyList());
                String content = f(form, "content");
                String date = f(form, "report_date");
                if (!draft && (content.trim().isEmpty() || toUids.isEmpty() || date.isEmpty())) {
                    return reply(1, action, null);
                }
                JsonObject r;
                if (action.equals("create_report")) {
                    r = new JsonObject();
                    r.addProperty("report_id", nextReport);
                    r.addProperty("creator_uid", me);
                    r.addProperty("create_timestamp", nowMillis);
                    reports.put(nextReport++, r);
                } else {
                    r = reports.get((int) num(form, "report_id", 0));
                    if (r == null || !me.equals(r.get("creator_uid").getAsString())) {
                        return reply(1, action, null);
                    }
                }
                JsonArray to = new JsonArray();
                toUids.forEach(to::add);
                r.add("to_uids", to);
                r.addProperty("content", content);
                r.addProperty("report_date", date);
                r.addProperty("template_id", num(form, "template_id", 0));
                r.addProperty("status", draft ? 1 : 0);
                r.addProperty("update_timestamp", nowMillis);
                o.addProperty("report_id", r.get("report_id").getAsInt());
                o.addProperty("create_timestamp", r.get("create_timestamp").getAsLong());
                o.addProperty("update_timestamp", nowMillis);
                return reply(0, action, o);
            }
            case "get_report_list":
                return reply(0, action, reportPage(me, form, false));
            case "get_received_report_list":
                o.add("report_list", reportPage(me, form, true));
                return reply(0, action, o);
            case "get_unconfirmed_report_list": {
                // The received reports the user has not confirmed yet.
                Map<String, List<String>> unconfirmed = new HashMap<>(form);
                unconfirmed.put("confirmed_only", List.of("2"));
                o.add("report_list", reportPage(me, unconfirmed, true));
                return reply(0, action, o);
            }
            case "get_report_info": {
                JsonObject r = reports.get((int) num(form, "report_id", 0));
                if (r == null || !reportVisible(r, me)) {
                    return reply(1, action, null);
                }
                return reply(0, action, reportJson(r, me));
            }
            case "update_confirm_report": {
                JsonObject r = reports.get((int) num(form, "report_id", 0));
                if (r == null || !reportVisible(r, me) || me.equals(r.get("creator_uid").getAsString())) {
                    return reply(1, action, null);
                }
                Set<String> confirmed = reportConfirmations.computeIfAbsent(r.get("report_id").getAsInt(), k -> new HashSet<>());
                if (num(form, "confirm_action", 1) == 1) {
                    confirmed.add(me);
                } else {
                    confirmed.remove(me);
                }
                return reply(0, action, null);
            }
            case "get_report_template": {
                JsonArray array = new JsonArray();
                long since = num(form, "timestamp", 0);
                if (company.has("report_templates")) {
                    for (JsonElement t : company.getAsJsonArray("report_templates")) {
                        if (t.getAsJsonObject().get("update_timestamp").getAsLong() > since) {
                            array.add(t);
                        }
                    }
                }
                return reply(0, action, array);
            }
            case "get_report_status_list": {
                // One row a day of target_month (year-month) for the creator's sent reports: submitted,
                // and confirmed by the one asking (by any recipient when the creator asks).
                String creator = f(form, "target_creator_uid");
                String[] month = f(form, "target_month").split("-");
                if (month.length < 2) {
                    return reply(1, action, null);
                }
                java.time.YearMonth yearMonth = java.time.YearMonth.of(Integer.parseInt(month[0]), Integer.parseInt(month[1]));
                JsonArray rows = new JsonArray();
                for (int day = 1; day <= yearMonth.lengthOfMonth(); day++) {
                    String date = yearMonth.atDay(day).toString();
                    JsonObject row = new JsonObject();
                    row.addProperty("date", date);
                    row.addProperty("is_submit", 0);
                    row.addProperty("is_confirm", 0);
                    row.addProperty("report_id", 0);
                    for (JsonObject r : reports.values()) {
                        if (creator.equals(r.get("creator_uid").getAsString()) && r.get("status").getAsInt() == 0
                                && date.equals(r.get("report_date").getAsString()) && reportVisible(r, me)) {
                            Set<String> confirmed = reportConfirmations.getOrDefault(r.get("report_id").getAsInt(), Collections.emptySet());
                            row.addProperty("is_submit", 1);
                            row.addProperty("is_confirm", confirmed.contains(me) || me.equals(creator) && !confirmed.isEmpty() ? 1 : 0);
                            row.addProperty("report_id", r.get("report_id").getAsInt());
                        }
                    }
                    rows.add(row);
                }
                o.add("report_result", rows);
                return reply(0, action, o);
            }
            case "get_confirm_report_members": {
                // The report's recipients, split by whether they confirmed it.
                JsonObject r = reports.get((int) num(form, "report_id", 0));
                if (r == null || !reportVisible(r, me)) {
                    return reply(1, action, null);
                }
                Set<String> confirmed = reportConfirmations.getOrDefault(r.get("report_id").getAsInt(), Collections.emptySet());
                JsonArray confirmUids = new JsonArray();
                JsonArray unconfirmUids = new JsonArray();
                for (JsonElement uid : r.getAsJsonArray("to_uids")) {
                    (confirmed.contains(uid.getAsString()) ? confirmUids : unconfirmUids).add(uid.getAsString());
                }
                o.add("confirm_uids", confirmUids);
                o.add("unconfirm_uids", unconfirmUids);
                return reply(0, action, o);
            }
            case "get_approve_notice_list":
            case "get_approve_notice_count":
            case "clear_approve_notice":
                return approvalNoticeAction(action, me, form);
            case "get_eas_url": {
                String type = f(form, "type");
                long applyId = num(form, "apply_id", 0);
                if (type.isEmpty()) {
                    return reply(1, action, null);
                }
                o.addProperty("url", baseUrl() + "eas/" + type + "/" + applyId);
                return reply(0, action, o);
            }
            case "get_consultant_chatrooms": {
                String id = f(form, "consultant_chatroom_id");
                long limit = num(form, "limit", Long.MAX_VALUE);
                JsonArray rooms = new JsonArray();
                for (JsonObject c : consultations) {
                    if (rooms.size() < limit && c.get("uid").getAsString().equals(me)
                            && (id.isEmpty() || id.equals(c.get("consultant_chatroom_id").getAsString()))) {
                        JsonObject room = new JsonObject();
                        room.add("consultant_chatroom_id", c.get("consultant_chatroom_id"));
                        room.addProperty("room_type", "consultant");
                        room.add("title", c.get("title"));
                        room.addProperty("is_active", 1);
                        room.addProperty("is_delete", 0);
                        room.add("created_at", c.get("create_timestamp"));
                        rooms.add(room);
                    }
                }
                return reply(0, action, rooms);
            }
            default: {
                String title = f(form, "title");
                String content = f(form, "content");
                if (title.trim().isEmpty() || content.trim().isEmpty()) {
                    return reply(1, action, null);
                }
                JsonObject consultation = new JsonObject();
                consultation.addProperty("consultant_chatroom_id", "consult_" + (consultations.size() + 1));
                consultation.addProperty("uid", me);
                consultation.addProperty("title", title);
                consultation.addProperty("content", content);
                consultation.addProperty("create_timestamp", nowSeconds);
                consultations.add(consultation);
                o.addProperty("consultant_chatroom_id", consultation.get("consultant_chatroom_id").getAsString());
                // The new room's title, and the room as a contact (user_data), which the app stores.
                o.addProperty("consultant_title", title);
                JsonObject room = new JsonObject();
                room.add("uid", consultation.get("consultant_chatroom_id"));
                room.addProperty("nickname", title);
                o.add("user_data", room);
                return reply(0, action, o);
            }
        }
    }

    private final Map<Long, JsonObject> appointments = new LinkedHashMap<>();
    private long nextAppointmentId = 1;

    /** An appointment whose time has come is sent: its message goes from its maker to its person or group. */
    private void sendDueAppointments(long now) {
        for (JsonObject a : appointments.values()) {
            if (a.get("status").getAsInt() == 1 && a.get("send_time").getAsLong() <= now) {
                a.addProperty("status", 2);
                Msg m = new Msg();
                m.id = messages.size() + 1;
                m.from = a.get("from_uid").getAsString();
                m.to = a.get("target_id").getAsString();
                m.group = a.get("is_group").getAsInt() == 1;
                m.type = a.get("type").getAsString().isEmpty() ? "0" : a.get("type").getAsString();
                m.content = a.get("message").getAsString();
                m.timestamp = now;
                messages.add(m);
                storedFor(m);
            }
        }
    }

    private JsonObject appointmentAction(String action, String me, Map<String, List<String>> form, long now) {
        sendDueAppointments(now);
        JsonObject a = appointments.get(num(form, "id", -1));
        if (a != null && !me.equals(a.get("from_uid").getAsString())) {
            a = null;
        }
        switch (action) {
            case "create_appointment":
            case "update_appointment": {
                if ("update_appointment".equals(action) && (a == null || a.get("status").getAsInt() != 1)) {
                    return reply(a == null ? 1 : 6005, action, null);
                }
                if (f(form, "message").trim().isEmpty() || num(form, "send_time", 0) <= now) {
                    return reply(1, action, null);
                }
                JsonObject target = a != null ? a : new JsonObject();
                if (a == null) {
                    target.addProperty("id", nextAppointmentId++);
                    target.addProperty("from_uid", me);
                    target.addProperty("status", 1);
                    target.addProperty("result", 0);
                    target.addProperty("read_timestamp", 0);
                }
                for (String key : List.of("send_time", "freq_type", "freq_timezone_offset", "is_group", "is_group_name_changed")) {
                    target.addProperty(key, num(form, key, 0));
                }
                for (String key : List.of("message", "group_name", "type")) {
                    target.addProperty(key, f(form, key));
                }
                String groupId = f(form, "group_id");
                List<String> buddies = form.getOrDefault("buddy_id", List.of());
                String targetId = num(form, "is_group", 0) == 1 ? groupId : (buddies.isEmpty() ? "" : buddies.get(0));
                target.addProperty("target_id", targetId);
                JsonObject buddy = users.get(targetId);
                target.addProperty("buddy_name", buddy != null && buddy.has("nickname") ? buddy.get("nickname").getAsString() : "");
                for (String key : List.of("buddy_id", "at_uid", "at_gid")) {
                    JsonArray array = new JsonArray();
                    form.getOrDefault(key, List.of()).forEach(array::add);
                    target.add(key, array);
                }
                appointments.put(target.get("id").getAsLong(), target);
                JsonObject o = new JsonObject();
                o.addProperty("id", target.get("id").getAsLong());
                return reply(0, action, o);
            }
            case "delete_appointment":
                if (a == null) {
                    return reply(1, action, null);
                }
                if (a.get("status").getAsInt() == 1 && a.get("send_time").getAsLong() - now <= 180000L) {
                    return reply(6005, action, null);
                }
                appointments.remove(a.get("id").getAsLong());
                return reply(0, action, null);
            case "get_appointment":
                return a == null ? reply(1, action, null) : reply(0, action, a);
            case "set_appointment_read":
                for (String id : form.getOrDefault("id", List.of())) {
                    JsonObject read = appointments.get(Long.parseLong(id));
                    if (read != null && me.equals(read.get("from_uid").getAsString())) {
                        read.addProperty("read_timestamp", now / 1000);
                    }
                }
                return reply(0, action, null);
            case "get_appointment_unread_count": {
                int count = 0;
                for (JsonObject x : appointments.values()) {
                    if (me.equals(x.get("from_uid").getAsString()) && x.get("status").getAsInt() != 1
                            && x.get("read_timestamp").getAsLong() == 0) {
                        count++;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("count", count);
                return reply(0, action, o);
            }
            default: {
                boolean sent = num(form, "is_send", 0) == 1;
                long sendStatus = num(form, "send_status", 0);
                String search = f(form, "search_content");
                long fromId = num(form, "from_id", 0);
                long fromTime = num(form, "from_time", 0);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject x : appointments.values()) {
                    int status = x.get("status").getAsInt();
                    if (me.equals(x.get("from_uid").getAsString()) && (status != 1) == sent
                            && (sendStatus == 0 || status == sendStatus + 1)
                            && x.get("message").getAsString().contains(search)) {
                        list.add(x);
                    }
                }
                java.util.Comparator<JsonObject> order = java.util.Comparator.<JsonObject>comparingLong(x -> x.get("send_time").getAsLong())
                        .thenComparingLong(x -> x.get("id").getAsLong());
                list.sort(sent ? order.reversed() : order);
                JsonArray page = new JsonArray();
                for (JsonObject x : list) {
                    if (fromId != 0 || fromTime != 0) {
                        int c = Long.compare(x.get("send_time").getAsLong(), fromTime);
                        if (c == 0) {
                            c = Long.compare(x.get("id").getAsLong(), fromId);
                        }
                        if (sent ? c >= 0 : c <= 0) {
                            continue;
                        }
                    }
                    if (page.size() < 20) {
                        page.add(x);
                    }
                }
                return reply(0, action, page);
            }
        }
    }

    private final Map<Long, JsonObject> notes = new LinkedHashMap<>();
    private long nextNoteId = 1;

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private boolean noteChatOf(JsonObject n, String me, String target, boolean group) {
        if (group != "1".equals(str(n, "is_group"))) {
            return false;
        }
        String owner = str(n, "creator_uid");
        String noteTarget = str(n, "chat_target_id");
        return group ? noteTarget.equals(target)
                : owner.equals(me) && noteTarget.equals(target) || owner.equals(target) && noteTarget.equals(me);
    }

    private JsonObject noteMessage(JsonObject n, String me, String type, long now) {
        Msg m = new Msg();
        m.id = messages.size() + 1;
        m.from = me;
        boolean group = "1".equals(str(n, "is_group"));
        m.to = str(n, "chat_target_id");
        m.group = group;
        m.type = type;
        JsonObject content = new JsonObject();
        content.addProperty("note_id", n.get("note_id").getAsLong());
        content.addProperty("title", str(n, "title"));
        m.content = content.toString();
        m.timestamp = now;
        messages.add(m);
        storedFor(m);
        JsonObject o = new JsonObject();
        o.addProperty("message_id", m.id);
        o.addProperty("msg_content_id", n.get("note_id").getAsLong());
        o.addProperty("message_body", m.content);
        o.addProperty("message_type", type);
        o.addProperty("timestamp", now);
        return o;
    }

    private JsonObject noteAction(String action, String me, JsonObject info, long now) {
        String target = str(info, "chat_target_id");
        boolean group = "1".equals(str(info, "is_group"));
        if (!action.equals("get_note_info") && (group ? !isMember(target, me) : !users.containsKey(target))) {
            return reply(group ? 500 : 4201, action, null);
        }
        JsonObject n = info.has("note_id") ? notes.get(info.get("note_id").getAsLong()) : null;
        boolean visible = n != null && ("1".equals(str(n, "is_group")) ? isMember(str(n, "chat_target_id"), me)
                : me.equals(str(n, "creator_uid")) || me.equals(str(n, "chat_target_id")));
        switch (action) {
            case "create_note": {
                if (str(info, "title").trim().isEmpty() && str(info, "detail").trim().isEmpty()) {
                    return reply(1, action, null);
                }
                JsonObject note = new JsonObject();
                note.addProperty("note_id", nextNoteId++);
                note.addProperty("title", str(info, "title"));
                note.addProperty("detail", str(info, "detail"));
                note.addProperty("creator_uid", me);
                note.addProperty("chat_target_id", target);
                note.addProperty("is_group", group ? "1" : "0");
                note.addProperty("create_timestamp", now);
                note.addProperty("last_update_uid", me);
                note.addProperty("last_update_timestamp", now);
                JsonArray histories = new JsonArray();
                JsonObject history = new JsonObject();
                history.addProperty("uid", me);
                history.addProperty("timestamp", now);
                histories.add(history);
                note.add("note_histories", histories);
                notes.put(note.get("note_id").getAsLong(), note);
                return reply(0, action, noteMessage(note, me, "note_c", now));
            }
            case "update_note": {
                if (!visible || !noteChatOf(n, me, target, group)) {
                    return reply(4200, action, null);
                }
                if (info.has("title")) {
                    n.addProperty("title", str(info, "title"));
                }
                if (info.has("detail")) {
                    n.addProperty("detail", str(info, "detail"));
                }
                n.addProperty("last_update_uid", me);
                n.addProperty("last_update_timestamp", now);
                JsonObject history = new JsonObject();
                history.addProperty("uid", me);
                history.addProperty("timestamp", now);
                n.getAsJsonArray("note_histories").add(history);
                return reply(0, action, null);
            }
            case "delete_note":
                if (!visible || !noteChatOf(n, me, target, group)) {
                    return reply(4200, action, null);
                }
                notes.remove(n.get("note_id").getAsLong());
                return reply(0, action, noteMessage(n, me, "note_d", now));
            case "get_note_info": {
                if (!visible) {
                    return reply(n == null ? 4200 : 500, action, null);
                }
                JsonObject o = new JsonObject();
                o.addProperty("title", str(n, "title"));
                o.addProperty("detail", str(n, "detail"));
                o.addProperty("timestamp", n.get("create_timestamp").getAsLong());
                o.addProperty("creator_uid", str(n, "creator_uid"));
                o.addProperty("last_update_timestamp", n.get("last_update_timestamp").getAsLong());
                o.add("note_histories", n.get("note_histories"));
                return reply(0, action, o);
            }
            default: {
                boolean byUpdate = info.has("update_timestamp");
                String key = byUpdate ? "last_update_timestamp" : "create_timestamp";
                long before = byUpdate ? info.get("update_timestamp").getAsLong() : info.has("timestamp") ? info.get("timestamp").getAsLong() : 0;
                long limit = info.has("limit") ? info.get("limit").getAsLong() : 20;
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject x : notes.values()) {
                    if (noteChatOf(x, me, target, group) && (before <= 0 || x.get(key).getAsLong() < before)) {
                        list.add(x);
                    }
                }
                list.sort(java.util.Comparator.<JsonObject>comparingLong(x -> x.get(key).getAsLong()).reversed());
                JsonArray page = new JsonArray();
                for (JsonObject x : list.subList(0, (int) Math.min(limit, list.size()))) {
                    page.add(x);
                }
                return reply(0, action, page);
            }
        }
    }

    private final Map<String, List<String>> stampPackageOrder = new HashMap<>();
    private final Map<String, Set<String>> viewedStampPackages = new HashMap<>();

    private JsonObject stampPackageAction(String action, String me, Map<String, List<String>> form) {
        List<String> packIds = form.getOrDefault("package_id", new ArrayList<>());
        if (packIds.isEmpty()) {
            return reply(1, action, null);
        }
        if ("view_stamp_package".equals(action)) {
            viewedStampPackages.computeIfAbsent(me, k -> new HashSet<>()).addAll(packIds);
        } else {
            // The packs a new order leaves out (the hidden ones) keep their earlier order after it.
            List<String> order = new ArrayList<>(packIds);
            for (String id : stampPackageOrder.getOrDefault(me, List.of())) {
                if (!order.contains(id)) {
                    order.add(id);
                }
            }
            stampPackageOrder.put(me, order);
        }
        return reply(0, action, null);
    }

    /**
     * The stamp files in the S3 store (bucket = company id, prefix shop/): the suggestion config and,
     * for each seed pack, both covers and each stamp's image and thumbnail, as generated one-colour
     * placeholder PNGs.
     */
    private void seedStampFiles() throws IOException {
        String shop = company.get("id").getAsString() + "/shop/stamp/";
        files.put(shop + "suggestion-config/suggestion_config.json",
                "{\"en\":{},\"ja\":{},\"zh\":{}}".getBytes(StandardCharsets.UTF_8));
        if (!company.has("stamp_packages")) {
            return;
        }
        int colour = 0x3366cc;
        for (JsonElement e : company.getAsJsonArray("stamp_packages")) {
            String id = str(e.getAsJsonObject(), "package_id");
            files.put(shop + "packimages/" + id + "/" + id + ".png", placeholderPng(0x999999));
            files.put(shop + "coloredpackimages/" + id + "/" + id + ".png", placeholderPng(colour));
            for (JsonElement st : e.getAsJsonObject().getAsJsonArray("stamps")) {
                String name = str(st.getAsJsonObject(), "file_name");
                colour += 0x201008;
                files.put(shop + "images/" + id + "/" + name, placeholderPng(colour));
                files.put(shop + "images/" + id + "/thumb_" + name, placeholderPng(colour));
            }
        }
    }

    /** A 32x32 PNG of one colour (RGB). */
    private static byte[] placeholderPng(int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(pixels)) {
            for (int y = 0; y < 32; y++) {
                z.write(0);
                for (int x = 0; x < 32; x++) {
                    z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        pngChunk(png, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(32).putInt(32).put((byte) 8).put((byte) 2).array());
        pngChunk(png, "IDAT", pixels.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(name);
        crc.update(data);
        png.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(name);
        png.write(data);
        png.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private final Map<String, Set<String>> hiddenStampPackages = new HashMap<>();
    private final Map<String, Map<String, Long>> downloadedStampPackages = new HashMap<>();

    private JsonObject stampAction(String action, String me, Map<String, List<String>> form, long seconds) {
        String packId = f(form, "package_id");
        List<JsonObject> packs = new ArrayList<>();
        if (company.has("stamp_packages")) {
            for (JsonElement e : company.getAsJsonArray("stamp_packages")) {
                if (packId.isEmpty() || packId.equals(str(e.getAsJsonObject(), "package_id"))) {
                    packs.add(e.getAsJsonObject());
                }
            }
        }
        if (!"get_stamp_package_info".equals(action) && packs.isEmpty()) {
            return reply(1, action, null);
        }
        Map<String, Long> downloaded = downloadedStampPackages.computeIfAbsent(me, k -> new HashMap<>());
        switch (action) {
            case "display_stamp_package":
                Set<String> hidden = hiddenStampPackages.computeIfAbsent(me, k -> new HashSet<>());
                if ("1".equals(f(form, "package_display"))) {
                    hidden.remove(packId);
                } else {
                    hidden.add(packId);
                }
                return reply(0, action, null);
            case "report_downloaded_stamp_package": {
                downloaded.put(packId, seconds);
                JsonObject o = new JsonObject();
                o.addProperty("package_downloaded_timestamp", seconds);
                return reply(0, action, o);
            }
            case "get_stamp_image_info": {
                JsonArray stamps = new JsonArray();
                int weight = 1;
                for (JsonElement e : packs.get(0).getAsJsonArray("stamps")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("weight", weight++);
                    stamps.add(o);
                }
                return reply(0, action, stamps);
            }
            default: {
                List<String> order = stampPackageOrder.getOrDefault(me, new ArrayList<>());
                JsonArray out = new JsonArray();
                for (int i = 0; i < packs.size(); i++) {
                    JsonObject pack = packs.get(i);
                    String id = str(pack, "package_id");
                    long updated = pack.get("timestamp").getAsLong();
                    JsonObject o = new JsonObject();
                    o.addProperty("package_id", Integer.parseInt(id));
                    o.addProperty("package_name", str(pack, "package_name"));
                    o.addProperty("is_weldabex", str(pack, "is_weldabex"));
                    o.addProperty("package_display", hiddenStampPackages.getOrDefault(me, Set.of()).contains(id) ? 0 : 1);
                    o.addProperty("package_order", order.contains(id) ? order.indexOf(id) + 1 : order.size() + i + 1);
                    o.addProperty("stamp_count", pack.getAsJsonArray("stamps").size());
                    o.addProperty("package_update_timestamp", updated);
                    o.addProperty("stamp_update_timestamp", updated);
                    o.addProperty("package_viewed_timestamp",
                            viewedStampPackages.getOrDefault(me, Set.of()).contains(id) ? updated : 0L);
                    o.addProperty("package_downloaded_timestamp", downloaded.getOrDefault(id, 0L));
                    out.add(o);
                }
                return reply(0, action, out);
            }
        }
    }

    private final Map<Long, JsonObject> albums = new LinkedHashMap<>();
    private long nextAlbumId = 1;
    private long nextPhotoId = 1;

    private boolean albumChatOf(JsonObject album, String me, String target, boolean group) {
        if (group != "1".equals(str(album, "is_group"))) {
            return false;
        }
        String owner = str(album, "creator_uid");
        String albumTarget = str(album, "target_id");
        return group ? albumTarget.equals(target)
                : owner.equals(me) && albumTarget.equals(target) || owner.equals(target) && albumTarget.equals(me);
    }

    private void albumLog(JsonObject album, String me, int type, long seconds) {
        JsonObject log = new JsonObject();
        log.addProperty("modify_uid", me);
        log.addProperty("modify_type", type);
        log.addProperty("create_timestamp", seconds);
        JsonArray logs = album.getAsJsonArray("album_log");
        JsonArray updated = new JsonArray();
        updated.add(log);
        updated.addAll(logs);
        album.add("album_log", updated);
    }

    private JsonObject albumAction(String action, String me, Map<String, List<String>> form, long now) {
        long seconds = now / 1000;
        if (action.equals("get_album_list") || action.equals("add_album")) {
            String target = f(form, "target_id");
            boolean group = "1".equals(f(form, "is_group"));
            if (group ? !isMember(target, me) : !users.containsKey(target)) {
                return reply(500, action, null);
            }
            if (action.equals("get_album_list")) {
                JsonArray list = new JsonArray();
                for (JsonObject album : albums.values()) {
                    if (albumChatOf(album, me, target, group)) {
                        list.add(album.deepCopy());
                    }
                }
                return reply(0, action, list);
            }
            if (f(form, "name").trim().isEmpty()) {
                return reply(1, action, null);
            }
            JsonObject album = new JsonObject();
            album.addProperty("album_id", nextAlbumId++);
            album.addProperty("album_name", f(form, "name"));
            album.addProperty("creator_uid", me);
            album.addProperty("target_id", target);
            album.addProperty("is_group", group ? "1" : "0");
            album.addProperty("create_timestamp", seconds);
            album.addProperty("photo_total", 0);
            album.add("photo", new JsonArray());
            album.add("album_log", new JsonArray());
            albumLog(album, me, 1, seconds);
            albums.put(album.get("album_id").getAsLong(), album);
            return reply(0, action, album.deepCopy());
        }
        JsonObject album = albums.get(num(form, "album_id", -1));
        if (album == null) {
            return reply(4404, action, null);
        }
        String target = str(album, "target_id");
        boolean group = "1".equals(str(album, "is_group"));
        if (group ? !isMember(target, me) : !me.equals(target) && !me.equals(str(album, "creator_uid"))) {
            return reply(500, action, null);
        }
        switch (action) {
            case "get_album_info":
                return reply(0, action, album.deepCopy());
            case "rename_album":
                if (f(form, "new_name").trim().isEmpty()) {
                    return reply(1, action, null);
                }
                album.addProperty("album_name", f(form, "new_name"));
                JsonObject renamed = new JsonObject();
                renamed.addProperty("result", 1);
                return reply(0, action, renamed);
            case "remove_album":
                albums.remove(album.get("album_id").getAsLong());
                return reply(0, action, null);
            case "add_photo": {
                // A picture already in the S3 store, newest first; is_log 1 logs the upload.
                String name = f(form, "name");
                JsonObject photo = new JsonObject();
                photo.addProperty("photo_id", nextPhotoId++);
                photo.addProperty("original_photo_name", name);
                photo.addProperty("s3_photo_name", f(form, "s3_file_name"));
                photo.addProperty("s3_thumbnail_name", f(form, "s3_thumbnail_name"));
                photo.addProperty("photo_ext", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
                photo.addProperty("uploader_uid", me);
                photo.addProperty("create_timestamp", seconds);
                JsonArray photos = new JsonArray();
                photos.add(photo);
                photos.addAll(album.getAsJsonArray("photo"));
                album.add("photo", photos);
                album.addProperty("photo_total", photos.size());
                if (num(form, "is_log", 0) == 1) {
                    albumLog(album, me, 2, seconds);
                }
                return reply(0, action, photo.deepCopy());
            }
            case "get_photo_list": {
                JsonArray photos = album.getAsJsonArray("photo");
                long limit = Math.max(1, num(form, "limit", 32));
                long from = (Math.max(1, num(form, "page", 1)) - 1) * limit;
                JsonArray page = new JsonArray();
                for (long i = from; i < photos.size() && i < from + limit; i++) {
                    page.add(photos.get((int) i));
                }
                JsonObject body = new JsonObject();
                body.add("photo", page);
                return reply(0, action, body);
            }
            default: {
                JsonArray logs = album.getAsJsonArray("album_log");
                long limit = Math.max(1, num(form, "limit", 20));
                long from = (Math.max(1, num(form, "page", 1)) - 1) * limit;
                JsonArray page = new JsonArray();
                for (long i = from; i < logs.size() && i < from + limit; i++) {
                    page.add(logs.get((int) i));
                }
                JsonObject body = new JsonObject();
                body.add("album_log", page);
                return reply(0, action, body);
            }
        }
    }

    // ---- The approval (EAS) notices of the cooperation notices screen.
    private final Map<String, List<JsonObject>> approvalNotices = new HashMap<>();
    private long nextApprovalNotice = 1;

    /** An EAS application of fromUid's waits for uid's approval: uid gets its notice. */
    public synchronized void addApprovalNotice(String uid, long applyId, String fromUid, String title) {
        JsonObject n = new JsonObject();
        n.addProperty("notice_id", String.valueOf(nextApprovalNotice++));
        n.addProperty("apply_id", String.valueOf(applyId));
        n.addProperty("apply_user_id", fromUid);
        n.addProperty("apply_user_nickname", users.get(fromUid).get("nickname").getAsString());
        n.addProperty("apply_title", title);
        n.addProperty("type", "1");
        n.addProperty("status", "0");
        n.addProperty("create_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        approvalNotices.computeIfAbsent(uid, k -> new ArrayList<>()).add(n);
    }

    /** A user's approval notices, newest first (those older than end_id when it is set); their count; clearing them. */
    private JsonObject approvalNoticeAction(String action, String me, Map<String, List<String>> form) {
        List<JsonObject> mine = approvalNotices.computeIfAbsent(me, k -> new ArrayList<>());
        if (action.equals("clear_approve_notice")) {
            mine.clear();
            return reply(0, action, null);
        }
        if (action.equals("get_approve_notice_count")) {
            JsonObject o = new JsonObject();
            o.addProperty("count", mine.size());
            return reply(0, action, o);
        }
        long endId = num(form, "end_id", Long.MAX_VALUE);
        JsonArray list = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            if (Long.parseLong(mine.get(i).get("notice_id").getAsString()) < endId) {
                list.add(mine.get(i).deepCopy());
            }
        }
        return reply(0, action, list);
    }
}
