/*
 * Lays out city tags left to right and wraps them onto new rows. Callers queue views with
 * addItemView, then changeNotify swaps them in as the children. onMeasure and onLayout use the
 * same wrap rule, so the measured height matches the rows actually laid out. The spacing value
 * serves both as the gap between tags and as the gap between rows.
 */
package com.sohu.auto.helper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选城市的标签组：子视图从左到右排开，一行放不下就换行。
 */
public class SelectedCityGroupView extends ViewGroup {

	/** 标签之间的间距(dp) */
	private static final int SPACING_DP = 8;

	private final int mSpacing;

	/** 上次 changeNotify 之后 addItemView 交来的标签 */
	private final List<View> mItemViews = new ArrayList<View>();

	public SelectedCityGroupView(Context context) {
		this(context, null);
	}

	public SelectedCityGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts dp to pixels, rounded. Example: 8 dp at density 2.0 gives 8*2+0.5 = 16.5, cut
		// to 16 px; at density 1.5 it gives 12 px.
		mSpacing = (int) (SPACING_DP * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void addItemView(View view) {
		// The view waits here and is not displayed until changeNotify runs.
		mItemViews.add(view);
	}

	/** 标签交齐之后调用：这次交来的标签替换之前显示的；没有标签时整组隐藏 */
	public void changeNotify() {
		// All children are removed first, so a tag that was already shown can be handed in again
		// and re-added.
		removeAllViews();
		for (View view : mItemViews) {
			addView(view);
		}
		// Clearing the queue means the next round of addItemView starts empty.
		mItemViews.clear();
		setVisibility(getChildCount() == 0 ? View.GONE : View.VISIBLE);
		requestLayout();
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An UNSPECIFIED width has no limit, so every tag goes on one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, rowHeight = 0, height = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
			// The x > 0 test makes a tag wider than the row start its row alone, rather than
			// leaving an empty row before it.
			if (x > 0 && x + cw > maxWidth) {
				height += rowHeight + mSpacing;
				x = 0;
				rowHeight = 0;
			}
			x += cw + mSpacing;
			// The trailing gap is left out of the width. Example: two 100 px tags with 16 px
			// spacing give x = 232 and width = 216.
			width = Math.max(width, x - mSpacing);
			rowHeight = Math.max(rowHeight, ch);
		}
		// The last row's height is added without a trailing gap.
		height += rowHeight;
		setMeasuredDimension(
				resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
			// This is the same wrap test as in onMeasure, offset by the left padding; maxRight is
			// the right edge inside the padding.
			if (x > getPaddingLeft() && x + cw > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + mSpacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			x += cw + mSpacing;
			rowHeight = Math.max(rowHeight, ch);
		}
	}
}
