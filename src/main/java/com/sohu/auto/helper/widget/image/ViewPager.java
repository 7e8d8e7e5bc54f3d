/*
 * Adapts the support ViewPager's listener to one whose onPageSelected also receives the previously
 * selected page. The previous page is tracked in a field, which is seeded with the current item
 * when the listener is set.
 */
package com.sohu.auto.helper.widget.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 翻页视图；翻页监听在选中新页时同时告知上一页的位置。
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		/** position：新选中的页；prePosition：之前选中的页 */
		void onPageSelected(int position, int prePosition);

		void onPageScrollStateChanged(int state);
	}

	private int mSelectedPosition;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageChangeListener(final OnPageChangeListener listener) {
		// Because the field is seeded first, the first selection reports the page shown when this
		// method was called.
		mSelectedPosition = getCurrentItem();
		// This removes every listener, including any added through addOnPageChangeListener;
		// passing null just removes them all.
		clearOnPageChangeListeners();
		if (listener == null) {
			return;
		}
		addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				// Example: starting at page 0, a swipe to page 1 reports (1, 0), and a swipe on to
				// page 2 reports (2, 1).
				int prePosition = mSelectedPosition;
				mSelectedPosition = position;
				listener.onPageSelected(position, prePosition);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				listener.onPageScrollStateChanged(state);
			}
		});
	}
}
