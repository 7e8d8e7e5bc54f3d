/*
 * Rates an order's agent on EstimateAgentActivity against the local pay server after a sign-in.
 * The agent arrives serialized as "payAgent" in the "bundle" extra, and the order comes from
 * OrderManager. The test checks the agent shown, sees a blank comment refused with a toast, then
 * sends a middle rating and reads what the server stored.
 */
package com.sohu.auto.helper.modules.pay;

import static com.sohu.auto.helper.modules.pay.PayTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.agentrelated.PeccancyPayAgent;
import com.sohu.auto.helper.entitys.agentrelated.Scheme;
import com.sohu.auto.helper.modules.pay.entity.Order;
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

import java.util.List;

/** Rating the agent of an order: the agent is shown, an empty word is refused, a rating is sent once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class EstimateAgentScreenTest {

	@Rule
	public final PayTestServer.Server server = new PayTestServer.Server();

	@Before
	public void setUp() throws Exception {
		// Signs in first, and the stored rating is checked below for the signed-in user's
		// nickname.
		PayTestServer.signIn();
	}

	@Test
	public void anEmptyWordIsRefusedAndARatingIsSentForTheOrder() throws Exception {
		PeccancyPayAgent agent = new PeccancyPayAgent();
		agent.agentId = 1;
		agent.agentName = "京通代缴服务部";
		// certified 1 goes with the badge asserted visible below. No depositAmount is set here,
		// and the deposit row is asserted hidden.
		agent.certified = 1;
		Scheme scheme = new Scheme();
		scheme.schemeId = 10;
		scheme.tollAmount = "30";
		scheme.numberOfDays = 3;
		agent.schemes.add(scheme);
		Order order = new Order();
		order.setOrderId(102);
		OrderManager.getInstance().setOrder(order);
		Bundle bundle = new Bundle();
		bundle.putSerializable("payAgent", agent);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EstimateAgentActivity.class);
		intent.putExtra("bundle", bundle);
		EstimateAgentActivity activity = Robolectric.buildActivity(EstimateAgentActivity.class, intent).setup().get();
		assertEquals("京通代缴服务部", ((TextView) activity.findViewById(R.id.agentName)).getText().toString());
		// The finish time shows the scheme's numberOfDays, 3, followed by 天.
		assertEquals("3天", ((TextView) activity.findViewById(R.id.finishTimeValue)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.identification).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.deposit).getVisibility());

		((EditText) activity.findViewById(R.id.editText)).setText("   ");
		activity.findViewById(R.id.submit).performClick();
		// Runs the main looper's queued work so that any toast posted by the click exists before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入您的宝贵意见！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// The middle choice is what arrives at the server as appraise 2.
		activity.findViewById(R.id.middleRadio).performClick();
		((EditText) activity.findViewById(R.id.editText)).setText("办得慢了点");
		activity.findViewById(R.id.submit).performClick();
		// Sending marks the order as commented (commentStatus 1), and then the screen closes.
		await(() -> order.getCommentStatus() == 1);
		await(activity::isFinishing);
		List<JsonObject> said = server.records().where("earlier_agent_estimates", "comment", "办得慢了点");
		// Exactly one stored record carries this comment, so the rating went out once.
		assertEquals(1, said.size());
		assertEquals(2, said.get(0).get("appraise").getAsInt());
		assertEquals("张三", said.get(0).get("nickname").getAsString());
	}
}
