/*
 * Walks the on-the-spot ticket flow against a local stub server started once for the class. The
 * inquiry page validates and looks up the number, a found ticket opens the payment page, and
 * submitting contact details creates an order record that the test reads back from the server.
 * Each test logs in under its own owner id, so the query by owner sees only that test's orders.
 * The looper is paused, so anything arriving later is awaited with ViolationServer.waitFor instead
 * of being asserted at once.
 */
package com.sohu.auto.violation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.stubserver.LocalServer;
import com.sohu.auto.violation.ui.activity.InquiryOnSpotTicketActivity;
import com.sohu.auto.violation.ui.activity.OnSpotCommonIssueActivity;
import com.sohu.auto.violation.ui.activity.OnSpotTicketPayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** An on-the-spot ticket: looked up by its number, shown on its payment page, ordered (unpaid). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OnSpotTicketTest {
    /**
     * Set by startServer so that tests can query the records the app sent to the server.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ViolationServer.start();
    }

    @Test
    public void ticketFoundByNumberIsShownAndOrderedUnpaid() throws Exception {
        ViolationServer.login("vt-spot");
        InquiryOnSpotTicketActivity inquiry = Robolectric.buildActivity(InquiryOnSpotTicketActivity.class).setup().get();
        inquiry.findViewById(R.id.tv_inquiry_ticket).performClick();
        // With the number field still empty, the click is refused with this toast.
        assertEquals("请输入罚单编号", ShadowToast.getTextOfLatestToast());

        ((EditText) inquiry.findViewById(R.id.et_ticket_number)).setText("110101200000001");
        inquiry.findViewById(R.id.tv_inquiry_ticket).performClick();
        // A one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept as soon as
        // it appears; the wait is bounded at 15000 ms.
        ViolationServer.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 15000);
        assertEquals(OnSpotTicketPayActivity.class.getName(), next[0].getComponent().getClassName());

        // The payment page is built from the captured intent, so it gets exactly the extras the
        // inquiry page put in it.
        OnSpotTicketPayActivity pay = Robolectric.buildActivity(OnSpotTicketPayActivity.class, next[0]).setup().get();
        ViolationServer.waitFor(() -> pay.findViewById(R.id.tv_ticket_number) != null);
        assertEquals("110101200000001", text(pay, R.id.tv_ticket_number));
        assertEquals("张三", text(pay, R.id.tv_litigant));
        assertEquals("京A12345", text(pay, R.id.tv_lpn));

        // The contact is checked before the mobile: with both fields empty, only the contact
        // message shows.
        pay.findViewById(R.id.tv_handle_on_spot_ticket).performClick();
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_contact)).setText("张三");
        ((EditText) pay.findViewById(R.id.et_mobile)).setText("1380000");
        // 1380000 has seven digits and is rejected; the eleven-digit 13800000000 set below passes.
        pay.findViewById(R.id.tv_handle_on_spot_ticket).performClick();
        assertEquals("联系人电话不是有效的手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) pay.findViewById(R.id.et_mobile)).setText("13800000000");
        pay.findViewById(R.id.tv_handle_on_spot_ticket).performClick();
        // The order exists on the server only after the request completes, so the test waits for a
        // row owned by vt-spot before reading it.
        ViolationServer.waitFor(() -> !server.records().where("violation_orders", "owner", "vt-spot").isEmpty());
        JsonObject order = server.records().where("violation_orders", "owner", "vt-spot").get(0);
        assertEquals("t-2001", order.getAsJsonArray("uuids").get(0).getAsString());
        assertEquals(220.0, order.get("dealWithFee").getAsDouble(), 0.001);
        // payment is not rebuilt: the order stays unpaid
        assertEquals(0, order.get("revenueStatus").getAsInt());
        assertTrue(order.get("orderStatus").getAsInt() == 1);
    }

    @Test
    public void unknownTicketNumberIsReported() throws Exception {
        ViolationServer.login("vt-spot-2");
        InquiryOnSpotTicketActivity inquiry = Robolectric.buildActivity(InquiryOnSpotTicketActivity.class).setup().get();
        ((EditText) inquiry.findViewById(R.id.et_ticket_number)).setText("999");
        inquiry.findViewById(R.id.tv_inquiry_ticket).performClick();
        // The not-found toast depends on the server's reply, so it is awaited rather than asserted
        // right after the click.
        ViolationServer.waitFor(() -> "未查询到该罚单".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 常见问题 on the inquiry page opens the questions page; back leaves it. */
    @Test
    public void commonIssuesOpenFromTheInquiryPage() throws Exception {
        InquiryOnSpotTicketActivity inquiry = Robolectric.buildActivity(InquiryOnSpotTicketActivity.class).setup().get();
        inquiry.findViewById(R.id.tv_common_issue).performClick();
        Intent[] next = new Intent[1];
        ViolationServer.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 15000);

        OnSpotCommonIssueActivity issues = Robolectric.buildActivity(OnSpotCommonIssueActivity.class, next[0]).setup().get();
        // The WebView is the first child of this container; the URL check uses the shadow's record
        // of the last load.
        WebView web = (WebView) ((FrameLayout) issues.findViewById(R.id.fl_web_view_container)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/qanda/"));
        // Back on this page finishes the activity; the test asserts that it is finishing.
        issues.onBackPressed();
        assertTrue(issues.isFinishing());
    }

    /**
     * Reads a TextView's text by id; the cast fails if the view with that id is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
