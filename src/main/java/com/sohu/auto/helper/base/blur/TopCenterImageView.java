/*
 * ImageView that scales its drawable to the view's width and pins it to the top-left corner, so
 * any extra height is cut off at the bottom.
 */
package com.sohu.auto.helper.base.blur;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCenterImageView extends ImageView {
	public TopCenterImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setScaleType(ImageView.ScaleType.MATRIX);
	}

	public TopCenterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setScaleType(ImageView.ScaleType.MATRIX);
	}

	public TopCenterImageView(Context context) {
		super(context);
		this.setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		if (getDrawable() == null) {
			return super.setFrame(l, t, r, b);
		}
		Matrix matrix = this.getImageMatrix();
		// Example: a 1080px-wide frame and a 540px drawable give factor 2.0, applied to both axes
		// to keep the aspect ratio; the MATRIX scale type lets this matrix take effect.
		float scaleFactor = (r - l) / (float) getDrawable().getIntrinsicWidth();
		matrix.setScale(scaleFactor, scaleFactor, 0, 0);
		this.setImageMatrix(matrix);
		return super.setFrame(l, t, r, b);
	}

}
