/*
 * Drives the agent order flow against the in-process pay test server. The order form checks the
 * contact name and address before it places the order, and the pay page fetches the payment for
 * the chosen method. The tests also check the failed and paid result pages. Each test fills the
 * session's current order first and only then builds the activity, because the screens read that
 * shared order as they start. No pay client runs: each test stops at the payment data the server
 * hands over or at the next started screen.
 */
package com.sohu.auto.helper.modules.agentToPay;

import static com.sohu.auto.helper.modules.pay.PayTestServer.await;
import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.helper.model.agent.InvoiceOrder;
import com.sohu.auto.helper.modules.home.NewHelperActivity;
import com.sohu.auto.helper.modules.pay.PayTestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Placing an agent order, the pay page, and what a payment comes to (nothing is paid here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class AgentOrderPaymentTest {

	/**
	 * A JUnit rule field is created for each test, so each test gets its own server; records()
	 * reads back what the app sent, such as the placed orders checked below.
	 */
	@Rule
	public final PayTestServer.Server server = new PayTestServer.Server();

	@Before
	public void setUp() throws Exception {
		PayTestServer.signIn();
		// Clears the shared current order after signing in, so values set by one test do not reach
		// screens built in the next.
		AppSession.reset();
	}

	/**
	 * Reads a view's text by id; the view must be a TextView, or the cast fails.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** On a 411x800 screen: the contact row and the submit button at the foot taken by taps. */
	@Test
	@Config(qualifiers = "w411dp-h800dp")
	public void theFormRefusesAMissingContactThenPlacesTheOrderAndOpensItsPayment() throws Exception {
		InvoiceOrder order = AppSession.getCurrentOrder();
		order.setTitle("代办年检");
		order.getProduct().setName("年检代办");
		order.getProduct().setMileageFee(new BigDecimal("100"));
		order.setGoodsPrice(new BigDecimal("20"));
		ActivityController<OrderWriteActivity> form = Robolectric.buildActivity(OrderWriteActivity.class).setup();
		OrderWriteActivity activity = form.get();
		assertEquals("年检代办", text(activity, R.id.textView_orderName));
		// The total is the mileage fee plus the goods price, 100 + 20, shown as ¥120 with no
		// decimals.
		assertEquals("¥120", text(activity, R.id.textView_totalPrice));

		// tap sends a touch to the button where it lies on screen; this first submit has no
		// contact yet, so a toast refuses it.
		tap(activity.findViewById(R.id.button_submit));
		assertEquals(activity.getString(R.string.order_noContactName), ShadowToast.getTextOfLatestToast());

		// the contact is typed on its own page
		tap(activity.findViewById(R.id.linearLayout_orderWrite_2_userInfo));
		// getNextStartedActivity also removes the intent, and the contact page is then built on
		// its own rather than from that intent.
		assertEquals(EditerOrederUserActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		EditerOrederUserActivity contact = Robolectric.buildActivity(EditerOrederUserActivity.class).setup().get();
		((EditTextClearTwinkleView) contact.findViewById(R.id.order_user_name)).setInputText("张三");
		((EditTextClearTwinkleView) contact.findViewById(R.id.order_user_phone)).setInputText("13800000000");
		// Saves through the page's method rather than its button; the typed name and phone appear
		// in the server record checked below.
		contact.saveUser();
		// The test expects the form to show the saved contact, with the honorific added, after
		// this pause and resume.
		form.pause().resume();
		assertEquals("张三 先生", text(activity, R.id.textView_contact));

		activity.findViewById(R.id.button_submit).performClick();
		// With a contact but no address the form still refuses, now with the address message.
		assertEquals(activity.getString(R.string.order_noContactAddress), ShadowToast.getTextOfLatestToast());
		order.setContactAddress("北京市朝阳区望京街1号");
		activity.findViewById(R.id.button_submit).performClick();
		// Placing the order completes asynchronously; peek waits without taking the intent, so the
		// next line can still read it.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(OrderPayActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Takes the last of this user's placed orders, in case the list holds more than one.
		List<JsonObject> placed = server.records().where("earlier_agent_orders", "user", "u1001");
		JsonObject record = placed.get(placed.size() - 1).getAsJsonObject("order");
		// The record carries the session order's id, the contact, the total as text (100 + 20 =
		// 120) and status 1.
		assertEquals(order.getOrderId(), record.get("orderId").getAsInt());
		assertEquals("张三", record.get("name").getAsString());
		assertEquals("13800000000", record.get("mobile").getAsString());
		assertEquals("120", record.get("totalAmount").getAsString());
		assertEquals(1, record.get("orderStatus").getAsInt());
	}

	/** The form's order date line shows when the order was placed, not its price. */
	@Test
	public void theFormShowsTheOrderDate() {
		InvoiceOrder order = AppSession.getCurrentOrder();
		order.setGoodsPrice(new BigDecimal("20"));
		order.setCreatedDate("2015-03-02 10:20:00");
		OrderWriteActivity activity = Robolectric.buildActivity(OrderWriteActivity.class).setup().get();
		// The date line is the order's created date as set, after a fixed prefix.
		assertEquals("下单时间：2015-03-02 10:20:00", text(activity, R.id.textView_useDate));
	}

	/** Back on the contact page after typing a name asks before the edit is thrown away, and the page stays. */
	@Test
	public void backOnTheContactPageWithAnUnsavedNameAsksFirst() throws Exception {
		EditerOrederUserActivity contact = Robolectric.buildActivity(EditerOrederUserActivity.class).setup().get();
		((EditTextClearTwinkleView) contact.findViewById(R.id.order_user_name)).setInputText("张三");
		// Back with a typed but unsaved name shows a dialog and leaves the page open.
		contact.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(contact.isFinishing());
	}

	@Test
	public void thePayPageListsThePayMethodsAndHandsTheChosenOneThePayment() throws Exception {
		InvoiceOrder order = AppSession.getCurrentOrder();
		order.setOrderId(103);
		order.setTitle("违章代缴");
		order.getProduct().setMileageFee(new BigDecimal("350"));
		order.setGoodsPrice(new BigDecimal("35"));
		OrderPayActivity activity = Robolectric.buildActivity(OrderPayActivity.class).setup().get();
		ListView methods = (ListView) activity.findViewById(R.id.listView);
		// The adapter is set once the pay methods arrive, so the test waits for it before counting
		// rows.
		await(() -> methods.getAdapter() != null);
		// header, the two pay methods, footer
		assertEquals(4, methods.getAdapter().getCount());
		assertEquals("代缴：违章代缴", text(activity, R.id.textView_title));
		// 350 mileage fee + 35 goods price gives ¥385; the title puts a prefix before the order's
		// title.
		assertEquals("¥385", text(activity, R.id.textView_total));

		// WeChat pay: the server hands over the payment; this page starts only the Alipay client
		methods.performItemClick(methods.getAdapter().getView(2, null, methods), 2, 2);
		// orderJson is set when the server's payment answer comes back; its total_fee matches the
		// page total, and pendingPayType names the chosen method.
		await(() -> activity.orderJson != null);
		assertEquals("385", activity.orderJson.getString("total_fee"));
		assertEquals("weixin_app", activity.pendingPayType);
	}

	@Test
	public void aFailedPaymentTellsWhyAndAPaidOneIsCheckedWithTheServer() throws Exception {
		Bundle bundle = new Bundle();
		// The pay result status travels in a bundle under the "bundle" extra; 4000 selects its own
		// reason string.
		bundle.putString("status", "4000");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayFailledActivity.class);
		intent.putExtra("bundle", bundle);
		PayFailledActivity failed = Robolectric.buildActivity(PayFailledActivity.class, intent).setup().get();
		assertEquals(failed.getString(R.string.order_pay_failled_reason_4000),
				text(failed, R.id.textView_order_pay_failled_reason));
		tap(failed.findViewById(R.id.button_order_pay_failled_cancel)); // back to the garage home, the earlier version's main screen
		assertEquals(NewHelperActivity.class.getName(),
				shadowOf(failed).getNextStartedActivity().getComponent().getClassName());

		// the pay client came back as if paid: the server still has the order waiting for payment
		InvoiceOrder order = AppSession.getCurrentOrder();
		order.setOrderId(103);
		PaySuccessedActivity paid = Robolectric.buildActivity(PaySuccessedActivity.class).setup().get();
		paid.findViewById(R.id.button_order_pay_succ_view).performClick();
		// The view button sets the order's status to 2 at once, before the server answers.
		assertEquals(2, order.getStatus());
		await(() -> shadowOf(paid).peekNextStartedActivity() != null);
		assertEquals(OrderInfoActivity.class.getName(),
				shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
		// After the server check, the waiting order's status is back to 1 and its deadline is
		// filled in.
		assertEquals(1, order.getStatus());
		// The expected deadline is the fixed epoch milliseconds formatted in the default time zone
		// with this pattern.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(4102444800000L)), order.getDeadline());
	}
}
