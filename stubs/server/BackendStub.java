/*
 * Stand-in for the app's backend, for local runs and tests. It is not the real service.
 *
 *   - Uploads at /up/<entId>?folder=<folderId>&name=<fileName>, as UploadRequestRepository and
 *     BackupWorker send them: POST stores the (chunked) body, HEAD reports the bytes stored so far,
 *     PUT with "Content-range: bytes <start>-<total>/*" resumes from <start>. GET returns the bytes.
 *   - GraphQL at /graphql for the operations the app sends (EnsureBackupFoldersByDate,
 *     AppPrepayRequest); any other operation answers a GraphQL "errors" array.
 *   - Web pages: the index page at /, the sign-in page at /login, and plain pages for the
 *     menu links (/faq, /feedback, /manual, /privacy, /terms; /policy and /tos as aliases).
 *
 * Sign-in and billing are plain stand-ins: /login hands out a session cookie to anyone and reports
 * a non-premium user; AppPrepayRequest computes prepay fields from what it is sent but charges
 * nothing and never marks anything paid.
 *
 * Run:   java stubs/server/BackendStub.java [port]      (JDK 17, default port 8765, 127.0.0.1 only)
 * Tests: BackendStub server = BackendStub.start(8765); ... server.stop();
 *        Stored state is static (shared by all servers in one JVM); BackendStub.reset() clears it.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request goes through handle, which routes it by path to the upload, GraphQL or page
 * handlers, records its Cookie header under that area, turns any RuntimeException into a JSON 500,
 * and closes the exchange in its finally block. Upload bytes live in StoredFile objects keyed by
 * the list (entId, folder, name); completing one hashes that target and its bytes with SHA-256
 * into a fileKey, which FILE_KEYS maps back to the key until a truncate or a new POST drops it.
 * GraphQL bodies are parsed by the nested JsonReader, and the operation comes from operationName
 * or, failing that, the first query, mutation or subscription name in the query text. Answers are
 * built as maps and lists and written out by writeJson. Pages and the /login session feed
 * sessionOf, which AppPrepayRequest uses to tie each prepay record to a session.
 */
public final class BackendStub implements AutoCloseable {
    public static final int DEFAULT_PORT = 8765;
    public static final String SESSION_COOKIE = "stub_session";

    // ---------------------------------------------------------------- stored state (per JVM)

    /** Upload target key (entId, folder, name) to its bytes. */
    private static final Map<List<String>, StoredFile> FILES = new ConcurrentHashMap<>();
    /** fileKey to upload target key, filled when an upload completes. */
    private static final Map<String, List<String>> FILE_KEYS = new ConcurrentHashMap<>();
    /** Backup folder path ("2024", "2024/05", "2024/05/17") to folder id, in creation order. */
    private static final Map<String, String> FOLDERS = new LinkedHashMap<>();
    /** prepayId to the prepay record it was computed from. Status is always UNPAID. */
    private static final Map<String, Map<String, String>> PREPAYS = new ConcurrentHashMap<>();
    private static final Set<String> SESSIONS = ConcurrentHashMap.newKeySet();
    /** "graphql", "up" or "page" to the Cookie header of the last such request ("" if none). */
    private static final Map<String, String> LAST_COOKIE = new ConcurrentHashMap<>();
    private static final AtomicLong COUNTER = new AtomicLong();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Prepay constants of this stand-in; the sign is keyed with SIGN_KEY. */
    private static final String APP_ID = "stub-app";
    private static final String PARTNER_ID = "stub-partner";
    private static final String PACKAGE = "Sign=Stub";
    private static final String SIGN_KEY = "stub-sign-key";

    private static final class StoredFile {
        final String entId, folder, name;
        private byte[] data = new byte[0];
        private int size;
        private boolean complete;
        private String fileKey;

        StoredFile(String entId, String folder, String name) {
            this.entId = entId;
            this.folder = folder;
            this.name = name;
        }

        synchronized void append(byte[] buf, int len) {
            if (size + len > data.length) {
                data = Arrays.copyOf(data, Math.max(size + len, data.length * 2));
            }
            System.arraycopy(buf, 0, data, size, len);
            size += len;
        }

        /** Drops everything from offset on, so a resume overwrites from there. */
        synchronized void truncate(int offset) {
            size = offset;
            complete = false;
            if (fileKey != null) FILE_KEYS.remove(fileKey);
            fileKey = null;
        }

        synchronized int size() { return size; }

        synchronized byte[] bytes() { return Arrays.copyOf(data, size); }

        synchronized boolean isComplete() { return complete; }

        synchronized String fileKey() { return fileKey; }

        /** Marks the upload whole and derives its fileKey from where it went and what arrived. */
        synchronized String complete() {
            MessageDigest md = sha256();
            for (String s : new String[] {entId, folder, name}) {
                md.update(s.getBytes(StandardCharsets.UTF_8));
                md.update((byte) 0);
            }
            md.update(data, 0, size);
            complete = true;
            fileKey = "fk_" + HexFormat.of().formatHex(md.digest()).substring(0, 24);
            FILE_KEYS.put(fileKey, List.of(entId, folder, name));
            return fileKey;
        }
    }

    // ---------------------------------------------------------------- server lifecycle

    private final HttpServer server;
    private final ExecutorService executor;

    private BackendStub(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). Stop it with stop() or close(). */
    public static BackendStub start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", BackendStub::handle);
        server.setExecutor(executor);
        server.start();
        return new BackendStub(server, executor);
    }

    public int port() { return server.getAddress().getPort(); }

    /** http://localhost:<port>, the shape of the app's url_index setting. */
    public String baseUrl() { return "http://localhost:" + port(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void close() { stop(); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendStub stub = start(port);
        System.out.println("BackendStub listening on " + stub.baseUrl()
                + " (uploads /up/<entId>, GraphQL /graphql, pages / and /login)");
    }

    // ---------------------------------------------------------------- accessors for tests

    /** Bytes stored so far for that upload target, or null if nothing arrived. */
    public static byte[] storedBytes(String entId, String folder, String name) {
        StoredFile f = FILES.get(List.of(entId, folder, name));
        return f == null ? null : f.bytes();
    }

    /** The bytes of a completed upload by the fileKey it was answered with, or null. */
    public static byte[] storedBytesByFileKey(String fileKey) {
        List<String> key = FILE_KEYS.get(fileKey);
        StoredFile f = key == null ? null : FILES.get(key);
        return f == null ? null : f.bytes();
    }

    /** True once a POST finished, or a PUT brought the file to its stated total. */
    public static boolean isComplete(String entId, String folder, String name) {
        StoredFile f = FILES.get(List.of(entId, folder, name));
        return f != null && f.isComplete();
    }

    /** fileKey of a completed upload, or null. */
    public static String fileKey(String entId, String folder, String name) {
        StoredFile f = FILES.get(List.of(entId, folder, name));
        return f == null ? null : f.fileKey();
    }

    /** Each stored upload as [entId, folder, name]. */
    public static List<List<String>> storedFiles() {
        return new ArrayList<>(FILES.keySet());
    }

    /** Backup folders made by EnsureBackupFoldersByDate: path ("2024/05") to id. */
    public static Map<String, String> folders() {
        synchronized (FOLDERS) {
            return new LinkedHashMap<>(FOLDERS);
        }
    }

    /** Prepay records by prepayId (productId, entKey, session, the answered fields, status). */
    public static Map<String, Map<String, String>> prepays() {
        Map<String, Map<String, String>> copy = new TreeMap<>();
        PREPAYS.forEach((k, v) -> copy.put(k, new LinkedHashMap<>(v)));
        return copy;
    }

    /** Session ids handed out by /login. */
    public static Set<String> sessions() {
        return new LinkedHashSet<>(SESSIONS);
    }

    /** Cookie header of the last "graphql", "up" or "page" request; null if it had none. */
    public static String lastCookie(String area) {
        String c = LAST_COOKIE.get(area);
        return c == null || c.isEmpty() ? null : c;
    }

    public static void reset() {
        FILES.clear();
        FILE_KEYS.clear();
        synchronized (FOLDERS) {
            FOLDERS.clear();
        }
        PREPAYS.clear();
        SESSIONS.clear();
        LAST_COOKIE.clear();
    }

    // ---------------------------------------------------------------- routing

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (path.startsWith("/up/")) {
                LAST_COOKIE.put("up", cookie == null ? "" : cookie);
                upload(ex, path.substring("/up/".length()));
            } else if (path.equals("/graphql")) {
                LAST_COOKIE.put("graphql", cookie == null ? "" : cookie);
                graphql(ex);
            } else {
                LAST_COOKIE.put("page", cookie == null ? "" : cookie);
                page(ex, path, cookie);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json", json(Map.of("error", String.valueOf(e))));
            } catch (IOException | RuntimeException ignored) {
                // headers may already be out
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- uploads

    private static final Pattern CONTENT_RANGE = Pattern.compile("\\s*bytes\\s+(\\d+)-(\\d+)/(\\*|\\d+)\\s*");

    private static void upload(HttpExchange ex, String entId) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String folder = q.get("folder");
        String name = q.get("name");
        if (entId.isEmpty() || folder == null || name == null) {
            send(ex, 400, "application/json", json(Map.of("error", "need /up/<entId>?folder=…&name=…")));
            return;
        }
        List<String> key = List.of(entId, folder, name);
        String method = ex.getRequestMethod();
        switch (method) {
            case "POST": {
                // A fresh upload replaces whatever was stored; bytes are kept as they arrive, so an
                // interrupted POST leaves a partial file that HEAD reports and PUT can resume.
                StoredFile f = new StoredFile(entId, folder, name);
                StoredFile old = FILES.put(key, f);
                if (old != null && old.fileKey() != null) FILE_KEYS.remove(old.fileKey());
                receive(ex.getRequestBody(), f);
                answerFileKey(ex, f, f.complete());
                return;
            }
            case "PUT": {
                String range = ex.getRequestHeaders().getFirst("Content-range");
                Matcher m = range == null ? null : CONTENT_RANGE.matcher(range);
                if (m == null || !m.matches()) {
                    send(ex, 400, "application/json",
                            json(Map.of("error", "PUT needs Content-range: bytes <start>-<total>/*")));
                    return;
                }
                long start = Long.parseLong(m.group(1));
                long total = Long.parseLong(m.group(2));
                StoredFile f = FILES.get(key);
                if (f == null) {
                    send(ex, 404, "application/json", json(Map.of("error", "nothing stored to resume")));
                    return;
                }
                if (start > f.size()) {
                    ex.getResponseHeaders().set("offset", String.valueOf(f.size()));
                    send(ex, 416, "application/json",
                            json(Map.of("error", "start beyond stored bytes", "offset", f.size())));
                    return;
                }
                f.truncate((int) start);
                receive(ex.getRequestBody(), f);
                if (f.size() != total) {
                    ex.getResponseHeaders().set("offset", String.valueOf(f.size()));
                    send(ex, 409, "application/json",
                            json(Map.of("error", "size does not match total", "offset", f.size(), "total", total)));
                    return;
                }
                answerFileKey(ex, f, f.complete());
                return;
            }
            case "HEAD": {
                StoredFile f = FILES.get(key);
                if (f == null || f.size() == 0) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    ex.getResponseHeaders().set("offset", String.valueOf(f.size()));
                    ex.sendResponseHeaders(200, -1);
                }
                return;
            }
            case "GET": {
                StoredFile f = FILES.get(key);
                if (f == null) {
                    send(ex, 404, "application/json", json(Map.of("error", "not found")));
                    return;
                }
                byte[] bytes = f.bytes();
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
                return;
            }
            default:
                ex.getResponseHeaders().set("Allow", "POST, PUT, HEAD, GET");
                send(ex, 405, "application/json", json(Map.of("error", "method not allowed")));
        }
    }

    /** Copies the request body into the file as it arrives (chunked bodies are decoded by the server). */
    private static void receive(InputStream in, StoredFile f) throws IOException {
        byte[] buf = new byte[64 * 1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            f.append(buf, n);
        }
    }

    private static void answerFileKey(HttpExchange ex, StoredFile f, String fileKey) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("fileKey", fileKey);
        body.put("size", f.size());
        send(ex, 200, "application/json", json(body));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            out.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    // ---------------------------------------------------------------- GraphQL

    private static final Pattern OPERATION = Pattern.compile("\\b(?:query|mutation|subscription)\\s+(\\w+)");

    private static void graphql(HttpExchange ex) throws IOException {
        if (!ex.getRequestMethod().equals("POST")) {
            ex.getResponseHeaders().set("Allow", "POST");
            send(ex, 405, "application/json", errors("GraphQL requests are POSTed as JSON"));
            return;
        }
        Object parsed;
        try {
            parsed = new JsonReader(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).read();
        } catch (IllegalArgumentException e) {
            send(ex, 400, "application/json", errors("Malformed JSON body: " + e.getMessage()));
            return;
        }
        if (!(parsed instanceof Map)) {
            send(ex, 400, "application/json", errors("Body must be a JSON object"));
            return;
        }
        Map<?, ?> body = (Map<?, ?>) parsed;
        Object op = body.get("operationName");
        if (!(op instanceof String) && body.get("query") instanceof String) {
            Matcher m = OPERATION.matcher((String) body.get("query"));
            if (m.find()) op = m.group(1);
        }
        Map<?, ?> vars = body.get("variables") instanceof Map ? (Map<?, ?>) body.get("variables") : Map.of();
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        String answer;
        if ("EnsureBackupFoldersByDate".equals(op)) {
            answer = ensureBackupFoldersByDate(vars);
        } else if ("AppPrepayRequest".equals(op)) {
            answer = appPrepayRequest(vars, sessionOf(cookie));
        } else {
            answer = errors("Unknown operation: " + op);
        }
        send(ex, 200, "application/json", answer);
    }

    /** Makes (or finds) the backup folder for the date, cut by Y, YM or YMD, and answers its id. */
    private static String ensureBackupFoldersByDate(Map<?, ?> vars) {
        Object date = vars.get("date");
        Object by = vars.get("by");
        LocalDate day;
        try {
            day = LocalDate.parse(String.valueOf(date));
        } catch (DateTimeParseException e) {
            return errors("Variable \"$date\" must be a date as yyyy-MM-dd, got: " + date);
        }
        if (!"Y".equals(by) && !"YM".equals(by) && !"YMD".equals(by)) {
            return errors("Variable \"$by\" must be one of Y, YM, YMD, got: " + by);
        }
        List<String> parts = new ArrayList<>();
        parts.add(String.format("%04d", day.getYear()));
        if (!"Y".equals(by)) parts.add(String.format("%02d", day.getMonthValue()));
        if ("YMD".equals(by)) parts.add(String.format("%02d", day.getDayOfMonth()));
        String id = null;
        synchronized (FOLDERS) {
            // Each level is made once: 2024, then 2024/05, then 2024/05/17.
            for (int i = 1; i <= parts.size(); i++) {
                String path = String.join("/", parts.subList(0, i));
                id = FOLDERS.computeIfAbsent(path, p -> "folder-" + COUNTER.incrementAndGet());
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ensureBackupFoldersByDate", id);
        return json(Map.of("data", data));
    }

    /**
     * Billing stand-in: computes prepay fields from what was sent and records the request. It
     * charges nothing and marks nothing paid; every record stays UNPAID.
     */
    private static String appPrepayRequest(Map<?, ?> vars, String session) {
        Object productId = vars.get("productId");
        if (!(productId instanceof String) || ((String) productId).isBlank()) {
            return errors("Variable \"$productId\" of required type \"String!\" was not provided.");
        }
        Object entKey = vars.get("entKey");
        long n = COUNTER.incrementAndGet();
        byte[] nonce = new byte[16];
        RANDOM.nextBytes(nonce);
        Map<String, String> fields = new TreeMap<>();
        fields.put("appId", APP_ID);
        fields.put("partnerId", PARTNER_ID);
        fields.put("prepayId", "prepay-" + n + "-"
                + hex(sha256(productId + "\0" + entKey + "\0" + session)).substring(0, 8));
        fields.put("nonceStr", HexFormat.of().formatHex(nonce));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        fields.put("package", PACKAGE);
        // Sign: SHA-256 over the fields sorted by name as name=value joined by &, then the key.
        StringBuilder toSign = new StringBuilder();
        fields.forEach((k, v) -> toSign.append(k.toLowerCase()).append('=').append(v).append('&'));
        toSign.append("key=").append(SIGN_KEY);
        fields.put("sign", hex(sha256(toSign.toString())).toUpperCase());

        Map<String, String> record = new LinkedHashMap<>(fields);
        record.put("productId", (String) productId);
        record.put("entKey", entKey == null ? null : String.valueOf(entKey));
        record.put("session", session);
        record.put("status", "UNPAID");
        PREPAYS.put(fields.get("prepayId"), record);

        Map<String, Object> result = new LinkedHashMap<>();
        result.put("__typename", "AppPrepayRequest");
        for (String k : new String[] {"appId", "nonceStr", "package", "partnerId", "prepayId", "timestamp", "sign"}) {
            result.put(k, fields.get(k));
        }
        return json(Map.of("data", Map.of("appPrepayRequest", result)));
    }

    private static String errors(String message) {
        return json(Map.of("errors", List.of(Map.of("message", message))));
    }

    // ---------------------------------------------------------------- web pages

    private static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("/faq", "FAQ");
        PAGES.put("/feedback", "Feedback");
        PAGES.put("/manual", "Manual");
        PAGES.put("/privacy", "Privacy Policy");
        PAGES.put("/policy", "Privacy Policy");
        PAGES.put("/terms", "Terms of Service");
        PAGES.put("/tos", "Terms of Service");
    }

    /** Posts a message through the app's bridge (window.fendaviaNative) when the page runs in the app. */
    private static final String BRIDGE_JS =
            "function post(msg){var s=JSON.stringify(msg);"
            + "if(window.fendaviaNative){window.fendaviaNative.postMessage(s);}"
            + "var li=document.createElement('li');li.textContent='sent '+s;"
            + "document.getElementById('log').appendChild(li);}";

    private static void page(HttpExchange ex, String path, String cookie) throws IOException {
        if (!ex.getRequestMethod().equals("GET") && !ex.getRequestMethod().equals("HEAD")) {
            send(ex, 405, "text/html", html("Method not allowed", "<p>Pages answer GET only.</p>"));
            return;
        }
        if (path.equals("/login")) {
            // Sign-in stand-in: anyone who opens the page gets a session and is reported as a
            // non-premium user.
            String session = sessionOf(cookie);
            if (session == null) {
                byte[] id = new byte[16];
                RANDOM.nextBytes(id);
                session = HexFormat.of().formatHex(id);
                SESSIONS.add(session);
            }
            ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
            send(ex, 200, "text/html", html("Sign in",
                    "<p>Signed in (stand-in), session " + session.substring(0, 8) + "…</p><ul id=\"log\"></ul>"
                    + "<script>" + BRIDGE_JS
                    + "window.addEventListener('load',function(){post({type:'user.login',isPro:false});});"
                    + "</script>"));
        } else if (path.equals("/") || path.isEmpty()) {
            send(ex, 200, "text/html", html("Files", indexBody()));
        } else if (PAGES.containsKey(path)) {
            send(ex, 200, "text/html", html(PAGES.get(path), "<p>Stand-in page.</p>"));
        } else {
            send(ex, 404, "text/html", html("Not found", "<p>" + esc(path) + "</p>"));
        }
    }

    /**
     * The index page reports app.ready, lists what was uploaded, and answers the app's
     * files.uploadto event (window.fendavia.emit) with the upload destination personal/root.
     */
    private static String indexBody() {
        StringBuilder sb = new StringBuilder("<h2>Uploads</h2><ul>");
        List<StoredFile> files = new ArrayList<>(FILES.values());
        files.sort((a, b) -> (a.entId + a.folder + a.name).compareTo(b.entId + b.folder + b.name));
        for (StoredFile f : files) {
            sb.append("<li>").append(esc(f.entId)).append(" / ").append(esc(f.folder)).append(" / ")
                    .append(esc(f.name)).append(" — ").append(f.size()).append(" bytes")
                    .append(f.isComplete() ? "" : " (partial)").append("</li>");
        }
        sb.append("</ul><h2>Backup folders</h2><ul>");
        folders().forEach((p, id) -> sb.append("<li>").append(esc(p)).append(" = ").append(esc(id)).append("</li>"));
        sb.append("</ul><h2>Events</h2><ul id=\"log\"></ul><script>").append(BRIDGE_JS)
                .append("window.fendavia={emit:function(event){"
                        + "var args=Array.prototype.slice.call(arguments,1);"
                        + "var li=document.createElement('li');li.textContent='got '+event+' '+JSON.stringify(args);"
                        + "document.getElementById('log').appendChild(li);"
                        + "if(event==='files.uploadto'){post({type:'file.uploadto',entKey:'personal',folderKey:'root'});}"
                        + "}};"
                        + "window.addEventListener('load',function(){post({type:'app.ready'});});")
                .append("</script>");
        return sb.toString();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>"
                + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The stand-in session id in a Cookie header, if it is one /login handed out. */
    private static String sessionOf(String cookieHeader) {
        if (cookieHeader == null) return null;
        for (String part : cookieHeader.split(";")) {
            String p = part.trim();
            if (p.startsWith(SESSION_COOKIE + "=")) {
                String id = p.substring(SESSION_COOKIE.length() + 1);
                if (SESSIONS.contains(id)) return id;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- tiny JSON

    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String s) {
        return sha256().digest(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] b) {
        return HexFormat.of().formatHex(b);
    }

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, v);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof String) {
            sb.append('"');
            for (char c : ((String) v).toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object o : (List<?>) v) {
                if (!first) sb.append(',');
                first = false;
                writeJson(sb, o);
            }
            sb.append(']');
        } else {
            writeJson(sb, String.valueOf(v));
        }
    }

    /** Reads one JSON value: objects to Map, arrays to List, numbers to Long or Double. */
    static final class JsonReader {
        private final String s;
        private int i;

        JsonReader(String s) { this.s = s; }

        Object read() {
            Object v = value();
            ws();
            if (i != s.length()) throw fail("trailing characters");
            return v;
        }

        private IllegalArgumentException fail(String what) {
            return new IllegalArgumentException(what + " at " + i);
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw fail("unexpected end");
            char c = s.charAt(i);
            if (c == '{') return object();
            if (c == '[') return array();
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            return number();
        }

        private Map<String, Object> object() {
            Map<String, Object> m = new LinkedHashMap<>();
            i++;
            ws();
            if (i < s.length() && s.charAt(i) == '}') { i++; return m; }
            while (true) {
                ws();
                if (i >= s.length() || s.charAt(i) != '"') throw fail("expected a name");
                String k = string();
                ws();
                if (i >= s.length() || s.charAt(i) != ':') throw fail("expected ':'");
                i++;
                m.put(k, value());
                ws();
                if (i >= s.length()) throw fail("unexpected end");
                char c = s.charAt(i++);
                if (c == '}') return m;
                if (c != ',') throw fail("expected ',' or '}'");
            }
        }

        private List<Object> array() {
            List<Object> l = new ArrayList<>();
            i++;
            ws();
            if (i < s.length() && s.charAt(i) == ']') { i++; return l; }
            while (true) {
                l.add(value());
                ws();
                if (i >= s.length()) throw fail("unexpected end");
                char c = s.charAt(i++);
                if (c == ']') return l;
                if (c != ',') throw fail("expected ',' or ']'");
            }
        }

        private String string() {
            StringBuilder sb = new StringBuilder();
            i++;
            while (true) {
                if (i >= s.length()) throw fail("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c != '\\') { sb.append(c); continue; }
                if (i >= s.length()) throw fail("unterminated escape");
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        if (i + 4 > s.length()) throw fail("bad \\u escape");
                        sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                        break;
                    default: sb.append(e); // \" \\ \/
                }
            }
        }

        private Object number() {
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw fail("unexpected character");
            try {
                if (n.contains(".") || n.contains("e") || n.contains("E")) return Double.parseDouble(n);
                return Long.parseLong(n);
            } catch (NumberFormatException e) {
                throw fail("bad number " + n);
            }
        }
    }
}
