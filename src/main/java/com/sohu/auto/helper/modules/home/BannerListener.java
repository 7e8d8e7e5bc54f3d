package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.helper.protocol.banner.NewBannerInfoResponse;

/** The banner of {@link ViolationMainActivity} came: its picture and link go under the list. */
class BannerListener implements ResponseListener<NewBannerInfoResponse> {
	private final ViolationMainActivity activity;

	BannerListener(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(NewBannerInfoResponse response) {
		activity.imageUrl = response.image == null || response.image.length() == 0 ? null : response.image;
		activity.footerImage.setTag(response.url);
		activity.refreshFooterImage();
	}
}
