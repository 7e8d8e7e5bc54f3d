/*
 * Contract for a pull-to-refresh widget wrapping a refreshable view of type T. It covers querying
 * mode and state, registering pull and refresh listeners, starting and completing a refresh, and
 * styling the loading indicator. The label and drawable setters come in pairs: one form takes no
 * Mode, and the other takes a Mode to target one end of the widget.
 */
package com.sohu.auto.helper.widget.pullview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;

import com.sohu.auto.helper.widget.pullview.PullToRefreshBase.Mode;
import com.sohu.auto.helper.widget.pullview.PullToRefreshBase.OnPullEventListener;
import com.sohu.auto.helper.widget.pullview.PullToRefreshBase.OnRefreshListener;
import com.sohu.auto.helper.widget.pullview.PullToRefreshBase.OnRefreshListener2;
import com.sohu.auto.helper.widget.pullview.PullToRefreshBase.State;

/*
 * 下拉上拉接口
 */
public interface IPullToRefresh<T extends View> {

	public abstract Mode getCurrentMode();

	public boolean getFilterTouchEvents();

	public abstract Mode getMode();

	/**
	 * Returns the wrapped child view typed as T, so callers can reach list-specific methods
	 * without casting.
	 */
	public abstract T getRefreshableView();

	public abstract boolean getShowViewWhileRefreshing();

	public abstract State getState();

	public abstract boolean isDisableScrollingWhileRefreshing();

	public abstract boolean isPullToRefreshEnabled();

	public abstract boolean isPullToRefreshOverScrollEnabled();

	public abstract boolean isRefreshing();

	/**
	 * Callers use this to end a refresh they started or were notified of; it is paired with
	 * isRefreshing and the setRefreshing overloads.
	 */
	public abstract void onRefreshComplete();

	public void setFilterTouchEvents(boolean filterEvents);

	public void setOnPullEventListener(OnPullEventListener<T> listener);

	public void setOnRefreshListener(OnRefreshListener<T> listener);

	/**
	 * Overload for the two-callback listener type, declared next to the single-callback setter
	 * above.
	 */
	public void setOnRefreshListener(OnRefreshListener2<T> listener);

	public abstract void setDisableScrollingWhileRefreshing(
			boolean disableScrollingWhileRefreshing);

	public void setRefreshing();

	/**
	 * The doScroll flag chooses whether starting the refresh also scrolls the widget; the
	 * no-argument overload above takes no such choice.
	 */
	public void setRefreshing(boolean doScroll);

	public abstract void setShowViewWhileRefreshing(
			boolean showView);

	public abstract void setPullToRefreshOverScrollEnabled(boolean enabled);

	public void setLastUpdatedLabel(CharSequence label);

	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Mode-taking form of the pull label setter; the same pattern is repeated for the release
	 * label, the refreshing label and the loading drawable.
	 */
	public abstract void setPullLabel(CharSequence pullLabel, Mode mode);

	public void setReleaseLabel(CharSequence releaseLabel);

	public abstract void setReleaseLabel(CharSequence releaseLabel, Mode mode);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public abstract void setRefreshingLabel(CharSequence refreshingLabel,
			Mode mode);

	public void setLoadingDrawable(Drawable drawable);

	public abstract void setLoadingDrawable(Drawable drawable, Mode mode);

	public abstract void setMode(Mode mode);

	public abstract void setScrollAnimationInterpolator(
			Interpolator interpolator);

}
