/*
 * Checks what the follow list and the interactive-message page show when there is nothing to list
 * or the load fails. Each test starts from the shared local server with Rx made synchronous and no
 * session, so a test signs in itself where it needs a user. Two helpers are shared:
 * interactivePage turns the message screen to its second page and lets it load, and tip reads the
 * no-data text inside that page's tip view.
 */
package com.sohu.auto.me;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.me.ui.activity.AccountWatchActivity;
import com.sohu.auto.me.ui.activity.MessageNotificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EmptyAndFailedListsTest {
    @Before
    public void setUp() throws Exception {
        MeTestServer.start();
        // Without this, a session from an earlier test would make the refused-load case load
        // instead.
        Session.getInstance().logout();
    }

    private static View interactivePage(MessageNotificationActivity activity) {
        ViewPager pages = activity.findViewById(R.id.vp_message_notification);
        // Selecting the page and then idling the main looper lets the page run the load it starts
        // when it is shown.
        pages.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        return pages.getChildAt(1);
    }

    private static String tip(View page) {
        // The text sits in a tv_no_data_tips of the base layout nested inside the tip view, so it
        // is looked up in two steps.
        return ((TextView) page.findViewById(R.id.interactive_message_tip_view)
                .findViewById(com.sohu.auto.base.R.id.tv_no_data_tips)).getText().toString();
    }

    /** 我的关注 of a user who follows nobody shows the empty layout instead of the list. */
    @Test
    public void followingNobodyShowsTheEmptyLayout() throws Exception {
        MeTestServer.addUser("13977770001", "pass123", 0, 0);
        MeTestServer.signIn("13977770001", "pass123");
        AccountWatchActivity activity = Robolectric.setupActivity(AccountWatchActivity.class);
        ShadowLooper.idleMainLooper();

        // Both views are checked, since a visible empty layout alone would pass even with the list
        // still shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_nothing_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_account_watch_list).getVisibility());
    }

    /** 互动消息 with none for the user shows the no-message tip. */
    @Test
    public void noInteractiveMessagesShowsTheTip() throws Exception {
        MeTestServer.addUser("13977770002", "pass123", 0, 0);
        MeTestServer.signIn("13977770002", "pass123");
        MessageNotificationActivity activity = Robolectric.setupActivity(MessageNotificationActivity.class);
        ShadowLooper.idleMainLooper();

        View page = interactivePage(activity);
        assertEquals(View.VISIBLE, page.findViewById(R.id.interactive_message_tip_view).getVisibility());
        assertEquals("暂无消息", tip(page));
    }

    /** A refused load shows the retry tip; tapping it, once signed in, loads the user's messages. */
    @Test
    public void aFailedLoadShowsTheRetryTipWhichLoadsAgain() throws Exception {
        // No one is signed in here, so the message load is refused and the page falls back to its
        // retry tip.
        MessageNotificationActivity activity = Robolectric.setupActivity(MessageNotificationActivity.class);
        ShadowLooper.idleMainLooper();
        View page = interactivePage(activity);
        View tipView = page.findViewById(R.id.interactive_message_tip_view);
        assertEquals(View.VISIBLE, tipView.getVisibility());
        assertEquals("网络出错，点击重试", tip(page));

        JsonObject user = MeTestServer.addUser("13977770003", "pass123", 0, 0);
        JsonObject m = new JsonObject();
        // The message is addressed to the id of the user record addUser returned, so it is listed
        // only for this user.
        m.addProperty("userId", user.get("id").getAsLong());
        m.addProperty("actionType", 1);
        m.addProperty("senderName", "车友乙");
        m.addProperty("content", "赞");
        m.addProperty("msgTime", 1700000000002L);
        MeTestServer.start().records().add("interactive_messages", m);
        // Signing in after the records are in place means the retry finds the message at its first
        // load.
        MeTestServer.signIn("13977770003", "pass123");
        tipView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, tipView.getVisibility());
        IRecyclerView list = page.findViewById(R.id.irv_interactive_message_list);
        // One row for the one message record shows the retry replaced the tip with the list.
        assertEquals(1, list.getIAdapter().getItemCount());
    }
}
