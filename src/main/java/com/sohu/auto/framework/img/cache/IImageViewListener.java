package com.sohu.auto.framework.img.cache;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Puts a loaded image into its view. */
public interface IImageViewListener {
	void setImageView(ImageView imageView, Drawable drawable);
}
