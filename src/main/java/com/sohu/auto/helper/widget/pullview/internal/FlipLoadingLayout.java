/*
 * Loading indicator for one end of the pull-to-refresh view, with behaviour that splits on mode.
 * For pull-up, it rotates the image by the pull amount and swaps it for the progress view while
 * refreshing. For pull-down, it scales the image with the pull amount and plays a looping frame
 * animation while refreshing. After that it plays a one-shot reset animation. Every bitmap frame
 * is built once in init, scaled to the header size, and reused by the state callbacks that
 * LoadingLayout invokes.
 */
package com.sohu.auto.helper.widget.pullview.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.DensityUtils;
import com.sohu.auto.helper.widget.pullview.PullToRefreshBase.Mode;

public class FlipLoadingLayout extends LoadingLayout {

	/**
	 * Duration in milliseconds shared by both rotate animations.
	 */
	static final int FLIP_ANIMATION_DURATION = 150;

	/**
	 * Rotate animations around the image centre, between 0 and plus or minus 180 degrees;
	 * fillAfter keeps the end angle after each run finishes.
	 */
	private final Animation mRotateAnimation, mResetRotateAnimation;

	private Drawable mDefaultDrawable;

	public static final int HEADER_IMAGE_SIZE_DP = 40;
	/**
	 * Pixel sizes derived from the dp constants in init; they stay zero until init runs.
	 */
	private int HEADER_IMAGE_SIZE_PX;
	private final int FOOTER_IMAGE_SIZE_DP = 20;
	private int FOOTER_IMAGE_SIZE_PX;

	private AnimationDrawable mResetAnimationDrawable = new AnimationDrawable();
	private AnimationDrawable mRefreshingAnimationDrawable = new AnimationDrawable();

	private final int TYPE_MATRIX = 0;
	private final int TYPE_NORMAL = 1;
	/**
	 * Starts at 0, which equals TYPE_MATRIX, so the first resetImageViewSize(TYPE_NORMAL) call
	 * passes the type check and resizes, while a first TYPE_MATRIX call would be skipped.
	 */
	private int mCurrentType;

	/**
	 * A single reused matrix; setRotate and setValues overwrite it fully on each pull event, so no
	 * state carries over between calls.
	 */
	private Matrix matrix = new Matrix();

	public FlipLoadingLayout(Context context, Mode mode, TypedArray attrs) {
		super(context, mode, attrs);

		// Pull-down flips clockwise by 180 degrees, and every other mode flips counterclockwise.
		final int rotateAngle = mode == Mode.PULL_DOWN_TO_REFRESH ? 180 : -180;

		mRotateAnimation = new RotateAnimation(0, rotateAngle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		mRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
		mRotateAnimation.setFillAfter(true);

		mResetRotateAnimation = new RotateAnimation(rotateAngle, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		mResetRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
		mResetRotateAnimation.setFillAfter(true);

		// Runs after super so that the resources and mHeaderImage set up by LoadingLayout exist;
		// it must come before any state callback that uses the drawables.
		init();
	}

	private void init() {
		HEADER_IMAGE_SIZE_PX = DensityUtils.dip2px(getResources(),
				HEADER_IMAGE_SIZE_DP);
		FOOTER_IMAGE_SIZE_PX = DensityUtils.dip2px(getResources(),
				FOOTER_IMAGE_SIZE_DP);

		Drawable originDrawable = getResources().getDrawable(
				R.drawable.ic_pull_indicator);
		// The cast requires each of these resources to decode to a BitmapDrawable; any other
		// drawable type throws ClassCastException here.
		Bitmap originBitmap = ((BitmapDrawable) originDrawable).getBitmap();
		// The default arrow is scaled to a HEADER_IMAGE_SIZE_PX square with filtering;
		// pullToRefreshImpl shows it again at the start of each pull-down.
		mDefaultDrawable = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(originBitmap, HEADER_IMAGE_SIZE_PX,
						HEADER_IMAGE_SIZE_PX, true));

		originDrawable = getResources().getDrawable(
				R.drawable.animation_pull_to_refresh_refreshing_pic1);
		originBitmap = ((BitmapDrawable) originDrawable).getBitmap();
		Drawable refreshingDrawable1 = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(originBitmap, HEADER_IMAGE_SIZE_PX,
						HEADER_IMAGE_SIZE_PX, true));
		// Five refreshing frames at 50 ms each give a 250 ms cycle, which loops because
		// setOneShot(false) is set below.
		mRefreshingAnimationDrawable.addFrame(refreshingDrawable1, 50);

		originDrawable = getResources().getDrawable(
				R.drawable.animation_pull_to_refresh_refreshing_pic2);
		originBitmap = ((BitmapDrawable) originDrawable).getBitmap();
		Drawable refreshingDrawable2 = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(originBitmap, HEADER_IMAGE_SIZE_PX,
						HEADER_IMAGE_SIZE_PX, true));
		mRefreshingAnimationDrawable.addFrame(refreshingDrawable2, 50);

		originDrawable = getResources().getDrawable(
				R.drawable.animation_pull_to_refresh_refreshing_pic3);
		originBitmap = ((BitmapDrawable) originDrawable).getBitmap();
		Drawable refreshingDrawable3 = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(originBitmap, HEADER_IMAGE_SIZE_PX,
						HEADER_IMAGE_SIZE_PX, true));
		mRefreshingAnimationDrawable.addFrame(refreshingDrawable3, 50);

		originDrawable = getResources().getDrawable(
				R.drawable.animation_pull_to_refresh_refreshing_pic4);
		originBitmap = ((BitmapDrawable) originDrawable).getBitmap();
		Drawable refreshingDrawable4 = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(originBitmap, HEADER_IMAGE_SIZE_PX,
						HEADER_IMAGE_SIZE_PX, true));
		mRefreshingAnimationDrawable.addFrame(refreshingDrawable4, 50);

		originDrawable = getResources().getDrawable(
				R.drawable.animation_pull_to_refresh_refreshing_pic5);
		originBitmap = ((BitmapDrawable) originDrawable).getBitmap();
		Drawable refreshingDrawable5 = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(originBitmap, HEADER_IMAGE_SIZE_PX,
						HEADER_IMAGE_SIZE_PX, true));
		mRefreshingAnimationDrawable.addFrame(refreshingDrawable5, 50);

		mRefreshingAnimationDrawable.setOneShot(false);

		originDrawable = getResources().getDrawable(
				R.drawable.animation_pull_to_refresh_reset_pic1);
		originBitmap = ((BitmapDrawable) originDrawable).getBitmap();
		Drawable resetDrawable1 = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(originBitmap, HEADER_IMAGE_SIZE_PX,
						HEADER_IMAGE_SIZE_PX, true));
		// Eight reset frames at 30 ms each play for 240 ms in total; setOneShot(true) stops the
		// animation on the last frame.
		mResetAnimationDrawable.addFrame(resetDrawable1, 30);

		originDrawable = getResources().getDrawable(
				R.drawable.animation_pull_to_refresh_reset_pic2);
		originBitmap = ((BitmapDrawable) originDrawable).getBitmap();
		Drawable resetDrawable2 = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(originBitmap, HEADER_IMAGE_SIZE_PX,
						HEADER_IMAGE_SIZE_PX, true));
		mResetAnimationDrawable.addFrame(resetDrawable2, 30);

		originDrawable = getResources().getDrawable(
				R.drawable.animation_pull_to_refresh_reset_pic3);
		originBitmap = ((BitmapDrawable) originDrawable).getBitmap();
		Drawable resetDrawable3 = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(originBitmap, HEADER_IMAGE_SIZE_PX,
						HEADER_IMAGE_SIZE_PX, true));
		mResetAnimationDrawable.addFrame(resetDrawable3, 30);

		originDrawable = getResources().getDrawable(
				R.drawable.animation_pull_to_refresh_reset_pic4);
		originBitmap = ((BitmapDrawable) originDrawable).getBitmap();
		Drawable resetDrawable4 = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(originBitmap, HEADER_IMAGE_SIZE_PX,
						HEADER_IMAGE_SIZE_PX, true));
		mResetAnimationDrawable.addFrame(resetDrawable4, 30);

		originDrawable = getResources().getDrawable(
				R.drawable.animation_pull_to_refresh_reset_pic5);
		originBitmap = ((BitmapDrawable) originDrawable).getBitmap();
		Drawable resetDrawable5 = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(originBitmap, HEADER_IMAGE_SIZE_PX,
						HEADER_IMAGE_SIZE_PX, true));
		mResetAnimationDrawable.addFrame(resetDrawable5, 30);

		originDrawable = getResources().getDrawable(
				R.drawable.animation_pull_to_refresh_reset_pic6);
		originBitmap = ((BitmapDrawable) originDrawable).getBitmap();
		Drawable resetDrawable6 = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(originBitmap, HEADER_IMAGE_SIZE_PX,
						HEADER_IMAGE_SIZE_PX, true));
		mResetAnimationDrawable.addFrame(resetDrawable6, 30);

		originDrawable = getResources().getDrawable(
				R.drawable.animation_pull_to_refresh_reset_pic7);
		originBitmap = ((BitmapDrawable) originDrawable).getBitmap();
		Drawable resetDrawable7 = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(originBitmap, HEADER_IMAGE_SIZE_PX,
						HEADER_IMAGE_SIZE_PX, true));
		mResetAnimationDrawable.addFrame(resetDrawable7, 30);

		originDrawable = getResources().getDrawable(
				R.drawable.animation_pull_to_refresh_reset_pic8);
		originBitmap = ((BitmapDrawable) originDrawable).getBitmap();
		Drawable resetDrawable8 = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(originBitmap, HEADER_IMAGE_SIZE_PX,
						HEADER_IMAGE_SIZE_PX, true));
		mResetAnimationDrawable.addFrame(resetDrawable8, 30);

		mResetAnimationDrawable.setOneShot(true);

		// Applies the normal size for this mode. For pull-down the image view becomes 1.5 times
		// the header size, so a header size of 80 px gives 120 by 120.
		resetImageViewSize(TYPE_NORMAL);
	}

	/**
	 * Left empty because this class sets its own images; a drawable supplied through the
	 * loading-drawable setters is not shown by it.
	 */
	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
	}

	/**
	 * Maps the pull fraction onto the image through the shared matrix; the measured sizes use
	 * integer halves.
	 */
	@Override
	protected void onPullYImpl(float scaleOfHeight) {
		if (mMode == Mode.PULL_UP_TO_REFRESH) {
			// The angle grows linearly with the pull, so a fraction of 0.5 rotates the image 180
			// degrees about its centre.
			matrix.setRotate(scaleOfHeight * 360,
					mHeaderImage.getMeasuredWidth() / 2,
					mHeaderImage.getMeasuredHeight() / 2);
			mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
			mHeaderImage.setImageMatrix(matrix);

		} else {
			// Past full height the matrix is left as it was, so the image stays at its full-scale
			// pose rather than growing further.
			if (scaleOfHeight > 1) {
				return;
			} else {
				mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
				// Uniform scale s, with translations tx = w/2 - h*s/3 and ty = h/2 - w*s/3. For a
				// 120 by 120 view at s = 0.75 that gives a scale of 0.75 and tx = ty = 60 - 30 =
				// 30.
				matrix.setValues(new float[] {

				scaleOfHeight,
						0,
						mHeaderImage.getMeasuredWidth() / 2
								- (mHeaderImage.getMeasuredHeight()
										* scaleOfHeight / 3),

						0,
						scaleOfHeight,
						mHeaderImage.getMeasuredHeight() / 2
								- (mHeaderImage.getMeasuredWidth()
										* scaleOfHeight / 3), 0, 0, 1

				});
			}
			// Only reached when the fraction is at most 1, because the early return skips it.
			mHeaderImage.setImageMatrix(matrix);
		}
	}

	@Override
	protected void pullToRefreshImpl() {
		if (mMode == Mode.PULL_UP_TO_REFRESH) {
			// Only start reverse animation if we're currently flipped
			if (mRotateAnimation == mHeaderImage.getAnimation()) {
				mHeaderImage.startAnimation(mResetRotateAnimation);
			}
		} else {
			// Switching back to CENTER_INSIDE drops the pull matrix, and the unscaled default
			// arrow replaces any animation frame left from a previous cycle.
			mHeaderImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mHeaderImage.setImageDrawable(mDefaultDrawable);
		}
	}

	@Override
	protected void refreshingImpl() {
		if (mMode == Mode.PULL_UP_TO_REFRESH) {
			// Clearing first removes the fillAfter rotation so that the hidden image does not keep
			// a flipped angle.
			mHeaderImage.clearAnimation();
			mHeaderImage.setVisibility(View.INVISIBLE);
			mHeaderProgress.setVisibility(View.VISIBLE);
		} else {
			// CENTER avoids rescaling because the frames are already header-sized; the drawable is
			// read back and cast only to call start on it.
			mHeaderImage.setScaleType(ImageView.ScaleType.CENTER);
			mHeaderImage.setImageDrawable(mRefreshingAnimationDrawable);
			((AnimationDrawable) mHeaderImage.getDrawable()).start();
		}
	}

	/**
	 * Crossing the release threshold produces no visual change in this layout.
	 */
	@Override
	protected void releaseToRefreshImpl() {
	}

	@Override
	protected void resetImpl() {
		// Reverses refreshingImpl for pull-up: the progress view is removed from layout and the
		// image is shown again.
		if (mMode == Mode.PULL_UP_TO_REFRESH) {
			mHeaderImage.clearAnimation();
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderImage.setVisibility(View.VISIBLE);
		} else {
			if (mResetAnimationDrawable != null) {
				mHeaderImage.clearAnimation();
				// Plays the one-shot reset frames, which finish on their last frame until the next
				// pull resets the image.
				mHeaderImage.setImageDrawable(mResetAnimationDrawable);
				((AnimationDrawable) mHeaderImage.getDrawable()).start();
			}
		}

	}

	@Override
	protected int getDefaultTopDrawableResId() {
		// Same resource that init scales for the default pull-down arrow.
		return R.drawable.ic_pull_indicator;
	}

	@Override
	protected int getDefaultBottomDrawableResId() {
		return R.drawable.querying;
	}

	/**
	 * Sets the image view size for a type and mode, and does nothing if that type is already
	 * applied. For pull-down, the matrix type is double the header size and the normal type is 1.5
	 * times it; pull-up uses the footer size for both. For any other mode the switch leaves the
	 * params unchanged, but the scale type and mCurrentType are still updated.
	 */
	private void resetImageViewSize(int type) {
		if (mCurrentType != type) {
			ViewGroup.LayoutParams params = mHeaderImage.getLayoutParams();
			if (type == TYPE_MATRIX) {
				switch (mMode) {
				case PULL_DOWN_TO_REFRESH:
					params.width = HEADER_IMAGE_SIZE_PX * 2;
					params.height = HEADER_IMAGE_SIZE_PX * 2;
					break;
				case PULL_UP_TO_REFRESH:
					params.width = FOOTER_IMAGE_SIZE_PX;
					params.height = FOOTER_IMAGE_SIZE_PX;
					break;
				}

			}
			if (type == TYPE_NORMAL) {
				switch (mMode) {
				case PULL_DOWN_TO_REFRESH:
					params.width = (int) (HEADER_IMAGE_SIZE_PX * 1.5);
					params.height = (int) (HEADER_IMAGE_SIZE_PX * 1.5);
					break;
				case PULL_UP_TO_REFRESH:
					params.width = FOOTER_IMAGE_SIZE_PX;
					params.height = FOOTER_IMAGE_SIZE_PX;
					break;
				}
			}
			mHeaderImage.setLayoutParams(params);
			// Resets the scale type so that a size change never leaves the image under a stale
			// matrix.
			mHeaderImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mCurrentType = type;
		}
	}

}
