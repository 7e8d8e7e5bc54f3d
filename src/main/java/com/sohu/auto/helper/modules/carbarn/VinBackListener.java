package com.sohu.auto.helper.modules.carbarn;

import android.app.Activity;

import com.sohu.auto.helper.modules.home.TitleBackListener;

/**
 * Title bar back button: leaves the screen as its back key does (as home's TitleBackListener).
 */
public class VinBackListener extends TitleBackListener {

	public VinBackListener(Activity activity) {
		super(activity);
	}
}
