package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ErrorListener;
import com.sohu.auto.framework.protocol.ErrorResponse;

/** No banner for {@link ViolationMainActivity}: the place under the list stays hidden. */
class BannerErrorListener implements ErrorListener {
	private final ViolationMainActivity activity;

	BannerErrorListener(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ErrorResponse error) {
		activity.imageUrl = null;
		activity.refreshFooterImage();
	}
}
