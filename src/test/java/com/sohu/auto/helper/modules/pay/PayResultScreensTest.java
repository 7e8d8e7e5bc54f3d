package com.sohu.auto.helper.modules.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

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

	@Rule
	public final PayTestServer.Server server = new PayTestServer.Server();

	@Test
	public void aFailureShowsThePayClientsReasonAndLeadsBackToTheOrder() {
		Bundle bundle = new Bundle();
		bundle.putString("status", "4006");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayFailledActivity.class);
		intent.putExtra("bundle", bundle);
		PayFailledActivity activity = Robolectric.buildActivity(PayFailledActivity.class, intent).setup().get();
		assertEquals(activity.getString(R.string.alipay_err_4006),
				((TextView) activity.findViewById(R.id.failed_reason_tv)).getText().toString());
		activity.findViewById(R.id.back_order_info_bt).performClick();
		assertEquals(OrderInfoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSuccessLeadsToTheOrderOrWithSeveralFinesToTheOrderList() {
		Order order = new Order();
		order.addViloation(new Violation());
		OrderManager.getInstance().setOrder(order);
		PaySuccessedActivity one = Robolectric.buildActivity(PaySuccessedActivity.class).setup().get();
		one.findViewById(R.id.back_order_info).performClick();
		assertEquals(OrderInfoActivity.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());
		assertTrue(one.isFinishing());

		order.addViloation(new Violation());
		PaySuccessedActivity several = Robolectric.buildActivity(PaySuccessedActivity.class).setup().get();
		several.findViewById(R.id.back_order_info).performClick();
		assertEquals(OrderListActivity.class.getName(),
				shadowOf(several).getNextStartedActivity().getComponent().getClassName());
	}
}
