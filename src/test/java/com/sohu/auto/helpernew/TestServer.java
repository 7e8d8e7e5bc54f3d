package com.sohu.auto.helpernew;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.stubserver.LocalServer;

import java.io.File;
import java.util.function.BooleanSupplier;

/** The local server over the helpernew test records, and waiting for answers on the main looper. */
final class TestServer {
    private TestServer() {
    }

    static LocalServer start() throws Exception {
        return AppTestSupport.startServer(new File(TestServer.class.getResource("/helpernew/records.json").toURI()));
    }

    static void stop(LocalServer server) {
        AppTestSupport.stopServer(server);
    }

    /** Runs the main looper until the condition holds (at most 30 s: a loaded machine answers slowly). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        AppTestSupport.awaitAndIdle(condition, 30000);
    }
}
