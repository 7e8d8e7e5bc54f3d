package com.sohu.auto.searchcar;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.stubserver.LocalServer;

import java.util.function.BooleanSupplier;

/** The local server for this part's tests: one per test sandbox, on a copy of the records. */
final class SearchCarServer {

    private static LocalServer server;

    private SearchCarServer() {
    }

    static synchronized LocalServer get() throws Exception {
        if (server == null) {
            server = AppTestSupport.startServer();
        }
        return server;
    }

    /** Runs the main looper until done holds (requests answer on the io threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        AppTestSupport.await(done, 30000, 0);
    }
}
