package com.sohu.auto.me;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.net.session.AuthApi;
import com.sohu.auto.base.net.session.HelperToken;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.User;
import com.sohu.auto.stubserver.LocalServer;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The local server the me/account tests run against (the test run's shared one, so auto.server
 * and the app's services stay pointed at it), with Rx made synchronous so each request has been
 * answered when the click returns.
 */
public final class MeTestServer {
    public static synchronized LocalServer start() throws Exception {
        LocalServer server = com.sohu.auto.base.AppTestSupport.startServer();
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnComputationScheduler(s -> Schedulers.immediate());
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        return server;
    }

    /** Adds a user with the given credentials to the records. */
    public static JsonObject addUser(String mobile, String password, int coin, double money) throws Exception {
        JsonObject u = new JsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("nickname", "user" + mobile.substring(7));
        u.addProperty("coin", coin);
        u.addProperty("money", money);
        return start().records().add("users", u);
    }

    /** Signs in through the app's own auth service and stores the session as the app does. */
    public static void signIn(String mobile, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("grant_type", "password");
        map.put("mobile", mobile);
        map.put("password", password);
        HelperToken token = AuthApi.getInstance().login(map).toBlocking().first().body();
        Session.getInstance().setHelperToken(token);
        User user = AuthApi.getInstance().getUserInfo(token.authToken).toBlocking().first().body();
        Session.getInstance().setUser(user);
    }

    /** Posts a message to the page's JavaScript bridge ("android"), as the page's script does. */
    public static void post(WebView web, String message) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, message);
        ShadowLooper.idleMainLooper();
    }

    private MeTestServer() {
    }
}
