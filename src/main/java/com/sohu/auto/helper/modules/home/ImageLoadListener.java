package com.sohu.auto.helper.modules.home;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.sohu.auto.framework.img.cache.IImageViewListener;

/** The banner picture of {@link ViolationMainActivity} came: it is shown under the list. */
class ImageLoadListener implements IImageViewListener {
	private final ViolationMainActivity activity;

	ImageLoadListener(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setImageView(ImageView imageView, Drawable drawable) {
		imageView.setImageDrawable(drawable);
		imageView.setVisibility(View.VISIBLE);
		activity.footerLayout.setVisibility(View.VISIBLE);
	}
}
