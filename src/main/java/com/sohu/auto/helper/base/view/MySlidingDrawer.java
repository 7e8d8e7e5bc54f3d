/*
 * Open and closed are only visibility: opening shows every child but the handle, closing sets them
 * GONE, and nothing slides or animates. The opened flag is the single state, and move is the one
 * path that changes it, firing the scroll listener's start and end around the change and then the
 * open or close listener. setHandleId must come after the children exist, since it looks the
 * handle up among them to wire its click.
 */
package com.sohu.auto.helper.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A drawer over the home screen: a tap on its handle (the child given by {@link #setHandleId})
 * opens or closes it; closed, only the handle shows. The views given by
 * {@link #setTouchableViewIds} keep their own touches (the drawer takes none from its children).
 */
public class MySlidingDrawer extends LinearLayout implements View.OnClickListener {

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	public interface OnDrawerScrollListener {
		void onScrollStarted();

		void onScrollEnded();
	}

	private int handleId;
	private int[] touchableViewIds = new int[0];
	private boolean opened;
	private OnDrawerOpenListener openListener;
	private OnDrawerCloseListener closeListener;
	private OnDrawerScrollListener scrollListener;

	public MySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandleId(int handleId) {
		this.handleId = handleId;
		View handle = findViewById(handleId);
		if (handle != null) {
			handle.setOnClickListener(this);
		}
		// Applies the current state at once, so a drawer that has not been opened hides all but
		// the handle from the first call.
		showContent(opened);
	}

	public void setTouchableViewIds(int[] ids) {
		touchableViewIds = ids;
	}

	public int[] getTouchableViewIds() {
		return touchableViewIds;
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
		openListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
		closeListener = listener;
	}

	public void setOnDrawerScrollListener(OnDrawerScrollListener listener) {
		scrollListener = listener;
	}

	public boolean isOpened() {
		return opened;
	}

	public void open() {
		move(true);
	}

	public void close() {
		move(false);
	}

	@Override
	public void onClick(View v) {
		move(!opened);
	}

	private void move(boolean open) {
		// Asking for the state already held returns early, so no listener fires for a no-op open
		// or close.
		if (open == opened) {
			return;
		}
		if (scrollListener != null) {
			scrollListener.onScrollStarted();
		}
		opened = open;
		// The state flag is set before the views change, so a scroll listener's end callback
		// already sees isOpened give the new value.
		showContent(open);
		if (scrollListener != null) {
			scrollListener.onScrollEnded();
		}
		if (open && openListener != null) {
			openListener.onDrawerOpened();
		} else if (!open && closeListener != null) {
			closeListener.onDrawerClosed();
		}
	}

	private void showContent(boolean show) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are matched by id alone, so any child sharing the handle's id also stays
			// visible.
			if (child.getId() != handleId) {
				child.setVisibility(show ? VISIBLE : GONE);
			}
		}
	}
}
