/*
 * Draws a vertical window of a taller source bitmap. setSourceBitmap stores the source and shows a
 * full copy; scrollImage then cuts a slice as tall as the view. setImageWidth must be called first
 * with a width no larger than the source width.
 */
package com.sohu.auto.helper.base.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ScrollableImageView extends View {
	private Paint paint = new Paint();
	private int scrollY = 0;
	private Bitmap sourceBitmap, currentBitmap;
	private int imageWidth;

	public ScrollableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollableImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollableImageView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (currentBitmap != null)
			canvas.drawBitmap(currentBitmap, 0, 0, paint);
	}

	/**
	 * Out-of-range offsets are ignored and the last frame stays. Example: a 1000px source in a
	 * 400px view accepts distance from 0 down to -600.
	 */
	public void scrollImage(float distance) {
		if (getHeight() <= 0 || sourceBitmap == null || (int) -distance < 0 || (int) -distance > (sourceBitmap.getHeight() - getHeight()))
			return;
		// the visible window is cut out of the source bitmap at the negated offset
		currentBitmap = Bitmap.createBitmap(sourceBitmap, 0, (int) -distance, imageWidth, getHeight());
		invalidate();
	}

	public void setSourceBitmap(Bitmap bitmap) {
		this.sourceBitmap = bitmap;
		currentBitmap = Bitmap.createBitmap(bitmap);
		invalidate();
	}

	public void setImageWidth(int width) {
		imageWidth = width;
	}
}
