// Stand-in for the app's servers: in-memory state and the answers of every API call.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import server.StandInServer.ApiError;

/** All server state; callers hold the lock (synchronized on this Store). */
final class Store {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.systemDefault());
    private static final long MIN = 60_000L, DAY_MS = 24 * 60 * MIN;
    static final int PLAY_URL_SECONDS = 600, ORDER_PAY_SECONDS = 300;

    final Catalog catalog;
    private final String base;
    private final String secret = hexRandom(16);
    final JsonObject settings;
    long qrLifetimeMs = 5 * MIN, clockOffset;
    private long nextUserId = 10001, nextOrderId = 880001, nextCollectSeq = 1;

    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();            // token -> user id
    private final Map<String, String> loggedOut = new HashMap<>();         // token logged out -> user id
    private final Map<String, Sms> sms = new HashMap<>();                  // cc:phone -> pending code
    private final Map<String, Qr> qrs = new HashMap<>();                   // state / uuid -> login or WeChat QR
    private final Map<String, Long> wxSigns = new HashMap<>();             // noncestr:timestamp -> issued at
    private final Map<String, Qr> wxCodes = new HashMap<>();               // auth code -> scanned WeChat QR
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    final List<StandInServer.AdReport> adReports = new ArrayList<>();
    final List<JsonElement> trackEvents = new ArrayList<>();
    private byte[] apk;

    static final class User {
        String id, number, nickName, phone = "", avatar, createTime, lastLoginDate;
        String vipLevelId, vipPlanId, vipSubId;
        long vipStart, vipEnd;
        final Map<String, Long> collects = new LinkedHashMap<>();       // drama id -> collected at (sequence)
        final Map<String, long[]> lastByDrama = new LinkedHashMap<>();  // drama id -> {episode id, second, time}
    }

    static final class Order {
        String id, userId, planId, dramaId, episodeId, amount;
        int type, vipKind, paymentMethod;   // type 0 VIP, 1 whole drama, 2 episode; vipKind 0 open, 1 renew, 2 upgrade
        long created, payBefore, paidAt, validUntil;
    }

    private static final class Sms { String code; long expires; int wrong; }
    private static final class Qr { String state, kind, userId, token, authCode; long expires; }

    Store(Catalog catalog, String base) {
        this.catalog = catalog;
        this.base = base;
        this.settings = catalog.json.getAsJsonObject("deviceSettings").deepCopy();
    }

    long now() { return System.currentTimeMillis() + clockOffset; }
    static String fmt(long ms) { return TIME.format(Instant.ofEpochMilli(ms)); }

    // ------------------------------------------------------------------ JSON helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int integer(JsonObject o, String k, int def) {
        String s = str(o, k);
        if (s == null || s.isEmpty()) return def;
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数 " + k + " 无效");
        }
    }

    static List<String> ids(JsonObject o) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get("ids");
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsString());
        return out;
    }

    static <T> Map<String, Object> page(List<T> all, JsonObject body) {
        int num = Math.max(1, integer(body, "pageNum", 1)), size = Math.min(200, Math.max(1, integer(body, "pageSize", 20)));
        int from = (int) Math.min(all.size(), (long) (num - 1) * size), to = Math.min(all.size(), from + size);
        return m("total", all.size(), "rows", new ArrayList<>(all.subList(from, to)));
    }

    static String hexRandom(int bytes) {
        byte[] b = new byte[bytes];
        StandInServer.RANDOM.nextBytes(b);
        return Media.hex(b);
    }

    private String hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Media.hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8))).substring(0, 32);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String money(double v) { return String.format("%.2f", v + 1e-9); }

    // ------------------------------------------------------------------ device, update, ads, tracking

    /** A device registering again with a token it logged out restores that login (the app's one-key login). */
    Map<String, Object> registerDevice(JsonObject b, String token) {
        if (token != null && loggedOut.containsKey(token)) tokens.put(token, loggedOut.remove(token));
        String sn = str(b, "sn"), id = str(b, "id"), mac = str(b, "mac");
        String deviceId = firstNonEmpty(sn, id, mac);
        if (deviceId == null) throw new ApiError(400, "缺少设备标识（sn、id 或 mac）");
        String model = firstNonEmpty(str(b, "model"), str(b, "device-name"), "");
        Map<String, Object> vo = m("deviceId", deviceId, "modelId", model.isEmpty() ? null : "model-" + Integer.toHexString(model.hashCode()),
                "workMode", settings.get("workMode").getAsInt(), "chargeMode", settings.get("chargeMode").getAsInt(),
                "emergencyMode", settings.get("emergencyMode").getAsInt(), "mac", mac, "sn", firstNonEmpty(sn, id),
                "minVersion", settings.get("minVersion").getAsInt(), "appLoginType", settings.get("appLoginType").getAsString());
        devices.put(deviceId, m("deviceId", deviceId, "model", model, "version", str(b, "version"), "registeredAt", fmt(now())));
        return vo;
    }

    private static String firstNonEmpty(String... s) {
        for (String x : s) if (x != null && !x.isEmpty()) return x;
        return null;
    }

    boolean uploadLog(int bytes, String contentType) {
        if (!contentType.startsWith("multipart/") || bytes == 0) throw new ApiError(400, "需要 multipart 日志文件");
        System.out.println("[stand-in] log upload received: " + bytes + " bytes");
        return true;
    }

    String apkName() { return catalog.json.getAsJsonObject("appVersion").get("file").getAsString().replaceAll("\\.apk$", ""); }

    byte[] apkBytes() {
        if (apk == null) {
            JsonObject v = catalog.json.getAsJsonObject("appVersion");
            apk = Media.apk(v.get("name").getAsString(), v.get("versionCode").getAsInt());
        }
        return apk;
    }

    /** AppUpdate, or null when the caller's app-version header is already at least the catalog version. */
    Object checkUpdate(Map<String, String> q, String appVersionHeader) {
        if (q.getOrDefault("appKey", "").isEmpty()) throw new ApiError(0, "appKey 不能为空");
        JsonObject v = catalog.json.getAsJsonObject("appVersion");
        try {
            if (appVersionHeader != null && Integer.parseInt(appVersionHeader.trim()) >= v.get("versionCode").getAsInt()) return null;
        } catch (NumberFormatException ignored) {
            // unknown version: offer the update
        }
        return m("version", m("name", v.get("name").getAsString(), "majorUpdate", v.get("majorUpdate").getAsString()),
                "url", base + "/media/apk/" + apkName() + ".apk", "md5", Media.hex("MD5", apkBytes()));
    }

    List<JsonElement> ads(String adTypeId) {
        String now = fmt(now());
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : catalog.json.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("status").getAsInt() != 1) continue;
            if (now.compareTo(ad.get("startTime").getAsString()) < 0 || now.compareTo(ad.get("endTime").getAsString()) > 0) continue;
            if (adTypeId != null && !adTypeId.isEmpty() && !adTypeId.equals(ad.get("adTypeId").getAsString())) continue;
            out.add(ad);
        }
        return out;
    }

    boolean reportAd(Map<String, String> q) {
        long adId;
        int type;
        try {
            adId = Long.parseLong(q.getOrDefault("adId", ""));
            type = Integer.parseInt(q.getOrDefault("type", ""));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "adId 与 type 必须是数字");
        }
        boolean known = false;
        for (JsonElement e : catalog.json.getAsJsonArray("ads")) known |= e.getAsJsonObject().get("id").getAsLong() == adId;
        if (!known) throw new ApiError(400, "广告不存在: " + adId);
        if (type != 1 && type != 2) throw new ApiError(400, "type 只能是 1（浏览）或 2（点击）");
        adReports.add(new StandInServer.AdReport(adId, type, q.get("clientCode"), q.get("clientHash"), now()));
        System.out.println("[stand-in] ad " + adId + (type == 1 ? " viewed" : " clicked") + "; ad reports so far: " + adReports);
        return true;
    }

    boolean track(JsonElement body) {
        if (body == null || !body.isJsonArray()) throw new ApiError(400, "埋点请求体应为 JSON 数组");
        body.getAsJsonArray().forEach(trackEvents::add);
        System.out.println("[stand-in] " + body.getAsJsonArray().size() + " track events received (" + trackEvents.size() + " in all): " + body.toString().substring(0, Math.min(400, body.toString().length())) + " ...");
        return true;
    }

    // ------------------------------------------------------------------ users and login

    User requireUser(String token) {
        User u = optUser(token);
        if (u == null) throw new ApiError(401, "未授权，请先登录");
        return u;
    }

    User optUser(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    private User newUser(String nickPrefix, String phone) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.number = String.format("%08d", 20000000 + Integer.parseInt(u.id));
        u.nickName = nickPrefix + (phone != null && phone.length() >= 4 ? phone.substring(phone.length() - 4) : u.id);
        u.phone = phone == null ? "" : phone;
        u.avatar = base + "/media/image/avatar-" + u.id + ".png";
        u.createTime = fmt(now());
        users.put(u.id, u);
        return u;
    }

    private String login(User u) {
        String token = hexRandom(20);
        tokens.put(token, u.id);
        u.lastLoginDate = fmt(now());
        return token;
    }

    Map<String, Object> userInfo(User u, String token) {
        return m("vip", vipVo(u), "user", m("id", u.id, "number", u.number, "nickName", u.nickName, "avatar", u.avatar,
                "phone", u.phone, "lastLoginDate", u.lastLoginDate, "createTime", u.createTime), "token", token);
    }

    boolean logout(String token) {
        requireUser(token);
        loggedOut.put(token, tokens.remove(token));
        return true;
    }

    Map<String, Object> sendSms(JsonObject b) {
        String phone = str(b, "phone"), cc = firstNonEmpty(str(b, "countryCode"), "86").replace("+", "");
        if (phone == null || !phone.matches("\\d{5,15}")) throw new ApiError(400, "手机号格式不正确");
        Sms s = new Sms();
        s.code = String.format("%04d", StandInServer.RANDOM.nextInt(10_000));
        s.expires = now() + 5 * MIN;
        sms.put(cc + ":" + phone, s);
        System.out.println("SMS code for " + phone + ": " + s.code);
        return m("isSuccess", true);
    }

    String smsCodeFor(String phone) {
        for (Map.Entry<String, Sms> e : sms.entrySet()) if (e.getKey().endsWith(":" + phone)) return e.getValue().code;
        return null;
    }

    Map<String, Object> loginByPhone(JsonObject b) {
        String phone = str(b, "phone"), code = str(b, "code"), cc = firstNonEmpty(str(b, "countryCode"), "86").replace("+", "");
        String key = cc + ":" + phone;
        Sms s = sms.get(key);
        if (s == null) throw new ApiError(400, "请先获取验证码");
        if (now() > s.expires) { sms.remove(key); throw new ApiError(400, "验证码已过期，请重新获取"); }
        if (code == null || !code.trim().equals(s.code)) {
            if (++s.wrong >= 5) sms.remove(key);
            throw new ApiError(400, "验证码错误");
        }
        sms.remove(key);
        User u = usersByPhone.computeIfAbsent(key, k -> newUser("用户", phone));
        return userInfo(u, login(u));
    }

    /** kind "mp" (official-account QR, state = device id) or "phone" (phone-scan QR). */
    Map<String, Object> newQr(String kind, String deviceId) {
        Qr qr = qrRecord(kind);
        String url = base + "/scan?state=" + qr.state;
        int seconds = (int) (qrLifetimeMs / 1000);
        System.out.println("Login QR (" + kind + (deviceId == null ? "" : ", device " + deviceId) + ") scan URL: " + url);
        return kind.equals("phone") ? m("loginPage", url, "state", qr.state, "expiresTime", seconds)
                : m("state", qr.state, "url", url, "expiresTime", seconds);
    }

    private Qr qrRecord(String kind) {
        Qr qr = new Qr();
        qr.state = hexRandom(12);
        qr.kind = kind;
        qr.expires = now() + qrLifetimeMs;
        qrs.put(qr.state, qr);
        return qr;
    }

    private Qr qr(String state, boolean wx) {
        Qr qr = state == null ? null : qrs.get(state);
        if (qr == null || wx != qr.kind.equals("wx")) throw new ApiError(400, "无效的二维码");
        return qr;
    }

    User scanQr(String state) {
        Qr qr = qr(state, false);
        if (qr.userId == null) {
            if (now() > qr.expires) throw new ApiError(400, "二维码已过期", 410);
            User u = newUser("扫码用户", null);
            qr.userId = u.id;
            qr.token = login(u);
        }
        return users.get(qr.userId);
    }

    /** null while waiting; the user once the QR was scanned. */
    Map<String, Object> pollQr(String state) {
        Qr qr = qr(state, false);
        if (qr.userId == null) {
            if (now() > qr.expires) throw new ApiError(400, "二维码已过期");
            return null;
        }
        return userInfo(users.get(qr.userId), qr.token);
    }

    Map<String, Object> wxSign() {
        String nonce = hexRandom(8), ts = String.valueOf(now() / 1000);
        wxSigns.put(nonce + ":" + ts, now());
        return m("sign", Media.hex("SHA-1", ("noncestr=" + nonce + "&timestamp=" + ts + "&key=" + secret).getBytes(StandardCharsets.UTF_8)),
                "noncestr", nonce, "timestamp", ts);
    }

    /** GET /wx/qrcode?noncestr&timestamp&sign: a WeChat-style QR session for a sign this server issued. */
    Map<String, String> newWxQr(Map<String, String> q) {
        String nonce = q.getOrDefault("noncestr", ""), ts = q.getOrDefault("timestamp", "");
        Long issued = wxSigns.get(nonce + ":" + ts);
        String expected = Media.hex("SHA-1", ("noncestr=" + nonce + "&timestamp=" + ts + "&key=" + secret).getBytes(StandardCharsets.UTF_8));
        if (issued == null || !expected.equals(q.get("sign"))) throw new ApiError(400, "签名无效", 400);
        if (now() - issued > 10 * MIN) throw new ApiError(400, "签名已过期", 400);
        Qr qr = qrRecord("wx");
        String scanUrl = base + "/wx/scan?uuid=" + qr.state;
        System.out.println("WeChat QR scan URL: " + scanUrl);
        return Map.of("uuid", qr.state, "scanUrl", scanUrl);
    }

    String scanWx(String uuid) {
        Qr qr = qr(uuid, true);
        if (qr.authCode == null) {
            if (now() > qr.expires) throw new ApiError(400, "二维码已过期");
            qr.authCode = "wx" + hexRandom(12);
            wxCodes.put(qr.authCode, qr);
            System.out.println("WeChat QR " + uuid + " scanned, auth code: " + qr.authCode);
        }
        return qr.authCode;
    }

    Map<String, Object> pollWx(String uuid) {
        Qr qr = qr(uuid, true);
        String status = qr.authCode != null ? "scanned" : now() > qr.expires ? "expired" : "waiting";
        return m("uuid", uuid, "status", status, "authCode", qr.authCode);
    }

    Map<String, Object> loginByAuthCode(String code) {
        Qr qr = code == null ? null : wxCodes.get(code);
        if (qr == null || qr.userId != null) throw new ApiError(400, "授权码无效或已使用");
        if (now() > qr.expires + 5 * MIN) throw new ApiError(400, "授权码已过期");
        User u = newUser("微信用户", null);
        qr.userId = u.id;
        return userInfo(u, login(u));
    }

    Object latestNotification() {
        JsonObject best = null;
        for (JsonElement e : catalog.json.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("status").getAsInt() != 1) continue;
            if (best == null || n.get("updateTime").getAsString().compareTo(best.get("updateTime").getAsString()) > 0) best = n;
        }
        return best;
    }

    // ------------------------------------------------------------------ VIP

    private boolean vipActive(User u) { return u != null && u.vipLevelId != null && now() < u.vipEnd; }

    private Catalog.VipLevel level(String id) {
        for (Catalog.VipLevel l : catalog.levels) if (l.id.equals(id)) return l;
        return null;
    }

    Map<String, Object> vipVo(User u) {
        if (u == null || u.vipLevelId == null) return null;
        Catalog.VipLevel l = level(u.vipLevelId);
        Catalog.Plan p = catalog.planById.get(u.vipPlanId);
        return m("id", l.id, "name", l.name, "level", l.level, "episodeDenomination", l.episodeDenomination, "benefitVos", l.benefits,
                "memberSubsVo", m("id", u.vipSubId, "userId", u.id, "name", p.name, "memberLevelId", l.id, "subscriptionPlanId", p.id,
                        "startTime", fmt(u.vipStart), "endTime", fmt(u.vipEnd), "endTimeStr", DAY.format(Instant.ofEpochMilli(u.vipEnd)),
                        "status", vipActive(u) ? 0 : 1));
    }

    /** VIPTypeVo list; with a drama, member prices and its sale plan are filled in. */
    List<Map<String, Object>> vipTypes(Catalog.Drama d, User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Catalog.VipLevel l : catalog.levels) {
            List<Map<String, Object>> plans = new ArrayList<>();
            for (Catalog.Plan p : l.plans) {
                plans.add(m("id", p.id, "memberLevelId", l.id, "name", p.name, "originalPrice", p.originalPrice, "price", p.price,
                        "days", p.days, "daysUnit", p.daysUnit, "give", p.give, "giveUnit", p.giveUnit, "status", p.status,
                        "tag", p.tag, "tagText", p.tagText, "bgUrl", base + "/media/image/vip-" + l.id + ".png", "isSelect", false));
            }
            out.add(m("id", l.id, "name", l.name, "level", l.level, "episodeDenomination", l.episodeDenomination,
                    "memberDramaPrice", d == null ? null : money(Double.parseDouble(d.disPrice) * l.discount),
                    "memberEpisodePrice", d == null ? null : money(Double.parseDouble(d.episodeDisPrice) * l.discount),
                    "bgUrl", base + "/media/image/vip-" + l.id + ".png", "benefitVos", l.benefits, "memberSubsPlanVos", plans,
                    "tellaToSubsPlanVo", d == null ? null : m("singlePay", d.singlePay, "singleEpisodePay", d.singleEpisodePay,
                            "price", d.price, "disPrice", d.disPrice, "episodePrice", d.episodePrice, "episodeDisPrice", d.episodeDisPrice,
                            "shortDisPrice", d.disPrice)));
        }
        return out;
    }

    private static long periodMs(int n, int unit) { return n * (unit == 1 ? 30 : unit == 2 ? 365 : 1) * DAY_MS; }

    // ------------------------------------------------------------------ dramas and episodes

    /** Episode ids are dramaId * 1000 + sequence. */
    private Catalog.Drama dramaOfEpisode(String episodeId) {
        try {
            long id = Long.parseLong(episodeId == null ? "" : episodeId.trim());
            Catalog.Drama d = catalog.dramaById.get(String.valueOf(id / 1000));
            return d != null && id % 1000 >= 1 && id % 1000 <= d.count ? d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Catalog.Drama requireDrama(String id) {
        Catalog.Drama d = id == null ? null : catalog.dramaById.get(id.trim());
        if (d == null) throw new ApiError(400, "短剧不存在: " + id);
        return d;
    }

    private static String episodeId(Catalog.Drama d, int seq) { return String.valueOf(Long.parseLong(d.id) * 1000 + seq); }
    private static boolean free(Catalog.Drama d, int seq) { return seq <= d.freeEpisodes; }

    /** Free, active VIP, or a paid order still valid for the whole drama or this episode. */
    boolean unlocked(User u, Catalog.Drama d, int seq) {
        if (free(d, seq)) return true;
        if (u == null) return false;
        if (vipActive(u)) return true;
        String ep = episodeId(d, seq);
        for (Order o : orders.values()) {
            if (!o.userId.equals(u.id) || o.paidAt == 0 || now() >= o.validUntil) continue;
            if (o.type == 1 && o.dramaId.equals(d.id) || o.type == 2 && ep.equals(o.episodeId)) return true;
        }
        return false;
    }

    private String cover(Catalog.Drama d) { return base + "/media/image/cover-" + d.id + ".png"; }

    Map<String, Object> tellaTo(Catalog.Drama d, User u) {
        long[] last = u == null ? null : u.lastByDrama.get(d.id);
        return m("id", d.id, "title", d.title, "typeName", catalog.typeNames.get(d.typeId), "coverOss", "cover/" + d.id + ".png",
                "coverUrl", cover(d), "introduction", d.introduction, "isCollection", u != null && u.collects.containsKey(d.id) ? 1 : 0,
                "isOver", d.isOver, "count", d.count, "status", 1, "price", d.disPrice, "effectiveDay", d.effectiveDay,
                "singlePay", d.singlePay, "singleEpisodePay", d.singleEpisodePay, "platformId", 1, "platform", 1, "createTime", d.createTime,
                "sequence", last == null ? null : (int) (last[0] % 1000), "playSecond", last == null ? null : (int) last[1]);
    }

    Map<String, Object> search(User u, JsonObject b) {
        String typeId = str(b, "typeId"), title = str(b, "title");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Catalog.Drama d : catalog.dramas) {
            if (typeId != null && !typeId.isEmpty() && !typeId.equals("0") && !typeId.equals(d.typeId)) continue;
            // The home page sends its type's title along with the type id, so a title also matches the type's name.
            String t = title == null ? "" : title.trim().toLowerCase();
            if (!t.isEmpty() && !d.title.toLowerCase().contains(t) && !catalog.typeNames.get(d.typeId).toLowerCase().contains(t)) continue;
            rows.add(tellaTo(d, u));
        }
        return page(rows, b);
    }

    Map<String, Object> types(JsonObject b) {
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : catalog.json.getAsJsonArray("types")) {
            JsonObject t = e.getAsJsonObject();
            rows.add(m("id", t.get("id").getAsString(), "title", t.get("title").getAsString(), "platformId", 1, "platform", 1,
                    "createTime", t.get("createTime").getAsString()));
        }
        return page(rows, b);
    }

    Map<String, Object> recommend(User u, JsonObject b) {
        List<Catalog.Drama> sorted = new ArrayList<>(catalog.dramas);
        sorted.sort(Comparator.comparingInt((Catalog.Drama d) -> -d.recommend).thenComparing(d -> d.id));
        List<Object> rows = new ArrayList<>();
        for (Catalog.Drama d : sorted) {
            rows.add(m("id", d.id, "tellaToEpisodeId", episodeId(d, 1), "title", d.title, "typeName", catalog.typeNames.get(d.typeId),
                    "platform", 1, "coverUrl", cover(d), "introduction", d.introduction, "price", d.disPrice,
                    "isCollection", u != null && u.collects.containsKey(d.id) ? 1 : 0, "status", 1, "playUrl", null,
                    "singlePay", d.singlePay, "singleEpisodePay", d.singleEpisodePay));
        }
        return page(rows, b);
    }

    /** Episode rows; isLock 1 = may play (the app's convention for Episode), 0 = locked. */
    Map<String, Object> episodes(User u, JsonObject b) {
        Catalog.Drama d = requireDrama(str(b, "tellaToId"));
        List<Object> rows = new ArrayList<>();
        for (int seq = 1; seq <= d.count; seq++) {
            String id = episodeId(d, seq);
            rows.add(m("id", id, "tellaToId", d.id, "title", "第" + seq + "集", "coverOss", "cover/" + d.id + ".png", "coverUrl", cover(d),
                    "videoOss", "video/ep-" + id + ".mp4", "videoUrl", "", "sequence", seq, "videoDuration", d.episodeSeconds,
                    "videoWidth", 64, "videoHeight", 48, "videoSize", 0, "status", 1,
                    "price", free(d, seq) ? "0.00" : d.episodeDisPrice, "effectiveDay", d.episodeEffectiveDay, "platformId", 1, "platform", 1,
                    "isLock", unlocked(u, d, seq) ? 1 : 0, "createTime", d.createTime, "isPlaying", 0));
        }
        return page(rows, b);
    }

    /** PlayUrlVo; isLock here is 1 = locked (the app's convention for PlayUrlVo), with no URL. */
    Map<String, Object> playUrl(User u, String episodeId) {
        Catalog.Drama d = dramaOfEpisode(episodeId);
        if (d == null) throw new ApiError(400, "剧集不存在: " + episodeId);
        String id = episodeId.trim();
        int seq = (int) (Long.parseLong(id) % 1000);
        if (!unlocked(u, d, seq)) {
            return m("playUrl", "", "playSign", "", "isLock", 1, "expiresIn", 0, "tellaToId", d.id, "tellaToEpisodeId", id, "fileId", "ep-" + id);
        }
        long expires = now() / 1000 + PLAY_URL_SECONDS;
        String sign = hmac("ep-" + id + ":" + expires);
        return m("playUrl", base + "/media/video/ep-" + id + ".mp4?expires=" + expires + "&sign=" + sign, "playSign", sign,
                "isLock", 0, "expiresIn", PLAY_URL_SECONDS, "tellaToId", d.id, "tellaToEpisodeId", id, "fileId", "ep-" + id);
    }

    Map<String, Object> episodePrice(User u, String episodeId) {
        Catalog.Drama d = dramaOfEpisode(episodeId);
        if (d == null) throw new ApiError(400, "剧集不存在: " + episodeId);
        return m("singlePay", d.singlePay, "singleEpisodePay", d.singleEpisodePay, "dramaEffectiveDay", d.effectiveDay,
                "episodeEffectiveDay", d.episodeEffectiveDay, "dramaPrice", d.price, "episodePrice", d.episodePrice,
                "dramaDisPrice", d.disPrice, "episodeDisPrice", d.episodeDisPrice,
                "rights", catalog.json.get("dramaRights").getAsString(), "tagText", catalog.json.get("dramaTagText").getAsString(),
                "memberLevel", vipTypes(d, u), "vip", vipVo(u));
    }

    boolean playProgress(User u, JsonObject b) {
        String ep = str(b, "tellaToEpisodeId");
        Catalog.Drama d = dramaOfEpisode(ep);
        if (d == null) throw new ApiError(400, "剧集不存在: " + ep);
        int second = Math.max(0, integer(b, "playSecond", 0));
        u.lastByDrama.remove(d.id);   // re-insert so iteration order stays oldest -> newest
        u.lastByDrama.put(d.id, new long[]{Long.parseLong(ep.trim()), second, now()});
        return true;
    }

    // ------------------------------------------------------------------ favourites and history

    boolean toggleCollect(User u, JsonObject b) {
        List<String> ids = ids(b);
        if (ids.isEmpty()) throw new ApiError(400, "ids 不能为空");
        boolean state = false;
        for (String id : ids) {
            Catalog.Drama d = requireDrama(id);
            state = u.collects.remove(d.id) == null;
            if (state) u.collects.put(d.id, nextCollectSeq++);
        }
        return state;
    }

    boolean removeCollect(User u, JsonObject b) {
        for (String id : ids(b)) u.collects.remove(id.trim());
        return true;
    }

    Map<String, Object> collectPage(User u, JsonObject b) {
        List<Map.Entry<String, Long>> entries = new ArrayList<>(u.collects.entrySet());
        entries.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, Long> e : entries) {
            Catalog.Drama d = catalog.dramaById.get(e.getKey());
            long[] last = u.lastByDrama.get(d.id);
            rows.add(m("id", String.valueOf(e.getValue()), "tellaToId", d.id, "tellaToName", d.title, "introduction", d.introduction,
                    "coverUrl", cover(d), "count", d.count, "price", d.disPrice, "isCollection", 1, "singlePay", d.singlePay,
                    "singleEpisodePay", d.singleEpisodePay, "sequence", last == null ? null : (int) (last[0] % 1000),
                    "playSecond", last == null ? null : (int) last[1]));
        }
        return page(rows, b);
    }

    /** One row per drama (its last played episode), most recent first. */
    Map<String, Object> historyPage(User u, JsonObject b) {
        List<Map.Entry<String, long[]>> entries = new ArrayList<>(u.lastByDrama.entrySet());
        entries.sort((x, y) -> Long.compare(y.getValue()[2], x.getValue()[2]));
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, long[]> e : entries) {
            Catalog.Drama d = catalog.dramaById.get(e.getKey());
            long[] last = e.getValue();
            rows.add(m("id", d.id, "tellaToId", d.id, "tellaToName", d.title, "introduction", d.introduction,
                    "tellaToEpisodeId", String.valueOf(last[0]), "coverUrl", cover(d), "videoUrl", "", "sequence", (int) (last[0] % 1000),
                    "count", d.count, "playSecond", (int) last[1], "price", d.disPrice, "isCollection", u.collects.containsKey(d.id) ? 1 : 0,
                    "singlePay", d.singlePay, "singleEpisodePay", d.singleEpisodePay));
        }
        return page(rows, b);
    }

    // ------------------------------------------------------------------ orders

    private String memberPrice(User u, String price) {
        if (!vipActive(u)) return price;
        return money(Double.parseDouble(price) * level(u.vipLevelId).discount);
    }

    Map<String, Object> createOrder(User u, JsonObject b) {
        int type = integer(b, "orderType", -1);
        String planId = str(b, "planId");
        if (planId == null || planId.isEmpty()) throw new ApiError(400, "planId 不能为空");
        Order o = new Order();
        o.id = String.valueOf(nextOrderId++);
        o.userId = u.id;
        o.type = type;
        o.planId = planId.trim();
        o.paymentMethod = integer(b, "paymentMethod", 0);
        o.created = now();
        o.payBefore = o.created + ORDER_PAY_SECONDS * 1000L;
        Map<String, Object> planVo = null, dramaVo = null, episodeVo = null;
        String endTime;
        if (type == 0) {
            Catalog.Plan p = catalog.planById.get(o.planId);
            if (p == null) throw new ApiError(400, "会员套餐不存在: " + planId);
            Catalog.VipLevel l = catalog.levelOfPlan.get(p.id);
            o.vipKind = !vipActive(u) ? 0 : l.id.equals(u.vipLevelId) ? 1 : 2;
            o.amount = p.price;
            long start = o.vipKind == 1 ? u.vipEnd : o.created;
            long end = start + periodMs(p.days, p.daysUnit) + periodMs(p.give, p.giveUnit);
            endTime = fmt(end);
            planVo = m("id", "sub-" + o.id, "userId", u.id, "name", p.name, "memberLevelId", l.id, "subscriptionPlanId", p.id,
                    "startTime", fmt(start), "endTime", endTime, "endTimeStr", DAY.format(Instant.ofEpochMilli(end)), "status", 1);
        } else if (type == 1 || type == 2) {
            Catalog.Drama d;
            int seq = 0;
            if (type == 1) {
                d = requireDrama(o.planId);
                if (d.singlePay != 1) throw new ApiError(400, "该短剧不支持整剧购买");
                boolean all = true;
                for (int i = 1; i <= d.count && all; i++) all = unlocked(u, d, i);
                if (all) throw new ApiError(400, "该短剧已全部解锁，无需购买");
                o.amount = memberPrice(u, d.disPrice);
                endTime = fmt(o.created + d.effectiveDay * DAY_MS);
            } else {
                d = dramaOfEpisode(o.planId);
                if (d == null) throw new ApiError(400, "剧集不存在: " + planId);
                seq = (int) (Long.parseLong(o.planId) % 1000);
                if (d.singleEpisodePay != 1) throw new ApiError(400, "该短剧不支持单集购买");
                if (unlocked(u, d, seq)) throw new ApiError(400, "该集已解锁，无需购买");
                o.amount = memberPrice(u, d.episodeDisPrice);
                o.episodeId = o.planId;
                endTime = fmt(o.created + d.episodeEffectiveDay * DAY_MS);
                episodeVo = m("id", o.planId, "title", "第" + seq + "集", "coverUrl", cover(d), "sequence", seq, "status", 1,
                        "price", o.amount, "effectiveDay", d.episodeEffectiveDay);
            }
            if (Double.parseDouble(o.amount) <= 0) throw new ApiError(400, "免费内容无需购买");
            o.dramaId = d.id;
            dramaVo = tellaTo(d, u);
        } else {
            throw new ApiError(400, "orderType 只能是 0（会员）、1（整剧）或 2（单集）");
        }
        orders.put(o.id, o);
        String qr = base + "/pay?orderId=" + o.id + "&method=" + (o.paymentMethod == 0 ? "wechat" : "alipay");
        System.out.println("Order " + o.id + " created (type " + type + ", " + o.amount + "), unpaid; pay page: " + qr);
        return m("orderId", o.id, "payQrCode", qr, "expireSeconds", ORDER_PAY_SECONDS, "amount", o.amount, "status", 0,
                "orderType", type == 0 ? o.vipKind : type, "endTime", endTime, "memberSubsPlanVo", planVo,
                "tellaToVo", dramaVo, "tellaToEpisodeVo", episodeVo);
    }

    private Order requireOrder(User u, String orderId) {
        Order o = orderId == null ? null : orders.get(orderId.trim());
        if (o == null || !o.userId.equals(u.id)) throw new ApiError(400, "订单不存在: " + orderId);
        return o;
    }

    Map<String, Object> payState(User u, JsonObject b) {
        return m("status", requireOrder(u, str(b, "orderId")).paidAt != 0);
    }

    /** 0 unpaid, 1 paid and valid, 2 closed (not paid in time), 4 paid but its validity ended. */
    private int status(Order o) {
        if (o.paidAt != 0) return now() >= o.validUntil ? 4 : 1;
        return now() > o.payBefore ? 2 : 0;
    }

    boolean markPaid(String orderId) {
        Order o = orderId == null ? null : orders.get(orderId.trim());
        if (o == null || status(o) != 0) {
            System.out.println("markPaid(" + orderId + ") refused: " + (o == null ? "unknown order" : "status " + status(o)));
            return false;
        }
        o.paidAt = now();
        User u = users.get(o.userId);
        if (o.type == 0) {
            Catalog.Plan p = catalog.planById.get(o.planId);
            Catalog.VipLevel l = catalog.levelOfPlan.get(p.id);
            boolean renew = vipActive(u) && l.id.equals(u.vipLevelId);
            long start = renew ? u.vipEnd : o.paidAt;
            if (!renew) u.vipStart = o.paidAt;
            u.vipEnd = start + periodMs(p.days, p.daysUnit) + periodMs(p.give, p.giveUnit);
            u.vipLevelId = l.id;
            u.vipPlanId = p.id;
            u.vipSubId = "sub-" + o.id;
            o.validUntil = u.vipEnd;
        } else {
            Catalog.Drama d = catalog.dramaById.get(o.dramaId);
            o.validUntil = o.paidAt + (o.type == 1 ? d.effectiveDay : d.episodeEffectiveDay) * DAY_MS;
        }
        System.out.println("Order " + o.id + " marked paid");
        return true;
    }

    Map<String, Object> orderPage(User u, JsonObject b, int type) {
        List<Integer> wanted = new ArrayList<>();
        JsonElement arr = b.get("statusArr");
        if (arr != null && arr.isJsonArray()) for (JsonElement e : arr.getAsJsonArray()) wanted.add(e.getAsInt());
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId.equals(u.id) && o.type == type && (wanted.isEmpty() || wanted.contains(status(o)))) mine.add(o);
        }
        mine.sort((x, y) -> Long.compare(y.created, x.created) != 0 ? Long.compare(y.created, x.created) : y.id.compareTo(x.id));
        List<Object> rows = new ArrayList<>();
        for (Order o : mine) {
            Catalog.Drama d = catalog.dramaById.get(o.dramaId);
            int seq = o.type == 2 ? (int) (Long.parseLong(o.episodeId) % 1000) : 0;
            rows.add(m("id", o.id, "userId", o.userId, "tellaToEpisodeSubsId", o.planId, "totalAmount", o.amount, "status", status(o),
                    "tellaToName", d.title, "coverUrl", cover(d), "tellaToEpisodeName", seq == 0 ? "全集" : "第" + seq + "集",
                    "sequence", seq, "createTime", fmt(o.created), "paymentTime", o.paidAt == 0 ? null : fmt(o.paidAt),
                    "endTime", o.paidAt == 0 ? "" : fmt(o.validUntil), "paymentMethod", o.paymentMethod));
        }
        return page(rows, b);
    }

    String payPage(String orderId) {
        Order o = orderId == null ? null : orders.get(orderId);
        if (o == null) return "<p>订单不存在。</p>";
        String[] names = {"未支付", "已支付", "已关闭", "", "已过期"};
        return "<p>订单 " + Pages.esc(o.id) + "，金额 ¥" + Pages.esc(o.amount) + "，状态：" + names[status(o)] + "。</p>"
                + "<p>这是替身服务器的支付页：打开此页不会付款，只有测试调用 markPaid(\"" + Pages.esc(o.id) + "\") 才会把订单标为已支付。</p>";
    }

    // ------------------------------------------------------------------ media lookup

    private static final Pattern IMAGE_REF = Pattern.compile("/media/image/([A-Za-z0-9_-]+)\\.png");
    private static final Pattern VIDEO_REF = Pattern.compile("/media/video/([A-Za-z0-9_-]+)\\.mp4");

    /** {rgb, width, height} for an image the data names, or null. */
    int[] imageSpec(String name) {
        boolean known = false;
        Matcher mm = IMAGE_REF.matcher(catalog.text);
        while (mm.find() && !known) known = mm.group(1).equals(name);
        String color = catalog.json.getAsJsonObject("imageColors").has(name) ? catalog.json.getAsJsonObject("imageColors").get(name).getAsString() : null;
        if (name.startsWith("cover-") && catalog.dramaById.containsKey(name.substring(6))) {
            known = true;
            color = catalog.dramaById.get(name.substring(6)).color;
        }
        if (name.startsWith("vip-") && level(name.substring(4)) != null) known = true;
        if (name.startsWith("avatar-")) synchronized (this) { known |= users.containsKey(name.substring(7)); }
        if (!known) return null;
        int rgb = Catalog.rgb(color, name);
        if (name.startsWith("cover-")) return new int[]{rgb, 180, 240};
        if (name.startsWith("ad-side-")) return new int[]{rgb, 120, 360};
        if (name.startsWith("ad-") || name.startsWith("notice-")) return new int[]{rgb, 320, 180};
        if (name.startsWith("vip-")) return new int[]{rgb, 320, 120};
        return new int[]{rgb, 96, 96};
    }

    /** {rgb, seconds}; episode videos need the expires/sign their play URL carries. */
    int[] videoSpec(String name, Map<String, String> q) {
        if (name.startsWith("ep-")) {
            Catalog.Drama d = dramaOfEpisode(name.substring(3));
            if (d == null) throw new ApiError(404, "视频不存在", 404);
            String expires = q.getOrDefault("expires", "");
            if (!hmac(name + ":" + expires).equals(q.get("sign"))) throw new ApiError(403, "播放签名无效", 403);
            if (now() / 1000 > Long.parseLong(expires)) throw new ApiError(403, "播放地址已过期", 403);
            return new int[]{Catalog.rgb(d.color, name), Math.max(1, Math.min(300, d.episodeSeconds))};
        }
        Matcher mm = VIDEO_REF.matcher(catalog.text);
        while (mm.find()) if (mm.group(1).equals(name)) return new int[]{Catalog.rgb(null, name), 5};
        throw new ApiError(404, "视频不存在", 404);
    }
}
