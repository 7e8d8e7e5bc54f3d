package com.sohu.auto.helper.modules.home;

import android.support.v4.view.ViewPager;
import android.view.View;

/** The cards of {@link ViolateMainActivityNotUse}: the cards beside the one shown are smaller and fainter. */
class CarPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.85f;

	CarPageTransformer(ViolateMainActivityNotUse activity) {
	}

	@Override
	public void transformPage(View page, float position) {
		float away = Math.min(1f, Math.abs(position));
		page.setScaleX(1 - away * (1 - MIN_SCALE));
		page.setScaleY(1 - away * (1 - MIN_SCALE));
		page.setAlpha(1 - away * 0.5f);
	}
}
