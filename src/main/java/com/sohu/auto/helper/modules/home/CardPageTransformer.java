package com.sohu.auto.helper.modules.home;

import android.support.v4.view.ViewPager;
import android.view.View;

/** The cars' pages of {@link ViolationMainActivity} as cards: the pages beside the one shown are smaller. */
class CardPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.9f;

	CardPageTransformer(ViolationMainActivity activity) {
	}

	@Override
	public void transformPage(View page, float position) {
		float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
		page.setScaleX(scale);
		page.setScaleY(scale);
	}
}
