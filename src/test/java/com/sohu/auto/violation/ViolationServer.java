package com.sohu.auto.violation;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.User;
import com.sohu.auto.stubserver.LocalServer;

import java.util.function.BooleanSupplier;

/**
 * The violation tests' server and sign-in. Each test signs in as its own user, so their garages
 * don't meet.
 */
public final class ViolationServer {

    private ViolationServer() {
    }

    /** The one local server of the tests (AppTestSupport's), the app pointed at it. */
    public static LocalServer start() throws Exception {
        return AppTestSupport.startServer();
    }

    /** Signs in with a token naming the user (the server keeps each user's cars apart). */
    public static void login(String token) {
        Session.getInstance().setAuthToken(token);
        Session.getInstance().setUser(new User());
    }

    /** Keeps a car (plate lpn, engine number esn, no VIN) in the owner's garage; returns its id. */
    public static int car(LocalServer server, String owner, String lpn, String esn) {
        JsonObject car = new JsonObject();
        car.addProperty("owner", owner);
        car.addProperty("lpn", lpn);
        car.addProperty("vin", "");
        car.addProperty("esn", esn);
        return server.records().add("violation_cars", car).get("id").getAsInt();
    }

    /** Runs the main looper until the condition holds (answers arrive from io threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 30000);
    }

    /** As waitFor; a screen opened by route can take ARouter's interceptor start-up (up to 10 s). */
    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        AppTestSupport.idle(50);
        AppTestSupport.await(condition, millis, 50);
    }
}
