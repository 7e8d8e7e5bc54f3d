package com.sohu.auto.helper.modules.login;

import android.app.Activity;

/**
 * The register button below the form: as "register" of the title bar.
 */
class RegisterButtonClickListener extends RegisterClickListener {

	RegisterButtonClickListener(Activity activity) {
		super(activity);
	}
}
