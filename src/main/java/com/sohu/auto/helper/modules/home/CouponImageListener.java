package com.sohu.auto.helper.modules.home;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.sohu.auto.framework.img.cache.IImageViewListener;

/** The coupon picture above the cars of {@link NewHelperActivity} came: it is shown. */
class CouponImageListener implements IImageViewListener {
	private final NewHelperActivity activity;

	CouponImageListener(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setImageView(ImageView imageView, Drawable drawable) {
		imageView.setImageDrawable(drawable);
		activity.couponHeader.setVisibility(View.VISIBLE);
	}
}
