/*
 * Stacks a header loading layout, a FrameLayout holding the subclass's refreshable view, and a
 * footer loading layout, with the header and footer held just out of sight by negative padding.
 * Touch handling uses the subclass's readiness hooks and the touch slop to decide when a vertical
 * drag belongs to the container; the drag then scrolls the whole container so one layout slides
 * into view. mState moves from RESET through PULL_TO_REFRESH and RELEASE_TO_REFRESH to REFRESHING,
 * which calls the refresh listener, while setRefreshing enters MANUAL_REFRESHING without calling
 * it.
 */
package com.sohu.auto.helper.widget.pullview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.widget.pullview.internal.FlipLoadingLayout;
import com.sohu.auto.helper.widget.pullview.internal.LoadingLayout;

/**
 * 下拉刷新/上拉加载容器：头部(下拉)与尾部(上拉)的 LoadingLayout 藏在可刷新视图的上下，
 * 拉过头部高度后松手即进入刷新状态并回调监听器，onRefreshComplete 后收回。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {

	/** 拉动距离与头部移动距离之比 */
	static final float FRICTION = 2.0f;

	/**
	 * Length of every animated scroll, both the return to 0 and the move to the refreshing offset.
	 */
	static final int SMOOTH_SCROLL_DURATION_MS = 200;

	public static enum Mode {
		PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH, DISABLED;

		/**
		 * Maps the XML ptrMode integer: 1 down, 2 up, 3 both, 0 disabled; any other value falls
		 * back to pull-down, as does a missing attribute through the default 0x1 passed in the
		 * constructor.
		 */
		static Mode mapIntToValue(int value) {
			switch (value) {
			case 0x1:
				return PULL_DOWN_TO_REFRESH;
			case 0x2:
				return PULL_UP_TO_REFRESH;
			case 0x3:
				return BOTH;
			case 0x0:
				return DISABLED;
			default:
				return PULL_DOWN_TO_REFRESH;
			}
		}

		public boolean canPullDown() {
			return this == PULL_DOWN_TO_REFRESH || this == BOTH;
		}

		public boolean canPullUp() {
			return this == PULL_UP_TO_REFRESH || this == BOTH;
		}
	}

	/**
	 * REFRESHING comes from a user release and calls the refresh listener; MANUAL_REFRESHING comes
	 * from setRefreshing and does not; isRefreshing counts both.
	 */
	public static enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
	}

	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(final PullToRefreshBase<V> refreshView);
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	public static interface OnPullEventListener<V extends View> {
		public void onPullEvent(final PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	private int mTouchSlop;
	/**
	 * Initial Y is the anchor pullEvent measures the pull from; last X/Y is compared against the
	 * touch slop before a drag starts and holds the latest finger position during it.
	 */
	private float mInitialMotionX, mInitialMotionY, mLastMotionX, mLastMotionY;
	private boolean mIsBeingDragged = false;

	private State mState = State.RESET;
	private Mode mMode;
	/**
	 * The side actually in use, only ever PULL_DOWN_TO_REFRESH or PULL_UP_TO_REFRESH; with mode
	 * BOTH it is chosen by the direction of each drag.
	 */
	private Mode mCurrentMode;

	T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;

	private boolean mShowViewWhileRefreshing = true;
	private boolean mDisableScrollingWhileRefreshing = true;
	private boolean mFilterTouchEvents = true;
	private boolean mOverScrollEnabled = true;

	private Interpolator mScrollAnimationInterpolator = new DecelerateInterpolator();
	private ValueAnimator mScrollAnimator;

	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private OnPullEventListener<T> mOnPullEventListener;

	public PullToRefreshBase(Context context) {
		this(context, null, Mode.PULL_DOWN_TO_REFRESH);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		this(context, attrs, null);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context, null, mode);
	}

	/**
	 * A non-null mode argument wins over the ptrMode attribute; both loading layouts read the same
	 * TypedArray, so it is recycled only after they are built.
	 */
	private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EarlierWidgetsPullToRefresh);
		mMode = mode != null ? mode : Mode.mapIntToValue(a.getInteger(R.styleable.EarlierWidgetsPullToRefresh_ptrMode, 0x1));
		mCurrentMode = mMode == Mode.PULL_UP_TO_REFRESH ? Mode.PULL_UP_TO_REFRESH : Mode.PULL_DOWN_TO_REFRESH;

		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mHeaderLayout = new FlipLoadingLayout(context, Mode.PULL_DOWN_TO_REFRESH, a);
		mFooterLayout = new FlipLoadingLayout(context, Mode.PULL_UP_TO_REFRESH, a);
		a.recycle();

		// super.addView bypasses the overridden addView, which would forward to the refreshable
		// view; the wrapper gets zero height with weight 1 so it takes whatever the header and
		// footer leave.
		super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				0, 1.0f));
		super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		updateUIForMode();
	}

	/** 由子类创建被包裹的可刷新视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新视图已滚到顶部，可以开始下拉 */
	protected abstract boolean isReadyForPullDown();

	/** 可刷新视图已滚到底部，可以开始上拉 */
	protected abstract boolean isReadyForPullUp();

	/** 布局里写在本视图内的子视图都放进可刷新视图 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first pass yields the header and footer heights; if the negative paddings differ
		// they are applied and the view measured again, e.g. an 80px header gives top padding -80,
		// so at scroll 0 only the refreshable view shows.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 头部和尾部藏在可见区之外：负的上下内边距正好等于它们的高度
		int top = -mHeaderLayout.getMeasuredHeight();
		int bottom = -mFooterLayout.getMeasuredHeight();
		if (top != getPaddingTop() || bottom != getPaddingBottom()) {
			setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Hides the layout the mode cannot use; requestLayout leads to a new measure, where onMeasure
	 * recomputes the paddings.
	 */
	private void updateUIForMode() {
		mHeaderLayout.setVisibility(mMode.canPullDown() ? View.VISIBLE : View.GONE);
		mFooterLayout.setVisibility(mMode.canPullUp() ? View.VISIBLE : View.GONE);
		requestLayout();
	}

	private boolean isReadyForPull() {
		// BOTH is ready when either end is reached; DISABLED is never ready.
		switch (mMode) {
		case PULL_DOWN_TO_REFRESH:
			return isReadyForPullDown();
		case PULL_UP_TO_REFRESH:
			return isReadyForPullUp();
		case BOTH:
			return isReadyForPullUp() || isReadyForPullDown();
		default:
			return false;
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// With mode DISABLED nothing is intercepted or handled, so every touch reaches the
		// refreshable view.
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		// Once a drag has started, every later event of the gesture is taken from the child.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The down itself is never intercepted; it only records the start point when the child
			// is at a pullable end.
			if (isReadyForPull()) {
				mLastMotionY = mInitialMotionY = event.getY();
				mLastMotionX = mInitialMotionX = event.getX();
				mIsBeingDragged = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// While refreshing with scrolling disabled, moves are taken so the child cannot
			// scroll.
			if (isRefreshing() && mDisableScrollingWhileRefreshing) {
				return true;
			}
			checkStartDrag(event);
			break;
		}
		return mIsBeingDragged;
	}

	/** 手指沿可拉方向移过触摸阈值时开始拖动 */
	private void checkStartDrag(MotionEvent event) {
		if (isReadyForPull()) {
			final float y = event.getY(), x = event.getX();
			final float dy = y - mLastMotionY;
			final float dx = x - mLastMotionX;
			// The move must exceed the slop vertically and, with filtering on, be more vertical
			// than horizontal; e.g. slop 16, dy 20, dx 30 is rejected with filtering and accepted
			// without it.
			if (Math.abs(dy) > mTouchSlop && (!mFilterTouchEvents || Math.abs(dy) > Math.abs(dx))) {
				// Finger moving down starts a pull-down only at the top, moving up a pull-up only
				// at the bottom; the initial Y is left alone, so the pull distance still counts
				// from the down event.
				if (mMode.canPullDown() && dy >= 1f && isReadyForPullDown()) {
					mLastMotionY = y;
					mLastMotionX = x;
					mIsBeingDragged = true;
					mCurrentMode = Mode.PULL_DOWN_TO_REFRESH;
				} else if (mMode.canPullUp() && dy <= -1f && isReadyForPullUp()) {
					mLastMotionY = y;
					mLastMotionX = x;
					mIsBeingDragged = true;
					mCurrentMode = Mode.PULL_UP_TO_REFRESH;
				}
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		if (isRefreshing() && mDisableScrollingWhileRefreshing) {
			return true;
		}
		// A down that touches a screen edge is declined.
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Claiming the down at a pullable end keeps the following moves coming here so a drag
			// can start.
			if (isReadyForPull()) {
				mLastMotionY = mInitialMotionY = event.getY();
				mLastMotionX = mInitialMotionX = event.getX();
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkStartDrag(event);
			} else {
				mLastMotionY = event.getY();
				mLastMotionX = event.getX();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// Refresh starts on release only past the threshold and with a listener set; true
				// scrolls the layout to its revealed position.
				if (mState == State.RELEASE_TO_REFRESH
						&& (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
					setState(State.REFRESHING, true);
					return true;
				}
				// Reached only when scrolling is allowed while refreshing: the view snaps back to
				// 0 but the refresh state stays.
				if (isRefreshing()) {
					smoothScrollTo(0);
					return true;
				}
				// A release short of the threshold, or with no refresh listener, resets both
				// layouts and scrolls back.
				setState(State.RESET);
				return true;
			}
			break;
		}
		return false;
	}

	/** 按手指移动距离移动头部(尾部)，并在越过其高度时切换“下拉/松开”状态 */
	private void pullEvent() {
		final int newScrollValue;
		final int itemDimension;
		if (mCurrentMode == Mode.PULL_UP_TO_REFRESH) {
			// Pull-up counts only upward travel as positive scroll, pull-down only downward travel
			// as negative, divided by FRICTION; e.g. down at y=100 and now y=300 gives
			// round(-200/2) = -100, and with an 80px header onPull gets 1.25 and the state becomes
			// RELEASE_TO_REFRESH, while y=220 gives -60, ratio 0.75, PULL_TO_REFRESH.
			newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			itemDimension = mFooterLayout.getHeight();
		} else {
			newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			itemDimension = mHeaderLayout.getHeight();
		}
		setHeaderScroll(newScrollValue);
		// While refreshing the drag still moves the view, but states and icons are left alone.
		if (newScrollValue != 0 && !isRefreshing()) {
			LoadingLayout layout = getCurrentLoadingLayout();
			if (itemDimension > 0) {
				layout.onPull(Math.abs(newScrollValue) / (float) itemDimension);
			}
			// The current state is checked first so each crossing fires one transition; a pull of
			// exactly the layout height still counts as PULL_TO_REFRESH.
			if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
				setState(State.PULL_TO_REFRESH);
			} else if (mState != State.RELEASE_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}

	private LoadingLayout getCurrentLoadingLayout() {
		return mCurrentMode == Mode.PULL_UP_TO_REFRESH ? mFooterLayout : mHeaderLayout;
	}

	protected final void setHeaderScroll(int value) {
		// Negative values reveal the header, positive ones the footer.
		scrollTo(0, value);
	}

	protected final void smoothScrollTo(int scrollValue) {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
		}
		// The running animation is cancelled first so the newest target wins; a target already
		// reached starts nothing.
		if (getScrollY() == scrollValue) {
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(getScrollY(), scrollValue);
		mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
		mScrollAnimator.setInterpolator(mScrollAnimationInterpolator);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderScroll((Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}

	/**
	 * params[0] is the doScroll flag, read only for the two refreshing states; every call, even
	 * one repeating the current state, reaches the pull event listener with the current side.
	 */
	final void setState(State state, final boolean... params) {
		mState = state;
		switch (mState) {
		case RESET:
			mIsBeingDragged = false;
			mHeaderLayout.reset();
			mFooterLayout.reset();
			smoothScrollTo(0);
			break;
		case PULL_TO_REFRESH:
			getCurrentLoadingLayout().pullToRefresh();
			break;
		case RELEASE_TO_REFRESH:
			getCurrentLoadingLayout().releaseToRefresh();
			break;
		case REFRESHING:
		case MANUAL_REFRESHING:
			onRefreshing(params.length > 0 && params[0]);
			break;
		}
		if (mOnPullEventListener != null) {
			mOnPullEventListener.onPullEvent(this, mState, mCurrentMode);
		}
	}

	/** 进入刷新：显示加载中的头部(尾部)；用户松手触发的刷新回调监听器，setRefreshing 只显示状态 */
	private void onRefreshing(boolean doScroll) {
		LoadingLayout layout = getCurrentLoadingLayout();
		layout.refreshing();
		// doScroll true moves to the layout's full height, e.g. -80 for an 80px header, or to 0
		// when the view should not show while refreshing; false leaves the scroll where it is.
		if (doScroll) {
			if (mShowViewWhileRefreshing) {
				smoothScrollTo(mCurrentMode == Mode.PULL_UP_TO_REFRESH ? layout.getHeight() : -layout.getHeight());
			} else {
				smoothScrollTo(0);
			}
		}
		// Only a user-triggered REFRESHING calls the listener.
		if (mState == State.REFRESHING) {
			callRefreshListener();
		}
	}

	private void callRefreshListener() {
		// The setters keep at most one of the two listeners; OnRefreshListener2 is told which side
		// was pulled.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_UP_TO_REFRESH) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			} else {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	@Override
	public final void onRefreshComplete() {
		// Ignored unless refreshing, so a late or repeated completion does not reset a pull in
		// progress.
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	@Override
	public final void setRefreshing() {
		setRefreshing(true);
	}

	@Override
	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			// Uses the header unless the mode is pull-up only, so DISABLED and BOTH also pick the
			// header; a call while already refreshing does nothing.
			mCurrentMode = mMode.canPullDown() || !mMode.canPullUp() ? Mode.PULL_DOWN_TO_REFRESH
					: Mode.PULL_UP_TO_REFRESH;
			setState(State.MANUAL_REFRESHING, doScroll);
		}
	}

	@Override
	public final boolean isRefreshing() {
		return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
	}

	@Override
	public final Mode getCurrentMode() {
		return mCurrentMode;
	}

	@Override
	public final boolean getFilterTouchEvents() {
		return mFilterTouchEvents;
	}

	@Override
	public final void setFilterTouchEvents(boolean filterEvents) {
		mFilterTouchEvents = filterEvents;
	}

	@Override
	public final Mode getMode() {
		return mMode;
	}

	@Override
	public void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			// During a refresh the active side is kept; otherwise it follows the new mode, with
			// BOTH and DISABLED picking the header.
			if (!isRefreshing()) {
				mCurrentMode = mode == Mode.PULL_UP_TO_REFRESH ? Mode.PULL_UP_TO_REFRESH : Mode.PULL_DOWN_TO_REFRESH;
			}
			updateUIForMode();
		}
	}

	@Override
	public final T getRefreshableView() {
		return mRefreshableView;
	}

	@Override
	public final boolean getShowViewWhileRefreshing() {
		return mShowViewWhileRefreshing;
	}

	@Override
	public final void setShowViewWhileRefreshing(boolean showView) {
		mShowViewWhileRefreshing = showView;
	}

	@Override
	public final State getState() {
		return mState;
	}

	@Override
	public final boolean isDisableScrollingWhileRefreshing() {
		return mDisableScrollingWhileRefreshing;
	}

	@Override
	public final void setDisableScrollingWhileRefreshing(boolean disableScrollingWhileRefreshing) {
		mDisableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
	}

	@Override
	public final boolean isPullToRefreshEnabled() {
		return mMode != Mode.DISABLED;
	}

	@Override
	public final boolean isPullToRefreshOverScrollEnabled() {
		return mOverScrollEnabled;
	}

	@Override
	public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
		mOverScrollEnabled = enabled;
	}

	@Override
	public final void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	@Override
	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		// The two listener setters are exclusive: setting one clears the other.
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	@Override
	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// Both layouts get the same subtitle; null or empty hides it.
		mHeaderLayout.setSubHeaderText(label);
		mFooterLayout.setSubHeaderText(label);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		setPullLabel(pullLabel, Mode.BOTH);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel, Mode mode) {
		for (LoadingLayout layout : layoutsFor(mode)) {
			layout.setPullLabel(pullLabel);
		}
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		setReleaseLabel(releaseLabel, Mode.BOTH);
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel, Mode mode) {
		for (LoadingLayout layout : layoutsFor(mode)) {
			layout.setReleaseLabel(releaseLabel);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		setRefreshingLabel(refreshingLabel, Mode.BOTH);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel, Mode mode) {
		for (LoadingLayout layout : layoutsFor(mode)) {
			layout.setRefreshingLabel(refreshingLabel);
		}
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		setLoadingDrawable(drawable, Mode.BOTH);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable, Mode mode) {
		for (LoadingLayout layout : layoutsFor(mode)) {
			layout.setLoadingDrawable(drawable);
		}
	}

	@Override
	public void setScrollAnimationInterpolator(Interpolator interpolator) {
		mScrollAnimationInterpolator = interpolator;
	}

	protected final LoadingLayout getHeaderLayout() {
		return mHeaderLayout;
	}

	protected final LoadingLayout getFooterLayout() {
		return mFooterLayout;
	}

	/**
	 * Anything other than the two single directions, including BOTH, DISABLED or null, selects
	 * both layouts.
	 */
	private LoadingLayout[] layoutsFor(Mode mode) {
		if (mode == Mode.PULL_DOWN_TO_REFRESH) {
			return new LoadingLayout[] { mHeaderLayout };
		} else if (mode == Mode.PULL_UP_TO_REFRESH) {
			return new LoadingLayout[] { mFooterLayout };
		}
		return new LoadingLayout[] { mHeaderLayout, mFooterLayout };
	}
}
