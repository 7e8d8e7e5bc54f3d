package com.sohu.auto.helper.modules.agentToPay;

import android.content.Context;

/**
 * Validator of the mailing address's name field (see EmailValidator).
 */
public class EmailNameValidator implements InputDialog.Validator {

	private final Context context;

	public EmailNameValidator(Context context) {
		this.context = context;
	}

	@Override
	public String validate(String input) {
		return EmailValidator.name(context, input);
	}
}
