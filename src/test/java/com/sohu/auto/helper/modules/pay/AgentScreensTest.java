/*
 * Exercises three agent screens under Robolectric against the PayTestServer rule's local server,
 * with a sign-in before every test. SelectAgentActivity and AgentDeitalActivity receive their
 * agent data as a Serializable inside a "bundle" intent extra built by withAgentBundle.
 * AgentComplainActivity instead reads the order held by the OrderManager singleton. Results are
 * checked on the views, on OrderManager's order, and on the records the server keeps.
 */
package com.sohu.auto.helper.modules.pay;

import static com.sohu.auto.helper.modules.pay.PayTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.agentrelated.PeccancyPayAgent;
import com.sohu.auto.helper.entitys.agentrelated.Scheme;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.widget.pullview.PullToRefreshExpandableListView;
import com.sohu.auto.helper.widget.pullview.PullToRefreshListView;
import com.sohu.auto.helpernew.data.OrderManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The agents who pay fines: choosing one, what users said of one, complaining about an order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class, qualifiers = "w411dp-h800dp")
public class AgentScreensTest {

	/**
	 * As a JUnit rule it wraps each test with the local pay server, and records() gives access to
	 * the data that server stores.
	 */
	@Rule
	public final PayTestServer.Server server = new PayTestServer.Server();

	@Before
	public void setUp() throws Exception {
		// Signs in before every test so that requests go out as a known user.
		PayTestServer.signIn();
	}

	/**
	 * Builds an agent with one Scheme per amount, where each scheme id is id * 10 + index and its
	 * days are 3 + index. For example, agent(2, ..., "20", "40") gives scheme 20 (3 days, amount
	 * 20) and scheme 21 (4 days, amount 40). Each amount fills both the text field and the numeric
	 * field.
	 */
	private static PeccancyPayAgent agent(int id, String name, String... amounts) {
		PeccancyPayAgent agent = new PeccancyPayAgent();
		agent.agentId = id;
		agent.agentName = name;
		agent.depositAmount = "500";
		agent.praiseRate = "98%";
		for (int i = 0; i < amounts.length; i++) {
			Scheme scheme = new Scheme();
			scheme.schemeId = id * 10 + i;
			scheme.tollMethod = 1;
			scheme.tollAmount = amounts[i];
			scheme.tollAmountNumeric = amounts[i];
			scheme.numberOfDays = 3 + i;
			agent.schemes.add(scheme);
		}
		return agent;
	}

	/**
	 * Packs one Serializable under the given key into a Bundle stored as the "bundle" extra, which
	 * is the shape these screens read.
	 */
	private static Intent withAgentBundle(Class<?> screen, String key, java.io.Serializable value) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, value);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("bundle", bundle);
		return intent;
	}

	@Test
	public void theAgentsGivenAreListedAndAChosenSchemeGoesToTheOrderForm() {
		// Clears any order left in the singleton by an earlier test, so the pay scheme checked
		// below can only come from this tap.
		OrderManager.getInstance().resetOrder();
		ArrayList<PeccancyPayAgent> agents = new ArrayList<>();
		agents.add(agent(1, "京通代缴服务部", "30"));
		agents.add(agent(2, "顺达车务", "20", "40"));
		SelectAgentActivity activity = Robolectric.buildActivity(SelectAgentActivity.class,
				withAgentBundle(SelectAgentActivity.class, "agents", agents)).setup().get();
		ExpandableListView list = ((PullToRefreshExpandableListView) activity.findViewById(R.id.listView)).getRefreshableView();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// There is one group per agent, and the second agent's group has one child per scheme.
		assertEquals(2, adapter.getGroupCount());
		assertEquals(2, adapter.getChildrenCount(1));
		View group = adapter.getGroupView(1, true, null, list);
		assertEquals("顺达车务", ((TextView) group.findViewById(R.id.agentName)).getText().toString());

		// Expanding the group and scrolling the child to 200 px from the top gives it an attached
		// view to tap. getChildAt counts from the first visible position, hence the subtraction.
		list.expandGroup(1);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
		list.setSelectionFromTop(flat, 200);
		AppTestSupport.idle(0);
		AppTestSupport.tap(list.getChildAt(flat - list.getFirstVisiblePosition())); // 顺达车务's second scheme
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderSubmitActivity.class.getName(), next.getComponent().getClassName());
		// The tapped scheme is written into the shared order: agent 2 with its second amount, 40.
		assertEquals(2, OrderManager.getInstance().getOrder().getPayScheme().getAgentId());
		assertEquals("40", OrderManager.getInstance().getOrder().getPayScheme().getTollAmount());
	}

	@Test
	public void anAgentsDetailsCountWhatUsersSaidAndFilterTheBadOnes() throws Exception {
		AgentDeitalActivity activity = Robolectric.buildActivity(AgentDeitalActivity.class,
				withAgentBundle(AgentDeitalActivity.class, "agent", agent(1, "京通代缴服务部", "30"))).setup().get();
		assertEquals("京通代缴服务部", ((TextView) activity.findViewById(R.id.agentName)).getText().toString());
		ListView comments = ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
		RadioButton bad = (RadioButton) activity.findViewById(R.id.badRadio);
		// Polls until the comments are loaded and counted. Four in total split into two good and
		// one bad, which leaves one comment in neither tab.
		await(() -> comments.getAdapter() != null && "差评 1".equals(bad.getText().toString()));
		assertEquals("全部 4", ((TextView) activity.findViewById(R.id.totalRadio)).getText().toString());
		assertEquals("好评 2", ((TextView) activity.findViewById(R.id.goodRadio)).getText().toString());
		// Row count with all comments shown, kept so the test can see the filter shrink the list.
		int all = comments.getAdapter().getCount();

		// Checking the bad tab refilters the list. It must get shorter yet stay non-empty, so the
		// empty-state panel stays hidden.
		bad.setChecked(true);
		await(() -> comments.getAdapter().getCount() < all);
		assertEquals(View.GONE, activity.findViewById(R.id.list_null_ll).getVisibility());
	}

	@Test
	public void aComplaintIsRefusedEmptyAndOtherwiseSentAndShown() throws Exception {
		// The complaint screen takes its order from OrderManager, and only the id and the time are
		// set here.
		Order order = new Order();
		order.setOrderId(102);
		order.setOrderTime("2015-02-18 22:55:32");
		OrderManager.getInstance().setOrder(order);
		AgentComplainActivity activity = Robolectric.buildActivity(AgentComplainActivity.class).setup().get();
		assertEquals("订单号：102", ((TextView) activity.findViewById(R.id.orderNumber)).getText().toString());
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
		// Order 102 already has two complaints on the server, and these load into the list.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		EditText edit = (EditText) activity.findViewById(R.id.edit);
		// Whitespace alone counts as empty. A toast refuses it, and the server still holds just
		// two complaints for the order.
		edit.setText("   ");
		activity.findViewById(R.id.submit).performClick();
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.records().where("earlier_agent_complaints", "orderId", "102").size());

		edit.setText("请尽快处理");
		activity.findViewById(R.id.submit).performClick();
		// A sent complaint appears as the third row, the box is cleared, and the server stores it
		// as the order's third complaint.
		await(() -> list.getAdapter().getCount() == 3);
		assertEquals("", edit.getText().toString());
		assertEquals("请尽快处理", server.records().where("earlier_agent_complaints", "orderId", "102").get(2)
				.get("content").getAsString());
	}
}
