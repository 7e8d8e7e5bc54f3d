package com.sohu.auto.helper.modules.trunk;

import android.app.Activity;

import com.sohu.auto.helper.modules.home.TitleBackListener;

/**
 * Title bar back button: leaves the screen as its back key does (as home's TitleBackListener).
 */
public class CarAssistantBackListener extends TitleBackListener {

	public CarAssistantBackListener(Activity activity) {
		super(activity);
	}
}
