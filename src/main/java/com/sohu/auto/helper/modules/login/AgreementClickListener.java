/*
 * Opens the licence page bundled in the app's assets in the shared web view screen, with a
 * right-to-left transition.
 */
package com.sohu.auto.helper.modules.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sohu.auto.helper.utils.CommonWebViewActivity;
import com.sohu.auto.helper.utils.IntentUtils;

/**
 * "Licence agreement": shows the agreement the app ships.
 */
class AgreementClickListener implements View.OnClickListener {

	private final Activity activity;

	AgreementClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// The title and the url are put under the keys "title" and "url".
		bundle.putString("title", "许可协议");
		bundle.putString("url", "file:///android_asset/agreement.html");
		IntentUtils.IntentRightToLeft(activity, CommonWebViewActivity.class, null, bundle);
	}
}
