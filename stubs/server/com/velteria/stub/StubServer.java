// Stand-in for the app's backend, written from the app's callers: one in-memory server for every path the app calls
// over HTTPS on port 6080 (all host names), and the OSS bucket hosts and WeChat's sns/oauth2/access_token and sns/userinfo
// over HTTPS on port 443.
package com.velteria.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    /** Keystore of the certificate for every host name in stubs/hosts (stubs/server/server.p12); the tests trust stubs/server/server-trust.p12. */
    static final char[] KEY_PASS = "stubpass".toCharArray();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Handler> ROUTES = new HashMap<>();
    private static StubServer instance;

    static {
        Accounts.routes(ROUTES);
        Profile.routes(ROUTES);
        Projects.routes(ROUTES);
        Hazards.routes(ROUTES);
        ClockIns.routes(ROUTES);
        Delays.routes(ROUTES);
        Gifts.routes(ROUTES);
        Reports.routes(ROUTES);
        Uploads.routes(ROUTES);
    }

    interface Handler { Object handle(Req r) throws Exception; }

    /** A refusal: the envelope gets result=false with this errorCode and message. */
    static final class Fail extends RuntimeException {
        final String code;
        Fail(String code, String message) { super(message); this.code = code; }
    }

    /** A reply that is not the JSON envelope (files, OSS, WeChat). */
    static final class Raw {
        final int status; final String type; final byte[] body;
        final Map<String, String> headers = new HashMap<>();
        Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    static final class Req {
        final String method, path, host;
        final Map<String, String> p = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        String fileName;            // the multipart file part "file"
        byte[] file, body;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            host = headers.getOrDefault("host", "").replaceFirst(":\\d+$", "");
            form(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8));
            else if (type.startsWith("multipart/form-data")) multipart(type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        private void multipart(String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);   // byte-preserving
            Pattern name = Pattern.compile(";\\s*name=\"([^\"]*)\""), fname = Pattern.compile("filename=\"([^\"]*)\"");
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), content = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
                Matcher n = name.matcher(head), f = fname.matcher(head);
                if (!n.find()) continue;
                if (f.find()) {
                    if (file == null && n.group(1).equals("file")) { fileName = f.group(1); file = content.getBytes(StandardCharsets.ISO_8859_1); }
                } else p.put(n.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        String need(String k) { String v = get(k); if (v.isEmpty()) throw new Fail("P0001", "缺少参数" + k); return v; }
        int num(String k) { try { return Integer.parseInt(get(k)); } catch (NumberFormatException e) { return 0; } }
    }

    // ---- lifecycle and the test API

    /** Starts the server once (seeded from seed.json) and returns it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            Store.db = Store.seed();
            StubServer s = new StubServer();
            try { s.open(); } catch (Exception e) { throw new IllegalStateException("stub server did not start", e); }
            instance = s;
        }
        return instance;
    }

    /** Drops everything the app stored: back to the seed. */
    public static synchronized void reset() {
        start();
        Store.db = Store.seed();
    }

    /** The code last sent by sendAuthCode/sendBind for this phone and type (REGISTER, LOGIN, MODIFYPWD), or null. */
    public static synchronized String lastCode(String phone, String type) { return Store.db.codes.get(phone + " " + type); }

    /** WeChat on the device: its user openId consents to the app's sign-in; returns the code for SendAuth.Resp. */
    public static synchronized String wxAuthorize(String openId) { return Accounts.wxAuthorize(openId); }

    /** Makes an access token answer errorCode E0003, as an expired one does. */
    public static synchronized void expireToken(String token) { Store.db.expired.add(token); }

    /** The back office's verdict on the certification that the user with this phone submitted (auth). */
    public static synchronized void decideAuth(String phone, boolean accept) { Profile.decide(Store.db.byPhone(phone), accept); }

    /** The reports produceReport would have e-mailed: userId, emails, startTime, endTime, statisTypes, streetIds. */
    public static synchronized List<Map<String, Object>> reports() { return new ArrayList<>(Store.db.reports); }

    /** The stored clock-ins, oldest first: id, constrId, constrAreaId, userId, clockNode, clockImage, latitude, longitude. */
    public static synchronized List<Map<String, Object>> clocks() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Clock c : Store.db.clocks) out.add(m("id", c.id, "constrId", c.constrId, "constrAreaId", c.constrAreaId, "userId", c.userId,
                "clockNode", c.clockNode, "clockImage", c.clockImage, "latitude", c.latitude, "longitude", c.longitude));
        return out;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server listening on 127.0.0.1:6080");
        Thread.currentThread().join();
    }

    private void open() throws Exception {
        List<HttpServer> servers = new ArrayList<>();
        HttpsConfigurator tls = new HttpsConfigurator(ssl());
        HttpsServer backend = HttpsServer.create(new InetSocketAddress("127.0.0.1", 6080), 0);
        backend.setHttpsConfigurator(tls);
        servers.add(backend);
        try {
            HttpsServer outside = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            outside.setHttpsConfigurator(tls);
            servers.add(outside);
        } catch (IOException e) {
            System.out.println("stub server: port 443 (OSS, WeChat) not bound: " + e);
        }
        Executor pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        for (HttpServer s : servers) {
            s.createContext("/", this::serve);
            s.setExecutor(pool);
            s.start();
        }
    }

    /**
     * Under Robolectric, Conscrypt is the JVM's first security provider, and the JDK's own TLS (SunJSSE) then fails to
     * start (its named groups ask Conscrypt for binary-field EC curves): the server uses Conscrypt's TLS where it is there.
     */
    private static SSLContext ssl() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Store.open("server.p12")) { ks.load(in, KEY_PASS); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, KEY_PASS);
        // The first provider's TLS: under Robolectric that is Conscrypt, and SunJSSE's handshake fails there
        // (its signature schemes ask Conscrypt for binary-curve EC parameters).
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(HttpExchange ex) throws IOException {
        Raw out;
        try {
            Req r = new Req(ex);
            synchronized (StubServer.class) { out = dispatch(r); }
        } catch (Exception e) {
            e.printStackTrace();
            out = reply(500, false, "S0001", "服务器错误", String.valueOf(e), null);
        }
        out.headers.forEach(ex.getResponseHeaders()::set);
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(out.body); }
    }

    private static Raw dispatch(Req r) throws Exception {
        if (r.host.endsWith(".aliyuncs.com")) return Uploads.oss(r);
        if (r.path.startsWith("/files/")) return Uploads.serve(r);
        if (r.path.equals("/sns/oauth2/access_token")) return Accounts.wxAccessToken(r);
        if (r.path.equals("/sns/userinfo")) return Accounts.wxUserInfo(r);
        // one meaning per endpoint name, whatever the prefix (/roc/api, /app/api, /api) and host
        Handler h = ROUTES.get(r.path.replaceFirst("^/(roc/api|app/api|api)/", "/"));
        if (h == null) return reply(404, false, "N0404", "接口不存在", "", null);
        try {
            Object data = h.handle(r);
            return data instanceof Raw ? (Raw) data : reply(200, true, "", "", "", data == null ? m() : data);
        } catch (Fail f) {
            return reply(200, false, f.code, f.getMessage(), "", null);
        }
    }

    private static Raw reply(int status, boolean result, String code, String message, String debug, Object data) {
        Map<String, Object> env = m("result", result, "errorCode", code, "message", message, "debugMessage", debug);
        if (data != null) env.put("data", data);
        return new Raw(status, "application/json;charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers for the handlers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** One page (pageIndex 1-based, pageSize; without them: everything on one page). */
    static Map<String, Object> page(List<?> all, Req r) {
        int index = Math.max(1, r.num("pageIndex")), size = r.num("pageSize");
        if (size <= 0) size = Math.max(1, all.size());
        int pages = (all.size() + size - 1) / size, from = Math.min(all.size(), (index - 1) * size);
        return m("dataList", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "next", index < pages,
                "otherData", m(), "pages", pages, "total", all.size());
    }

    /** Server timestamps are "yyyy-MM-dd HH:mm:ss"; the app sends some dates as "yyyy-MM-dd". */
    static String stamp(String date) { return date.length() == 10 ? date + " 00:00:00" : date; }

    /** Date-time filter: s within [start, end] where either bound may be "". */
    static boolean within(String s, String start, String end) {
        return (start.isEmpty() || s.compareTo(start) >= 0) && (end.isEmpty() || s.compareTo(end) <= 0);
    }
}
