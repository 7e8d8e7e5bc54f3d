/*
 * Draws a two-state slide switch from three bitmaps: an "on" background, an "off" background and a
 * thumb. The thumb's x position is clamped to the background width. The view is its own touch
 * listener. Touches update currentX and the dragging flag, and every handled event calls
 * invalidate so onDraw repaints from that state. On release or cancel, the position decides the
 * new checked value, and the listener is told only when that value flips. setChecked stores the
 * state together with a one-shot pendingToggle flag, which the next onDraw consumes.
 */
package com.sohu.auto.helper.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SlipButton extends View implements View.OnTouchListener {

	private boolean checked = false;

	private boolean dragging = false;

	private float currentX;

	private float downX;

	private Bitmap onBitmap;

	private Bitmap offBitmap;

	private Bitmap thumbBitmap;

	private Rect onRect;

	private Rect offRect;

	private boolean pendingToggle;

	private boolean hasListener = false;

	private OnSlipListener listener;

	public SlipButton(Context context) {
		super(context);
		initBitmaps();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmaps();
	}

	public SlipButton(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBitmaps();
	}

	private void initBitmaps() {
		onBitmap = BitmapFactory.decodeResource(getResources(),
				com.sohu.auto.helper.R.drawable.set_on_off_normal);
		offBitmap = BitmapFactory.decodeResource(getResources(),
				com.sohu.auto.helper.R.drawable.set_on_off_normal_off);
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				com.sohu.auto.helper.R.drawable.set_on_off_press);

		// offRect puts the thumb at the left edge and onRect puts it at the right edge of the off
		// background. With a 100 px background and a 40 px thumb, onRect.left is 60.
		offRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
		onRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0,
				offBitmap.getWidth(), thumbBitmap.getHeight());

		this.setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = 0;
		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		// This first pass picks a background from which half of the background width currentX
		// falls in. The branches below can draw a different background over it.
		if (currentX < (onBitmap.getWidth()) / 2) {
			x = currentX - thumbBitmap.getWidth() / 2;
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			x = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			canvas.drawBitmap(onBitmap, matrix, paint);
		}

		// While dragging, the thumb is centred on the finger. It is pinned to the right once the
		// finger passes the background width, and set to 0 when the finger is left of the view.
		if (dragging) {
			if (currentX >= onBitmap.getWidth()) {
				x = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else {
				if (currentX < 0) {
					x = 0;
				} else {
					x = currentX - thumbBitmap.getWidth() / 2;
				}
			}
		} else {
			// When not dragging, the background and thumb position come only from checked, which
			// overrides the first pass.
			if (checked) {
				x = onRect.left;
				canvas.drawBitmap(onBitmap, matrix, paint);
			} else {
				x = offRect.left;
				canvas.drawBitmap(offBitmap, matrix, paint);
			}
		}

		// After setChecked(true), the next draw forces the on state once and then clears the flag.
		// setChecked(false) leaves the flag false, so it has no effect here.
		if (pendingToggle) {
			canvas.drawBitmap(onBitmap, matrix, paint);
			x = onRect.left;
			pendingToggle = !pendingToggle;
		}

		// The final clamp keeps the thumb inside the background. With 100 px and 40 px, x always
		// ends up in the range 0 to 60.
		if (x < 0) {
			x = 0;
		} else if (x > onBitmap.getWidth() - thumbBitmap.getWidth()) {
			x = onBitmap.getWidth() - thumbBitmap.getWidth();
		}

		canvas.drawBitmap(thumbBitmap, x, 0, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press outside the background's bounds returns false, so the gesture is not
			// consumed and no redraw happens.
			if (event.getX() > onBitmap.getWidth()
					|| event.getY() > onBitmap.getHeight()) {
				return false;
			}
			dragging = true;
			downX = event.getX();
			currentX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;
		// Cancel decides from the last tracked currentX, while ACTION_UP below uses the release
		// point. Both compare against half the width in integer division: with a 100 px
		// background, x >= 50 means checked.
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			boolean lastChecked = checked;
			if (currentX >= onBitmap.getWidth() / 2) {
				currentX = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
				checked = true;
			} else {
				currentX = currentX - (thumbBitmap.getWidth() / 2);
				checked = false;
			}
			// The listener fires only when the state changed, so a release on the same side stays
			// silent.
			if (hasListener && (lastChecked != checked)) {
				listener.onSlipChanged(checked);
			}
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			lastChecked = checked;
			if (event.getX() >= onBitmap.getWidth() / 2) {
				currentX = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
				checked = true;
			} else {
				currentX = currentX - (thumbBitmap.getWidth() / 2);
				checked = false;
			}
			if (hasListener && (lastChecked != checked)) {
				listener.onSlipChanged(checked);
			}
			break;
		default:
			break;
		}
		// Every event that reaches here triggers a redraw and is consumed.
		invalidate();
		return true;
	}

	/**
	 * hasListener guards every listener call made in onTouch.
	 */
	public void setOnSlipListener(OnSlipListener listener) {
		hasListener = true;
		this.listener = listener;
	}

	/**
	 * Nothing here calls invalidate, so the new state appears on the next draw.
	 */
	public void setChecked(boolean checked) {
		this.pendingToggle = checked;
		this.checked = checked;
	}
}
