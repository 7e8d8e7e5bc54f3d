/*
 * Tests the order list and order detail screens against order records held by the local server.
 * addOrder builds each order in one shape: a plate, money 250, and one detail with a wzOrder
 * (code, status 3, fine 200, service fee 50) and a baseinfo (place, act, time, 6 points). It
 * stores the order through the server's records and returns the stored object. Tests then sign in,
 * start MyOrderActivity or OrderDetailActivity with the order's extras, idle the main looper, and
 * lay out the RecyclerView so rows exist. They then read row text, started intents or
 * visibilities. assertTopRow compares the on-screen rectangles of close, title, 客服 and the
 * content.
 */
package com.sohu.auto.me;

import static com.sohu.auto.base.AppTestSupport.assertOnScreen;
import static com.sohu.auto.base.AppTestSupport.onScreen;
import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.helper.MainActivity;
import com.sohu.auto.helper.MainActivityTest;
import com.sohu.auto.me.ui.activity.MyOrderActivity;
import com.sohu.auto.me.ui.activity.OrderDetailActivity;
import com.sohu.auto.stubserver.LocalServer;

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
public class OrdersTest {
    /**
     * Set in setUp; addOrder stores its orders in this server's records.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = MeTestServer.start();
        Session.getInstance().logout();
    }

    /**
     * Measures at exactly 480 wide and up to 4000 high, then lays out at the measured height, so
     * the RecyclerView creates child views for its items.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
    }

    /**
     * Returns what records().add returns; callers read its id and createdAt, so the stored object
     * must carry the id the server gave it.
     */
    private JsonObject addOrder(JsonObject user, String lpn, long createdAt, String code) throws Exception {
        JsonObject o = new JsonObject();
        // userId is stored here as a string, while the message records use a long.
        o.addProperty("userId", user.get("id").getAsString());
        o.addProperty("lpn", lpn);
        o.addProperty("money", 250.0);
        o.addProperty("orderCount", 1);
        o.addProperty("createdAt", createdAt);
        JsonObject wz = new JsonObject();
        wz.addProperty("orderCode", code);
        wz.addProperty("orderStatus", 3);
        wz.addProperty("fkje", 200.0);
        wz.addProperty("serviceFee", 50.0);
        JsonObject base = new JsonObject();
        base.addProperty("wfdz", "长安街");
        base.addProperty("wfxwzt", "闯红灯");
        base.addProperty("wfsj", "2018-01-02 08:00:00");
        base.addProperty("wfjfs", 6);
        JsonObject detail = new JsonObject();
        detail.add("wzOrder", wz);
        detail.add("baseinfo", base);
        JsonArray details = new JsonArray();
        details.add(detail);
        o.add("details", details);
        return server.records().add("orders", o);
    }

    /**
     * 我的订单 from the 我的 tab on a 411x800 screen: close, the title and 客服 stand in one row on top, the orders
     * below; a tap on the order opens its detail, laid out the same; its close goes back.
     */
    @Test
    @Config(qualifiers = "w411dp-h800dp", shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
    public void theOrdersAndTheirDetailShowTheirTitleInTheTopRow() throws Exception {
        JsonObject user = MeTestServer.addUser("13933340003", "pass123", 0, 0);
        addOrder(user, "京C33333", 1514851200000L, "WZ-3");
        MainActivity main = MeTab.open();
        MeTab.signIn(main, "13933340003", "pass123");
        MeTab.tapRow(main, "tag_order");
        MyOrderActivity orders = MeTab.next(MyOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.rv_orders);
        // The same top-row check runs on the list screen first, then on the detail with its
        // violations list as content.
        assertTopRow(orders, "我的订单", list);

        // Tapping the first row must start OrderDetailActivity, which MeTab.next returns.
        tap(list.getChildAt(0));
        OrderDetailActivity detail = MeTab.next(OrderDetailActivity.class);
        assertTopRow(detail, "订单详情", detail.findViewById(R.id.rv_violations));
        tap(detail.findViewById(R.id.iv_close));
        assertTrue(detail.isFinishing());
    }

    /**
     * Checks the shown title, then that all four views are on screen. Close, title and 客服 must sit
     * left to right without overlap, with close and 客服 at the same top. The title must lie within
     * close's vertical span, and the content must start at or below close's bottom. The rectangles
     * go into the failure message.
     */
    private static void assertTopRow(android.app.Activity screen, String title, View content) {
        TextView shown = screen.findViewById(R.id.tv_top_title);
        assertEquals(title, shown.getText().toString());
        assertOnScreen(screen.findViewById(R.id.iv_close), shown, screen.findViewById(R.id.iv_kefu), content);
        Rect close = onScreen(screen.findViewById(R.id.iv_close));
        Rect name = onScreen(shown);
        Rect kefu = onScreen(screen.findViewById(R.id.iv_kefu));
        assertTrue(close + " " + name + " " + kefu, close.right <= name.left && name.right <= kefu.left
                && close.top == kefu.top && name.top >= close.top && name.bottom <= close.bottom && onScreen(content).top >= close.bottom);
    }

    @Test
    public void theOrderListFillsFromTheServer() throws Exception {
        JsonObject user = MeTestServer.addUser("13933340001", "pass123", 0, 0);
        JsonObject order = addOrder(user, "京A12345", 1514851200000L, "WZ-1");
        MeTestServer.signIn("13933340001", "pass123");

        MyOrderActivity activity = Robolectric.setupActivity(MyOrderActivity.class);
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.rv_orders);
        layout(list);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("京A12345", ((TextView) list.getChildAt(0).findViewById(R.id.tv_order_lpn)).getText().toString());
        // The order's money 250.0 must show as "¥ 250", with no decimal part.
        assertEquals("¥ 250", ((TextView) list.getChildAt(0).findViewById(R.id.tv_violation_fee)).getText().toString());

        // a tap opens the order's detail through its route, with the ids as the numbers it reads
        list.getChildAt(0).performClick();
        // The started intent is read from the application shadow; the detail activity itself is
        // not created here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The record's id read as a long must equal the orderId extra, and createdAt 1514851200000
        // must arrive as orderTime.
        assertEquals(order.get("id").getAsLong(), next.getLongExtra("orderId", 0));
        assertEquals(1514851200000L, next.getLongExtra("orderTime", 0));
        assertEquals("京A12345", next.getStringExtra("lpn"));
    }

    /** With no orders the list says so; once there are orders, the next opening shows them without that note. */
    @Test
    public void theNoOrdersNoteGoesOnceOrdersLoad() throws Exception {
        JsonObject user = MeTestServer.addUser("13933340005", "pass123", 0, 0);
        MeTestServer.signIn("13933340005", "pass123");
        // The controller is kept so the same activity can later get a new intent; ll_no_content
        // shows while the server has no orders.
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ll_no_content).getVisibility());

        addOrder(user, "京E55555", 1514851200000L, "WZ-5");
        // newIntent on the running activity is the next opening here; after idling, the list must
        // hold the order added in between and the note must be gone.
        controller.newIntent(new Intent());
        ShadowLooper.idleMainLooper();
        assertEquals(1, controller.get().<RecyclerView>findViewById(R.id.rv_orders).getAdapter().getItemCount());
        assertEquals(View.GONE, controller.get().findViewById(R.id.ll_no_content).getVisibility());
    }

    @Test
    public void theDetailShowsTheOrderItWasGiven() throws Exception {
        JsonObject user = MeTestServer.addUser("13933340002", "pass123", 0, 0);
        // An earlier order for the same user, so the detail must show the order whose id it was
        // given, not simply the first one.
        addOrder(user, "京B11111", 1514851200000L, "WZ-OTHER");
        JsonObject order = addOrder(user, "京B22222", 1514937600000L, "WZ-2");
        MeTestServer.signIn("13933340002", "pass123");

        Intent intent = new Intent(RuntimeEnvironment.application, OrderDetailActivity.class)
                .putExtra("orderId", order.get("id").getAsLong())
                .putExtra("orderTime", order.get("createdAt").getAsLong())
                .putExtra("lpn", "京B22222");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.rv_violations);
        layout(list);

        assertEquals(3, list.getAdapter().getItemCount());   // header, title, one violation
        // Item 2 is the violation row, whose number, status and place come from the order's
        // wzOrder and baseinfo.
        View item = list.getChildAt(2);
        assertEquals("订单编号：WZ-2", ((TextView) item.findViewById(R.id.tv_order_number)).getText().toString());
        assertEquals("已完成", ((TextView) item.findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals("长安街", ((TextView) item.findViewById(R.id.tv_violation_place)).getText().toString());
        // The header's total shows 200, the fkje fine, not the order money 250 or the service fee
        // 50.
        assertEquals("200", ((TextView) list.getChildAt(0).findViewById(R.id.tv_total_punish_fee)).getText().toString());
    }

    /** A violation with no fine, late fee or service fee shows its points alone, without a 罚款 0 over them. */
    @Test
    public void aViolationWithoutFeesShowsItsPointsAlone() throws Exception {
        JsonObject user = MeTestServer.addUser("13933340004", "pass123", 0, 0);
        JsonObject order = addOrder(user, "京D44444", 1514851200000L, "WZ-4");
        JsonObject wz = order.getAsJsonArray("details").get(0).getAsJsonObject().getAsJsonObject("wzOrder");
        // Removing fkje and serviceFee leaves the violation with its 6 points only; this intent
        // also carries no orderTime extra.
        wz.remove("fkje");
        wz.remove("serviceFee");
        MeTestServer.signIn("13933340004", "pass123");

        Intent intent = new Intent(RuntimeEnvironment.application, OrderDetailActivity.class)
                .putExtra("orderId", order.get("id").getAsLong()).putExtra("lpn", "京D44444");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.rv_violations);
        layout(list);

        View item = list.getChildAt(2);
        assertEquals("扣分 6", ((TextView) item.findViewById(R.id.tv_punish_point)).getText().toString());
        // tv_fine is GONE rather than showing a zero fine.
        assertEquals(View.GONE, item.findViewById(R.id.tv_fine).getVisibility());
    }
}
