/*
 * Drives the contact form for OrderManager's current order by typing into its fields, tapping the
 * bar's save and reading the error shown under a field. Save is refused, with the screen left open
 * and the order untouched, until both the name and the phone pass. Then the values are written to
 * the order and the screen finishes.
 */
package com.sohu.auto.helper.modules.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.widget.EditTextClearTwinkleView;
import com.sohu.auto.helpernew.data.OrderManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The order's contact form: refused while the name or phone is missing or wrong, else written to the order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class, qualifiers = "w411dp-h800dp")
public class EditerUserInfoScreenTest {

	@Rule
	public final PayTestServer.Server server = new PayTestServer.Server();

	/**
	 * Sets a field's text through the custom view's own setter rather than through an inner
	 * EditText.
	 */
	private static void type(EditerUserInfoActivity activity, int field, String text) {
		((EditTextClearTwinkleView) activity.findViewById(field)).setEditTextString(text);
	}

	/**
	 * Taps save and returns the text of the field's twinkle_tv, where the screen reports that
	 * field's error.
	 */
	private static String save(EditerUserInfoActivity activity, int field) {
		AppTestSupport.tap(activity.findViewById(R.id.okLinearLayout)); // the bar's save
		return ((TextView) activity.findViewById(field).findViewById(R.id.twinkle_tv)).getText().toString();
	}

	@Test
	public void theContactIsRefusedUntilNameAndPhoneAreRightThenSaved() {
		Order order = new Order();
		order.setGender(1);
		OrderManager.getInstance().setOrder(order);
		EditerUserInfoActivity activity = Robolectric.buildActivity(EditerUserInfoActivity.class).setup().get();

		// An empty name gets the null message, and a name containing a digit gets the error
		// message.
		assertEquals(activity.getString(R.string.editer_order_user_name_null), save(activity, R.id.order_user_name));
		type(activity, R.id.order_user_name, "张3");
		assertEquals(activity.getString(R.string.editer_order_user_name_err), save(activity, R.id.order_user_name));
		type(activity, R.id.order_user_name, "张三");
		// A seven-digit phone is refused. The order's name is still unset, because nothing is
		// written until every check passes.
		type(activity, R.id.order_user_phone, "1380000");
		assertEquals(activity.getString(R.string.phone_error_msg), save(activity, R.id.order_user_phone));
		assertFalse(activity.isFinishing());
		assertEquals(null, order.getName());

		// Choosing the female option changes the gender from the order's 1 to 2 when saved.
		AppTestSupport.tap(activity.findViewById(R.id.order_user_sex_femail));
		type(activity, R.id.order_user_phone, "13800000000");
		save(activity, R.id.order_user_phone);
		assertTrue(activity.isFinishing());
		assertEquals("张三", order.getName());
		assertEquals("13800000000", order.getMobile());
		assertEquals(2, order.getGender());
	}
}
