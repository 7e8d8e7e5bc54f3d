package com.sohu.auto.base;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;

import com.sohu.auto.stubserver.LocalServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the local server the app is pointed at, and waiting for the app's next screen. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    private static LocalServer server;

    /**
     * The LocalServer (over a copy of the sample records) the app is pointed at (auto.server): one
     * for all tests, since the app's Retrofit services keep the base URL they were made with.
     */
    public static synchronized LocalServer startServer() throws IOException {
        server = LocalServer.shared();
        com.sohu.auto.base.config.DebugConfig.reset();
        return server;
    }

    /** A LocalServer of the caller's own over a copy of the given records, the app pointed at it (auto.server). */
    public static LocalServer startServer(File records) throws IOException {
        LocalServer own = LocalServer.start(0, LocalServer.copyOf(records));
        System.setProperty("auto.server", own.url());
        return own;
    }

    /** Stops a server of startServer(File); the app is pointed at none. */
    public static void stopServer(LocalServer own) {
        own.stop();
        System.clearProperty("auto.server");
    }

    /** A server of the test's own over a copy of the sample records, for each test (startServer/stopServer). */
    public static class ServerRule extends ExternalResource {
        private LocalServer own;

        @Override
        protected void before() throws IOException {
            own = startServer(new File("stubs/server/records.json"));
        }

        @Override
        protected void after() {
            stopServer(own);
        }

        public LocalServer get() {
            return own;
        }

        public LocalServer.Records records() {
            return own.records();
        }

        /** Stops the server while the test runs (a server that doesn't answer). */
        public void stop() {
            own.stop();
        }
    }

    /**
     * Runs the main looper until the condition holds or timeoutMillis of real time are up, and tells
     * whether it holds. Each turn lets other threads answer (10 ms), then idles the looper at its clock
     * (step 0) or moving the clock on by stepMillis.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis, long stepMillis)
            throws InterruptedException {
        return idleUntil(condition, timeoutMillis, stepMillis, 10);
    }

    private static boolean idleUntil(BooleanSupplier condition, long timeoutMillis, long stepMillis, long pauseMillis)
            throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            Thread.sleep(pauseMillis);
            idle(stepMillis);
        }
        return true;
    }

    /** Idles the main looper at its clock (0) or moving the clock on by stepMillis. */
    public static void idle(long stepMillis) {
        if (stepMillis > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
        } else {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for what should come (failing when time is up) allow this many times their budget: a loaded CI machine runs twice as slow. */
    public static final int SLOWDOWN = 2;

    /** As idleUntil, failing ("timed out") if the condition doesn't come to hold (in SLOWDOWN times the timeout). */
    public static void await(BooleanSupplier condition, long timeoutMillis, long stepMillis) throws InterruptedException {
        if (!idleUntil(condition, SLOWDOWN * timeoutMillis, stepMillis)) {
            throw new AssertionError("timed out");
        }
    }

    /** As idleUntil at the looper's clock (SLOWDOWN times the timeout), then idles once more and fails if the condition doesn't hold. */
    public static void awaitAndIdle(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        idleUntil(condition, SLOWDOWN * timeoutMillis, 0);
        idle(0);
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * Runs the main looper (the app's network answers arrive from other threads) until the app
     * starts another screen; returns its intent, or null after the timeout.
     */
    public static Intent waitForNextActivity(long timeoutMillis) throws InterruptedException {
        ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        idle(100);
        idleUntil(() -> (next[0] = app.getNextStartedActivity()) != null, timeoutMillis, 100, 20);
        return next[0];
    }

    /**
     * Runs the earlier version's start (its launcher InitActivity: sign-in, the device's garage, the
     * query cities and their template) until it hands on, so the app holds what its start loads.
     */
    public static Intent startEarlier() throws InterruptedException {
        org.robolectric.Robolectric.buildActivity(com.sohu.auto.helper.modules.login.InitActivity.class).setup();
        Intent next = waitForNextActivity(SLOWDOWN * 15000);
        if (next == null) {
            throw new AssertionError("the earlier start did not hand on");
        }
        return next;
    }

    /** Runs the main looper (and lets other threads answer) until the condition holds or time is up. */
    public static void waitUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        idleUntil(condition, timeoutMillis, 100, 20);
    }

    /** Runs the main looper for a while of real time, so answers from other threads arrive. */
    public static void settle(long millis) throws InterruptedException {
        idleUntil(() -> false, millis, 100, 20);
    }

    /** The view's place in its window (a screen's window fills the screen), once the window is laid out. */
    public static Rect onScreen(View view) {
        idle(0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Taps "agree" on the first-start privacy dialog of the splash. */
    public static void agreeToPrivacy(FragmentActivity splash) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            Fragment dialog = f.getChildFragmentManager().findFragmentByTag("permission");
            if (dialog instanceof DialogFragment) {
                View confirm = ((DialogFragment) dialog).getDialog().findViewById(R.id.tv_confirm);
                confirm.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no privacy dialog");
    }

    /**
     * Fails unless each view can be seen in its window: shown, of some width and height, and its centre
     * inside the window (tests that look at the screen run at 411x800: @Config(qualifiers = "w411dp-h800dp")).
     */
    public static void assertOnScreen(View... views) {
        for (View v : views) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            View root = v.getRootView();
            int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
            if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0
                    || x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
                throw new AssertionError((v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString()) + " is not on the screen: "
                        + v.getWidth() + "x" + v.getHeight() + " at " + at[0] + "," + at[1] + " in " + root.getWidth() + "x" + root.getHeight());
            }
        }
    }

    /** The texts of the view's text views, in order, a space between; fails if one of them is not on the screen. */
    public static String shownTexts(View view) {
        if (view instanceof TextView) {
            assertOnScreen(view);
            return ((TextView) view).getText().toString();
        }
        String texts = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts = (texts + " " + shownTexts(((ViewGroup) view).getChildAt(i))).trim();
        }
        return texts;
    }

    /**
     * Taps the view as a finger would: a down and an up at its centre, handed to its window, where the
     * view that lies on top at that point gets them; then runs the main looper for the press to end.
     * Fails if the view is not on the screen.
     */
    public static void tap(View v) {
        idle(0);
        assertOnScreen(v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.getRootView().dispatchTouchEvent(down);
        v.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // a list hands a tap on a row to it once the row has shown itself pressed
        idle(android.view.ViewConfiguration.getPressedStateDuration());
    }
}
