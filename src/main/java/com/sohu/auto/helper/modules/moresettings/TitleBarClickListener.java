package com.sohu.auto.helper.modules.moresettings;

import android.app.Activity;

/**
 * The feedback screen's title bar back button: leaves as the back key does.
 */
class TitleBarClickListener extends BackClickListener {

	TitleBarClickListener(Activity activity) {
		super(activity);
	}
}
