/*
 * Covers the two screens shown after a payment. The failure screen gets the pay client's status
 * inside a nested Bundle, built by failed(), and turns it into a reason string and two ways out.
 * The success screen reads the order from OrderManager, and the order's number of violations
 * decides whether its button leads to that order or to the order list.
 */
package com.sohu.auto.helper.modules.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.modules.pay.entity.Violation;
import com.sohu.auto.helpernew.data.OrderManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What a payment came to: the pay client's reason for a failure, and where a success leads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class PayResultScreensTest {

	/**
	 * Starts and stops the local server around each test and clears the ClientSession sign-in
	 * afterwards.
	 */
	@Rule
	public final PayTestServer.Server server = new PayTestServer.Server();

	/** As the pay page opens it, on a 411x800 screen: the reason, 返回订单 and 重新支付 (none of the agent screen's buttons). */
	@Test
	@Config(qualifiers = "w411dp-h800dp")
	public void aFailureShowsThePayClientsReasonAndLeadsBackToTheOrderOrToPayAgain() {
		// Status 4006 must map to the string resource alipay_err_4006 shown as the reason.
		PayFailledActivity activity = failed("4006");
		assertEquals(activity.getString(R.string.alipay_err_4006),
				((TextView) activity.findViewById(R.id.failed_reason_tv)).getText().toString());
		// This layout has no agent-screen retry button, so the lookup finds nothing.
		assertNull(activity.findViewById(R.id.button_order_pay_failled_retry));
		AppTestSupport.tap(activity.findViewById(R.id.back_order_info_bt));
		assertEquals(OrderInfoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// A second failure screen, with status 6002, is used to check the pay-again button on its
		// own.
		PayFailledActivity again = failed("6002");
		// Pay again only finishes this screen and starts nothing, returning to the page that
		// opened it.
		AppTestSupport.tap(again.findViewById(R.id.pag_again_bt));
		assertTrue(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	/**
	 * The status travels under the key status inside a Bundle, itself under the extra bundle, the
	 * way the screen reads it.
	 */
	private static PayFailledActivity failed(String status) {
		Bundle bundle = new Bundle();
		bundle.putString("status", status);
		return Robolectric.buildActivity(PayFailledActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				PayFailledActivity.class).putExtra("bundle", bundle)).setup().get();
	}

	@Test
	public void aSuccessLeadsToTheOrderOrWithSeveralFinesToTheOrderList() {
		// With a single violation, the success button opens that order's detail screen and
		// finishes.
		Order order = new Order();
		order.addViloation(new Violation());
		OrderManager.getInstance().setOrder(order);
		PaySuccessedActivity one = Robolectric.buildActivity(PaySuccessedActivity.class).setup().get();
		one.findViewById(R.id.back_order_info).performClick();
		assertEquals(OrderInfoActivity.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());
		assertTrue(one.isFinishing());

		// The same order object is still in the manager, so a second violation makes a newly built
		// success screen lead to OrderList instead.
		order.addViloation(new Violation());
		PaySuccessedActivity several = Robolectric.buildActivity(PaySuccessedActivity.class).setup().get();
		several.findViewById(R.id.back_order_info).performClick();
		assertEquals(OrderListActivity.class.getName(),
				shadowOf(several).getNextStartedActivity().getComponent().getClassName());
	}
}
