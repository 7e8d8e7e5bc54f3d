package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ErrorListener;
import com.sohu.auto.framework.protocol.ErrorResponse;

/** No recommendations for {@link ViolateMainActivityNotUse}: the banner under the cars stays hidden. */
class RecommendErrorListener implements ErrorListener {
	private final ViolateMainActivityNotUse activity;

	RecommendErrorListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ErrorResponse error) {
		activity.footerInfo = null;
		activity.addFooterBanner();
	}
}
