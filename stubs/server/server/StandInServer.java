// Stand-in for the app's servers (drama, update, ad and track): one local HTTP server for tests and manual runs.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in server on 127.0.0.1 for all four Retrofit clients. Set the drama, track and ad custom
 * URLs to {@link #baseUrl()}: drama calls use "api/...", the update client adds "/api/" itself
 * (so "api/app/checkUpdate"), ads use "advert/...", tracking "track/events".
 * Every request is logged as one line "METHOD path -> status".
 */
public final class StandInServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;          // http://127.0.0.1:PORT (no trailing slash)
    private final Store store;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> mediaCache = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(Catalog.load(base), base);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in-http"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    // ------------------------------------------------------------------ public Java API

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/": the value for all kv_*_service_custom_url_config keys. */
    public String baseUrl() { return base + "/"; }
    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The only way an order becomes paid. False when the order is unknown, already paid or closed. */
    public boolean markPaid(String orderId) { synchronized (store) { return store.markPaid(orderId); } }

    /** Same as opening the printed /scan?state=... URL: logs a fresh user into that QR. Returns the user id. */
    public String markQrScanned(String state) { synchronized (store) { return store.scanQr(state).id; } }

    /** Same as opening /wx/scan?uuid=...: returns the auth code loginByAuthCode accepts. */
    public String scanWxQr(String uuid) { synchronized (store) { return store.scanWx(uuid); } }

    /** Changes what registerDevice answers; a null argument keeps the current value. */
    public void deviceSettings(String appLoginType, Integer chargeMode, Integer workMode, Integer minVersion) {
        synchronized (store) {
            if (appLoginType != null) store.settings.addProperty("appLoginType", appLoginType);
            if (chargeMode != null) store.settings.addProperty("chargeMode", chargeMode);
            if (workMode != null) store.settings.addProperty("workMode", workMode);
            if (minVersion != null) store.settings.addProperty("minVersion", minVersion);
        }
    }

    public Map<String, Object> deviceSettings() {
        synchronized (store) {
            Map<String, Object> m = new LinkedHashMap<>();
            store.settings.entrySet().forEach(e -> m.put(e.getKey(),
                    e.getValue().getAsJsonPrimitive().isNumber() ? (Object) e.getValue().getAsInt() : e.getValue().getAsString()));
            return m;
        }
    }

    /** The code last "sent" to this phone (any country code), or null. */
    public String smsCodeFor(String phone) { synchronized (store) { return store.smsCodeFor(phone); } }
    public List<AdReport> adReports() { synchronized (store) { return new ArrayList<>(store.adReports); } }
    public List<JsonElement> trackEvents() { synchronized (store) { return new ArrayList<>(store.trackEvents); } }
    public List<Map<String, Object>> registeredDevices() { synchronized (store) { return new ArrayList<>(store.devices.values()); } }

    /** Request log lines "METHOD path -> status", oldest first. */
    public List<String> requests() { synchronized (requests) { return new ArrayList<>(requests); } }

    /** Login QR codes made after this call live this long (default 300 s). */
    public void setQrLifetimeSeconds(int seconds) { synchronized (store) { store.qrLifetimeMs = seconds * 1000L; } }

    /** Moves the server clock forward (QR, SMS, order, VIP and play-URL expiry all follow it). */
    public void advanceClock(long millis) { synchronized (store) { store.clockOffset += millis; } }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StandInServer s = start(port);
        System.out.println("Stand-in server at " + s.baseUrl()
                + "  (set kv_drama/track/ad_service_custom_url_config to it, select_url_config = 2)");
    }

    // ------------------------------------------------------------------ HTTP plumbing

    /** An answer the handlers can throw: JSON {code,msg,data:null} with an HTTP status. */
    static final class ApiError extends RuntimeException {
        final int code, http;
        ApiError(int code, String msg) { this(code, msg, 200); }
        ApiError(int code, String msg, int http) { super(msg); this.code = code; this.http = http; }
    }

    static final class Resp {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();
        static Resp of(int status, String type, byte[] body) { Resp r = new Resp(); r.status = status; r.type = type; r.body = body; return r; }
    }

    /** What a handler sees of a request. */
    static final class Req {
        String method, path, token;
        Map<String, String> query = new LinkedHashMap<>();
        JsonElement json;           // parsed body when it is JSON
        byte[] raw = new byte[0];
        Map<String, String> headers = new LinkedHashMap<>();

        JsonObject body() {
            if (json != null && json.isJsonObject()) return json.getAsJsonObject();
            if (json == null) return new JsonObject();
            throw new ApiError(400, "请求体应为 JSON 对象", 400);
        }
    }

    private void handle(HttpExchange ex) {
        Resp resp;
        String path = ex.getRequestURI().getRawPath();
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = URLDecoder.decode(path, StandardCharsets.UTF_8);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String part : q.split("&")) {
                    if (part.isEmpty()) continue;
                    int i = part.indexOf('=');
                    String k = i < 0 ? part : part.substring(0, i), v = i < 0 ? "" : part.substring(i + 1);
                    req.query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            }
            ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            String auth = req.headers.getOrDefault("authorization", "");
            if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) req.token = auth.substring(7).trim();
            try (InputStream in = ex.getRequestBody()) { req.raw = in.readAllBytes(); }
            String ctype = req.headers.getOrDefault("content-type", "");
            if (req.raw.length > 0 && !ctype.startsWith("multipart/")) {
                try {
                    req.json = JsonParser.parseString(new String(req.raw, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    throw new ApiError(400, "请求体不是有效的 JSON", 400);
                }
            }
            resp = route(req);
        } catch (IOException e) {
            ex.close();   // request body could not be read; the client is gone
            return;
        } catch (ApiError e) {
            resp = Resp.of(e.http, "application/json; charset=utf-8", gson.toJson(envelope(e.code, e.getMessage(), null)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = Resp.of(500, "application/json; charset=utf-8", gson.toJson(envelope(500, "服务器内部错误: " + e, null)).getBytes(StandardCharsets.UTF_8));
        }
        String line = ex.getRequestMethod() + " " + path + " -> " + resp.status;
        requests.add(line);
        System.out.println("[stand-in] " + line);
        try {
            resp.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.getResponseHeaders().set("Content-Type", resp.type);
            boolean noBody = resp.body.length == 0 || "HEAD".equals(ex.getRequestMethod());
            if ("HEAD".equals(ex.getRequestMethod())) ex.getResponseHeaders().set("Content-Length", String.valueOf(resp.body.length));
            ex.sendResponseHeaders(resp.status, noBody ? -1 : resp.body.length);
            if (!noBody) try (OutputStream out = ex.getResponseBody()) { out.write(resp.body); }
        } catch (IOException ignored) {
            // client went away
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private Resp json(Object o) { return Resp.of(200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8)); }
    private Resp ok(Object data) { return json(envelope(200, "success", data)); }

    private Resp route(Req r) {
        String key = r.method + " " + r.path;
        // Media and pages (GET/HEAD), no lock needed for the generated bytes.
        if (r.method.equals("GET") || r.method.equals("HEAD")) {
            if (r.path.startsWith("/media/")) return media(r);
        }
        synchronized (store) {
            Store s = store;
            switch (key) {
                // device and update
                case "POST /api/device/register": return ok(s.registerDevice(r.body(), r.token));
                case "POST /api/device/uploadLog": return ok(s.uploadLog(r.raw.length, r.headers.getOrDefault("content-type", "")));
                case "GET /api/app/checkUpdate": {
                    Map<String, Object> m = new LinkedHashMap<>();
                    try {
                        Object data = s.checkUpdate(r.query, r.headers.get("app-version"));
                        m.put("statusCode", 1); m.put("message", "success"); m.put("data", data);
                    } catch (ApiError e) {
                        m.put("statusCode", 0); m.put("message", e.getMessage()); m.put("data", null);
                    }
                    return json(m);
                }
                // ads and tracking
                case "GET /advert/list": return ok(s.ads(r.query.get("adTypeId")));
                case "POST /advert/report": return ok(s.reportAd(r.query));
                case "POST /track/events": return ok(s.track(r.json));
                // login and user
                case "GET /api/user/wxSign": return ok(s.wxSign());
                case "POST /api/user/loginByAuthCode": return ok(s.loginByAuthCode(Store.str(r.body(), "code")));
                case "GET /api/user/loginQrCode": return ok(s.newQr("mp", r.query.get("state")));
                case "GET /api/user/phoneLoginQrCode": return ok(s.newQr("phone", null));
                case "POST /api/user/loginByState":
                case "POST /api/user/userInfoByState": return ok(s.pollQr(Store.str(r.body(), "state")));
                case "POST /api/user/sendVerificationCode": return ok(s.sendSms(r.body()));
                case "POST /api/user/loginByPhone": return ok(s.loginByPhone(r.body()));
                case "GET /api/user/info": return ok(s.userInfo(s.requireUser(r.token), r.token));
                case "POST /api/user/logout": return ok(s.logout(r.token));
                case "GET /api/notification/latest": return ok(s.latestNotification());
                // VIP and orders
                case "GET /api/vip/types": return ok(s.vipTypes(null, null));
                case "POST /api/order/create": return ok(s.createOrder(s.requireUser(r.token), r.body()));
                case "POST /api/order/payState": return ok(s.payState(s.requireUser(r.token), r.body()));
                case "POST /api/order/page": return ok(s.orderPage(s.requireUser(r.token), r.body(), 2));
                case "POST /api/order/list": return ok(s.orderPage(s.requireUser(r.token), r.body(), 1));
                // dramas
                case "POST /api/drama/search": return ok(s.search(s.optUser(r.token), r.body()));
                case "POST /api/drama/types": return ok(s.types(r.body()));
                case "POST /api/drama/recommend": return ok(s.recommend(s.optUser(r.token), r.body()));
                case "POST /api/drama/episodes": return ok(s.episodes(s.optUser(r.token), r.body()));
                case "POST /api/drama/playUrl": return ok(s.playUrl(s.optUser(r.token), Store.str(r.body(), "id")));
                case "GET /api/drama/episodePrice": return ok(s.episodePrice(s.optUser(r.token), r.query.get("episodeId")));
                // the player's collect button: toggles, answers the new state (1 collected)
                case "POST /api/drama/checkIds": return ok(s.toggleCollect(s.requireUser(r.token), r.body()) ? 1 : 0);
                case "POST /api/drama/playProgress": return ok(s.playProgress(s.requireUser(r.token), r.body()));
                // favourites and history; toggle answers that it toggled (its callers flip their own state)
                case "POST /api/collect/toggle": s.toggleCollect(s.requireUser(r.token), r.body()); return ok(true);
                case "POST /api/collect/remove": return ok(s.removeCollect(s.requireUser(r.token), r.body()));
                case "POST /api/collect/page": return ok(s.collectPage(s.requireUser(r.token), r.body()));
                case "POST /api/history/page": return ok(s.historyPage(s.requireUser(r.token), r.body()));
                // pages and helper endpoints for people and tests
                case "GET /": return html(200, "Stand-in server", "<p>Stand-in for the app's servers. Base URL: " + base + "/</p>");
                case "GET /scan": {
                    try {
                        Store.User u = s.scanQr(r.query.get("state"));
                        return html(200, "扫码登录", "<p>已登录：" + Pages.esc(u.nickName) + "（用户 " + u.id + "）。请回到电视上继续。</p>");
                    } catch (ApiError e) {
                        return html(e.http == 200 ? 400 : e.http, "扫码登录", "<p>" + Pages.esc(e.getMessage()) + "</p>");
                    }
                }
                case "GET /wx/qrcode": {
                    Map<String, String> session = s.newWxQr(r.query);
                    Resp png = Resp.of(200, "image/png", Media.qrPng(session.get("scanUrl"), clampInt(r.query.get("size"), 240, 64, 1024)));
                    png.headers.put("X-Wx-Uuid", session.get("uuid"));
                    png.headers.put("X-Scan-Url", session.get("scanUrl"));
                    return png;
                }
                case "GET /wx/scan": {
                    try {
                        String code = s.scanWx(r.query.get("uuid"));
                        return html(200, "微信授权", "<p>已授权。授权码：<code>" + Pages.esc(code) + "</code></p>");
                    } catch (ApiError e) {
                        return html(400, "微信授权", "<p>" + Pages.esc(e.getMessage()) + "</p>");
                    }
                }
                case "GET /wx/poll": return ok(s.pollWx(r.query.get("uuid")));
                case "GET /pay": return html(200, "扫码支付", s.payPage(r.query.get("orderId")));
                default:
                    if (r.method.equals("GET") && r.path.startsWith("/agreement/") && r.path.endsWith(".html")) {
                        String name = r.path.substring("/agreement/".length(), r.path.length() - 5);
                        String page = Pages.agreement(s.catalog, name);
                        if (page != null) return Resp.of(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                    }
                    throw new ApiError(404, "接口不存在: " + r.path, 404);
            }
        }
    }

    private Resp html(int status, String title, String bodyHtml) {
        return Resp.of(status, "text/html; charset=utf-8", Pages.page(title, bodyHtml).getBytes(StandardCharsets.UTF_8));
    }

    static int clampInt(String s, int def, int min, int max) {
        try {
            return s == null || s.isEmpty() ? def : Math.max(min, Math.min(max, Integer.parseInt(s)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static final Pattern MEDIA = Pattern.compile("/media/(image|video|apk)/([A-Za-z0-9_.-]+)\\.(png|mp4|apk)");

    private Resp media(Req r) {
        Matcher m = MEDIA.matcher(r.path);
        if (!m.matches()) throw new ApiError(404, "文件不存在", 404);
        String kind = m.group(1), name = m.group(2);
        byte[] bytes;
        String type;
        switch (kind + "." + m.group(3)) {
            case "image.png": {
                int[] spec = store.imageSpec(name);
                if (spec == null) throw new ApiError(404, "图片不存在", 404);
                int w = clampInt(r.query.get("w"), spec[1], 1, 1920), h = clampInt(r.query.get("h"), spec[2], 1, 1080);
                bytes = mediaCache.computeIfAbsent("img:" + name + ":" + w + "x" + h, k -> Media.solidPng(w, h, spec[0]));
                type = "image/png";
                break;
            }
            case "video.mp4": {
                int[] spec;
                synchronized (store) { spec = store.videoSpec(name, r.query); }
                bytes = mediaCache.computeIfAbsent("mp4:" + name, k -> Media.solidMp4(spec[0], spec[1]));
                type = "video/mp4";
                break;
            }
            case "apk.apk": {
                if (!name.equals(store.apkName())) throw new ApiError(404, "安装包不存在", 404);
                bytes = store.apkBytes();
                type = "application/vnd.android.package-archive";
                break;
            }
            default: throw new ApiError(404, "文件不存在", 404);
        }
        Resp resp = Resp.of(200, type, bytes);
        resp.headers.put("Accept-Ranges", "bytes");
        String range = r.headers.get("range");
        Matcher rm = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (rm != null && rm.matches() && !(rm.group(1).isEmpty() && rm.group(2).isEmpty())) {
            long len = bytes.length, from, to;
            if (rm.group(1).isEmpty()) { from = Math.max(0, len - Long.parseLong(rm.group(2))); to = len - 1; }
            else { from = Long.parseLong(rm.group(1)); to = rm.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(rm.group(2))); }
            if (from >= len || from > to) {
                Resp bad = Resp.of(416, type, new byte[0]);
                bad.headers.put("Content-Range", "bytes */" + len);
                return bad;
            }
            byte[] part = new byte[(int) (to - from + 1)];
            System.arraycopy(bytes, (int) from, part, 0, part.length);
            resp = Resp.of(206, type, part);
            resp.headers.put("Accept-Ranges", "bytes");
            resp.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        return resp;
    }

    static final SecureRandom RANDOM = new SecureRandom();

    /** One ad view (type 1) or click (type 2) report. */
    public static final class AdReport {
        public final long adId;
        public final int type;
        public final String clientCode, clientHash;
        public final long time;
        AdReport(long adId, int type, String clientCode, String clientHash, long time) {
            this.adId = adId; this.type = type; this.clientCode = clientCode; this.clientHash = clientHash; this.time = time;
        }
        @Override public String toString() { return "AdReport{adId=" + adId + ", type=" + type + ", clientCode=" + clientCode + "}"; }
    }
}
