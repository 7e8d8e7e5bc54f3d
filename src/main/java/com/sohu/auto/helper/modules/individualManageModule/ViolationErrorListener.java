/*
 * Sets app.restrictions to null on any failure, whatever the error, so readers never see an
 * earlier answer as if it were current.
 */
package com.sohu.auto.helper.modules.individualManageModule;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.ErrorResponse;

/**
 * The restrictions could not be loaded: the app keeps none.
 */
class ViolationErrorListener implements IErrorListener {

	private final IndividualManageMainActivity activity;

	ViolationErrorListener(IndividualManageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable currentThread) {
		// This stores null, not an empty list, so code that reads restrictions has to check for
		// null.
		activity.app.restrictions = null;
	}
}
