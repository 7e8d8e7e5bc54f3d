/*
 * Opens at a given page and reports single taps to the caller. Every touch goes to a gesture
 * detector before normal dispatch, so taps are seen even when a child consumes the event.
 * onDestroy releases the page images only when the adapter is an ImagePagerAdapter.
 */
package com.sohu.auto.helper.widget.image;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 查看大图的翻页视图：从给定位置开始显示，单击图片时通知调用方。
 */
public class ImageViewPager extends ViewPager {

	public interface SingleTapConfirmed {
		void onSingleTapConfirmed();
	}

	private SingleTapConfirmed mSingleTapConfirmed;
	private final GestureDetector mGestureDetector;

	public ImageViewPager(Context context) {
		this(context, null);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// onSingleTapConfirmed fires only after the double-tap timeout has passed, so a double tap
		// (which ImageViewTouch uses to zoom) does not report a single tap.
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mSingleTapConfirmed != null) {
					mSingleTapConfirmed.onSingleTapConfirmed();
				}
				return true;
			}
		});
	}

	public void setSingleTapConfirmed(SingleTapConfirmed singleTapConfirmed) {
		mSingleTapConfirmed = singleTapConfirmed;
	}

	public void setAdapter(PagerAdapter adapter, int position) {
		setAdapter(adapter);
		// Passing false jumps to the page without a smooth scroll.
		setCurrentItem(position, false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's result is ignored, so paging and child touch handling proceed exactly as
		// without it.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/** 页面销毁时释放各页图片 */
	public void onDestroy() {
		if (getAdapter() instanceof ImagePagerAdapter) {
			((ImagePagerAdapter) getAdapter()).clear();
		}
	}
}
