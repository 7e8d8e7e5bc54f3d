/*
 * Covers the agent-payment order screens under Robolectric against the local pay server, whose
 * records() hold the orders, agents and users it serves. Most tests sign in and then either put an
 * Order into the OrderManager singleton or let the list screen fetch one into it. They build the
 * screen that reads that order and poll with await for the server's answers. addOrder clones a
 * stored order so a test can add one with its own id, owner and status, and statusOf reads an
 * order's status back from the records.
 */
package com.sohu.auto.helper.modules.pay;

import static com.sohu.auto.helper.modules.pay.PayTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.agentrelated.PeccancyPayAgent;
import com.sohu.auto.helpernew.activity.NLoginActivity;
import com.sohu.auto.helpernew.data.OrderManager;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.modules.pay.entity.PayScheme;
import com.sohu.auto.helper.modules.pay.entity.Violation;
import com.sohu.auto.helper.widget.pullview.PullToRefreshExpandableListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** The agent-payment order screens against the local server: the user's order list, an order's details, paying. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class, qualifiers = "w411dp-h800dp")
public class OrderScreensTest {

	@Rule
	public final PayTestServer.Server server = new PayTestServer.Server();

	/**
	 * The pull-to-refresh wrapper holds the real ExpandableListView, which is what the tests read
	 * and click.
	 */
	private static ExpandableListView list(OrderListActivity activity) {
		return ((PullToRefreshExpandableListView) activity.findViewById(R.id.listView)).getRefreshableView();
	}

	@Test
	public void theOrderListFillsWithTheUsersOrdersNewestFirstAndOpensOne() throws Exception {
		PayTestServer.signIn();
		OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		ExpandableListView listView = list(activity);
		// Waits for the list to get its adapter before reading groups.
		await(() -> listView.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = listView.getExpandableListAdapter();
		// The signed-in user has three orders, one group each, and group 0 is the newest.
		assertEquals(3, adapter.getGroupCount());
		View first = adapter.getGroupView(0, false, null, listView);
		// order 103 waits for payment: its bill id is shown
		assertEquals("9103", ((TextView) first.findViewById(R.id.order_id)).getText().toString());
		assertEquals("京A12345", ((TextView) first.findViewById(R.id.car_number_tv)).getText().toString());
		assertEquals("\uffe5385", ((TextView) first.findViewById(R.id.account)).getText().toString());

		// a tapped order is fetched and opened
		listView.performItemClick(adapter.getGroupView(1, false, null, listView), 1, 1);
		// The tapped order is fetched before the next screen starts, so the test polls for the
		// started intent and then reads the order that the fetch left in OrderManager.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());
		Order order = OrderManager.getInstance().getOrder();
		assertEquals(102, order.getOrderId());
		assertEquals("西二环复兴门桥", order.getViolations().get(0).getLocation());
		assertEquals("180", order.getTotalAmount());
	}

	@Test
	public void withoutSignInTheListStaysHidden() throws Exception {
		// Without a sign-in the loading panel stays up and the list stays hidden. Only the spinner
		// inside the panel stops.
		OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		View loading = activity.findViewById(R.id.order_pay_loading_rl);
		View spinner = activity.findViewById(R.id.order_pay_loading_iv);
		await(() -> spinner.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.listView).getVisibility());
	}

	@Test
	public void confirmingAnOrderTheAgentSettledCompletesIt() throws Exception {
		PayTestServer.signIn();
		Order order = new Order();
		order.setOrderId(102);
		order.setBillId(9102);
		// The order is built locally with status 3 and a bill id, and the detail screen builds its
		// status panel from it.
		order.setOrderStatus(3);
		order.setRemainingTime("4102444800000"); // the time (ms) the agent must finish by
		OrderManager.getInstance().setOrder(order);
		OrderInfoActivity activity = Robolectric.buildActivity(OrderInfoActivity.class).setup().get();
		// right_bt is looked up again on each poll until it appears.
		await(() -> activity.findViewById(R.id.right_bt) != null);
		AppTestSupport.tap(activity.findViewById(R.id.okLinearLayout)); // the bar's 投诉
		assertEquals(AgentComplainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		AppTestSupport.tap(activity.findViewById(R.id.right_bt)); // the status panel's confirm
		// Confirming in the dialog completes the order. The local order moves to status 4 and so
		// does the server's record.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_simple_dialog_ok).performClick();
		await(() -> order.getOrderStatus() == 4);
		assertEquals(4, statusOf(102));
	}

	/**
	 * Scans the stored orders for the one with this id and returns its status, or -1 when none
	 * matches.
	 */
	private int statusOf(int orderId) {
		for (com.google.gson.JsonObject o : server.records().list("earlier_agent_orders")) {
			if (o.getAsJsonObject("order").get("orderId").getAsInt() == orderId) {
				return o.getAsJsonObject("order").get("orderStatus").getAsInt();
			}
		}
		return -1;
	}

	@Test
	public void thePayScreenShowsTheAmountsAndThePayMethods() throws Exception {
		PayTestServer.signIn();
		Order order = new Order();
		order.setOrderId(103);
		order.setBillId(9103);
		order.setOrderStatus(1);
		order.setOrderTime("2015-03-02 10:20:00");
		order.addViloation(violation(200));
		order.addViloation(violation(150));
		PayScheme scheme = new PayScheme();
		scheme.setTollMethod(1);
		scheme.setTollAmountNumeric("30");
		order.setPayScheme(scheme);
		OrderManager.getInstance().setOrder(order);
		// The amounts below work out as fines 200 + 150 = 350, a service fee of 60 (the scheme's
		// 30 for each of the two violations), and a total of 350 + 60 = 410.
		OrderPayActivity activity = Robolectric.buildActivity(OrderPayActivity.class).setup().get();
		ListView methods = (ListView) activity.findViewById(R.id.order_pay_type);
		await(() -> methods.getAdapter() != null);
		// header, the two pay methods, footer
		assertEquals(4, methods.getAdapter().getCount());
		assertEquals("合计：410元", ((TextView) activity.findViewById(R.id.total_price_tv)).getText().toString());
		assertEquals("350元", ((TextView) activity.findViewById(R.id.order_violation_fines_tv)).getText().toString());
		assertEquals("60元", ((TextView) activity.findViewById(R.id.order_pay_the_service_fee_tv)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.order_pay_overdue_ll).getVisibility());
		// The pay methods the screen fetched are also left on the application object.
		assertNotNull(((AutoApplication) RuntimeEnvironment.getApplication()).getPayTpyeList());
	}

	/** A copy of the records' order 103 (agent 2, two fines), as an order of the user with that id and status. */
	private void addOrder(String user, int orderId, int status) {
		// Looks for order 103 among u1001's records and deep-copies it, so that the changes below
		// leave the stored original unchanged.
		JsonObject o = null;
		for (JsonObject kept : server.records().where("earlier_agent_orders", "user", "u1001")) {
			if (kept.getAsJsonObject("order").get("orderId").getAsInt() == 103) {
				o = kept.deepCopy();
			}
		}
		o.addProperty("user", user);
		o.getAsJsonObject("order").addProperty("orderId", orderId);
		// The bill id follows the order id, so order 201 gets bill 9201, which the pay request
		// below names as paymentId.
		o.getAsJsonObject("order").addProperty("billId", 9000 + orderId);
		o.getAsJsonObject("order").addProperty("orderStatus", status);
		server.records().add("earlier_agent_orders", o);
	}

	@Test
	public void aUserSignedInThroughHelpernewListsTheirOrderAndPaysIt() throws Exception {
		// Adds a user to the store behind the NLoginActivity sign-in, with a phone number that no
		// earlier record uses.
		server.records().add("hn_users", (JsonObject) new JsonParser().parse(
				"{\"id\":9,\"mobile\":\"13900000009\",\"password\":\"secret9\",\"nickname\":\"新车主\"}"));
		// the order the user submitted through helpernew (filed under the phone no earlier user has)
		addOrder("13900000009", 201, 1);
		// Signs in through NLoginActivity's form and waits until that screen finishes.
		NLoginActivity login = Robolectric.buildActivity(NLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_activity_phone)).setText("13900000009");
		((EditText) login.findViewById(R.id.et_login_activity_password)).setText("secret9");
		login.findViewById(R.id.bt_login_activity_login).performClick();
		await(login::isFinishing);

		OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		ExpandableListView listView = list(activity);
		await(() -> listView.getExpandableListAdapter() != null);
		// Only the copied order belongs to this user.
		assertEquals(1, listView.getExpandableListAdapter().getGroupCount());
		listView.performItemClick(listView.getExpandableListAdapter().getGroupView(0, false, null, listView), 0, 0);
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(201, OrderManager.getInstance().getOrder().getOrderId());

		// paying with WeChat is handed to its client (nothing is paid), not refused as signed out
		OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class).setup().get();
		ListView methods = (ListView) pay.findViewById(R.id.order_pay_type);
		await(() -> methods.getAdapter() != null);
		ShadowToast.reset();
		// Position 2 is the second pay method, since the header sits at 0.
		methods.performItemClick(methods.getAdapter().getView(2, null, methods), 2, 2);
		// Waits until the server has seen the payment submission for bill 9201.
		await(() -> server.get().requests().toString().contains("paymentSubmit.at?paymentId=9201"));
		// Gives a toast up to 2000 ms to appear. None may appear, and the server's copy of the
		// order stays at status 1.
		AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 2000, 0);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.records().find("earlier_agent_orders", "user", "13900000009").getAsJsonObject("order").get("orderStatus").getAsInt());
	}

	@Test
	public void theEstimateOpensFromACompletedOrdersDetail() throws Exception {
		PayTestServer.signIn();
		// The copy of order 103 belongs to agent 2, and it is added as completed (status 4) for
		// the signed-in user.
		addOrder("u1001", 105, 4);
		OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		ExpandableListView listView = list(activity);
		await(() -> listView.getExpandableListAdapter() != null);
		listView.performItemClick(listView.getExpandableListAdapter().getGroupView(0, false, null, listView), 0, 0);
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// The started intent is fed to a real OrderInfoActivity so that its button can be pressed.
		OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		await(() -> info.findViewById(R.id.right_bt) != null);

		// For this completed order, right_bt opens the rating screen with the agent serialized as
		// "payAgent".
		info.findViewById(R.id.right_bt).performClick();
		await(() -> shadowOf(info).peekNextStartedActivity() != null);
		Intent estimate = shadowOf(info).getNextStartedActivity();
		assertEquals(EstimateAgentActivity.class.getName(), estimate.getComponent().getClassName());
		PeccancyPayAgent agent = (PeccancyPayAgent) estimate.getBundleExtra("bundle").getSerializable("payAgent");
		assertEquals(2, agent.agentId);
		// The agent's first scheme carries the toll amount the server stores for agent 2.
		assertEquals(server.records().find("earlier_agents", "agentId", "2").get("tollAmount").getAsString(), agent.schemes.get(0).tollAmount);
	}

	/** An order the agent closed untreated: its detail shows the refund message, one naming no amount in 元 too. */
	@Test
	public void anOrderClosedUntreatedShowsItsRefundMessage() throws Exception {
		Order order = new Order();
		order.setOrderId(106);
		order.setBillId(9106);
		// Status 16 with a refund message set, and no sign-in is done for this check.
		order.setOrderStatus(16);
		order.setRefundMessage("代缴费用已原路退回");
		OrderManager.getInstance().setOrder(order);
		OrderInfoActivity activity = Robolectric.buildActivity(OrderInfoActivity.class).setup().get();
		// tip_tv is looked up until it exists, and it must then show the refund message unchanged.
		await(() -> activity.findViewById(R.id.tip_tv) != null);
		assertEquals("代缴费用已原路退回", ((TextView) activity.findViewById(R.id.tip_tv)).getText().toString());
	}

	/**
	 * Builds a violation with the given fine and isSupportPay set to 3. The fine is a BigDecimal
	 * so the pay screen's sums above stay exact.
	 */
	private static Violation violation(int fines) {
		Violation v = new Violation();
		v.setFines(new BigDecimal(fines));
		v.setIsSupportPay(3);
		return v;
	}
}
