/*
 * The invoice page for the current agent order is driven tap by tap. Each save either closes the
 * page or shows an error in the first field found wrong, which the save helper reads back. The
 * test fills a company invoice one requirement at a time, checks what the page wrote into the
 * shared order, then builds the order form, which reads the same order and shows the invoice and
 * the total charge.
 */
package com.sohu.auto.helper.modules.agentToPay;

import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.helper.model.agent.InvoiceOrder;
import com.sohu.auto.helper.modules.pay.PayTestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

/** The invoice of an agent order: its page refuses what is missing or wrong, and the order form then charges it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class AgentInvoiceTest {

	/**
	 * The payment test server runs for each test.
	 */
	@Rule
	public final PayTestServer.Server server = new PayTestServer.Server();

	@Before
	public void setUp() throws Exception {
		// Both pages read the current order from AppSession, so it is reset before every test.
		AppSession.reset();
	}

	private static EditTextClearTwinkleView field(DocumentsInvoiceActivity activity, int id) {
		return (EditTextClearTwinkleView) activity.findViewById(id);
	}

	/** Saves the page; the error shown in the field, or null when the page closed. */
	private static String save(DocumentsInvoiceActivity activity, int field) {
		// Runs the click and then drains the main looper, so the page's checks and any posted work
		// finish before the result is read.
		tap(activity.findViewById(R.id.okLinearLayout));
		shadowOf(Looper.getMainLooper()).idle();
		// A finishing page means the save was accepted; otherwise the error is the twinkle_tv text
		// inside the given field.
		return activity.isFinishing() ? null
				: ((TextView) activity.findViewById(field).findViewById(R.id.twinkle_tv)).getText().toString();
	}

	/** On a 411x800 screen, each box, choice and the bar's save taken by a tap. */
	@Test
	@Config(qualifiers = "w411dp-h800dp")
	public void aCompanyInvoiceNeedsItsTitleNameTaxNumberAndAValidPostalCodeThenTheOrderChargesIt() {
		// These prices add to the ¥130 the order form shows later: 100 + 20 + 10.
		InvoiceOrder order = AppSession.getCurrentOrder();
		order.getProduct().setMileageFee(new BigDecimal("100"));
		order.setGoodsPrice(new BigDecimal("20"));
		order.getInvoiceInfo().setFee(new BigDecimal("10"));
		DocumentsInvoiceActivity page = Robolectric.buildActivity(DocumentsInvoiceActivity.class).setup().get();
		// Asking for an invoice reveals its form.
		tap(page.findViewById(R.id.need_invoice));
		assertEquals(View.VISIBLE, page.findViewById(R.id.invoice_content).getVisibility());
		tap(page.findViewById(R.id.company));
		// Choosing company reveals the company-only fields.
		assertEquals(View.VISIBLE, page.findViewById(R.id.invoice_company_section).getVisibility());

		// With nothing typed, the first refusal is the missing title, shown in the receive_address
		// box that holds the company title.
		assertEquals(page.getString(R.string.content_invoice_title_empty), save(page, R.id.receive_address));
		field(page, R.id.receive_address).setInputText("北京搜狐汽车有限公司");
		field(page, R.id.receive_noname).setInputText("王五");
		// With title and receiver filled, the tax number is the next thing missing.
		assertEquals(page.getString(R.string.invoice_tax_id_empty), save(page, R.id.receive_payer_number));
		field(page, R.id.receive_payer_number).setInputText("91110000123456789X");
		field(page, R.id.receive_postal_code).setInputText("012345");
		// 012345 is refused as a postal code.
		assertEquals(page.getString(R.string.invalid_invoice_zipcode), save(page, R.id.receive_postal_code));
		// A refused save leaves the invoice state at 2.
		assertEquals(2, order.getInvoiceState());
		field(page, R.id.receive_postal_code).setInputText("100080");
		field(page, R.id.receive_phone).setInputText("13800000000");
		// Once every field passes, the page closes and null comes back.
		assertEquals(null, save(page, R.id.receive_phone));
		// The accepted save sets state 1 and header type 2 on the shared order.
		assertEquals(1, order.getInvoiceState());
		assertEquals(2, order.getInvoiceHeader().getHeaderType());
		assertEquals("北京搜狐汽车有限公司", order.getInvoiceHeader().getTitle());
		assertEquals("王五", order.getInvoiceInfo().getReceiverName());

		// The form is built with no intent and reads the invoice from the same shared order.
		OrderWriteActivity form = Robolectric.buildActivity(OrderWriteActivity.class).setup().get();
		assertTrue(((android.widget.CheckBox) form.findViewById(R.id.checkBox_invoice)).isChecked());
		// 100 + 20 + 10 = 130.
		assertEquals("¥130", ((TextView) form.findViewById(R.id.textView_totalPrice)).getText().toString());
		assertEquals("北京搜狐汽车有限公司",
				((TextView) form.findViewById(R.id.invoice_personal_name)).getText().toString());
		// The tax number with the postal code in parentheses.
		assertEquals("91110000123456789X(100080)",
				((TextView) form.findViewById(R.id.invoice_bank_info)).getText().toString());
		assertFalse(form.findViewById(R.id.invoice_section).getVisibility() == View.VISIBLE);
	}
}
