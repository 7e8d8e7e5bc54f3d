/*
 * A horizontal scroll view holding one horizontal LinearLayout whose children come from a
 * ListAdapter. setAdapter rebuilds every child from scratch with getView(i, null, ...), so nothing
 * is recycled, and wires each child's click to the listener with a null AdapterView parent. The
 * listener may be set before or after setAdapter, since clicks read the field at click time.
 */
package com.sohu.auto.helper.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的一排条目：条目由适配器给出，点击时按位置通知 OnItemClickListener（parent 为 null）。
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	private final LinearLayout mContainer;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public CustomHorizontalScrollView(Context context) {
		this(context, null);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/** 按适配器重建条目；spacingDp 为相邻条目的间距(dp) */
	public void setAdapter(ListAdapter adapter, int spacingDp) {
		mContainer.removeAllViews();
		// dp to pixels with rounding, e.g. 10dp at density 2 gives 20.5, cast to 20.
		int spacing = (int) (spacingDp * getResources().getDisplayMetrics().density + 0.5f);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final long id = adapter.getItemId(i);
			View item = adapter.getView(i, null, mContainer);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(null, v, position, id);
					}
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only gaps between items get margin: the first item has none, so n items get n-1
			// spacings.
			params.leftMargin = i == 0 ? 0 : spacing;
			mContainer.addView(item, params);
		}
	}
}
