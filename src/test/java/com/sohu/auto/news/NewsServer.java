package com.sohu.auto.news;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.stubserver.LocalServer;

import java.io.File;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * The local server the news tests run against: one per test class loader (the app's Retrofit
 * services keep their base URL once built), over a copy of stubs/server/records.json.
 */
public final class NewsServer {

    private static LocalServer sServer;

    private NewsServer() {
    }

    public static synchronized LocalServer start() throws IOException {
        if (sServer == null) {
            sServer = LocalServer.start(0, LocalServer.copyOf(new File("stubs/server/records.json")));
        }
        System.setProperty("auto.server", sServer.url());
        DebugConfig.reset();
        return sServer;
    }

    /** Runs the main looper until the condition holds (answers arrive on io threads). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
