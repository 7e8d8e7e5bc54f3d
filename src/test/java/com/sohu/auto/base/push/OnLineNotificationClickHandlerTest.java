/*
 * Tests the click handler the app gives the push agent, for a web message tapped while the app's
 * process is hidden or in the foreground. tapWebPush reports a single running process for the
 * app's package, with the given importance, to the emulated activity manager. It then takes the
 * handler registered with the push agent and hands it a message. Finally it idles the main looper
 * and returns every recorded start, earliest first.
 */
package com.sohu.auto.base.push;

import android.content.Intent;

import com.sohu.auto.base.web.WebActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OnLineNotificationClickHandlerTest {

    private static List<Intent> tapWebPush(int importance) {
        // A process entry named after the app's package is what the handler's foreground check
        // reads; the pid 1 only fills the constructor.
        android.app.ActivityManager.RunningAppProcessInfo app = new android.app.ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        app.importance = importance;
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(app));
        // the app registers its click handler with the push agent at start
        UmengNotificationClickHandler handler = PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler();
        // Checking the registered handler's class makes sure the app's own handler is exercised
        // and not the agent's default one.
        assertTrue(handler instanceof OnLineNotificationClickHandler);
        UMessage message = new UMessage();
        message.msg_id = "9";
        // Here the custom field is plain JSON, not nested inside a body as in the offline push.
        message.custom = "{\"actions\":\"webview\",\"url\":\"http://127.0.0.1/h5/autumn.html\"}";
        handler.handleMessage(RuntimeEnvironment.getApplication(), message);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(0, i); // the most recent comes first: keep the order they were started in
        }
        return started;
    }

    @Test
    public void aTappedWebPushWhileTheAppIsHiddenOpensTheMainScreenThenThePage() {
        // A cached process counts as hidden: the main screen is started first, so the page opens
        // above it.
        List<Intent> started = tapWebPush(android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        assertEquals(2, started.size());
        assertEquals("com.sohu.auto.helper.MainActivity", started.get(0).getComponent().getClassName());
        assertEquals(WebActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/autumn.html", started.get(1).getStringExtra("url"));
    }

    @Test
    public void aTappedWebPushWhileTheAppShowsOpensOnlyThePage() {
        // In the foreground only the page is started, above what the app already shows.
        List<Intent> started = tapWebPush(android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        assertEquals(1, started.size());
        assertEquals(WebActivity.class.getName(), started.get(0).getComponent().getClassName());
    }
}
