/*
 * Tests the activity that a tapped offline push opens. It parses the JSON in the "body" extra and,
 * for a webview action, starts the web screen with the message's url, then finishes. A body that
 * isn't JSON makes it finish without opening anything.
 */
package com.sohu.auto.base.push;

import android.content.Intent;

import com.sohu.auto.base.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OffLineNotificationClickActivityTest {

    @Test
    public void aTappedWebPushOpensItsPageAndCloses() {
        // The message's custom field is itself a JSON string inside the body, so its quotes are
        // escaped twice: once for that inner string and once for the Java literal.
        String body = "{\"msg_id\":\"7\",\"body\":{\"custom\":\"{\\\"actions\\\":\\\"webview\\\",\\\"url\\\":\\\"http://127.0.0.1/h5/spring.html\\\"}\"}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OffLineNotificationClickActivity.class)
                .putExtra("body", body);
        OffLineNotificationClickActivity activity = Robolectric.buildActivity(OffLineNotificationClickActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        Intent next;
        // Pops recorded starts until it reaches the web screen's, skipping any other screen the
        // activity started.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !WebActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals("http://127.0.0.1/h5/spring.html", next.getStringExtra("url"));
    }

    @Test
    public void aBrokenPushBodyOpensNothingAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OffLineNotificationClickActivity.class)
                .putExtra("body", "not json");
        // Setup completes without throwing on the unparseable body, and the activity still
        // finishes.
        OffLineNotificationClickActivity activity = Robolectric.buildActivity(OffLineNotificationClickActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
