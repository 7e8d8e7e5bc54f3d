package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ErrorListener;
import com.sohu.auto.framework.protocol.ErrorResponse;

/**
 * For {@link ViolationMainActivity}: the cars' restrictions could not be had, the error is shown
 * (13). For {@link NewHelperActivity}: no restrictions are kept for the city.
 */
class ViolationListErrorListener implements ErrorListener {
	private final ViolationMainActivity main;
	private final NewHelperActivity helper;

	ViolationListErrorListener(ViolationMainActivity activity) {
		main = activity;
		helper = null;
	}

	ViolationListErrorListener(NewHelperActivity activity) {
		main = null;
		helper = activity;
	}

	@Override
	public void onError(ErrorResponse error) {
		if (main != null) {
			main.handler.sendMessage(main.handler.obtainMessage(13, error.getErrorDesc()));
		} else {
			helper.AppState.limitList = null;
		}
	}
}
