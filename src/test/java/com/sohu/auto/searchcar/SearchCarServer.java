package com.sohu.auto.searchcar;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.net.session.HelperToken;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.User;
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

    /** Signs a user in with an unsigned token of the shape the session reads (header.claims.signature). */
    static void signIn() {
        HelperToken token = new HelperToken();
        java.util.Base64.Encoder b64 = java.util.Base64.getUrlEncoder().withoutPadding();
        token.authToken = b64.encodeToString("{\"alg\":\"none\"}".getBytes()) + "."
                + b64.encodeToString("{\"said\":7}".getBytes()) + ".x";
        Session.getInstance().setHelperToken(token);
        Session.getInstance().setUser(new User());
    }
}
