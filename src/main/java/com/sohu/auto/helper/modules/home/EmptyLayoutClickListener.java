package com.sohu.auto.helper.modules.home;

/** The empty garage of {@link NewHelperActivity}: adds a car (result 0 opens its violations). */
class EmptyLayoutClickListener extends AddButtonClickListener {

	EmptyLayoutClickListener(NewHelperActivity activity) {
		super(activity);
	}
}
