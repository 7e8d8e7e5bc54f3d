package com.sohu.auto.violation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.User;
import com.sohu.auto.stubserver.LocalServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The local server the violation tests run against: one per test class loader (the app's Retrofit
 * services keep their base URL once built), over a copy of stubs/server/records.json. Each test
 * signs in as its own user, so their garages don't meet.
 */
public final class ViolationServer {

    private static LocalServer sServer;

    private ViolationServer() {
    }

    public static synchronized LocalServer start() throws IOException {
        sServer = LocalServer.shared();
        DebugConfig.reset();
        return sServer;
    }

    /** Signs in with a token naming the user (the server keeps each user's cars apart). */
    public static void login(String token) {
        Session.getInstance().setAuthToken(token);
        Session.getInstance().setUser(new User());
    }

    /** Runs the main looper until the condition holds (answers arrive from io threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
