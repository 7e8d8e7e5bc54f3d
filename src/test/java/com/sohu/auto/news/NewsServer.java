package com.sohu.auto.news;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.net.session.AuthApi;
import com.sohu.auto.base.net.session.HelperToken;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.stubserver.LocalServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The local server the news tests run against: one per test class loader (the app's Retrofit
 * services keep their base URL once built), over a copy of stubs/server/records.json.
 */
public final class NewsServer {

    private NewsServer() {
    }

    public static synchronized LocalServer start() throws IOException {
        return AppTestSupport.startServer();
    }

    /** Runs the main looper until the condition holds (answers arrive on io threads; at most 30 s, times AppTestSupport.SLOWDOWN, on a loaded machine). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        AppTestSupport.idle(0);
        AppTestSupport.await(condition, 30000, 0);
    }

    /**
     * Signs in through the app's own auth service as the user of the mobile (added to the records
     * when missing) and keeps the session as the app does; each sign-in gets a new token.
     */
    public static void signIn(String mobile) throws IOException {
        if (start().records().find("users", "mobile", mobile) == null) {
            JsonObject user = new JsonObject();
            user.addProperty("mobile", mobile);
            user.addProperty("password", "pass123");
            user.addProperty("nickname", "读者");
            start().records().add("users", user);
        }
        Map<String, Object> form = new HashMap<>();
        form.put("grant_type", "password");
        form.put("mobile", mobile);
        form.put("password", "pass123");
        HelperToken token = AuthApi.getInstance().login(form).toBlocking().first().body();
        Session.getInstance().setHelperToken(token);
        Session.getInstance().setUser(AuthApi.getInstance().getUserInfo(token.authToken).toBlocking().first().body());
    }
}
