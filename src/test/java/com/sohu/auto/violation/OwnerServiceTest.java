/*
 * Exercises the owner-service tab against a local stub server shared by all its tests. The tab
 * runs either in the small Host activity or inside the full app started from its launcher. Tests
 * write users and cars into the server's records, then wait on the card pager, menu grid and
 * banner list for what comes back. startApp walks splash, privacy and guide to the signed-out main
 * screen. startAndSignIn continues from there through the add-car card and login, after which the
 * cards are rebuilt from the user's garage. The looper is paused, so server data is always awaited
 * before it is asserted.
 */
package com.sohu.auto.violation;

import static com.sohu.auto.base.AppTestSupport.assertOnScreen;
import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.account.ui.activity.AccountLoginActivity;
import com.sohu.auto.account.ui.activity.LoginActivity;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.guide.GuideActivity;
import com.sohu.auto.base.splashadvert.SplashActivity;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.web.WebActivity;
import com.sohu.auto.helper.MainActivity;
import com.sohu.auto.helper.MainActivityTest;
import com.sohu.auto.me.ui.activity.SettingDetailActivity;
import com.sohu.auto.news.ui.activity.TopicDetailActivity;
import com.sohu.auto.stubserver.LocalServer;
import com.sohu.auto.violation.ui.activity.EditCarActivity;
import com.sohu.auto.violation.ui.activity.ViolationActivity;
import com.sohu.auto.violation.ui.fragment.OwnerServiceFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first tab of the main screen: a card per car with its violation summary, the car service
 * menus and the banners, all from the server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
public class OwnerServiceTest {
    // Set once by startServer; tests use it to add users and cars, to edit records and to build
    // expected URLs.
    private static LocalServer server;

    /** Hosts the tab the way the main screen does (a BaseActivity with a fragment container). */
    public static class Host extends BaseActivity {
        @Override
        protected int getLayoutResource() {
            // The host inflates this layout, which must contain the container id returned below.
            return R.layout.activity_violation;
        }

        @Override
        protected int getFragmentContentId() {
            // Fragments added through addFragment are placed in this container.
            return R.id.fl_violation_fragment_content;
        }

        @Override
        protected void onInitView() {
            // Asks getStoredFragment for the tab by its class and adds the result to the container
            // above.
            addFragment(getStoredFragment(OwnerServiceFragment.class));
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; every test below talks to this server.
        server = ViolationServer.start();
    }

    @Test
    public void cardsShowEachCarsViolationSummaryWithMenusAndBanners() throws Exception {
        // Logs in as vt-owner, the owner id under which the three cars below are filed.
        ViolationServer.login("vt-owner");
        ViolationServer.car(server, "vt-owner", "京A12345", "123456");
        // a car with no violations, and one whose region can't be queried (an error card)
        ViolationServer.car(server, "vt-owner", "京B54321", "654321");
        ViolationServer.car(server, "vt-owner", "津A11111", "111111");

        // The pager may not exist right after setup(), which is why the next line waits for it.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ViolationServer.waitFor(() -> host.findViewById(R.id.vp_owner_service_cards) != null);
        ViewPager cards = host.findViewById(R.id.vp_owner_service_cards);
        // Uses the first card's fine of 300 as the sign that it is bound to data; the other counts
        // are read only after that.
        ViolationServer.waitFor(() -> cards.getChildCount() >= 1
                && "300".equals(text(cards.getChildAt(0), R.id.tv_card_fine)));
        View first = cards.getChildAt(0);
        assertEquals("3", text(first, R.id.tv_card_point));
        assertEquals("2", text(first, R.id.tv_card_un_handled));
        // The plate is shown with a space after its two-character prefix: 京A12345 appears as 京A
        // 12345.
        assertEquals("京A 12345", text(first, R.id.tv_violation_car_number));
        assertEquals(View.GONE, first.findViewById(R.id.tv_no_violation).getVisibility());
        // 修改 shows on the error card only
        assertEquals(View.GONE, first.findViewById(R.id.tv_violation_modify).getVisibility());
        // With current item 1 and the ViewPager default offscreen limit of one, pages 0 to 2 stay
        // attached. That lets all three cards be found by their tag, which is the plate without a
        // space.
        cards.setCurrentItem(1);
        ViolationServer.waitFor(() -> cards.findViewWithTag("津A11111") != null
                && !text(cards.findViewWithTag("津A11111"), R.id.tv_violation_error_msg).isEmpty()
                && cards.findViewWithTag("京B54321").findViewById(R.id.tv_no_violation).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cards.findViewWithTag("京B54321").findViewById(R.id.tv_violation_modify).getVisibility());
        assertEquals(View.VISIBLE, cards.findViewWithTag("津A11111").findViewById(R.id.tv_violation_modify).getVisibility());

        GridView menus = host.findViewById(R.id.gv_owner_service_menus);
        // The grid turns visible once its data arrives, and two entries are expected from the stub
        // server.
        ViolationServer.waitFor(() -> menus.getVisibility() == View.VISIBLE && menus.getAdapter().getCount() == 2);
        LinearLayout banners = host.findViewById(R.id.ll_owner_service_banners);
        // Two banners are expected; theTopicBannerShowsItsTopicAndOpensIt reads the second one as
        // the topic banner.
        ViolationServer.waitFor(() -> banners.getChildCount() == 2);
    }

    /** A car card shows its plate, refresh time, three counts and 现场罚单; a touch on it opens the car's violations. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void aCarCardShowsItsCountsAndATouchOpensTheCar() throws Exception {
        // Signs in a new user with one car, so the pager ends with one car card.
        ViewPager cards = startAndSignIn("13911116101", "京A12345");
        // Cards are tagged by plate, so this lookup does not depend on page order.
        View card = cards.findViewWithTag("京A12345");
        // The counts are filled in after the query returns; waiting on the unhandled count keeps
        // the assertions below from reading empty text.
        ViolationServer.waitFor(() -> "2".equals(text(card, R.id.tv_card_un_handled)));
        assertEquals("300", text(card, R.id.tv_card_fine));
        assertEquals("3", text(card, R.id.tv_card_point));
        assertOnScreen(card.findViewById(R.id.tv_violation_car_number), card.findViewById(R.id.tv_card_refresh_time),
                card.findViewById(R.id.iv_violation_refresh), card.findViewById(R.id.tv_card_fine),
                card.findViewById(R.id.tv_card_point), card.findViewById(R.id.tv_card_un_handled),
                card.findViewById(R.id.tv_spot_ticket));
        assertTrue(AppTestSupport.onScreen(card).contains(AppTestSupport.onScreen(card.findViewById(R.id.tv_spot_ticket))));
        tap(card);
        Intent open = AppTestSupport.waitForNextActivity(15000);
        assertEquals(ViolationActivity.class.getName(), open.getComponent().getClassName());
        // The opened page receives the spaced plate in its carNumber extra.
        assertEquals("京A 12345", open.getStringExtra("carNumber"));
    }

    /** A refused query: the error and 修改; refreshed once the car can be queried, 暂无违章 alone. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void aRefusedCarShowsItsErrorThenNoViolationsAlone() throws Exception {
        // startAndSignIn files 京B54321 with an empty engine number, so its query is refused.
        ViewPager cards = startAndSignIn("13911116102", "京B54321");
        View card = cards.findViewWithTag("京B54321");
        ViolationServer.waitFor(() -> !text(card, R.id.tv_violation_error_msg).isEmpty());
        assertOnScreen(card.findViewById(R.id.tv_violation_error_msg), card.findViewById(R.id.tv_violation_modify));
        assertEquals(View.GONE, card.findViewById(R.id.tv_no_violation).getVisibility());

        // the engine number is mended on the server; the user refreshes the card
        server.records().find("violation_cars", "lpn", "京B54321").addProperty("esn", "654321");
        // The test keeps reading the same card view after the refresh, so the refreshed state must
        // be bound into that view.
        tap(card.findViewById(R.id.iv_violation_refresh));
        // isShown is false if the view or any ancestor is hidden, so this waits until the
        // no-violation text is actually displayed.
        ViolationServer.waitFor(() -> card.findViewById(R.id.tv_no_violation).isShown());
        assertEquals(View.GONE, card.findViewById(R.id.tv_violation_error_msg).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.tv_violation_modify).getVisibility());
    }

    /** The add-car card covers the whole card: a touch on it opens the sign-in (startAndSignIn), signed in the add-car form. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theAddCarCardTakesTouchesOverItsWholeHeight() throws Exception {
        // The user has no cars, so after sign-in the pager still holds a single card.
        ViewPager cards = startAndSignIn("13911116103");
        View addCar = cards.getChildAt(0).findViewById(R.id.fl_un_login_card);
        // The add-car frame is as tall as the pager, so a touch anywhere down the card lands on
        // it.
        assertEquals(cards.getHeight(), addCar.getHeight());
        // The tap goes to the card, not the inner frame. Because the user is signed in, the touch
        // opens the edit-car form instead of the sign-in.
        tap(cards.getChildAt(0));
        assertEquals(EditCarActivity.class.getName(), AppTestSupport.waitForNextActivity(15000).getComponent().getClassName());
    }

    /** The tab's banner (洗车八折) opens its page. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theBannerOpensItsPage() throws Exception {
        // The banners are loaded while the user is signed out.
        ViewPager cards = startApp();
        // The banner list sits in the same layout as the pager, so it is found through the pager's
        // parent.
        LinearLayout banners = ((View) cards.getParent()).findViewById(R.id.ll_owner_service_banners);
        ViolationServer.waitFor(() -> banners.getChildCount() == 2);
        tap(banners.getChildAt(0).findViewById(R.id.iv_ad_cover));
        Intent page = AppTestSupport.waitForNextActivity(15000);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The expected URL is built from the stub server's own address.
        assertEquals(server.url() + "/h5/spring.html", page.getStringExtra("url"));
    }

    /** The tab's topic banner (新手上路常见违章) shows its title and people with no 广告; a touch opens its topic. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theTopicBannerShowsItsTopicAndOpensIt() throws Exception {
        ViewPager cards = startApp();
        LinearLayout banners = ((View) cards.getParent()).findViewById(R.id.ll_owner_service_banners);
        ViolationServer.waitFor(() -> banners.getChildCount() == 2);
        // The second banner is the topic banner; the first is the one theBannerOpensItsPage opens.
        View topic = banners.getChildAt(1);
        assertEquals("1280人在围观", text(topic, R.id.tv_topic_people));
        // isShown is false when the view or any ancestor is hidden, so this checks that neither ad
        // part is displayed.
        assertFalse(topic.findViewById(R.id.iv_ad_cover).isShown() || topic.findViewById(R.id.tv_ad_note).isShown());
        tap(topic.findViewById(R.id.tv_topic_title));
        TopicDetailActivity page = Robolectric.buildActivity(TopicDetailActivity.class,
                AppTestSupport.waitForNextActivity(15000)).setup().get();
        TextView title = page.findViewById(com.sohu.auto.news.R.id.tv_topic_detail_title);
        // The detail page gets its title from the server, so the test waits until it matches the
        // banner's title text.
        ViolationServer.waitFor(() -> text(topic, R.id.tv_topic_title).contentEquals(title.getText()));
    }

    @Test
    public void signedOutShowsTheAddCarCard() throws Exception {
        // A null auth token is how this test puts the session into the signed-out state.
        Session.getInstance().setAuthToken(null);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ViolationServer.waitFor(() -> host.findViewById(R.id.vp_owner_service_cards) != null);
        ViewPager cards = host.findViewById(R.id.vp_owner_service_cards);
        // Signed out, the pager holds exactly one card, the add-car card.
        ViolationServer.waitFor(() -> cards.getChildCount() == 1);
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.fl_un_login_card).getVisibility());
    }

    /** Signed in from the tab's add-car card: the tab shows the user's car at once; signed out again, the card. */
    @Test
    public void followsSignInAndSignOut() throws Exception {
        // Starts signed out, so the tab first shows the add-car card.
        Session.getInstance().logout();
        JsonObject user = new JsonObject();
        user.addProperty("mobile", "13911116001");
        user.addProperty("password", "pass123");
        user.addProperty("nickname", "车主小李");
        // The server's id for the new user becomes the owner of the car, so the car shows once
        // this user signs in.
        String said = server.records().add("users", user).get("id").getAsString();
        ViolationServer.car(server, said, "京A54321", "123456");

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ViolationServer.waitFor(() -> host.findViewById(R.id.vp_owner_service_cards) != null);
        ViewPager cards = host.findViewById(R.id.vp_owner_service_cards);
        ViolationServer.waitFor(() -> cards.getChildCount() == 1);
        // This path uses performClick and expects AccountLoginActivity, while startAndSignIn uses
        // tap and expects LoginActivity.
        cards.getChildAt(0).findViewById(R.id.fl_un_login_card).performClick();
        Intent login = AppTestSupport.waitForNextActivity(15000);
        AccountLoginActivity activity = Robolectric.buildActivity(AccountLoginActivity.class, login).setup().get();
        ((EditText) activity.findViewById(com.sohu.auto.account.R.id.et_account_login_mobile)).setText("13911116001");
        ((EditText) activity.findViewById(com.sohu.auto.account.R.id.et_account_login_password)).setText("pass123");
        ((CheckBox) activity.findViewById(com.sohu.auto.account.R.id.cb_agreed_protocol)).setChecked(true);
        activity.findViewById(com.sohu.auto.account.R.id.btn_account_login).performClick();
        // Once the login page is finishing, the tab has to update without any further step from
        // the test.
        ViolationServer.waitFor(activity::isFinishing);
        // The same pager instance from before login is checked, so the tab must rebuild its card
        // in place with the spaced plate.
        ViolationServer.waitFor(() -> cards.getChildCount() == 1
                && "京A 54321".equals(text(cards, R.id.tv_violation_car_number)));
        assertEquals(View.GONE, cards.getChildAt(0).findViewById(R.id.fl_un_login_card).getVisibility());

        // 设置 → 退出登录 → 退出
        SettingDetailActivity settings = Robolectric.setupActivity(SettingDetailActivity.class);
        // The logout happens in a separate settings activity, and the tab's pager must still
        // follow it.
        settings.findViewById(com.sohu.auto.me.R.id.rl_exit).performClick();
        // Confirms the exit dialog, which is the latest dialog because rl_exit just opened it.
        ShadowDialog.getLatestDialog().findViewById(com.sohu.auto.base.R.id.bt_dialog_ok).performClick();
        ViolationServer.waitFor(() -> cards.getChildCount() == 1
                && cards.getChildAt(0).findViewById(R.id.fl_un_login_card).getVisibility() == View.VISIBLE);
    }

    /**
     * A new user starts the app from its launcher (splash, privacy, guide) on a 411x800 screen; the main
     * screen's first tab shows the add-car card, a touch on it opens the sign-in, where the user signs in;
     * back on the tab, its card pager with a card per car of the user's garage on the server (plates lpns,
     * 京B54321 with no engine number, which its city asks for).
     */
    private static ViewPager startAndSignIn(String mobile, String... lpns) throws Exception {
        // A fresh user per call, so each test's garage holds only that test's cars.
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("password", "pass123");
        String said = server.records().add("users", user).get("id").getAsString();
        for (String lpn : lpns) {
            // Gives 京B54321 an empty engine number so its city's query is refused; every other
            // plate gets 123456.
            ViolationServer.car(server, said, lpn, lpn.equals("京B54321") ? "" : "123456");
        }

        // startApp logs out first, so the first card here is the add-car card.
        ViewPager cards = startApp();
        View addCar = cards.getChildAt(0);
        tap(addCar);
        Intent login = AppTestSupport.waitForNextActivity(15000);
        // From the tab's add-car card, the sign-in page is LoginActivity.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) activity.findViewById(com.sohu.auto.account.R.id.et_account_login_mobile)).setText(mobile);
        ((EditText) activity.findViewById(com.sohu.auto.account.R.id.et_account_login_password)).setText("pass123");
        tap(activity.findViewById(com.sohu.auto.account.R.id.cb_agreed_protocol));
        tap(activity.findViewById(com.sohu.auto.account.R.id.btn_account_login));
        // Once the login page is finishing, the tab has to pick up the new session by itself.
        ViolationServer.waitFor(activity::isFinishing);
        // the cards are built again from the user's garage
        ViolationServer.waitFor(() -> cards.getChildCount() == Math.max(1, lpns.length) && cards.getChildAt(0) != addCar);
        return cards;
    }

    /** A new user (signed out) from the launcher through the privacy dialog and the guide to the main screen; its first tab's card pager. */
    private static ViewPager startApp() throws Exception {
        // Every start begins signed out, whatever an earlier test left behind.
        Session.getInstance().logout();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so that no permission request stops the launch sequence.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The splash is built from the package's launcher intent, as a tap on the app icon would
        // start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppTestSupport.agreeToPrivacy(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
        Intent next = AppTestSupport.waitForNextActivity(10000);
        // The guide appears only on some starts; when it is skipped, the splash leads straight to
        // the main activity.
        if (GuideActivity.class.getName().equals(next.getComponent().getClassName())) {
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
            tap(guide.findViewById(com.sohu.auto.base.R.id.tv_guide_one_enjoy));
            next = AppTestSupport.waitForNextActivity(10000);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The owner-service pager is found without switching tabs.
        ViolationServer.waitFor(() -> main.findViewById(R.id.vp_owner_service_cards) != null);
        ViewPager cards = main.findViewById(R.id.vp_owner_service_cards);
        // Signed out, the pager holds one card, the add-car card.
        ViolationServer.waitFor(() -> cards.getChildCount() == 1);
        return cards;
    }

    // Reads the text of a TextView inside root by id.
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
