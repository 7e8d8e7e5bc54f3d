/*
 * Checks the agent order list and order detail screens against the pay test server. The list loads
 * the signed-in user's orders, and a tapped row becomes the session's current order. The detail
 * page then shows that order and acts on it according to its status. Detail tests set the status
 * and deadline on the shared order before building the page. Its buttons send cancel and refund
 * requests, and the tests read the results back from the server's records and the order object.
 */
package com.sohu.auto.helper.modules.agentToPay;

import static com.sohu.auto.helper.modules.pay.PayTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshExpandableListView;
import com.sohu.auto.helper.model.agent.InvoiceOrder;
import com.sohu.auto.helper.modules.pay.PayTestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** The user's agent orders: the list from the server, an order's details, and what its buttons send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class AgentOrderScreensTest {

	/**
	 * A server for each test; statusOf below reads its order records.
	 */
	@Rule
	public final PayTestServer.Server server = new PayTestServer.Server();

	@Before
	public void setUp() throws Exception {
		// Only the session order is reset here; tests that need a user call signIn themselves, and
		// the no-sign-in test relies on there being none.
		AppSession.reset();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the server-side status of the first record with this order id, or 0 when none
	 * matches, a value that never equals the awaited 10.
	 */
	private int statusOf(int orderId) {
		for (JsonObject o : server.records().list("earlier_agent_orders")) {
			if (o.getAsJsonObject("order").get("orderId").getAsInt() == orderId) {
				return o.getAsJsonObject("order").get("orderStatus").getAsInt();
			}
		}
		return 0;
	}

	@Test
	public void theUsersOrdersAreListedNewestFirstAndATappedOneIsShownToBePaid() throws Exception {
		PayTestServer.signIn();
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		ExpandableListView listView = ((PullToRefreshExpandableListView) list.findViewById(R.id.content_listview))
				.getRefreshableView();
		await(() -> listView.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = listView.getExpandableListAdapter();
		// Three orders come back, and group 0 is order 103 at 385元.
		assertEquals(3, adapter.getGroupCount());
		// A null convert view makes the adapter build a new row to read.
		View first = adapter.getGroupView(0, false, null, listView);
		assertEquals("103", ((TextView) first.findViewById(R.id.order_id)).getText().toString());
		assertEquals("385元", ((TextView) first.findViewById(R.id.account)).getText().toString());
		assertEquals(View.GONE, list.findViewById(R.id.loading_layout).getVisibility());

		// Clicking the row starts the info page and puts order 103 into the session, which the
		// info page built next reads.
		listView.performItemClick(first, 0, 0);
		assertEquals(OrderInfoActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		InvoiceOrder order = AppSession.getCurrentOrder();
		assertEquals(103, order.getOrderId());

		OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class).setup().get();
		assertEquals(info.getString(R.string.pay_awaiting_payment), text(info, R.id.title_view));
		assertEquals("103", text(info, R.id.order_id_view));
		assertEquals("385元", text(info, R.id.pay_hint_view));
		assertEquals(info.getString(R.string.btn_pay), text(info, R.id.action_button));
		info.findViewById(R.id.action_button).performClick();
		assertEquals(OrderPayActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutSignInTheListAsksForIt() throws Exception {
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		// The progress bar turning GONE marks the end of the load; without a user the empty view
		// then shows the sign-in title and the list is hidden.
		await(() -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		assertEquals(list.getString(R.string.login_dialog_title), text(list, R.id.empty_view));
		assertEquals(View.GONE, list.findViewById(R.id.content_listview).getVisibility());
	}

	@Test
	public void anOrderPastItsTimeToPayIsShownClosed() {
		InvoiceOrder order = AppSession.getCurrentOrder();
		order.setOrderId(103);
		order.setStatus(1);
		order.setDeadline("2015-03-02 10:50:00");
		OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class).setup().get();
		// Opening the page rewrites the shared order: status 1 with a deadline long past becomes
		// -1, shown closed with no action buttons.
		assertEquals(-1, order.getStatus());
		assertEquals(info.getString(R.string.pay_order_closed), text(info, R.id.title_view));
		assertEquals(View.GONE, info.findViewById(R.id.handles_layout).getVisibility());
	}

	@Test
	public void cancellingIsSentAndTheServersRefusalOfARefundIsShown() throws Exception {
		PayTestServer.signIn();
		InvoiceOrder order = AppSession.getCurrentOrder();
		order.setOrderId(103);
		order.setStatus(4);
		order.setTotalPrice(new BigDecimal("385"));
		// A deadline far ahead keeps the order from closing when the page opens, so status 4 shows
		// the cancel button.
		order.setDeadline("2100-01-01 00:00:00");
		OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class).setup().get();
		assertEquals(info.getString(R.string.btn_still_cancel), text(info, R.id.action_button));
		info.findViewById(R.id.action_button).performClick();
		// Both the server record and the local order must reach 10, and the server is awaited
		// first.
		await(() -> statusOf(103) == 10);
		await(() -> order.getStatus() == 10);

		// Status 6 is set only on the local order and redrawn with refreshOrderView; the server
		// still holds 10, so it refuses the refund with its message and the status stays 10.
		order.setStatus(6);
		info.refreshOrderView();
		assertEquals(info.getString(R.string.btn_danger_refund), text(info, R.id.action_button));
		info.findViewById(R.id.action_button).performClick();
		await(() -> "订单状态不允许此操作".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, statusOf(103));
	}
}
