package com.sohu.auto.news;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.stubserver.LocalServer;

import java.io.IOException;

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

    /** Runs the main looper until the condition holds (answers arrive on io threads; at most 30 s on a loaded machine). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        AppTestSupport.idle(0);
        AppTestSupport.await(condition, 30000, 0);
    }
}
