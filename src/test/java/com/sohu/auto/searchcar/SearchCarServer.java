package com.sohu.auto.searchcar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.stubserver.LocalServer;

import java.io.File;
import java.util.function.BooleanSupplier;

/** The local server for this part's tests: one per test sandbox, on a copy of the records. */
final class SearchCarServer {

    private static LocalServer server;

    private SearchCarServer() {
    }

    static synchronized LocalServer get() throws Exception {
        if (server == null) {
            server = LocalServer.start(0, LocalServer.copyOf(new File("stubs/server/records.json")));
            System.setProperty("auto.server", server.url());
            DebugConfig.reset();
        }
        return server;
    }

    /** Runs the main looper until done holds (requests answer on the io threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
