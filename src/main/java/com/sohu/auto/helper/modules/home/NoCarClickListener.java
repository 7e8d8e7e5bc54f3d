package com.sohu.auto.helper.modules.home;

import android.view.View;

/** The no-car view of {@link NewHelperActivity} with a coupon: opens the coupon's page. */
class NoCarClickListener implements View.OnClickListener {
	private final NewHelperActivity activity;

	NoCarClickListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new CouponHeaderClickListener(activity).onClick(v);
	}
}
