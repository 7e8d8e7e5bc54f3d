package com.sohu.auto.helper.modules.home;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.sohu.auto.framework.img.cache.IImageViewListener;

/** The small coupon picture of {@link NewHelperActivity} (shown without cars) came: it is shown. */
class CouponSmallImageListener implements IImageViewListener {
	private final NewHelperActivity activity;

	CouponSmallImageListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setImageView(ImageView imageView, Drawable drawable) {
		imageView.setImageDrawable(drawable);
		activity.couponImageSmall.setVisibility(View.VISIBLE);
	}
}
