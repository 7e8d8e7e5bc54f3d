package com.sohu.auto.helper.modules.agentToPay;

import android.content.Context;

/**
 * Validator of the mailing address's code field (see EmailValidator).
 */
public class EmailCodeValidator implements InputDialog.Validator {

	private final Context context;

	public EmailCodeValidator(Context context) {
		this.context = context;
	}

	@Override
	public String validate(String input) {
		return EmailValidator.code(context, input);
	}
}
