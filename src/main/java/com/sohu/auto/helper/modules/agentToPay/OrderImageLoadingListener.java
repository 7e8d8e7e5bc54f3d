package com.sohu.auto.helper.modules.agentToPay;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sohu.auto.framework.img.cache.IImageViewListener;

/**
 * Puts a pay method's loaded logo into its row of the pay page.
 */
public class OrderImageLoadingListener implements IImageViewListener {

	private final OrderPayActivity activity;

	public OrderImageLoadingListener(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setImageView(ImageView imageView, Drawable drawable) {
		if (!activity.isFinishing()) {
			imageView.setImageDrawable(drawable);
		}
	}
}
