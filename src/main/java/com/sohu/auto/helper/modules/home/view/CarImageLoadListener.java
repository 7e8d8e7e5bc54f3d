package com.sohu.auto.helper.modules.home.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sohu.auto.framework.img.cache.IImageViewListener;

/** A car picture of a home card came: it is shown and kept on the device under its key. */
class CarImageLoadListener implements IImageViewListener {
	private final AutoCardViewNew card;
	private final String imageKey;

	CarImageLoadListener(AutoCardViewNew card, String imageKey) {
		this.card = card;
		this.imageKey = imageKey;
	}

	@Override
	public void setImageView(ImageView imageView, Drawable drawable) {
		imageView.setImageDrawable(drawable);
		card.activity.downloadImageIfMissing(drawable, imageKey);
	}
}
