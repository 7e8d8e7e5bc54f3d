package com.sohu.auto.helper.modules.moresettings;

import android.app.Activity;

import com.sohu.auto.helper.modules.home.TitleBackListener;

/**
 * Title bar back button: leaves the screen as its back key does (as home's TitleBackListener).
 */
public class BackClickListener extends TitleBackListener {

	public BackClickListener(Activity activity) {
		super(activity);
	}
}
