/*
 * getItemOffsets reserves mHeight pixels below each row, and onDraw paints a rectangle of that
 * height into the reserved space. Both ask hasDivider, so the space and the paint always agree.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of the given height and colour under each row of a search result list; with
 * skipLast, none under the last row.
 */
public class SearachCarItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHeight;
    private final boolean mSkipLast;
    private final Paint mPaint = new Paint();

    public SearachCarItemDecoration(int height, int color, boolean skipLast) {
        mHeight = height;
        mSkipLast = skipLast;
        mPaint.setColor(color);
    }

    /**
     * The last row is position count-1, and with skipLast it gets no divider. With no adapter,
     * count is 0, so only a child at position -1 (not bound) is skipped.
     */
    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return !(mSkipLast && position == count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                // Spans the parent's width inside its left and right padding, from the child's
                // bottom down mHeight pixels.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + mHeight, mPaint);
            }
        }
    }
}
