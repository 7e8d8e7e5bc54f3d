/*
 * Checks CrashHandler once init has installed it. An uncaught exception is reported to
 * CrashService and then forwarded to the handler that was the default before init. The previous
 * default handler and the static activity count are restored after each test because both are
 * shared by the whole process.
 */
package com.sohu.auto.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sohu.auto.base.ActivityLifecycleCallbackImp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    /**
     * Captured when the test instance is created, before the test swaps in its own default
     * handler.
     */
    private Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
        ActivityLifecycleCallbackImp.activityCount = 0;
    }

    @Test
    public void aCrashWithScreensOpenIsSentToTheCrashServiceThenToThePreviousHandler() {
        Throwable[] passedOn = new Throwable[1];
        // This lambda becomes the handler in place when init runs, so CrashHandler should forward
        // to it; it records the throwable it receives.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        CrashHandler.getInstance().init();
        // Sets one open screen, the condition the test name ties to reporting the crash.
        ActivityLifecycleCallbackImp.activityCount = 1;
        RuntimeException crash = new RuntimeException("crash");

        // Calls the handler directly instead of throwing, so the test thread keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CrashService.class.getName(), service.getComponent().getClassName());
        // crashInfo carries the Throwable itself; its toString gives the class name and message.
        assertEquals("java.lang.RuntimeException: crash", service.getSerializableExtra("crashInfo").toString());
        assertEquals(true, service.getBooleanExtra("isCrash", false));
        assertSame(crash, passedOn[0]);
    }
}
