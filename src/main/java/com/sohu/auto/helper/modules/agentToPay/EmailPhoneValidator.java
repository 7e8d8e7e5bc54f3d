package com.sohu.auto.helper.modules.agentToPay;

import android.content.Context;

/**
 * Validator of the mailing address's phone field (see EmailValidator).
 */
public class EmailPhoneValidator implements InputDialog.Validator {

	private final Context context;

	public EmailPhoneValidator(Context context) {
		this.context = context;
	}

	@Override
	public String validate(String input) {
		return EmailValidator.phone(context, input);
	}
}
