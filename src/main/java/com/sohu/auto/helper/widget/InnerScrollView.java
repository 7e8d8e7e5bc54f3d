/*
 * A ScrollView nested inside parentScrollView that keeps the drag for itself until its own content
 * reaches an end, then hands the drag back to the parent. A press stops the parent from
 * intercepting. Each move checks the finger's direction against scrollY and re-allows the parent
 * at the top or bottom limit. Lifting the finger always re-allows the parent. With
 * parentScrollView null, it behaves as a plain ScrollView.
 */
package com.sohu.auto.helper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class InnerScrollView extends ScrollView {

	/**
	 * Set by the caller after construction; every branch that calls setParentScrollAble first
	 * checks that this is non-null.
	 */
	public ScrollView parentScrollView;
	/** 记录y坐标 */
	int currentY;

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentScrollView == null) {
			return super.onInterceptTouchEvent(ev);
		} else {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// The starting point that onTouchEvent compares the first move against to tell
				// drag direction.
				currentY = (int) ev.getY();
				setParentScrollAble(false);
				return super.onInterceptTouchEvent(ev);
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				setParentScrollAble(true);
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

			}
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		View view = getChildAt(0);
		if (parentScrollView != null) {
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				int sHeight = view.getMeasuredHeight();
				int vHeight = getMeasuredHeight();
				// Maximum scroll offset. For example, a 1200 px child in a 400 px viewport gives
				// 800, so scrollY >= 800 means the bottom is reached.
				int height = sHeight - vHeight;
				int scrollY = getScrollY();
				int y = (int) ev.getY();
				if (currentY < y) {
					// 手指向下滑动，屏幕向上
					if (scrollY <= 0) {
						setParentScrollAble(true);
						// Returns false without calling super, so the inner view does not scroll
						// and the parent may take the gesture.
						return result;
					} else {
						setParentScrollAble(false);
					}
				} else if (currentY > y) {
					if (scrollY >= height) {
						setParentScrollAble(true);
						return result;
					} else {
						setParentScrollAble(false);
					}
				}
				currentY = y;
			}
		}
		result = super.onTouchEvent(ev);
		return result;
	}

	/**
	 * true lets the parent intercept again; false forbids it for the current gesture.
	 */
	private void setParentScrollAble(boolean flag) {
		// 当内层滑动的时候，通过这个方法，下层通知上层，内层在滑动后禁止上层重新获取焦点
		parentScrollView.requestDisallowInterceptTouchEvent(!flag);
	}
}
