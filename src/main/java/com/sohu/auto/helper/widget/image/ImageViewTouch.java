/*
 * Displays a bitmap through three matrices. The base matrix fits and centres the bitmap in the
 * view; the supplementary matrix holds the user's zoom and pan; the display matrix is the base
 * followed by the supplementary one and is set as the image matrix. Gestures change only the
 * supplementary matrix, after which applyMatrix recomposes the display matrix and clamps it. New
 * bitmaps and layout changes recompute the base matrix. A scale of 1 therefore means the fitted
 * size.
 */
package com.sohu.auto.helper.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先按视图大小居中适配，双指缩放、双击放大/还原、放大后可拖动。
 */
public class ImageViewTouch extends ImageView {

	/**
	 * Zoom is kept between 1 and MAX_ZOOM times the fitted size.
	 */
	static final float MAX_ZOOM = 4f;
	static final float DOUBLE_TAP_ZOOM = 2f;

	/** 当前显示的图片 */
	public Bitmap mBitmapDisplayed;

	private final Matrix mBaseMatrix = new Matrix();
	/**
	 * getScale reads only the X scale; zoom is always applied uniformly, so X and Y stay equal.
	 */
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;

	public ImageViewTouch(Context context) {
		this(context, null);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX scale type is required for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap toggles: when zoomed in, the view returns to the fitted size;
				// otherwise it zooms 2x around the tap point.
				if (getScale() > 1f) {
					mSuppMatrix.reset();
					applyMatrix();
				} else {
					zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At the fitted size there is nothing to pan, and onTouchEvent then lets the pager
				// intercept the drag.
				if (getScale() <= 1f) {
					return false;
				}
				// Scroll distances are the old position minus the new one, so they are negated to
				// move the image with the finger.
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}
		});
	}

	/** 换一张图片；resetSupp 为 true 时同时撤销缩放与拖动 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		mBitmapDisplayed = bitmap;
		super.setImageBitmap(bitmap);
		if (resetSupp) {
			// Without the reset, the previous zoom and pan carry over and are re-clamped to the
			// new bitmap.
			mSuppMatrix.reset();
		}
		// fitBase needs the view's size; before the first layout the base matrix stays identity
		// until onLayout calls fitBase.
		fitBase();
	}

	/** 放下图片 */
	public void clear() {
		mBitmapDisplayed = null;
		super.setImageBitmap(null);
		mSuppMatrix.reset();
	}

	/** 相对适配大小的放大倍数 */
	public float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The fit is recomputed only when the view's bounds change.
		if (changed) {
			fitBase();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event, the scale detector first.
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// 放大时拖动归图片，翻页视图不拦截
		if (getParent() != null) {
			// While zoomed in, the parent is told not to intercept, so a drag pans the image
			// instead of turning the page.
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
		}
		// Always returns true so the view keeps receiving the rest of each gesture.
		return true;
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		// The target is clamped to [1, 4]. Example: scale 3 with factor 2 gives target 4 and delta
		// 4/3; scale 1.2 with factor 0.5 gives target 1, and the matrix is then reset.
		float target = Math.max(1f, Math.min(MAX_ZOOM, getScale() * factor));
		float delta = target / getScale();
		mSuppMatrix.postScale(delta, delta, focusX, focusY);
		if (target <= 1f) {
			// The reset removes leftover translation, so the image returns exactly to the centred
			// fit.
			mSuppMatrix.reset();
		}
		applyMatrix();
	}

	private void fitBase() {
		mBaseMatrix.reset();
		if (mBitmapDisplayed != null && getWidth() > 0 && getHeight() > 0) {
			float w = mBitmapDisplayed.getWidth(), h = mBitmapDisplayed.getHeight();
			// Fit is by the smaller ratio. Example: a 1000x500 bitmap in a 500x500 view gives
			// scale 0.5, a 500x250 image, and a y offset of 125.
			float scale = Math.min(getWidth() / w, getHeight() / h);
			mBaseMatrix.postScale(scale, scale);
			mBaseMatrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
		}
		applyMatrix();
	}

	/** 放大后的图片不留出边：平移量限制在图片盖住视图的范围内 */
	private void applyMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		// Clamping applies only while zoomed in; at scale 1 the base matrix already centres the
		// image.
		if (mBitmapDisplayed != null && getScale() > 1f) {
			RectF rect = new RectF(0, 0, mBitmapDisplayed.getWidth(), mBitmapDisplayed.getHeight());
			mDisplayMatrix.mapRect(rect);
			float dx = 0, dy = 0;
			if (rect.width() >= getWidth()) {
				// A side at least as large as the view closes any gap at its edges, and a smaller
				// side is centred. Example: rect.left = 30 gives dx = -30.
				dx = rect.left > 0 ? -rect.left : (rect.right < getWidth() ? getWidth() - rect.right : 0);
			} else {
				dx = (getWidth() - rect.width()) / 2f - rect.left;
			}
			if (rect.height() >= getHeight()) {
				dy = rect.top > 0 ? -rect.top : (rect.bottom < getHeight() ? getHeight() - rect.bottom : 0);
			} else {
				dy = (getHeight() - rect.height()) / 2f - rect.top;
			}
			// The correction goes into the supplementary matrix so it carries into the next
			// gesture; the display matrix is then rebuilt from it.
			mSuppMatrix.postTranslate(dx, dy);
			mDisplayMatrix.set(mBaseMatrix);
			mDisplayMatrix.postConcat(mSuppMatrix);
		}
		setImageMatrix(mDisplayMatrix);
	}
}
