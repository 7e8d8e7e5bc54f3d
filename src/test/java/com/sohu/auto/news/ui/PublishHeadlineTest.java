package com.sohu.auto.news.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.news.NewsServer;
import com.sohu.auto.news.R;
import com.sohu.auto.news.ui.activity.PublishHeadlineActivity;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The headline editor: an empty post is refused, a written one is sent and the editor closes. */
@RunWith(RobolectricTestRunner.class)
public class PublishHeadlineTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
    }

    private static void tapPublish(PublishHeadlineActivity activity) {
        ViewGroup actionBar = activity.findViewById(R.id.action_bar);
        // the bar's right-hand text is its publish button
        actionBar.getChildAt(3).performClick();
    }

    @Test
    public void emptyPostIsRefusedAndWrittenPostIsSent() throws Exception {
        PublishHeadlineActivity activity = Robolectric.buildActivity(PublishHeadlineActivity.class).setup().get();
        AppTestSupport.settle(200);
        EditText content = activity.findViewById(R.id.content_et);

        content.setText("   ");
        tapPublish(activity);
        assertEquals(activity.getString(R.string.publish_empty_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("POST /headline/mblogs"));

        content.setText("周末试驾了新车");
        tapPublish(activity);
        NewsServer.waitFor(activity::isFinishing);
        assertTrue(server.requests().contains("POST /headline/mblogs"));
        assertTrue(server.records().list("news_mblogs").stream()
                .anyMatch(m -> m.get("content").getAsString().equals("周末试驾了新车")));
    }
}
