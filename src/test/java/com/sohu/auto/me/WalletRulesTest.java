/*
 * Covers two wallet rules. A withdrawal larger than the change is refused locally, and the wallet
 * opened with a type extra shows that tab and a truncated balance. A user is added to and signed
 * in on the test server. The main looper is then idled so the balances load, and the returned user
 * object and the server's records are inspected afterwards.
 */
package com.sohu.auto.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.ui.activity.WalletActivity;
import com.sohu.auto.me.ui.activity.WithdrawActivity;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {
    /**
     * Kept so a test can look in the server's records after the screen has acted.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = MeTestServer.start();
        Session.getInstance().logout();
    }

    /** More than the change the user has is refused before anything is asked or sent. */
    @Test
    public void withdrawingMoreThanTheChangeIsRefused() throws Exception {
        // 0 coins and 5 of change, with a bound WeChat name, so the refusal can only come from the
        // balance.
        JsonObject user = MeTestServer.addUser("13988880001", "pass123", 0, 5);
        user.addProperty("wechat_name", "wx-user");
        MeTestServer.signIn("13988880001", "pass123");
        WithdrawActivity activity = Robolectric.setupActivity(WithdrawActivity.class);
        // Runs the work posted while opening, so the loaded balance is on screen before the pick.
        ShadowLooper.idleMainLooper();

        RecyclerView grid = activity.findViewById(R.id.rv_grid_money);
        // The grid has no child views until it is measured and laid out, here 480 wide and at most
        // 2000 tall.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 480, grid.getMeasuredHeight());
        grid.getChildAt(1).performClick();                          // 10 yuan
        activity.findViewById(R.id.btn_withdraw).performClick();

        // Asking for 10 against 5 held gives the short-of-change toast, with no dialog shown.
        assertEquals("零钱不足", ShadowToast.getTextOfLatestToast());
        // The server's balance is still 5, and no withdrawal row exists for this user.
        assertEquals(5.0, user.get("money").getAsDouble(), 1e-9);
        assertNull(server.records().find("withdrawals", "userId", user.get("id").getAsString()));
    }

    /** The wallet opened for the change records shows that tab first, its balance rounded down. */
    @Test
    public void theWalletOpensOnTheAskedTabWithTheChangeRoundedDown() throws Exception {
        MeTestServer.addUser("13988880002", "pass123", 20, 12.349);
        MeTestServer.signIn("13988880002", "pass123");
        // The type extra "1" selects the tab at index 1, the change records.
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_record_fragment)).getCurrentItem());
        // 12.349 is shown as "12.34" rather than "12.35", so the balance is cut after two decimals
        // instead of rounded.
        assertEquals("12.34", ((TextView) activity.findViewById(R.id.tv_my_change_detail)).getText().toString());
    }
}
