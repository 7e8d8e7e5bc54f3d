/*
 * Tests the wallet screens against the test server: coin exchange, withdrawal with and without
 * WeChat, the wallet's two record lists, and pulling to refresh the exchange records. Each test
 * adds a user with given coins and change, signs in, opens a screen, and idles the main looper so
 * the requests finish. It then compares the screen with the server's user object and record
 * tables. pick() lays out a grid before clicking a cell, confirm() presses OK on the newest
 * dialog, and layout() lays out a list and returns its first row.
 */
package com.sohu.auto.me;

import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.helper.MainActivity;
import com.sohu.auto.helper.MainActivityTest;
import com.sohu.auto.me.ui.activity.AssetsRecordActivity;
import com.sohu.auto.me.ui.activity.CoinExchangeActivity;
import com.sohu.auto.me.ui.activity.WalletActivity;
import com.sohu.auto.me.ui.activity.WithdrawActivity;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Kept so tests can add records before a screen loads and look them up afterwards.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = MeTestServer.start();
        Session.getInstance().logout();
    }

    /**
     * A grid has no cells until it is measured (exactly 480 wide, at most 2000 tall) and laid out.
     * After that, position indexes its cells from 0.
     */
    private static void pick(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 480, grid.getMeasuredHeight());
        grid.getChildAt(position).performClick();
    }

    /**
     * Presses OK on the newest dialog, then runs queued main-thread work so the request's result
     * reaches the screen before any checks.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.sohu.auto.base.R.id.bt_dialog_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void exchangingCoinsSpendsThemOnTheServer() throws Exception {
        // 1500 coins and 0 change.
        JsonObject user = MeTestServer.addUser("13933330001", "pass123", 1500, 0);
        MeTestServer.signIn("13933330001", "pass123");
        CoinExchangeActivity activity = Robolectric.setupActivity(CoinExchangeActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("1500", ((TextView) activity.findViewById(R.id.tv_mine_coin)).getText().toString());

        // Cell 2 is taken as the 1000-coin choice.
        pick(activity.findViewById(R.id.rv_grid_coin), 2);          // 1000 coins
        activity.findViewById(R.id.btn_exchange).performClick();
        confirm();

        // 1500 − 1000 leaves 500 coins, and the 1000 coins became 1.0 of change in the server's
        // user object.
        assertEquals(500, user.get("coin").getAsInt());
        assertEquals(1.0, user.get("money").getAsDouble(), 1e-9);
        assertEquals("500", ((TextView) activity.findViewById(R.id.tv_mine_coin)).getText().toString());
        assertEquals("兑换成功，获得1.0元零钱，剩余500金币", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreCoinsThanOwnedAreRefusedWithoutAsking() throws Exception {
        // Only 300 coins are owned.
        MeTestServer.addUser("13933330002", "pass123", 300, 0);
        MeTestServer.signIn("13933330002", "pass123");
        CoinExchangeActivity activity = Robolectric.setupActivity(CoinExchangeActivity.class);
        ShadowLooper.idleMainLooper();

        pick(activity.findViewById(R.id.rv_grid_coin), 1);          // 500 coins
        // There is no confirm(): 500 against 300 is refused before any dialog opens.
        activity.findViewById(R.id.btn_exchange).performClick();

        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawingIsRecordedForReviewOnceWeChatIsBound() throws Exception {
        // 12.5 of change and a bound WeChat name, so the withdrawal can go through.
        JsonObject user = MeTestServer.addUser("13933330003", "pass123", 0, 12.5);
        user.addProperty("wechat_name", "wx-user");
        MeTestServer.signIn("13933330003", "pass123");
        WithdrawActivity activity = Robolectric.setupActivity(WithdrawActivity.class);
        ShadowLooper.idleMainLooper();

        pick(activity.findViewById(R.id.rv_grid_money), 1);         // 10 yuan
        activity.findViewById(R.id.btn_withdraw).performClick();
        confirm();

        // 12.5 − 10 leaves 2.5.
        assertEquals(2.5, user.get("money").getAsDouble(), 1e-9);
        // The server's withdrawal row carries the order number the record screen must show.
        JsonObject withdrawal = server.records().find("withdrawals", "userId", user.get("id").getAsString());
        assertEquals("2.5", ((TextView) activity.findViewById(R.id.tv_mine_changes)).getText().toString());

        // the withdrawal records list it as waiting for review
        AssetsRecordActivity records = Robolectric.buildActivity(AssetsRecordActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        ShadowLooper.idleMainLooper();
        // Exactly one record exists: this withdrawal.
        View row = layout(records.findViewById(R.id.recyclerview), 1);
        assertEquals("微信红包提现(10元)", text(row, R.id.tv_instruction));
        assertEquals("待审核", text(row, R.id.tv_operation));
        assertEquals("订单号: " + withdrawal.get("tradeNo").getAsString(), text(row, R.id.tv_result));
    }

    @Test
    public void theWalletShowsTheBalancesAndEachKindOfRecord() throws Exception {
        JsonObject user = MeTestServer.addUser("13933330005", "pass123", 1500, 12.5);
        // Each triple gives a record table, its amount field and a title, and each record adds 10
        // to that field at a fixed time.
        for (String[] r : new String[][]{{"coin_records", "coin", "每日签到"}, {"money_records", "money", "金币兑换"}}) {
            JsonObject record = new JsonObject();
            record.addProperty("userId", user.get("id").getAsLong());
            record.addProperty("title", r[2]);
            record.addProperty(r[1], 10);
            record.addProperty("createTime", 1514851200000L);
            server.records().add(r[0], record);
        }
        MeTestServer.signIn("13933330005", "pass123");
        WalletActivity activity = Robolectric.setupActivity(WalletActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("1500", ((TextView) activity.findViewById(R.id.tv_my_coin_detail)).getText().toString());
        assertEquals("12.5", ((TextView) activity.findViewById(R.id.tv_my_change_detail)).getText().toString());

        ViewPager pages = activity.findViewById(R.id.vp_record_fragment);
        // Page 0 holds the coin records and page 1 the change records.
        for (int page = 0; page < 2; page++) {
            // The count of 2 is the single record plus the footer.
            View row = layout(pages.getChildAt(page).findViewById(R.id.rv_record), 2);   // a record and the footer
            assertEquals(page == 0 ? "每日签到" : "金币兑换", text(row, R.id.tv_record_title));
            // Coin amounts end in 金币 and change amounts in 元, both prefixed with +.
            assertEquals(page == 0 ? "+10金币" : "+10元", text(row, R.id.tv_record_change));
        }
    }

    /**
     * From the launcher, 我的's banner (here a link to 金币兑换) and the bar's record text open 兑换记录, longer
     * than the screen; once the server has two new exchanges, a pull shows them at the list's top and each
     * other record once.
     */
    @Test
    @Config(qualifiers = "w411dp-h800dp", shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
    public void aPullOnTheExchangeRecordsShowsTheNewOnesOnTopAndTheOthersOnce() throws Exception {
        // No coins or change, because only the exchange records matter here.
        JsonObject user = MeTestServer.addUser("13933330006", "pass123", 0, 0);
        // 24 records, which makes the list longer than the screen.
        for (int i = 1; i <= 24; i++) {
            server.records().add("coin_exchanges", exchange(user, i));
        }
        // The first banner's link is pointed at the exchange screen's route for this test only.
        JsonObject banner = server.records().list("mycenter_banners").get(0);
        String uri = banner.get("uri").getAsString();
        banner.addProperty("uri", "autoapp://app.example/me/CoinExchangeActivity");
        try {
            MainActivity main = MeTab.open();
            MeTab.signIn(main, "13933330006", "pass123");
            tap(main.findViewById(R.id.pbv_banner));
        } finally {
            // Restored even if opening or signing in fails, so later tests see the banner
            // unchanged.
            banner.addProperty("uri", uri);
        }
        // The banner opened the exchange screen, and the fourth child of its bar is the record
        // text.
        ViewGroup bar = MeTab.next(CoinExchangeActivity.class).findViewById(R.id.toolbar);
        tap(bar.getChildAt(3));
        IRecyclerView list = MeTab.next(AssetsRecordActivity.class).findViewById(R.id.recyclerview);
        // Waits until all 24 records are loaded and rows have been laid out, so the first load is
        // complete before new records appear.
        AppTestSupport.await(() -> list.getAdapter().getItemCount() == 24 && list.getChildCount() > 0, 10000, 100);

        // Two newer records are added after the first load, with the two highest creation times.
        server.records().add("coin_exchanges", exchange(user, 25));
        server.records().add("coin_exchanges", exchange(user, 26));
        // The swipe is the pull on the list that asks the server again.
        com.sohu.auto.news.ui.FindTabTest.swipeUp(list, -300);
        AppTestSupport.awaitAndIdle(() -> list.getAdapter().getItemCount() > 24, 10000);
        // 24 + 2 = 26: the two new records were added and none of the 24 was repeated.
        assertEquals(26, list.getAdapter().getItemCount());
        // The first row is not hidden above the padding, so the list is showing its top.
        assertTrue(list.getChildAt(0).getTop() >= list.getPaddingTop());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Row i shows 兑换(26 − i): newest first, so 26 and 25 come before the older ones.
            assertEquals("兑换" + (26 - i), text(list.getChildAt(i), R.id.tv_instruction));
        }
    }

    /**
     * Each exchange costs 1000 coins for 1 of change, and createTime grows with i, so a higher i
     * is newer.
     */
    private static JsonObject exchange(JsonObject user, int i) {
        JsonObject record = new JsonObject();
        record.addProperty("userId", user.get("id").getAsLong());
        record.addProperty("title", "兑换" + i);
        record.addProperty("coin", -1000);
        record.addProperty("money", 1);
        record.addProperty("createTime", 1514851200000L + i);
        return record;
    }

    /** Lays the list out and returns its first row, after checking its length. */
    private static View layout(RecyclerView list, int count) {
        // The length is checked before laying out, so a wrong item count fails with a clear
        // message.
        assertEquals(count, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        // The full 2000-pixel height is laid out whatever was measured, so rows beyond the first
        // also get views.
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutWeChatTheWithdrawalAsksToBindIt() throws Exception {
        // No wechat_name is set, so WeChat is unbound.
        JsonObject user = MeTestServer.addUser("13933330004", "pass123", 0, 12.5);
        MeTestServer.signIn("13933330004", "pass123");
        WithdrawActivity activity = Robolectric.setupActivity(WithdrawActivity.class);
        ShadowLooper.idleMainLooper();

        pick(activity.findViewById(R.id.rv_grid_money), 0);
        activity.findViewById(R.id.btn_withdraw).performClick();
        // Confirming the withdrawal leads to a new dialog instead of a request.
        confirm();

        // The change is untouched at 12.5, and the newest dialog asks the user to bind WeChat.
        assertEquals(12.5, user.get("money").getAsDouble(), 1e-9);
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.sohu.auto.base.R.id.tv_dialog_content_message);
        assertTrue(message.getText().toString().contains("提现需要绑定微信"));
    }
}
