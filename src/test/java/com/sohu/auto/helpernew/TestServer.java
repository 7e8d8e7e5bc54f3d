package com.sohu.auto.helpernew;

import android.os.Looper;

import com.sohu.auto.helpernew.utils.NetworkUtil;
import com.sohu.auto.stubserver.LocalServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local server over the helpernew test records, and waiting for answers on the main looper. */
final class TestServer {
    private TestServer() {
    }

    static LocalServer start() throws Exception {
        File records = LocalServer.copyOf(new File(TestServer.class.getResource("/helpernew/records.json").toURI()));
        LocalServer server = LocalServer.start(0, records);
        System.setProperty(NetworkUtil.SERVER_PROPERTY, server.url());
        return server;
    }

    static void stop(LocalServer server) {
        System.clearProperty(NetworkUtil.SERVER_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until the condition holds (at most 30 s: a loaded machine answers slowly). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
