package com.sohu.auto.helper.modules.annualinspection;

import android.app.Activity;

/**
 * Title bar back button: leaves the screen as its back key does (as home's TitleBackListener).
 */
public class TitleBackListener extends com.sohu.auto.helper.modules.home.TitleBackListener {

	public TitleBackListener(Activity activity) {
		super(activity);
	}
}
