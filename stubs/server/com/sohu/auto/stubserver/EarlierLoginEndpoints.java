// Stand-in for the app's backend (not available here): the account service of the earlier
// version's newer login screens (newLogin): SMS codes (kept in earlier_sms_codes, nothing is
// sent), registering and signing in with a phone number, signing in with a mail account,
// resetting a password, binding a phone or mail account to the signed-in user and changing the
// bound phone; answered from the earlier_users records. A user's "said" is its own field or
// "said-" + userId.
package com.sohu.auto.stubserver;

import static com.sohu.auto.stubserver.EarlierAccountEndpoints.codeMatches;
import static com.sohu.auto.stubserver.EarlierAccountEndpoints.newCode;
import static com.sohu.auto.stubserver.EarlierAccountEndpoints.registerRefusal;
import static com.sohu.auto.stubserver.EarlierAccountEndpoints.registerUser;
import static com.sohu.auto.stubserver.EarlierAccountEndpoints.status;

import com.google.gson.JsonObject;

public class EarlierLoginEndpoints implements Endpoints {

    private static final String ACCOUNT = "/sapp/external";

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();

        // an SMS code for any well-formed phone number (registering, resetting, binding)
        s.handle("POST", ACCOUNT + "/security_code.at", req -> {
            String phone = req.param("mobile", "");
            if (!phone.matches("1\\d{10}")) {
                return error("手机号格式不正确");
            }
            newCode(r, phone);
            return status(0);
        });

        // registers the phone with its SMS code and a password, and signs it in
        s.handle("POST", ACCOUNT + "/register_mobile.at", req -> {
            String phone = req.param("mobile", "");
            String refusal = registerRefusal(r, phone, req.param("code", ""), req.param("password", ""));
            if (refusal != null) {
                return error(refusal);
            }
            return signedIn(registerUser(r, phone, req.param("password")));
        });

        // signing in with a phone number or a mail account and the password
        s.handle("POST", ACCOUNT + "/login_mobile.at", req -> login(r, req.param("mobile", ""), req.param("password", "")));
        s.handle("POST", ACCOUNT + "/login_passport.at", req -> login(r, req.param("mail", ""), req.param("password", "")));

        // a new password for a registered phone, with the SMS code sent to it
        s.handle("POST", "/mobile/user/resetPwd.at", req -> {
            String phone = req.param("mobile", "");
            JsonObject user = r.find("earlier_users", "userId", phone);
            if (user == null) {
                return error("该手机号未注册");
            }
            if (!codeMatches(r, phone, req.param("code", ""))) {
                return error("验证码错误");
            }
            user.addProperty("password", req.param("password", ""));
            r.remove("earlier_sms_codes", r.find("earlier_sms_codes", "phone", phone));
            return status(0);
        });

        // binds a phone (accountType 3, with its SMS code) or a mail account (4, with its
        // password) to the user of said
        s.handle("POST", "/mobile/user/bindPhone.at", req -> {
            JsonObject user = bySaid(r, req.param("said", ""));
            if (user == null) {
                return error("用户不存在");
            }
            String account = req.param("accountId", "");
            if ("3".equals(req.param("accountType"))) {
                if (!codeMatches(r, account, req.param("code", ""))) {
                    return error("验证码错误");
                }
                user.addProperty("telphoneNo", account);
                r.remove("earlier_sms_codes", r.find("earlier_sms_codes", "phone", account));
            } else if ("4".equals(req.param("accountType"))) {
                JsonObject mail = r.find("earlier_users", "userId", account);
                if (mail == null || !req.param("password", "").equals(mail.get("password").getAsString())) {
                    return error("邮箱或密码错误");
                }
                user.addProperty("sohuEmail", account);
            } else {
                return error("不支持的账号类型");
            }
            r.save();
            return status(0);
        });

        // moves the user's bound phone from the old number to the new one (SMS code of the new)
        s.handle("POST", "/mobile/user/changeMobileBind.at", req -> {
            JsonObject user = bySaid(r, req.param("said", ""));
            if (user == null) {
                return error("用户不存在");
            }
            if (!user.has("telphoneNo") || !user.get("telphoneNo").getAsString().equals(req.param("old_mobile", ""))) {
                return error("原手机号不正确");
            }
            String phone = req.param("new_mobile", "");
            if (!codeMatches(r, phone, req.param("code", ""))) {
                return error("验证码错误");
            }
            user.addProperty("telphoneNo", phone);
            r.remove("earlier_sms_codes", r.find("earlier_sms_codes", "phone", phone));
            return status(0);
        });
    }

    private static JsonObject login(LocalServer.Records r, String account, String password) {
        JsonObject user = r.find("earlier_users", "userId", account);
        if (user == null || !user.has("password") || !user.get("password").getAsString().equals(password)) {
            return error("用户名或密码错误");
        }
        return signedIn(user);
    }

    static String said(JsonObject user) {
        return user.has("said") ? user.get("said").getAsString() : "said-" + user.get("userId").getAsString();
    }

    private static JsonObject bySaid(LocalServer.Records r, String said) {
        for (JsonObject u : r.list("earlier_users")) {
            if (said(u).equals(said)) {
                return u;
            }
        }
        return null;
    }

    /** The signed-in answer: the account ("saa") and its bindings (each a JSON text under 3, 4). */
    private static JsonObject signedIn(JsonObject user) {
        JsonObject saa = new JsonObject();
        String id = user.get("userId").getAsString();
        saa.addProperty("saaid", id);
        saa.addProperty("said", said(user));
        saa.addProperty("userName", id);
        saa.addProperty("nickName", user.has("name") ? user.get("name").getAsString() : "");
        saa.addProperty("accessToken", "token-" + said(user));
        JsonObject bind = new JsonObject();
        if (user.has("telphoneNo")) {
            bind.addProperty("3", "{\"accountStatus\":\"1\",\"nickName\":\"" + user.get("telphoneNo").getAsString() + "\"}");
        }
        if (user.has("sohuEmail")) {
            bind.addProperty("4", "{\"accountStatus\":\"1\",\"nickName\":\"" + user.get("sohuEmail").getAsString() + "\"}");
        }
        JsonObject out = status(0);
        out.add("saa", saa);
        out.add("bind", bind);
        return out;
    }

    private static JsonObject error(String message) {
        JsonObject out = status(1);
        out.addProperty("ERRMSG", message);
        return out;
    }
}
