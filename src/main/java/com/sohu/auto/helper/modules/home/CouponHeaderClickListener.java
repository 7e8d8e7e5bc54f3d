/*
 * Opens the in-app web page for the current coupon, passing its link and title.
 */
package com.sohu.auto.helper.modules.home;

import android.view.View;
import android.content.Intent;
import android.os.Bundle;

import com.sohu.auto.helper.utils.CommonWebViewActivity;

/** The coupon above the cars of {@link NewHelperActivity}: opens the coupon's page. */
class CouponHeaderClickListener implements View.OnClickListener {
	private final NewHelperActivity activity;

	CouponHeaderClickListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both values go in one Bundle stored as the extra "bundle", the same shape
		// FooterClickListener uses for its links.
		Bundle bundle = new Bundle();
		bundle.putString("url", activity.coupon.linkUrl);
		bundle.putString("title", activity.coupon.title);
		activity.startActivity(new Intent(activity, CommonWebViewActivity.class).putExtra("bundle", bundle));
	}
}
