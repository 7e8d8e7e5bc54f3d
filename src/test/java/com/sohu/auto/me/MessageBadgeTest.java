/*
 * Checks the unread-message dot on the MeFragment's 消息 row against the local test server. An
 * interactive message is stored for a new user, the user signs in, and the fragment is hosted and
 * laid out; the dot must then be visible. Opening MessageNotificationActivity must hide the dot on
 * the same fragment instance. dotOnMessages lays the operation list out at a fixed size so its
 * rows exist as children, then finds the row by its title text. setUp restarts the server and logs
 * the session out before each test, so no earlier sign-in carries over.
 */
package com.sohu.auto.me;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.ui.activity.MessageNotificationActivity;
import com.sohu.auto.me.ui.fragment.MeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MessageBadgeTest {
    @Before
    public void setUp() throws Exception {
        MeTestServer.start();
        Session.getInstance().logout();
    }

    /**
     * Returns the visibility of the new-item dot on the row whose title equals the message text
     * string, and throws AssertionError when no laid-out row carries that title.
     */
    private static int dotOnMessages(MeFragment fragment) {
        RecyclerView rows = (RecyclerView) fragment.findViewById(R.id.rv_operation);
        // Measuring at 480 wide and up to 4000 high, then laying out, makes the RecyclerView
        // create its row children; without it getChildCount is zero and the loop finds no row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, 4000);
        String title = fragment.getString(R.string.account_fragment_message_text);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView t = row.findViewById(R.id.tv_operation_title);
            // t is null for rows without a title view; contentEquals compares against the
            // CharSequence from getText directly.
            if (t != null && title.contentEquals(t.getText())) {
                return row.findViewById(R.id.iv_operation_new).getVisibility();
            }
        }
        throw new AssertionError("no message row");
    }

    /** An unread message puts a dot on 消息; reading the messages takes it away. */
    @Test
    public void theMessageDotShowsUntilTheMessagesAreRead() throws Exception {
        JsonObject user = MeTestServer.addUser("13966660001", "pass123", 0, 0);
        JsonObject m = new JsonObject();
        m.addProperty("userId", user.get("id").getAsLong());
        m.addProperty("actionType", 1);
        m.addProperty("senderName", "车友丙");
        m.addProperty("content", "顶");
        m.addProperty("msgTime", 1700000000003L);
        // The message must be stored before signIn and before the fragment loads, so that the
        // first load already sees it as unread.
        MeTestServer.start().records().add("interactive_messages", m);
        MeTestServer.signIn("13966660001", "pass123");

        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        MeFragment fragment = new MeFragment();
        host.addFragment(fragment);
        // Runs the work posted to the main looper so the fragment's answer reaches its views
        // before the dot is read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, dotOnMessages(fragment));

        // The same fragment is checked again afterwards without being recreated, so the dot must
        // change on the live view.
        Robolectric.setupActivity(MessageNotificationActivity.class);
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, dotOnMessages(fragment));
    }
}
