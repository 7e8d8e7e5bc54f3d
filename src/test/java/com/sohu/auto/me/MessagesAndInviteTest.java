/*
 * Tests the messages screen and the invite-code screen against a local server seeded per test.
 * Each test stores records on the server (system or interactive messages, or users with codes and
 * coins) and signs a user in, either directly through MeTestServer or through the 我的 tab's UI via
 * MeTab. It then opens the screen and idles the main looper so answers reach the views. Finally it
 * reads the adapter, views, started intents, toasts or the server's request log. The user
 * JsonObjects from addUser are read again after the actions, and the tests expect the server's
 * coin changes to show in them. The class-level Config installs MainActivityTest's tab host
 * shadows that MainActivity needs.
 */
package com.sohu.auto.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.helper.MainActivity;
import com.sohu.auto.helper.MainActivityTest;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.me.entity.SystemMessageModel;
import com.sohu.auto.me.ui.activity.BindInviteCodeActivity;
import com.sohu.auto.me.ui.activity.MessageNotificationActivity;
import com.sohu.auto.me.ui.adapter.message.SystemMessageAdapter;
import com.sohu.auto.me.ui.fragment.SystemMessageFragment;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
public class MessagesAndInviteTest {
    // Set in setUp from MeTestServer.start(); used to add records and to count the requests the
    // app sent.
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = MeTestServer.start();
        Session.getInstance().logout();
    }

    @Test
    public void systemMessagesOfTheUserFillTheList() throws Exception {
        JsonObject user = MeTestServer.addUser("13955550001", "pass123", 0, 0);
        JsonObject m = new JsonObject();
        m.addProperty("userId", user.get("id").getAsLong());
        m.addProperty("title", "违章提醒");
        m.addProperty("content", "您有一条新违章");
        m.addProperty("createTime", 1700000000001L);
        server.records().add("system_messages", m);
        MeTestServer.signIn("13955550001", "pass123");

        MessageNotificationActivity activity = Robolectric.setupActivity(MessageNotificationActivity.class);
        ShadowLooper.idleMainLooper();

        SystemMessageFragment fragment = null;
        // The system list lives in a child fragment of one of the activity's fragments, so both
        // the activity's and each fragment's child manager are searched.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof SystemMessageFragment) {
                    fragment = (SystemMessageFragment) child;
                }
            }
        }
        IRecyclerView list = fragment.findViewById(R.id.irv_system_message_list);
        SystemMessageAdapter adapter = (SystemMessageAdapter) list.getIAdapter();
        // Item 0 is expected to be the user's own message, ahead of the records' messages to
        // everyone.
        SystemMessageModel newest = adapter.getItem(0);
        assertEquals("违章提醒", newest.title);
        // the messages to everyone in the records come after it
        boolean toEveryone = false;
        // Starts at 1 to skip the newest item; |= keeps any earlier match, so one later item
        // titled 欢迎使用 is enough.
        for (int i = 1; i < adapter.getItemCount(); i++) {
            toEveryone |= "欢迎使用".equals(adapter.getItem(i).title);
        }
        assertTrue(toEveryone);
    }

    /**
     * A new user with 13 system messages signs in on the 我的 tab and opens 消息 there: scrolled to its end, the
     * list asks for the messages after the last one shown, and once the server has no more, it asks no more;
     * each message shows once.
     */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void scrolledToItsEndTheSystemListShowsEachMessageOnce() throws Exception {
        JsonObject user = MeTestServer.addUser("13955550006", "pass123", 0, 0);
        // createTime rises by one per message, from 1700000000001 to 1700000000013, so all 13 have
        // distinct times to order and page by.
        for (int i = 1; i <= 13; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("userId", user.get("id").getAsLong());
            m.addProperty("title", "消息" + i);
            m.addProperty("content", "第" + i + "条");
            m.addProperty("createTime", 1700000000000L + i);
            server.records().add("system_messages", m);
        }
        // Signs in and opens 消息 through the tab's UI rather than starting the activity directly,
        // so the list runs inside the screen the tab opens.
        MainActivity main = MeTab.open();
        MeTab.signIn(main, "13955550006", "pass123");
        MeTab.tapRow(main, "tag_message");
        MessageNotificationActivity activity = MeTab.next(MessageNotificationActivity.class);

        IRecyclerView list = activity.findViewById(R.id.irv_system_message_list);
        SystemMessageAdapter adapter = (SystemMessageAdapter) list.getIAdapter();
        java.util.Set<Long> shown = new java.util.HashSet<>();
        // Five scrolls far past the content, each followed by idling the looper, give the list
        // repeated chances to reach its end and ask for the next page.
        for (int turn = 0; turn < 5; turn++) {
            list.scrollBy(0, 100000);
            ShadowLooper.idleMainLooper();
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Set.add returns false for an id already present, so a message loaded twice fails
            // with its title.
            assertTrue("shown twice: " + adapter.getItem(i).title, shown.add(adapter.getItem(i).id));
        }
        // the user's 13 and the sample's message to everyone
        assertEquals(14, shown.size());
        // isNoMore being true shows the list stopped asking once the server had nothing further.
        assertTrue(list.isNoMore());
    }

    /** A new user's 消息 from the 我的 tab: a finger's pull down at the top of the list asks the server for it again. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void aPullAtTheTopOfTheMessagesAsksForThemAgain() throws Exception {
        MeTestServer.addUser("13955550007", "pass123", 0, 0);
        MainActivity main = MeTab.open();
        MeTab.signIn(main, "13955550007", "pass123");
        MeTab.tapRow(main, "tag_message");
        IRecyclerView list = MeTab.next(MessageNotificationActivity.class).findViewById(R.id.irv_system_message_list);
        // Waits up to 10000 ms, checking every 100 ms, for the first page to show rows before the
        // baseline request count is taken.
        AppTestSupport.await(() -> list.getChildCount() > 0, 10000, 100);
        // Counts logged requests containing messages/system; the wait below passes as soon as one
        // more such request arrives after the pull.
        long asked = server.requests().stream().filter(r -> r.contains("messages/system")).count();
        // Given -300 at the top of the list, the helper makes the downward pull this test
        // describes.
        com.sohu.auto.news.ui.FindTabTest.swipeUp(list, -300);
        AppTestSupport.await(() -> server.requests().stream().filter(r -> r.contains("messages/system")).count() > asked, 10000, 100);
    }

    /** 互动消息: a comment on the user's article is listed, and its preview opens the article. */
    @Test
    public void aCommentOnTheUsersArticleIsListedAndOpensTheArticle() throws Exception {
        JsonObject user = MeTestServer.addUser("13955550002", "pass123", 0, 0);
        JsonObject m = new JsonObject();
        m.addProperty("userId", user.get("id").getAsLong());
        m.addProperty("actionType", 2);
        m.addProperty("targetType", 1);
        m.addProperty("senderName", "车友甲");
        m.addProperty("content", "写得好");
        m.addProperty("targetContent", "新款轿车正式上市");
        // topicId 100 is checked at the end as the newsId extra of the activity the row's preview
        // starts.
        m.addProperty("topicId", 100);
        m.addProperty("msgTime", 1700000000001L);
        server.records().add("interactive_messages", m);
        MeTestServer.signIn("13955550002", "pass123");

        MessageNotificationActivity activity = Robolectric.setupActivity(MessageNotificationActivity.class);
        ShadowLooper.idleMainLooper();
        ViewPager pages = activity.findViewById(R.id.vp_message_notification);
        // The interactive list is on the pager's second page; selecting it and idling lets that
        // page load before its views are read.
        pages.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        IRecyclerView list = pages.getChildAt(1).findViewById(R.id.irv_interactive_message_list);
        // Laying out at 480 by at most 2000 creates the row views; without it the list has no
        // children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 2000);
        View row = null;
        // Stops at the first child holding a user-name view, skipping rows that have none.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            row = list.getChildAt(i).findViewById(R.id.tv_message_normal_user_name) != null ? list.getChildAt(i) : null;
        }
        assertEquals("车友甲", ((TextView) row.findViewById(R.id.tv_message_normal_user_name)).getText().toString());
        assertEquals("写得好", ((TextView) row.findViewById(R.id.tv_message_normal_dynamics)).getText().toString());
        assertEquals("新款轿车正式上市", ((TextView) row.findViewById(R.id.tv_message_normal_title)).getText().toString());

        row.findViewById(R.id.rl_message_normal_container).performClick();
        // Reads the intent started by the click from the application shadow; newsId must carry the
        // topicId 100 as a long.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(100L, next.getLongExtra("newsId", 0));
    }

    /**
     * The mission page's 填写邀请码 opens the code screen: on a 411x800 screen 接受邀请 stands below the code field;
     * a tap on it binds the typed code of another user, which rewards both.
     */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void bindingAnotherUsersInviteCodeRewardsBoth() throws Exception {
        JsonObject inviter = MeTestServer.addUser("13955550005", "pass123", 0, 0);
        // Gives the inviter's record the code the second user will type; the same record is read
        // back later for its coins.
        inviter.addProperty("code", "FRIEND42");
        JsonObject user = MeTestServer.addUser("13955550003", "pass123", 0, 0);
        MainActivity main = MeTab.open();
        MeTab.signIn(main, "13955550003", "pass123");
        AppTestSupport.tap(main.findViewById(R.id.rl_account_mission));
        // Posts a bridge message to the mission page's web view as if the page sent it; action 0
        // with param 6 is expected to open BindInviteCodeActivity, which MeTab.next returns.
        MeTestServer.post(MeTab.find(MeTab.next(android.app.Activity.class), android.webkit.WebView.class),
                "{\"action\":0,\"param\":6}");
        BindInviteCodeActivity activity = MeTab.next(BindInviteCodeActivity.class);
        EditText code = activity.findViewById(R.id.et_invite_code);
        // Compares on-screen rectangles on the 411x800 qualifier screen: the field's bottom must
        // not lie below the button's top.
        assertTrue(AppTestSupport.onScreen(code).bottom <= AppTestSupport.onScreen(activity.findViewById(R.id.btn_invite)).top);

        code.setText("FRIEND42");
        AppTestSupport.tap(activity.findViewById(R.id.btn_invite));
        ShadowLooper.idleMainLooper();

        // Both users start at 0 coins, so 100 each matches the +100 in the toast.
        assertEquals("绑定成功: +100金币", ShadowToast.getTextOfLatestToast());
        assertEquals(100, user.get("coin").getAsInt());
        assertEquals(100, inviter.get("coin").getAsInt());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyOrUnknownInviteCodeIsRefused() throws Exception {
        MeTestServer.addUser("13955550004", "pass123", 0, 0);
        MeTestServer.signIn("13955550004", "pass123");
        BindInviteCodeActivity activity = Robolectric.setupActivity(BindInviteCodeActivity.class);

        // With the field empty, the toast is checked straight after the click, with no looper idle
        // in between.
        activity.findViewById(R.id.btn_invite).performClick();
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_invite_code)).setText("NOSUCH");
        activity.findViewById(R.id.btn_invite).performClick();
        // For the unknown code, the looper is idled so the server's answer can produce the toast;
        // the screen must stay open.
        ShadowLooper.idleMainLooper();
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
