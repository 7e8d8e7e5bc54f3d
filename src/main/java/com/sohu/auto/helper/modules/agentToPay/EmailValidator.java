/*
 * Holds four static checks, one for each mailing address field, which the Email*Validator wrappers
 * call with the dialog's input. Name and phone test for emptiness first, so a missing value gets
 * the "missing" message rather than the "invalid" one.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.content.Context;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.helper.utils.StringUtils;

/**
 * The checks of the mailing address fields; each returns "" for a valid input, else the message.
 */
class EmailValidator {

	static String name(Context context, String input) {
		// Input made only of plain spaces, such as "   ", counts as empty.
		if (StringUtils.isEmpty(input) || StringUtils.isEmpty(input.replace(" ", ""))) {
			return context.getString(R.string.invoice_demand_hint_name);
		}
		// Accepts 2 to 10 characters, each a CJK ideograph, a Latin letter or whitespace; "Li Lei"
		// (6 characters) passes and "A" fails.
		if (!input.matches("^[\u4E00-\u9FA5a-zA-Z\\s]{2,10}$")) {
			return context.getString(R.string.invoice_invalid_name);
		}
		return "";
	}

	static String number(Context context, String input) {
		return StringUtils.isEmpty(input) || StringUtils.isEmpty(input.trim())
				? context.getString(R.string.hint_profile_email_number) : "";
	}

	static String code(Context context, String input) {
		// A null input is checked as "".
		return DocumentsInvoiceActivity.isValidPostalCode(input == null ? "" : input)
				? "" : context.getString(R.string.invalid_invoice_zipcode);
	}

	static String phone(Context context, String input) {
		if (StringUtils.isEmpty(input)) {
			return context.getString(R.string.invalid_user_telepone_empty);
		}
		return EditTextClearTwinkleView.checkPhoneNumberIsOk(input) ? "" : context.getString(R.string.personal_invalid_phone);
	}
}
