package com.sohu.auto.helper.modules.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.modules.pay.entity.PayScheme;
import com.sohu.auto.helper.modules.pay.entity.Violation;
import com.sohu.auto.helpernew.data.OrderManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** The order form of an agent payment: the cost of the fines chosen, and what is missing refused before sending. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class OrderSubmitScreenTest {

	@Rule
	public final PayTestServer.Server server = new PayTestServer.Server();

	private static String submit(OrderSubmitActivity activity) {
		activity.findViewById(R.id.order_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theCostIsShownAndAMissingContactOrProtocolIsRefused() {
		Order order = new Order();
		Violation violation = new Violation();
		violation.setFines(new BigDecimal(200));
		violation.setIsSupportPay(1);
		order.addViloation(violation);
		PayScheme scheme = new PayScheme();
		scheme.setTollMethod(1);
		scheme.setTollAmountNumeric("30");
		order.setPayScheme(scheme);
		OrderManager.getInstance().setOrder(order);
		OrderSubmitActivity activity = Robolectric.buildActivity(OrderSubmitActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("230元", ((TextView) activity.findViewById(R.id.order_info_total)).getText().toString());

		assertEquals(activity.getString(R.string.order_err_person_info), submit(activity));
		order.setName("张三");
		order.setMobile("13800000000");
		activity.findViewById(R.id.check_btn).performClick();
		assertFalse(order.isAgreeProtocol());
		assertEquals(activity.getString(R.string.order_err_protocol), submit(activity));
		assertEquals(0, order.getOrderId());
	}
}
