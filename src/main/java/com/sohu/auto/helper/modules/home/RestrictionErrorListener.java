package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ErrorListener;
import com.sohu.auto.framework.protocol.ErrorResponse;

/** No restrictions for the city of {@link ViolateMainActivityNotUse}: none are kept or shown. */
class RestrictionErrorListener implements ErrorListener {
	private final ViolateMainActivityNotUse activity;

	RestrictionErrorListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ErrorResponse error) {
		activity.appState.restrictions = null;
		activity.appState.limitCalendar = null;
		activity.updateRestriction();
	}
}
