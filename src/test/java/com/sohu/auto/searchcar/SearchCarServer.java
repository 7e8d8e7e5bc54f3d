package com.sohu.auto.searchcar;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

    /**
     * A finger's tap at the view's centre on the 411x800 screen: the window sends the touch to
     * whichever view it reaches there. Fails if the view is not on screen.
     */
    static void tap(View view) {
        AppTestSupport.idle(0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || x >= 411 || y >= 800) {
            throw new AssertionError(view + " is not on screen (" + x + "," + y + ")");
        }
        long t = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // lists click their item once the pressed state has shown
        AppTestSupport.idle(200);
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
