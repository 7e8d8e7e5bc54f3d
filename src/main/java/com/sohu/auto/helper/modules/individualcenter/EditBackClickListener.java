package com.sohu.auto.helper.modules.individualcenter;

import android.app.Activity;

import com.sohu.auto.helper.modules.home.TitleBackListener;

/**
 * Title bar back button: leaves the screen as its back key does (as home's TitleBackListener).
 */
public class EditBackClickListener extends TitleBackListener {

	public EditBackClickListener(Activity activity) {
		super(activity);
	}
}
