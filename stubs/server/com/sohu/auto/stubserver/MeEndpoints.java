// Stand-in for the app's backend (not available here): the account and "me" endpoints of the
// local server (sign-in, SMS codes, the user, check-in, missions, messages, wallet, orders).
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Records: "users" {id, mobile, password, nickname, gender, figure_url, location, birthday, code,
 * coin, money, exp, level, wechat_name, wechat_bound_at}, "sms_codes" {mobile, type, code, expire_at}, "checkins" {userId, day},
 * "system_messages" / "interactive_messages" {id, userId (0: everyone), read, ...the message},
 * "coin_records" / "money_records" {userId, coin, money, title, createTime}, "coin_exchanges" /
 * "withdrawals" {userId, title, coin, money, checkStatus, createTime, tradeNo, withdrawTime}, "mission_records"
 * {userId, type, day, key}, "orders" {id, userId, lpn, ... , details: [...]}, "mycenter_banners"
 * {image, uri}, "activities" {id, title, image, uri}, "settings" {name, value}.
 *
 * <p>The sign-in token is a JWT (claims said, authorities) signed with HMAC-SHA256 under this
 * server's key; every "X-SA-AUTH" header is checked against it. Withdrawal is a payment service
 * and is not rebuilt: a request is recorded as waiting for review and never paid.
 */
public class MeEndpoints implements Endpoints {
    static final String SECRET = "local-server-key";
    static final int DEFAULT_RATE = 1000;          // coins for one yuan
    static final int CHECK_IN_COINS = 10;
    static final int MISSION_DAILY_LIMIT = 5;
    static final int INVITE_COINS = 100;
    private final Random random = new Random();

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();
        // --- sign-in
        s.handle("POST", "/api/auth/token", req -> token(r, req));
        s.handle("POST", "/api/auth/smscode", req -> smsCode(r, req));
        s.handle("POST", "/api/auth/smscode/verify", req -> {
            JsonObject sms = checkSmsCode(r, req);
            return sms == null ? LocalServer.Reply.error(400, "验证码错误") : LocalServer.Reply.empty();
        });
        s.handle("POST", "/api/auth/resetpwd", req -> {
            JsonObject user = r.find("users", "mobile", req.param("mobile"));
            if (user == null || checkSmsCode(r, req) == null) {
                return LocalServer.Reply.error(400, "验证码错误");
            }
            String password = req.param("password");
            if (password == null || password.length() < 6) {
                return LocalServer.Reply.error(400, "密码至少6位");
            }
            user.addProperty("password", password);
            r.save();
            return LocalServer.Reply.empty();
        });
        s.handle("POST", "/api/auth/unregister", req -> {
            JsonObject user = r.find("users", "mobile", req.param("mobile"));
            if (user == null || checkSmsCode(r, req) == null) {
                return LocalServer.Reply.error(400, "验证码错误");
            }
            r.remove("users", user);
            return LocalServer.Reply.empty();
        });
        // --- the user
        s.handle("GET", "/api/myself", req -> withUser(r, req, user -> userJson(user)));
        s.handle("PUT", "/api/myself", req -> withUser(r, req, user -> {
            for (String f : new String[]{"nickname", "gender", "location", "birthday", "realname", "figure_url"}) {
                if (req.param(f) != null) {
                    if ("nickname".equals(f) && req.param(f).trim().isEmpty()) {
                        return LocalServer.Reply.error(400, "昵称不能为空");
                    }
                    user.addProperty(f, req.param(f));
                }
            }
            r.save();
            return LocalServer.Reply.empty();
        }));
        s.handle("PUT", "/api/myself/avatar", req -> withUser(r, req, user -> {
            byte[] body = req.body == null ? new byte[0] : req.body.getBytes(StandardCharsets.ISO_8859_1);
            user.addProperty("figure_url", "/img/avatar_" + user.get("id").getAsLong() + "_" + hex(body).substring(0, 8) + ".png");
            r.save();
            return LocalServer.Reply.empty();
        }));
        s.handle("GET", "/api/myself/bind", req -> withUser(r, req, user -> {
            // third-party binding is a sign-in service, not rebuilt: only a binding the records
            // hold ("wechat_name", "wechat_bound_at") is reported
            JsonObject bind = new JsonObject();
            bind.addProperty("app", user.has("wechat_name") ? 1 : 0);
            bind.addProperty("binding_time", user.has("wechat_bound_at") ? user.get("wechat_bound_at").getAsLong() : 0);
            bind.add("binding_name", user.get("wechat_name"));
            return bind;
        }));
        s.handle("GET", "/api/usertasks/invitation/code", req -> withUser(r, req, user -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", inviteCode(r, user));
            return o;
        }));
        // --- "me" page
        s.handle("GET", "/api/config/mycenter", req -> {
            JsonObject o = new JsonObject();
            JsonArray banners = new JsonArray();
            for (JsonObject b : r.list("mycenter_banners")) {
                banners.add(b);
            }
            o.add("banners", banners);
            return o;
        });
        s.handle("GET", "/api/activities", req -> page(r.list("activities"), req.intParam("page", 0) * req.intParam("count", 10), req.intParam("count", 10)));
        s.handle("GET", "/api/assets/checkin", req -> withUser(r, req, user -> checkInInfo(r, user)));
        s.handle("POST", "/api/assets/checkin", req -> withUser(r, req, user -> {
            String today = today();
            if (checkedIn(r, user, today)) {
                return LocalServer.Reply.error(400, "今天已经签到过了");
            }
            JsonObject c = new JsonObject();
            c.addProperty("userId", user.get("id").getAsLong());
            c.addProperty("day", today);
            r.add("checkins", c);
            addCoins(r, user, CHECK_IN_COINS, "签到");
            JsonObject result = new JsonObject();
            JsonObject info = checkInInfo(r, user);
            result.add("check_in", info);
            int days = info.get("continuous_days").getAsInt();
            result.addProperty("reward_7days", days > 0 && days % 7 == 0);
            result.addProperty("reward_30days", days > 0 && days % 30 == 0);
            return result;
        }));
        s.handle("GET", "/api/messages/unread/count", req -> withUser(r, req, user -> {
            int n = 0;
            for (String c : new String[]{"system_messages", "interactive_messages"}) {
                for (JsonObject m : messagesOf(r, c, user)) {
                    if (!m.has("read") || !m.get("read").getAsBoolean()) {
                        n++;
                    }
                }
            }
            return n;
        }));
        s.handle("GET", "/api/messages/system", req -> withUser(r, req, user -> messages(r, "system_messages", user, req)));
        s.handle("GET", "/api/messages/inter", req -> withUser(r, req, user -> messages(r, "interactive_messages", user, req)));
        // --- 意见反馈: its page (a "pages" record) is opened with the user's nickname, avatar and openid POSTed
        s.handle("POST", "/h5/custom_service.html", req -> {
            JsonObject page = r.find("pages", "path", req.path);
            if (page == null) {
                return LocalServer.Reply.error(404, "no page " + req.path);
            }
            String from = req.param("nickname", "").replace("&", "&amp;").replace("<", "&lt;");
            return LocalServer.Reply.html("<html><head><title>" + page.get("title").getAsString() + "</title></head><body>"
                    + page.get("html").getAsString() + (from.isEmpty() ? "" : "<p>反馈人：" + from + "</p>") + "</body></html>");
        });
        // --- wallet
        s.handle("GET", "/api/wallet/info", req -> withUser(r, req, user -> wallet(r, user)));
        s.handle("GET", "/api/wallet/coin/exchange_rate", req -> withUser(r, req, user -> wallet(r, user)));
        s.handle("GET", "/api/wallet/coin/records", req -> withUser(r, req, user ->
                page(newestFirst(r.where("coin_records", "userId", id(user))), req.intParam("offset", 0), req.intParam("count", 20))));
        s.handle("GET", "/api/wallet/money/records", req -> withUser(r, req, user ->
                page(newestFirst(r.where("money_records", "userId", id(user))), req.intParam("offset", 0), req.intParam("count", 20))));
        // the records lists ask with the number of records they hold and put the answer above them
        s.handle("GET", "/api/wallet/coin/exchanges", req -> withUser(r, req, user ->
                newerThanHeld(r.where("coin_exchanges", "userId", id(user)), req.intParam("offset", 0))));
        s.handle("GET", "/api/wallet/withdrawal/records", req -> withUser(r, req, user ->
                newerThanHeld(r.where("withdrawals", "userId", id(user)), req.intParam("offset", 0))));
        s.handle("POST", "/api/wallet/coin/exchanges", req -> withUser(r, req, user -> {
            int coin = req.intParam("coin", 0);
            if (coin <= 0) {
                return LocalServer.Reply.error(400, "兑换金币数不正确");
            }
            if (coin > intOf(user, "coin")) {
                return LocalServer.Reply.error(400, "金币不足");
            }
            double money = coin / (double) rate(r);
            addCoins(r, user, -coin, "兑换零钱");
            addMoney(r, user, money, "金币兑换");
            JsonObject ex = record(user, "金币兑换零钱", -coin, money);
            ex.addProperty("checkStatus", 0);
            r.add("coin_exchanges", ex);
            JsonObject reply = wallet(r, user);
            reply.addProperty("coin", coin);
            reply.addProperty("money", money);
            return reply;
        }));
        s.handle("POST", "/api/wallet/withdrawal/records", req -> withUser(r, req, user -> {
            double money;
            try {
                money = Double.parseDouble(req.param("money", "0"));
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (money <= 0) {
                return LocalServer.Reply.error(400, "提现金额不正确");
            }
            if (money > doubleOf(user, "money") + 1e-9) {
                return LocalServer.Reply.error(400, "零钱不足");
            }
            // withdrawal pays out to the user's WeChat account, bound outside the app
            if (!user.has("wechat_name")) {
                return authError("wechat_unbound", "提现需要绑定微信");
            }
            addMoney(r, user, -money, "提现");
            JsonObject w = record(user, "提现到微信", 0, money);
            w.addProperty("checkStatus", 1);     // 1: waiting for review (payment is not rebuilt)
            w.addProperty("tradeNo", System.currentTimeMillis());
            w.addProperty("withdrawTime", w.get("createTime").getAsLong());
            r.add("withdrawals", w);
            JsonObject reply = wallet(r, user);
            reply.addProperty("money", money);
            return reply;
        }));
        // --- missions
        for (String type : new String[]{"article", "video", "push", "share", "topic/vote"}) {
            s.handle("POST", "/api/usertasks/" + type, req -> withUser(r, req, user -> mission(r, user, type, req)));
        }
        s.handle("GET", "/api/usertasks/newregister/reward", req -> withUser(r, req, user -> {
            JsonObject o = new JsonObject();
            o.addProperty("coin", 0);
            return o;
        }));
        s.handle("POST", "/api/usertasks/invitation", req -> withUser(r, req, user -> {
            String code = req.body == null ? "" : req.body.trim().replace("\"", "");
            JsonObject inviter = r.find("users", "code", code);
            if (code.isEmpty() || inviter == null) {
                return LocalServer.Reply.error(400, "邀请码不存在");
            }
            if (inviter.get("id").getAsLong() == user.get("id").getAsLong()) {
                return LocalServer.Reply.error(400, "不能填写自己的邀请码");
            }
            if (user.has("invited_by")) {
                return LocalServer.Reply.error(400, "已经绑定过邀请码");
            }
            user.addProperty("invited_by", inviter.get("id").getAsLong());
            addCoins(r, user, INVITE_COINS, "填写邀请码");
            addCoins(r, inviter, INVITE_COINS, "邀请好友");
            return new JsonObject();
        }));
        // --- orders
        s.handle("GET", "/api/violation/order/list", req -> withUser(r, req, user -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : newestFirst(r.where("orders", "userId", id(user)))) {
                JsonObject copy = o.deepCopy();
                copy.remove("details");
                out.add(copy);
            }
            return out;
        }));
        s.handle("GET", "/api/violation/order/detail", req -> withUser(r, req, user -> {
            JsonObject order = r.find("orders", "id", req.param("batchId"));
            if (order == null || !id(user).equals(order.get("userId").getAsString())) {
                return LocalServer.Reply.error(404, "订单不存在");
            }
            JsonObject detail = new JsonObject();
            JsonArray list = order.has("details") ? order.getAsJsonArray("details") : new JsonArray();
            detail.add("orderList", list);
            double fine = 0, service = 0, deal = 0;
            for (JsonElement e : list) {
                JsonObject wz = e.getAsJsonObject().getAsJsonObject("wzOrder");
                if (wz != null) {
                    fine += number(wz, "fkje");
                    service += number(wz, "serviceFee");
                    deal += number(wz, "dealWithFee");
                }
            }
            detail.addProperty("fkjeSum", fine);
            detail.addProperty("serviceFeeSum", service);
            detail.addProperty("dealWithFeeSum", deal);
            detail.add("payUrl", null);
            return detail;
        }));
    }

    // ---------------------------------------------------------------- sign-in

    private Object token(LocalServer.Records r, LocalServer.Request req) {
        String grant = req.param("grant_type", "");
        JsonObject user;
        switch (grant) {
            case "password":
                user = r.find("users", "mobile", req.param("mobile"));
                if (user == null || !user.has("password")
                        || !user.get("password").getAsString().equals(req.param("password"))) {
                    return authError("invalid_credentials", "手机号或密码错误");
                }
                break;
            case "sms_code":
            case "smscode":
                if (checkSmsCode(r, req) == null) {
                    return authError("invalid_sms_code", "验证码错误");
                }
                user = r.find("users", "mobile", req.param("mobile"));
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("mobile", req.param("mobile"));
                    user.addProperty("coin", 0);
                    user.addProperty("money", 0);
                    r.add("users", user);
                }
                break;
            case "refresh_token":
                Long said = saidOf(req.param("refresh_token"));
                user = said == null ? null : r.find("users", "id", String.valueOf(said));
                if (user == null) {
                    return authError("invalid_refresh_token", "登录已过期");
                }
                break;
            default:
                return authError("unsupported_grant_type", "不支持的登录方式");
        }
        JsonObject token = new JsonObject();
        token.addProperty("new_user", !user.has("password"));
        token.addProperty("auth_token", jwt(user.get("id").getAsLong(), "access"));
        token.addProperty("refresh_token", jwt(user.get("id").getAsLong(), "refresh"));
        return token;
    }

    private static LocalServer.Reply authError(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return new LocalServer.Reply(400, "application/json; charset=utf-8", o);
    }

    private Object smsCode(LocalServer.Records r, LocalServer.Request req) {
        String mobile = req.param("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return LocalServer.Reply.error(400, "手机号格式不正确");
        }
        String type = req.param("type", req.param("sms_type", "0"));
        // reset password (0) and sign-out (5) need an existing account
        if (("0".equals(type) || "5".equals(type)) && r.find("users", "mobile", mobile) == null) {
            return LocalServer.Reply.error(400, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        for (JsonObject old : r.where("sms_codes", "mobile", mobile)) {
            if (type.equals(old.get("type").getAsString())) {
                r.remove("sms_codes", old);
            }
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", mobile);
        sms.addProperty("type", type);
        sms.addProperty("code", code);
        sms.addProperty("expire_at", System.currentTimeMillis() + 5 * 60_000L);
        r.add("sms_codes", sms);
        JsonObject o = new JsonObject();
        o.addProperty("length", code.length());
        o.addProperty("expire_minute", "5");
        return o;
    }

    /** The unexpired SMS code record matching the request's mobile and code, or null. */
    static JsonObject checkSmsCode(LocalServer.Records r, LocalServer.Request req) {
        String code = req.param("code", req.param("sms_code", ""));
        for (JsonObject sms : r.where("sms_codes", "mobile", req.param("mobile"))) {
            if (sms.get("code").getAsString().equals(code)
                    && sms.get("expire_at").getAsLong() > System.currentTimeMillis()) {
                return sms;
            }
        }
        return null;
    }

    static String jwt(long said, String kind) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = b64.encodeToString(("{\"said\":" + said + ",\"kind\":\"" + kind
                + "\",\"authorities\":[\"user\"],\"iat\":" + System.currentTimeMillis() / 1000 + "}")
                .getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + "." + b64.encodeToString(hmac(header + "." + payload));
    }

    /** The said of a token signed by this server, or null. */
    static Long saidOf(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.trim().split("\\.");
        if (parts.length != 3) {
            return null;
        }
        String expected = Base64.getUrlEncoder().withoutPadding().encodeToString(hmac(parts[0] + "." + parts[1]));
        if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), parts[2].getBytes(StandardCharsets.UTF_8))) {
            return null;
        }
        try {
            JsonObject claims = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            return claims.get("said").getAsLong();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    interface UserHandler {
        Object handle(JsonObject user) throws Exception;
    }

    /** Runs the handler for the user the X-SA-AUTH token names; 401 without a valid token. */
    static Object withUser(LocalServer.Records r, LocalServer.Request req, UserHandler h) throws Exception {
        Long said = saidOf(req.header("X-SA-AUTH"));
        JsonObject user = said == null ? null : r.find("users", "id", String.valueOf(said));
        if (user == null) {
            return LocalServer.Reply.error(401, "请先登录");
        }
        return h.handle(user);
    }

    private static JsonObject userJson(JsonObject user) {
        JsonObject o = user.deepCopy();
        o.remove("password");
        o.addProperty("userId", user.get("id").getAsLong());
        if (!o.has("gender")) {
            o.addProperty("gender", 0);     // not given yet
        }
        return o;
    }

    private String inviteCode(LocalServer.Records r, JsonObject user) {
        if (!user.has("code") || user.get("code").isJsonNull()) {
            String code;
            do {
                code = Long.toString(user.get("id").getAsLong() * 7919 + random.nextInt(1000), 36).toUpperCase();
            } while (r.find("users", "code", code) != null);
            user.addProperty("code", code);
            r.save();
        }
        return user.get("code").getAsString();
    }

    // ---------------------------------------------------------------- check-in, missions

    static String today() {
        return LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();
    }

    private static boolean checkedIn(LocalServer.Records r, JsonObject user, String day) {
        for (JsonObject c : r.where("checkins", "userId", id(user))) {
            if (day.equals(c.get("day").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject checkInInfo(LocalServer.Records r, JsonObject user) {
        LocalDate day = LocalDate.now(ZoneId.of("Asia/Shanghai"));
        boolean today = checkedIn(r, user, day.toString());
        // consecutive days up to today (or up to yesterday while today is still open)
        LocalDate d = today ? day : day.minusDays(1);
        int days = 0;
        while (checkedIn(r, user, d.toString())) {
            days++;
            d = d.minusDays(1);
        }
        JsonObject o = new JsonObject();
        o.addProperty("has_checked_in", today);
        o.addProperty("continuous_days", days);
        o.addProperty("need_recheck_in", false);
        o.addProperty("continuous_days_after_recheck_in", days);
        JsonObject growth = new JsonObject();
        growth.addProperty("coinsGrowth", CHECK_IN_COINS);
        o.add("growth", growth);
        return o;
    }

    private Object mission(LocalServer.Records r, JsonObject user, String type, LocalServer.Request req) {
        String day = today();
        String key = req.param("id", req.param("url", req.body == null ? "" : req.body.trim()));
        int done = 0;
        for (JsonObject m : r.where("mission_records", "userId", id(user))) {
            if (type.equals(m.get("type").getAsString()) && day.equals(m.get("day").getAsString())) {
                if (key.equals(m.get("key").getAsString())) {
                    return authError("mission_done", "该任务已完成");
                }
                done++;
            }
        }
        if (done >= MISSION_DAILY_LIMIT) {
            return authError("num_runs_out", "今日任务次数已用完");
        }
        JsonObject m = new JsonObject();
        m.addProperty("userId", user.get("id").getAsLong());
        m.addProperty("type", type);
        m.addProperty("day", day);
        m.addProperty("key", key);
        r.add("mission_records", m);
        int coin = "share".equals(type) ? 20 : 10;
        addCoins(r, user, coin, "完成任务");
        JsonObject o = new JsonObject();
        o.addProperty("coin", coin);
        o.addProperty("num", MISSION_DAILY_LIMIT - done - 1);
        o.addProperty("code", "ok");
        return o;
    }

    // ---------------------------------------------------------------- wallet

    private static int rate(LocalServer.Records r) {
        JsonObject s = r.find("settings", "name", "exchange_rate");
        return s == null ? DEFAULT_RATE : s.get("value").getAsInt();
    }

    private static JsonObject wallet(LocalServer.Records r, JsonObject user) {
        JsonObject o = new JsonObject();
        int coin = intOf(user, "coin");
        double money = doubleOf(user, "money");
        o.addProperty("userId", user.get("id").getAsLong());
        o.addProperty("mobile", user.has("mobile") ? user.get("mobile").getAsString() : null);
        o.addProperty("coin", coin);
        o.addProperty("coins", coin);
        o.addProperty("money", money);
        o.addProperty("remainCoin", coin);
        o.addProperty("remainMoney", money);
        o.addProperty("rate", rate(r));
        o.addProperty("exp", intOf(user, "exp"));
        o.addProperty("level", intOf(user, "level"));
        return o;
    }

    private static void addCoins(LocalServer.Records r, JsonObject user, int coin, String title) {
        user.addProperty("coin", intOf(user, "coin") + coin);
        r.add("coin_records", record(user, title, coin, null));
    }

    private static void addMoney(LocalServer.Records r, JsonObject user, double money, String title) {
        user.addProperty("money", Math.round((doubleOf(user, "money") + money) * 100) / 100.0);
        r.add("money_records", record(user, title, null, money));
    }

    private static JsonObject record(JsonObject user, String title, Integer coin, Double money) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", user.get("id").getAsLong());
        o.addProperty("title", title);
        o.addProperty("coin", coin);
        o.addProperty("money", money);
        o.addProperty("createTime", System.currentTimeMillis());
        return o;
    }

    // ---------------------------------------------------------------- messages, paging

    private static List<JsonObject> messagesOf(LocalServer.Records r, String collection, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : r.list(collection)) {
            String to = m.has("userId") ? m.get("userId").getAsString() : "0";
            if ("0".equals(to) || id(user).equals(to)) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject m) -> m.get("id").getAsLong()).reversed());
        return out;
    }

    /** Newest first, "limit" items older than "lastId"; the items served are marked read. */
    private static JsonArray messages(LocalServer.Records r, String collection, JsonObject user, LocalServer.Request req) {
        int limit = req.intParam("limit", 20);
        long lastId = req.longParam("lastId", Long.MAX_VALUE);
        JsonArray out = new JsonArray();
        for (JsonObject m : messagesOf(r, collection, user)) {
            if (m.get("id").getAsLong() < lastId && out.size() < limit) {
                m.addProperty("read", true);
                out.add(m);
            }
        }
        r.save();
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject o) -> o.has("createTime") ? o.get("createTime").getAsLong() : 0)
                .thenComparingLong(o -> o.get("id").getAsLong()).reversed());
        return list;
    }

    /** The records past the held ones (the oldest, as many as held), newest first. */
    private static JsonArray newerThanHeld(List<JsonObject> list, int held) {
        return page(newestFirst(list), 0, list.size() - held);
    }

    private static JsonArray page(List<JsonObject> list, int offset, int count) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, offset); i < list.size() && out.size() < count; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    private static int intOf(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsInt() : 0;
    }

    private static double doubleOf(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsDouble() : 0;
    }

    private static double number(JsonObject o, String f) {
        try {
            return o.get(f).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
