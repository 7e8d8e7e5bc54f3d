/*
 * Opens screens through the router on a 411 by 800 screen and checks that each top bar fills the
 * full width at the top with a height of 48, with the listed content views below it. It also
 * checks two bar actions: the back arrow and the record text. Before each test a user is signed in
 * on the test server. open() starts a route, started() takes the next intent the application
 * recorded, and start() builds and sets up the activity that intent names. Each route start must
 * therefore be followed by exactly one started() call, so the intents are consumed in order.
 */
package com.sohu.auto.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.ui.activity.AssetsRecordActivity;
import com.sohu.auto.me.ui.activity.SettingDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Screens opened by their routes on a 411x800 screen: the bar at the top at a bar's height, the content under it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class ScreensUnderBarTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts the test server and clears any session left by an earlier test. It then
        // adds and signs in a user with 1500 coins and 12.5 of change, so screens that need an
        // account open signed in.
        MeTestServer.start();
        Session.getInstance().logout();
        MeTestServer.addUser("13977770001", "pass123", 1500, 12.5);
        MeTestServer.signIn("13977770001", "pass123");
    }

    /**
     * Works only for routes that start an activity, because the intent the route leaves is what
     * started() turns into a running screen.
     */
    private static Activity open(String route) throws Exception {
        RouterManager.getInstance().startActivity(route);
        return started();
    }

    /**
     * Takes the oldest started intent the application has queued and not yet handed out. If the
     * queue is empty the intent is null and start() fails.
     */
    private static Activity started() throws Exception {
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Loads the activity class named by the intent's component and drives it through create, start
     * and resume with that same intent, so its extras reach the screen.
     */
    private static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /**
     * For example, at 411 by 800 a view from top 48 to bottom 700 passes, a view starting at 40
     * overlaps the bar and fails, and a view of zero height fails. The message names the screen
     * and the view's rectangle.
     */
    private static void assertUnderBar(Activity screen, int bar, int... content) {
        Rect barAt = AppTestSupport.onScreen(screen.findViewById(bar));
        String name = screen.getClass().getSimpleName();
        assertEquals(name, new Rect(0, 0, 411, 48), barAt);
        for (int id : content) {
            Rect at = AppTestSupport.onScreen(screen.findViewById(id));
            assertTrue(name + " " + at, at.top >= barAt.bottom && at.bottom <= 800 && at.height() > 0);
        }
    }

    /** A screen that leaves the back arrow to the bar (no setInterruptBackEvent) is closed by it, as by the system back. */
    @Test
    public void theBarsBackArrowClosesTheScreen() throws Exception {
        Activity logout = open("/me/logoutAccountActivity");
        // The bar's first child is taken as its back arrow.
        AppTestSupport.tap(((ViewGroup) logout.findViewById(R.id.action_bar)).getChildAt(0));
        // isFinishing shows that the bar itself called finish on the screen.
        assertTrue(logout.isFinishing());
    }

    @Test
    public void theBarStandsOnTopAndTheContentUnderIt() throws Exception {
        assertUnderBar(open("/news/PublishHeadLine"), R.id.action_bar, R.id.content_et, R.id.tv_add_pic, R.id.tv_add_link);
        assertUnderBar(open("/account/UserInfoActivity"), R.id.toolbar,
                R.id.civ_setting_account_info_avatar, R.id.et_setting_account_nickName, R.id.tv_setting_account_info_WeChat);
        assertUnderBar(open("/me/WithdrawActivity"), R.id.toolbar, R.id.tv_mine_changes, R.id.btn_withdraw);
        assertUnderBar(open("/me/CoinExchangeActivity"), R.id.toolbar, R.id.tv_mine_coin, R.id.btn_exchange);
        assertUnderBar(open("/my/coinMarket"), R.id.coin_shop_toolbar, R.id.fl_web_view_container);
        assertUnderBar(open("/my/mission"), R.id.toolbar, R.id.fl_webview);
        assertUnderBar(open("/me/InviteRuleActivity"), R.id.toolbar, R.id.fl_webview);
        // The feedback form has no route, so it is built directly with its TYPE extra.
        assertUnderBar(start(new Intent(RuntimeEnvironment.getApplication(), SettingDetailActivity.class)
                .putExtra("TYPE", SettingDetailActivity.TYPE_FEEDBACK)), R.id.toolbar, R.id.feedback_content, R.id.feedback_commit);
        assertUnderBar(open("/me/MessageNotificationActivity"), R.id.action_bar_message_notification,
                R.id.tab_message_notification, R.id.vp_message_notification);
        assertUnderBar(open("/me/logoutAccountActivity"), R.id.action_bar, R.id.tv_logout_notice, R.id.btn_logout);
        // A route with parameters is built and started through the URI builder rather than open(),
        // so started() picks up the intent it leaves.
        RouterManager.getInstance().createUri("/news/mBlogAuthor").addParams("authorId", "11").buildByUri();
        assertUnderBar(started(), R.id.sh_action_bar, R.id.recyclerview);
        RouterManager.getInstance().createUri("/home/homePicDetail").addParams("groupId", "801").addParams("categoryId", "0").buildByUri();
        assertUnderBar(started(), R.id.action_bar, R.id.view_pager);
    }

    /** The withdrawal's and the exchange's bars show their record text, and a tap on it opens that kind of record. */
    @Test
    public void theBarsRecordTextOpensTheRecords() throws Exception {
        // Each pair holds a route and the record type its record text must request: 1 for
        // withdrawals and 0 for exchanges.
        for (String[] screen : new String[][]{{"/me/WithdrawActivity", "1"}, {"/me/CoinExchangeActivity", "0"}}) {
            ViewGroup bar = open(screen[0]).findViewById(R.id.toolbar);
            // The bar's fourth child is taken as the record text.
            AppTestSupport.tap(bar.getChildAt(3));
            // The intent the tap started is only inspected, not launched, so no record screen is
            // built.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AssetsRecordActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(screen[1], next.getStringExtra("type"));
        }
    }
}
