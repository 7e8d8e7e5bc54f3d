/*
 * Stores the whole recommendation list on the shared app state and turns the first entry into an
 * AdInfo for the footer. addFooterBanner runs whether or not an entry came.
 */
package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.helper.model.AdInfo;
import com.sohu.auto.helper.net.recommend.RecommendResponse;

/** The recommendations came for {@link ViolateMainActivityNotUse}: kept, and the first is the banner under the cars. */
class RecommendResponseListener implements ResponseListener<RecommendResponse> {
	private final ViolateMainActivityNotUse activity;

	RecommendResponseListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(RecommendResponse response) {
		// This is stored even when it is null or empty, and it replaces any earlier list.
		activity.appState.recommendList = response.data;
		// With no entries, footerInfo and footerImageUrl keep whatever they held before. The
		// banner is then laid out from those older values.
		if (response.data != null && !response.data.isEmpty()) {
			RecommendResponse.Recommend first = response.data.get(0);
			AdInfo ad = new AdInfo();
			ad.title = first.name;
			ad.imageUrl = first.icon;
			ad.linkUrl = first.url;
			activity.footerInfo = ad;
			activity.footerImageUrl = ad.imageUrl;
		}
		activity.addFooterBanner();
	}
}
