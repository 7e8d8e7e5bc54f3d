package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ErrorListener;
import com.sohu.auto.framework.protocol.ErrorResponse;

/** The garage's violations could not be had for {@link ViolationActivity}: the query failed. */
class QueryErrorListener implements ErrorListener {
	private final ViolationActivity activity;

	QueryErrorListener(ViolationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ErrorResponse error) {
		activity.onQueryFailed(error.getErrorDesc(), String.valueOf(error.getErrorType()));
	}
}
