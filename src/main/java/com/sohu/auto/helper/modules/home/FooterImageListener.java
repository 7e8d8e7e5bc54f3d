package com.sohu.auto.helper.modules.home;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.sohu.auto.framework.img.cache.IImageViewListener;

/** The banner picture of {@link ViolateMainActivityNotUse} came: it is shown under the cars. */
class FooterImageListener implements IImageViewListener {
	private final ViolateMainActivityNotUse activity;

	FooterImageListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void setImageView(ImageView imageView, Drawable drawable) {
		imageView.setImageDrawable(drawable);
		activity.footerView.setVisibility(View.VISIBLE);
	}
}
