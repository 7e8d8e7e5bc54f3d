/*
 * Checks the 我的 tab's fragment on its own, hosted in FragmentHostActivity rather than reached
 * through the app's tabs. show builds the host, adds a new MeFragment and idles the main looper,
 * so its loads are done before the test reads it. The tests cover the advert card that pops over
 * the tab, the signed-in header and wallet row with figures from the server's user record, and the
 * signed-out sign-in button and settings row. Each test starts the shared local server with Rx
 * made synchronous and no session.
 */
package com.sohu.auto.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.account.ui.activity.LoginActivity;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.ui.activity.SettingDetailActivity;
import com.sohu.auto.me.ui.fragment.MeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    @Before
    public void setUp() throws Exception {
        MeTestServer.start();
        Session.getInstance().logout();
    }

    private MeFragment show() {
        // setup runs the host through create, start and resume before the fragment is added.
        ActivityController<FragmentHostActivity> c = Robolectric.buildActivity(FragmentHostActivity.class).setup();
        MeFragment fragment = new MeFragment();
        c.get().addFragment(fragment);
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /**
     * An advert card of the me tab (label my), fetched as the app goes to the background: back on the tab it shows
     * over the screen, and on a 411x800 screen its 关闭 below the picture closes it.
     */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theTabsAdvertShowsOverItAndItsCloseButtonClosesIt() throws Exception {
        com.google.gson.JsonObject card = new com.google.gson.JsonObject();
        card.addProperty("id", 9);
        card.addProperty("label", "my");
        card.addProperty("image", "/img/card-my.png");
        card.addProperty("uri", "");
        card.addProperty("width", 600);
        card.addProperty("height", 800);
        // The card's window runs from an hour before now to an hour after, so it counts as current
        // whenever the test runs.
        card.addProperty("start_at", System.currentTimeMillis() - 3600000L);
        card.addProperty("end_at", System.currentTimeMillis() + 3600000L);
        MeTestServer.start().records().add("interstitials", card);
        try {
            ActivityController<FragmentHostActivity> c = Robolectric.buildActivity(FragmentHostActivity.class).setup();
            // Pausing and stopping the host puts the app in the background, which is when the app
            // fetches the card.
            c.pause().stop();
            // Polls every 100 ms, for up to 30 s, until the card labelled my is stored in the
            // app's interstitial database.
            AppTestSupport.await(() -> com.sohu.auto.base.InterstitialAd.InterstitialDBManager.getInstance().getInterstitial("my") != null, 30000, 100);
            c.start().resume();
            // The fragment is added only after the return to the foreground, so it finds the
            // stored card when shown.
            c.get().addFragment(new MeFragment());
            AppTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 30000, 100);
            android.widget.PopupWindow advert = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The picture must lie on the 411x800 screen, and the close button is tapped where it
            // shows.
            AppTestSupport.assertOnScreen(advert.getContentView().findViewById(R.id.iv_ad));
            AppTestSupport.tap(advert.getContentView().findViewById(R.id.close));
            assertFalse(advert.isShowing());
        } finally {
            // The server's records are shared by all tests, so the card is removed whatever the
            // outcome, keeping it from popping over later tests.
            MeTestServer.start().records().remove("interstitials", card);
        }
    }

    @Test
    public void signedInShowsTheNameAndTheWalletFromTheServer() throws Exception {
        // addUser names the user after the phone's digits from index 7, so 13922220001 gives
        // user0001.
        MeTestServer.addUser("13922220001", "pass123", 1500, 2.5);
        MeTestServer.signIn("13922220001", "pass123");

        MeFragment fragment = show();

        assertEquals("user0001", ((TextView) fragment.findViewById(R.id.account_nickname)).getText().toString());
        assertEquals(View.GONE, fragment.findViewById(R.id.tv_login_button).getVisibility());
        // only the signed-in views: no sign-in, phone binding or gold views of the earlier account tab
        List<String> shown = shownTexts(fragment.getView(), new ArrayList<>());
        // These texts of the earlier account tab must not show anywhere on the tab once the user
        // is signed in.
        assertFalse(shown.toString(), shown.contains("登录") || shown.contains("未绑定手机") || shown.contains("领取金币"));
        RecyclerView rows = (RecyclerView) fragment.findViewById(R.id.rv_operation);
        // The list is measured 480 wide and up to 2000 tall, then laid out, so its layout manager
        // binds rows that findViewByPosition can return.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, rows.getMeasuredHeight());
        View wallet = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("1500", ((TextView) wallet.findViewById(R.id.tv_coin_num)).getText().toString());
        // The money value 2.5 is shown as is, after the ￥ sign.
        assertEquals("￥2.5", ((TextView) wallet.findViewById(R.id.tv_change_num)).getText().toString());
        assertEquals("零钱", ((TextView) wallet.findViewById(R.id.tv_change_text)).getText().toString());
        // the other rows show no wallet figures
        View other = rows.getLayoutManager().findViewByPosition(1);
        // Row 1 holds the same views as the wallet row, but with its figures hidden.
        assertEquals(View.GONE, other.findViewById(R.id.tv_change_text).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.tv_coin_num).getVisibility());
    }

    private static List<String> shownTexts(View view, List<String> texts) {
        // A hidden or gone view ends the walk for its whole subtree, so no text under it counts as
        // shown.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            // Buttons and any other TextView subclasses are collected too.
            texts.add(((TextView) view).getText().toString());
        }
        // The loop guard stops at once for views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownTexts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    /** On a 411x800 screen: the sign-in button is tapped where it shows; the rows scroll up to the last, settings. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void signedOutTheLoginButtonOpensSignIn() {
        MeFragment fragment = show();

        AppTestSupport.tap(fragment.findViewById(R.id.tv_login_button));

        // The tap must have started the sign-in screen, read as the next started activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        RecyclerView rows = (RecyclerView) fragment.findViewById(R.id.rv_operation);
        ((View) rows.getParent().getParent()).scrollTo(0, rows.getBottom());
        // The last row, found by the adapter's count, opens settings.
        AppTestSupport.tap(rows.getLayoutManager().findViewByPosition(rows.getAdapter().getItemCount() - 1));
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
