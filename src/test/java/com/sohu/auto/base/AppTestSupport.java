package com.sohu.auto.base;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.content.Intent;
import android.os.Looper;

import com.sohu.auto.stubserver.LocalServer;

import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.time.Duration;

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
    public static synchronized LocalServer startServer() throws Exception {
        server = LocalServer.shared();
        com.sohu.auto.base.config.DebugConfig.reset();
        return server;
    }

    /**
     * Runs the main looper (the app's network answers arrive from other threads) until the app
     * starts another screen; returns its intent, or null after the timeout.
     */
    public static Intent waitForNextActivity(long timeoutMillis) throws InterruptedException {
        ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = app.getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the main looper (and lets other threads answer) until the condition holds or time is up. */
    public static void waitUntil(java.util.function.BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while of real time, so answers from other threads arrive. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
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
}
