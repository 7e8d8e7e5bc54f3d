// Stand-in for the app's backend (not available here): the endpoints of the earlier version's
// account screens (the device's inbox, registering a phone number with an SMS code, signing in
// with the phone and password), answered from the records.
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class EarlierAccountEndpoints implements Endpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();

        // the inbox of a device: the earlier_notes, newest first, ps a page; dir 1 (or nid 0) the
        // newest page, dir 0 the notes older than nid; no note left is error 100005
        for (String m : new String[] { "GET", "POST" }) {
            s.handle(m, "/mntp/external/pull.at", req -> {
                long nid = req.longParam("nid", 0);
                boolean newest = nid == 0 || "1".equals(req.param("dir"));
                List<JsonObject> notes = new ArrayList<>();
                for (JsonObject n : r.list("earlier_notes")) {
                    if (newest || n.get("nid").getAsLong() < nid) {
                        notes.add(note(n));
                    }
                }
                notes.sort((a, b) -> Long.compare(b.get("nid").getAsLong(), a.get("nid").getAsLong()));
                if (notes.isEmpty()) {
                    return error("100005", "没有更多信息");
                }
                return result(notes.subList(0, Math.min(req.intParam("ps", 10), notes.size())));
            });
            // one inbox note with its page and text
            s.handle(m, "/mntp/external/getN.at", req -> {
                JsonObject n = r.find("earlier_notes", "nid", req.param("nid", ""));
                if (n == null) {
                    return error("404", "消息不存在");
                }
                JsonObject detail = note(n);
                detail.addProperty("url", n.get("url").getAsString());
                detail.addProperty("content", n.get("brief").getAsString());
                List<JsonObject> one = new ArrayList<>();
                one.add(detail);
                return result(one);
            });
        }

        // an SMS code for a phone number that has no account yet; the code is kept in
        // earlier_sms_codes (nothing is sent)
        s.handle("POST", "/newmobile/reg/checkPhoneAndgetCode.at", req -> {
            String phone = req.param("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return regError("手机号格式不正确");
            }
            if (r.find("earlier_users", "userId", phone) != null) {
                return regError("该手机号已注册");
            }
            newCode(r, phone);
            return status(0);
        });

        // registers the phone with its SMS code and a password
        s.handle("POST", "/newmobile/reg/mobileRegIn.at", req -> {
            String phone = req.param("phone", "");
            String refusal = registerRefusal(r, phone, req.param("code", ""), req.param("password", ""));
            if (refusal != null) {
                return regError(refusal);
            }
            registerUser(r, phone, req.param("password"));
            return status(0);
        });

        // the kinds of feedback a user picks from
        s.handle("GET", "/feedback/mobile/fuser/getFeedbackTypes.at", req -> result(r.list("earlier_feedback_types")));

        // the feedback page of a device: what it sent (its id is in the sender's User-Agent)
        s.handle("GET", "/feedback/mobile/fuser/feedback.at", req -> {
            StringBuilder html = new StringBuilder("<html><body>");
            String device = req.param("deviceId", "");
            for (JsonObject f : r.list("earlier_feedback")) {
                String agent = f.has("userAgent") && !f.get("userAgent").isJsonNull() ? f.get("userAgent").getAsString() : "";
                if (!device.isEmpty() && agent.contains(device)) {
                    html.append("<p>").append(f.get("content").getAsString().replace("<", "&lt;")).append("</p>");
                }
            }
            return LocalServer.Reply.html(html.append("</body></html>").toString());
        });

        // a user's profile change (the name comes percent-encoded in GBK); an unknown user is refused
        s.handle("POST", "/mobile/user/modifyUserInfo.at", req -> {
            JsonObject user = r.find("earlier_users", "userId", req.param("userId", ""));
            if (user == null) {
                return error("404", "用户不存在");
            }
            if (req.param("name") != null) {
                user.addProperty("name", java.net.URLDecoder.decode(req.param("name"), "GBK"));
            }
            user.addProperty("sex", req.intParam("sex", 1));
            for (String f : new String[] { "birth", "city", "licenceApplytime", "licneceNum" }) {
                user.addProperty(f, req.param(f, ""));
            }
            r.save();
            return status(0);
        });

        // a reported violation of a car, kept with its plate; one without a plate is refused
        s.handle("POST", "/wzcx/mobile/api/submitViolation.at", req -> {
            if (req.param("plateNumber", "").isEmpty()) {
                return error("1", "车牌号不能为空");
            }
            JsonObject v = new JsonObject();
            req.params.forEach(v::addProperty);
            r.add("earlier_reported_violations", v);
            return status(0);
        });

        // signing in: the Basic authorization names the user and the password
        s.handle("GET", "/mobile/user/login.at", req -> {
            JsonObject user = signedIn(r, req);
            if (user == null) {
                return error("2200", "用户名或密码错误");
            }
            JsonObject out = status(0);
            out.addProperty("id", user.get("userId").getAsString());
            out.addProperty("nickName", user.has("name") ? user.get("name").getAsString() : "");
            out.addProperty("message", r.list("earlier_messages").size());
            for (String f : new String[] { "level", "score", "gold" }) {
                out.addProperty(f, user.has(f) ? user.get(f).getAsString() : "0");
            }
            out.addProperty("notice", "");
            return out;
        });
    }

    /** The user whose id and password the Basic authorization header carries, or null. */
    static JsonObject signedIn(LocalServer.Records r, LocalServer.Request req) {
        String auth = req.header("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        JsonObject user = colon <= 0 ? null : r.find("earlier_users", "userId", pair.substring(0, colon));
        return user != null && user.has("password") && user.get("password").getAsString().equals(pair.substring(colon + 1))
                ? user : null;
    }

    /** A new SMS code for the phone, kept in earlier_sms_codes (nothing is sent). */
    static void newCode(LocalServer.Records r, String phone) {
        JsonObject code = r.find("earlier_sms_codes", "phone", phone);
        if (code == null) {
            code = new JsonObject();
            code.addProperty("phone", phone);
            r.add("earlier_sms_codes", code);
        }
        code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        r.save();
    }

    static boolean codeMatches(LocalServer.Records r, String phone, String code) {
        JsonObject sms = r.find("earlier_sms_codes", "phone", phone);
        return sms != null && sms.has("code") && sms.get("code").getAsString().equals(code);
    }

    /** Why registering the phone with this SMS code and password is refused, or null. */
    static String registerRefusal(LocalServer.Records r, String phone, String code, String password) {
        if (!codeMatches(r, phone, code)) {
            return "验证码错误";
        }
        if (password.length() < 6) {
            return "密码至少6位";
        }
        if (r.find("earlier_users", "userId", phone) != null) {
            return "该手机号已注册";
        }
        return null;
    }

    /** A new user for the phone and password; its SMS code is used up. */
    static JsonObject registerUser(LocalServer.Records r, String phone, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", phone);
        user.addProperty("password", password);
        user.addProperty("telphoneNo", phone);
        r.add("earlier_users", user);
        r.remove("earlier_sms_codes", r.find("earlier_sms_codes", "phone", phone));
        return user;
    }

    private static JsonObject note(JsonObject n) {
        JsonObject o = new JsonObject();
        for (String f : new String[] { "nid", "title", "author", "datetime" }) {
            o.addProperty(f, n.get(f).getAsString());
        }
        o.addProperty("roundId", "");
        return o;
    }

    static JsonObject status(int status) {
        JsonObject out = new JsonObject();
        out.addProperty("STATUS", status);
        return out;
    }

    static JsonObject error(String code, String message) {
        JsonObject out = status(1);
        out.addProperty("ERRCODE", code);
        out.addProperty("ERRMSG", message);
        return out;
    }

    /** The registration service's refusal (its message under error_msg). */
    private static JsonObject regError(String message) {
        JsonObject out = status(1);
        out.addProperty("error_msg", message);
        return out;
    }

    private static JsonObject result(List<JsonObject> items) {
        JsonObject out = status(0);
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        out.add("RESULT", a);
        return out;
    }
}
