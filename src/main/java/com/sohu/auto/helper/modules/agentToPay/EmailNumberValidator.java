package com.sohu.auto.helper.modules.agentToPay;

import android.content.Context;

/**
 * Validator of the mailing address's number field (see EmailValidator).
 */
public class EmailNumberValidator implements InputDialog.Validator {

	private final Context context;

	public EmailNumberValidator(Context context) {
		this.context = context;
	}

	@Override
	public String validate(String input) {
		return EmailValidator.number(context, input);
	}
}
