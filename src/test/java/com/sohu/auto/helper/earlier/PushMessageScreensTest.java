/*
 * A single test builds PushMessageDetailActivity with the ID, CID and URL extras a message
 * notification would carry. It checks that the page's WebView loads the URL, that the
 * application's unread count is cleared, and that the back key finishes the screen and starts
 * InitActivity.
 */
package com.sohu.auto.helper.earlier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.individualcenter.PushMessageDetailActivity;
import com.sohu.auto.helper.modules.login.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pushed message's detail screen (opened from the message notification). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class PushMessageScreensTest {

    @Test
    public void detailShowsTheMessagePageAndBackStartsTheAppWhenNotRunning() {
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        // A non-zero unread count makes it visible that opening the detail resets it to 0.
        app.sNewMessage = 3;
        Intent intent = new Intent(app, PushMessageDetailActivity.class)
                .putExtra("ID", 302).putExtra("CID", "2").putExtra("URL", "http://127.0.0.1:1/h5/message/302.html");
        // setup() runs create, start and resume, so the URL load and the count reset both happen
        // during this call.
        PushMessageDetailActivity detail = Robolectric.buildActivity(PushMessageDetailActivity.class, intent).setup().get();

        WebView page = detail.findViewById(R.id.message_detail);
        assertEquals("http://127.0.0.1:1/h5/message/302.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(0, app.sNewMessage);

        // No other screen of the app was started in this test, so back is expected to launch
        // InitActivity as well as finish the detail.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        // The start is queued on the application, and getNextStartedActivity takes it off that
        // queue.
        assertEquals(InitActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
