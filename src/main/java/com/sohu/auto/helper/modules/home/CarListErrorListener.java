package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ErrorListener;
import com.sohu.auto.framework.protocol.ErrorResponse;

/** The cars' restrictions could not be had for {@link ViolateMainActivityNotUse}: the drawer lists none. */
class CarListErrorListener implements ErrorListener {
	private final ViolateMainActivityNotUse activity;

	CarListErrorListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ErrorResponse error) {
		ViolateMainActivityNotUse.access$6600(activity, null);
	}
}
