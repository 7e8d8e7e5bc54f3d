package com.sohu.auto.helper.modules.tucaorecord;

import android.app.Activity;

import com.sohu.auto.helper.modules.home.TitleBackListener;

/**
 * Title bar back button: leaves the screen as its back key does (as home's TitleBackListener).
 */
public class TabTuCaoBackListener extends TitleBackListener {

	public TabTuCaoBackListener(Activity activity) {
		super(activity);
	}
}
