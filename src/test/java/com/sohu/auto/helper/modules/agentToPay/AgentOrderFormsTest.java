/*
 * Each test signs in to the payment test server and resets AppSession, then drives one form that
 * sends to the server. Three forms are covered: the complaint on an order, the invoice's company
 * name, and the mailing address, each edited field by field in its own editor activity. The tests
 * check refusals through toasts or field errors, then look up what the server stored by user u1001
 * or by content.
 */
package com.sohu.auto.helper.modules.agentToPay;

import static com.sohu.auto.helper.modules.pay.PayTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The agent order's forms that go to the server: the complaint, the invoice's company and the mailing address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class AgentOrderFormsTest {

	/**
	 * The payment test server runs for each test and keeps what is sent in records().
	 */
	@Rule
	public final PayTestServer.Server server = new PayTestServer.Server();

	@Before
	public void setUp() throws Exception {
		// Signs in as the user whose stored records are later looked up as u1001.
		PayTestServer.signIn();
		AppSession.reset();
	}

	/**
	 * Clicks the title bar's right button and drains the main looper, so its checks and sends run
	 * first.
	 */
	private static void clickTitleRight(Activity activity) {
		activity.findViewById(R.id.okLinearLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The error text a field shows.
	 */
	private static String twinkle(View field) {
		return ((TextView) field.findViewById(R.id.twinkle_tv)).getText().toString();
	}

	@Test
	public void anEmptyComplaintIsRefusedAndATypedOneIsSentAndShownUnderWay() throws Exception {
		InvoiceOrder order = AppSession.getCurrentOrder();
		// The complaint screen shows the order number, and the server receives it as orderId.
		order.setOrderId(103);
		order.setOrderNo("103");
		PayComplaintsActivity activity = Robolectric.buildActivity(PayComplaintsActivity.class).setup().get();
		assertEquals("103", ((TextView) activity.findViewById(R.id.textView_complaintOrderNo)).getText().toString());
		activity.findViewById(R.id.button_complaintSubmit).performClick();
		// An empty complaint is refused with a toast, and nothing is sent.
		assertEquals(activity.getString(R.string.agentpay_complaint_empty), ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.editText_content)).setText("代缴三天了还没办");
		// Typing alone, before any submit, already writes the text into the order's complaint.
		assertEquals("代缴三天了还没办", order.getComplaint().getContent());
		activity.findViewById(R.id.button_complaintSubmit).performClick();
		// The submit button is disabled once the send is under way; the test waits on that.
		await(() -> !activity.findViewById(R.id.button_complaintSubmit).isEnabled());
		// Finds the sent complaint by its content.
		List<JsonObject> sent = server.records().where("earlier_agent_complaints", "content", "代缴三天了还没办");
		assertEquals("103", sent.get(0).get("orderId").getAsString());
		assertEquals("代缴三天了还没办", ((TextView) activity.findViewById(R.id.textView_detail)).getText().toString());
		// The button now reads as submitting.
		assertEquals(activity.getString(R.string.order_payComplaint_submiting),
				((TextView) activity.findViewById(R.id.button_complaintSubmit)).getText().toString());
	}

	@Test
	public void theInvoicesCompanyIsRefusedUntilNamedOnItsPageThenKeptByTheServer() throws Exception {
		InvoiceInfoEditActivity activity = Robolectric.buildActivity(InvoiceInfoEditActivity.class).setup().get();
		clickTitleRight(activity);
		// Saving with no company name is refused with the hint as a toast.
		assertEquals(activity.getString(R.string.invoice_company_name_hint), ShadowToast.getTextOfLatestToast());

		// Tapping the title opens the company-name editor; the editor is then built on its own,
		// without the started intent.
		activity.findViewById(R.id.invoice_title_view).performClick();
		assertEquals(EditerCompanyNameActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		EditerCompanyNameActivity company = Robolectric.buildActivity(EditerCompanyNameActivity.class).setup().get();
		((EditTextClearTwinkleView) company.findViewById(R.id.company_title)).setInputText("北京搜狐汽车有限公司");
		// Saves the typed name where the invoice page reads it on its next save.
		company.saveCompanyName();

		clickTitleRight(activity);
		// The page finishes only after the server has kept the company name.
		await(activity::isFinishing);
		assertEquals(activity.getString(R.string.agentpay_saved), ShadowToast.getTextOfLatestToast());
		assertEquals("北京搜狐汽车有限公司",
				server.records().find("agentpay_invoices", "user", "u1001").get("companyName").getAsString());
	}

	/** Opens the editor of one field of the mailing form, types into it and saves, and hands the result back. */
	private static String edit(EmailInfoEditActivity form, int field, String typed) {
		// Each field opens the shared editor for a result.
		form.findViewById(field).performClick();
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		// Built from the started intent, so the editor knows which field it edits.
		InfoEditerActivity editor = Robolectric.buildActivity(InfoEditerActivity.class, started.intent).setup().get();
		View input = editor.findViewById(R.id.info_input_name_view);
		((EditTextClearTwinkleView) input).setInputText(typed);
		clickTitleRight(editor);
		// A refused value keeps the editor open, and its error text is returned.
		if (!editor.isFinishing()) {
			return twinkle(input);
		}
		// Delivers RESULT_OK with no data intent; the edited value is checked afterwards on
		// AppSession.emailInfo.
		shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK, null);
		return null;
	}

	@Test
	public void theMailingAddressIsEditedFieldByFieldCheckedAndSent() throws Exception {
		EmailInfoEditActivity form = Robolectric.buildActivity(EmailInfoEditActivity.class).setup().get();
		// A one-character name is refused, and two characters are accepted.
		assertEquals(form.getString(R.string.invoice_invalid_name), edit(form, R.id.email_name_view, "李"));
		assertNull(edit(form, R.id.email_name_view, "李四"));
		// A seven-digit phone number is refused, and eleven digits are accepted.
		assertEquals(form.getString(R.string.personal_invalid_phone), edit(form, R.id.email_phone_view, "1380000"));
		assertNull(edit(form, R.id.email_phone_view, "13900000000"));
		assertNull(edit(form, R.id.email_number_view, "望京街1号"));
		assertEquals("李四", AppSession.emailInfo.getName());

		// Saving the whole form sends the address and then closes it.
		clickTitleRight(form);
		await(form::isFinishing);
		// The server keeps the address inside the user's invoice record.
		JsonObject address = server.records().find("agentpay_invoices", "user", "u1001").getAsJsonObject("address");
		assertEquals("李四", address.get("name").getAsString());
		assertEquals("13900000000", address.get("phone").getAsString());
		assertEquals("望京街1号", address.get("number").getAsString());
		// no city was picked: the default one is sent
		assertEquals(AppSession.defaultCityCode, address.get("cityCode").getAsString());
	}
}
