package com.sohu.auto.helper.modules.violateaddress;

import android.app.Activity;

import com.sohu.auto.helper.modules.home.TitleBackListener;

/**
 * Title bar back button: leaves the screen as its back key does (as home's TitleBackListener).
 */
public class SingleMapBackListener extends TitleBackListener {

	public SingleMapBackListener(Activity activity) {
		super(activity);
	}
}
