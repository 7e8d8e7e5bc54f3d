/*
 * Drives the order-submit screen through two tests, both working on the order held by the
 * OrderManager singleton, which the screen reads when it is built. The first test fills that order
 * by hand and checks three things: the shown total, where the top bar and the submit button sit on
 * the configured screen, and the two toasts that refuse a send. The second test adds a helpernew
 * user and a violation to the rule's server records and signs in. It fills the order, pay agent
 * and pay violation, then enters the contact through the real editor activity while the form is
 * paused. After submitting, it waits for the pay screen and finds the order the server kept under
 * the earlier user u1001. The server rule must be running before the records are seeded, and the
 * second test begins by resetting the manager's order.
 */
package com.sohu.auto.helper.modules.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.sohu.auto.base.AppTestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.widget.EditTextClearTwinkleView;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.modules.pay.entity.PayScheme;
import com.sohu.auto.helper.modules.pay.entity.Violation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.data.OrderManager;
import com.sohu.auto.helpernew.entity.PayAgent;
import com.sohu.auto.helpernew.entity.PayViolation;
import com.sohu.auto.helpernew.entity.account.HelperToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * The order form of an agent payment on a 411x800 screen: the bar on top, 提交订单 at the foot, the cost of the fines
 * chosen, what is missing refused before sending, the contact given through its editor and the order sent, all by taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class, qualifiers = "w411dp-h800dp")
public class OrderSubmitScreenTest {

	/**
	 * Starts the local server before each test and, after it, stops the server and clears the
	 * ClientSession user name and password.
	 */
	@Rule
	public final PayTestServer.Server server = new PayTestServer.Server();

	/**
	 * Returns whatever toast was shown last, which is how this screen reports why it refused a
	 * send.
	 */
	private static String submit(OrderSubmitActivity activity) {
		tap(activity.findViewById(R.id.order_submit));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theCostIsShownAndAMissingContactOrProtocolIsRefused() {
		// One payable fine of 200 (support flag 1) under toll method 1, a fixed 30 per payable
		// violation, gives 200 + 30 = 230, the total checked below.
		Order order = new Order();
		Violation violation = new Violation();
		violation.setFines(new BigDecimal(200));
		violation.setIsSupportPay(1);
		order.addViloation(violation);
		PayScheme scheme = new PayScheme();
		scheme.setTollMethod(1);
		scheme.setTollAmountNumeric("30");
		order.setPayScheme(scheme);
		// The screen takes its order from the manager, so the order has to be set before the
		// activity is built.
		OrderManager.getInstance().setOrder(order);
		OrderSubmitActivity activity = Robolectric.buildActivity(OrderSubmitActivity.class).setup().get();
		// Runs work the screen posted during setup, so the total text is filled before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("230元", ((TextView) activity.findViewById(R.id.order_info_total)).getText().toString());

		// Positions in window coordinates: the bar must touch the top edge, and the button's
		// bottom must fall within the last 100 of the 800-high screen.
		Rect bar = AppTestSupport.onScreen(activity.findViewById(R.id.titleView));
		Rect submit = AppTestSupport.onScreen(activity.findViewById(R.id.order_submit));
		assertEquals(0, bar.top);
		assertTrue(submit.bottom > 700 && submit.bottom <= 800);
		// With no name or mobile on the order, the contact check refuses first.
		assertEquals(activity.getString(R.string.order_err_person_info), submit(activity));
		tap(activity.findViewById(R.id.order_editer_user_info)); // the contact row
		// Only checks that the editor is requested; the contact is then written straight onto the
		// order instead of going through that screen.
		assertEquals(EditerUserInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		order.setName("张三");
		order.setMobile("13800000000");
		// After this click the order's protocol agreement is off, so the next send passes the
		// contact check and is refused on the protocol.
		activity.findViewById(R.id.check_btn).performClick();
		assertFalse(order.isAgreeProtocol());
		assertEquals(activity.getString(R.string.order_err_protocol), submit(activity));
		// Both refusals happened before anything was sent, so the order never got a server id.
		assertEquals(0, order.getOrderId());
	}

	@Test
	public void aCompleteOrderIsKeptByTheServerAndThePayScreenOpensWithItsId() throws Exception {
		// the helpernew user 9 has the phone of the records' earlier user u1001; violation 41 came from its query
		server.records().add("hn_users", (JsonObject) new JsonParser().parse("{\"id\":9,\"mobile\":\"13800000000\"}"));
		// The fine of 200 here matches the order's Violation below, and id 41 is the one the
		// PayViolation names and the kept record must list.
		server.records().add("hn_violations", (JsonObject) new JsonParser().parse("{\"id\":41,\"lpn\":\"京A12345\","
				+ "\"citycode\":1101,\"time\":1700000000000,\"address\":\"长安街\",\"behavior\":\"违章停车\","
				+ "\"deduct_points\":0,\"fine_number\":200}"));
		// Signs in as u1001 with a helper token and user; the token is replaced next, so this call
		// must come first.
		PayTestServer.signIn();
		HelperToken token = new HelperToken();
		Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
		// A dot-joined token whose middle part is URL-safe, unpadded base64 of {"said":9}, so the
		// session speaks for helpernew user 9.
		token.authToken = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
				+ b64.encodeToString("{\"said\":9}".getBytes(StandardCharsets.UTF_8)) + ".sig";
		Session.getInstance(RuntimeEnvironment.getApplication()).setHelperToken(token);

		// Works on the manager's own fresh order, so every reference to it, the submit screen's
		// included, sees the same object.
		OrderManager.getInstance().resetOrder();
		Order order = OrderManager.getInstance().getOrder();
		Violation violation = new Violation();
		violation.setFines(new BigDecimal(200));
		violation.setIsSupportPay(1);
		order.addViloation(violation);
		PayScheme scheme = new PayScheme();
		// Agent 1 with toll method 1 here matches the PayAgent set below.
		scheme.setAgentId(1);
		scheme.setTollMethod(1);
		scheme.setTollAmountNumeric("30");
		order.setPayScheme(scheme);
		PayAgent agent = new PayAgent();
		agent.agentId = 1;
		agent.tollMethod = 1;
		OrderManager.getInstance().setPayAgent(agent);
		// Ties the order to violation 41 of query 5; the kept record's first violation must carry
		// that id.
		PayViolation pay = new PayViolation();
		pay.violationQueryId = 5;
		pay.violationIds = Arrays.asList(41);
		OrderManager.getInstance().addPayViolation(pay);
		// The controller is kept so the form can be paused and resumed around the editor, as it
		// would be when covered and uncovered.
		ActivityController<OrderSubmitActivity> form = Robolectric.buildActivity(OrderSubmitActivity.class).setup();
		OrderSubmitActivity activity = form.get();
		shadowOf(Looper.getMainLooper()).idle();

		// the contact, through its editor: its row, name and phone, the bar's save
		tap(activity.findViewById(R.id.order_editer_user_info));
		// The editor is built from the very intent the row started, so it receives whatever extras
		// the form put in.
		Intent contact = shadowOf(activity).getNextStartedActivity();
		form.pause();
		EditerUserInfoActivity editor = Robolectric.buildActivity(EditerUserInfoActivity.class, contact).setup().get();
		tap(editor.findViewById(R.id.order_user_sex_mail));
		((EditTextClearTwinkleView) editor.findViewById(R.id.order_user_name)).setEditTextString("张三");
		((EditTextClearTwinkleView) editor.findViewById(R.id.order_user_phone)).setEditTextString("13800000000");
		// The bar's save button; the editor must finish on save.
		tap(editor.findViewById(R.id.okLinearLayout));
		assertTrue(editor.isFinishing());
		// Resume the form, then idle so work it posts on return runs before the submit tap.
		form.resume();
		shadowOf(Looper.getMainLooper()).idle();

		tap(activity.findViewById(R.id.order_submit));
		// The submit goes to the server off the main thread, so this keeps running the main looper
		// until some activity is started, up to the helper's timeout.
		PayTestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), next.getComponent().getClassName());
		JsonObject kept = null;
		// The order is filed under u1001, which shares user 9's phone; the loop picks the record
		// whose orderId equals the id the server gave this order.
		for (JsonObject o : server.records().where("earlier_agent_orders", "user", "u1001")) {
			if (o.getAsJsonObject("order").get("orderId").getAsInt() == order.getOrderId()) {
				kept = o;
			}
		}
		assertNotNull(kept);
		// A status of 1 after a successful submit.
		assertEquals(1, order.getOrderStatus());
		// The server stores the same 230 the screen showed: fine 200 plus charge 30.
		assertEquals("230", kept.getAsJsonObject("order").get("totalAmount").getAsString());
		assertEquals(41, kept.getAsJsonArray("violations").get(0).getAsJsonObject().get("violationId").getAsInt());
	}
}
