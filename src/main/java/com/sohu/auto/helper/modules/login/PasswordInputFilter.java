package com.sohu.auto.helper.modules.login;

/**
 * The password field takes no blanks either, as the account field.
 */
class PasswordInputFilter extends NameInputFilter {

	PasswordInputFilter(LoginActivity activity) {
		super(activity);
	}
}
