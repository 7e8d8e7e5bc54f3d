/*
 * Builds a header or footer from one shared inflated layout, picking top or bottom label strings
 * and default icon from the Mode passed in, then resets itself. Each public state method sets the
 * label and the pull-label flag and then calls its matching Impl hook; onPull passes the pull
 * ratio straight to onPullYImpl. The flag lets a new pull label appear at once when it is the one
 * on screen.
 */
package com.sohu.auto.helper.widget.pullview.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.widget.pullview.PullToRefreshBase.Mode;

/**
 * 头部/尾部的加载视图：图标、进度条、提示文字与“最后更新”副标题；
 * 各状态下图标如何变化由子类的 *Impl 方法决定。
 */
public abstract class LoadingLayout extends FrameLayout {

	static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

	protected final Mode mMode;
	protected final ImageView mHeaderImage;
	protected final ProgressBar mHeaderProgress;
	private final TextView mHeaderText;
	private final TextView mSubHeaderText;
	private final ImageView mLogo;

	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;
	/**
	 * True after reset or pullToRefresh, false after releaseToRefresh or refreshing.
	 */
	private boolean mShowingPullLabel;

	public LoadingLayout(Context context, Mode mode, TypedArray attrs) {
		super(context);
		mMode = mode;
		LayoutInflater.from(context).inflate(R.layout.earlierwidgets_pull_to_refresh_header, this);
		mHeaderImage = (ImageView) findViewById(R.id.ew_ptr_image);
		mHeaderProgress = (ProgressBar) findViewById(R.id.ew_ptr_progress);
		mHeaderText = (TextView) findViewById(R.id.ew_ptr_text);
		mSubHeaderText = (TextView) findViewById(R.id.ew_ptr_sub_text);
		mLogo = (ImageView) findViewById(R.id.ew_ptr_logo);

		// Any mode other than PULL_UP_TO_REFRESH, including BOTH, gets the top labels and icon.
		if (mode == Mode.PULL_UP_TO_REFRESH) {
			mPullLabel = context.getString(R.string.earlierwidgets_ptr_from_bottom_pull_label);
			mRefreshingLabel = context.getString(R.string.earlierwidgets_ptr_from_bottom_refreshing_label);
			mReleaseLabel = context.getString(R.string.earlierwidgets_ptr_from_bottom_release_label);
			mHeaderImage.setImageResource(getDefaultBottomDrawableResId());
		} else {
			mPullLabel = context.getString(R.string.earlierwidgets_ptr_pull_label);
			mRefreshingLabel = context.getString(R.string.earlierwidgets_ptr_refreshing_label);
			mReleaseLabel = context.getString(R.string.earlierwidgets_ptr_release_label);
			mHeaderImage.setImageResource(getDefaultTopDrawableResId());
		}
		// reset, and so resetImpl, plus the default drawable getters run inside this constructor,
		// before a subclass's own constructor body has run.
		reset();
	}

	public final void setLogoVisible(boolean visible) {
		mLogo.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final void setSubHeaderText(CharSequence label) {
		// Null or empty hides the subtitle rather than showing blank text.
		if (TextUtils.isEmpty(label)) {
			mSubHeaderText.setVisibility(View.GONE);
		} else {
			mSubHeaderText.setText(label);
			mSubHeaderText.setVisibility(View.VISIBLE);
		}
	}

	public final void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		if (mShowingPullLabel) {
			mHeaderText.setText(pullLabel);
		}
	}

	/**
	 * Unlike setPullLabel, new refreshing and release labels appear only at the next refreshing or
	 * releaseToRefresh call.
	 */
	public final void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	public final void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	public final void setLoadingDrawable(Drawable imageDrawable) {
		mHeaderImage.setImageDrawable(imageDrawable);
		onLoadingDrawableSet(imageDrawable);
	}

	public final CharSequence getText() {
		return mHeaderText.getText();
	}

	/** scaleOfHeight：已拉出的距离与本视图高度之比 */
	public final void onPull(float scaleOfHeight) {
		onPullYImpl(scaleOfHeight);
	}

	public final void pullToRefresh() {
		mShowingPullLabel = true;
		mHeaderText.setText(mPullLabel);
		pullToRefreshImpl();
	}

	public final void releaseToRefresh() {
		mShowingPullLabel = false;
		mHeaderText.setText(mReleaseLabel);
		releaseToRefreshImpl();
	}

	public final void refreshing() {
		mShowingPullLabel = false;
		mHeaderText.setText(mRefreshingLabel);
		refreshingImpl();
	}

	public final void reset() {
		mShowingPullLabel = true;
		mHeaderText.setText(mPullLabel);
		// refreshing() itself never changes these visibilities, so the progress bar stays hidden
		// unless refreshingImpl shows it.
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderImage.setVisibility(View.VISIBLE);
		resetImpl();
	}

	protected abstract int getDefaultTopDrawableResId();

	protected abstract int getDefaultBottomDrawableResId();

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void onPullYImpl(float scaleOfHeight);

	protected abstract void pullToRefreshImpl();

	protected abstract void refreshingImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void resetImpl();
}
