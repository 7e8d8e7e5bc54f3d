/*
 * Draws a divider under each visible record row. getItemOffsets reserves mHeight pixels below
 * every item, and onDraw fills that strip with the paint's colour between the list's left and
 * right padding.
 */
package com.sohu.auto.me.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider line of the given height (px) and colour under every record row.
 */
public class RecordItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHeight;
    private final Paint mPaint = new Paint();

    public RecordItemDecoration(int height, int color) {
        mHeight = height;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, including the last, gets the bottom gap, so the list also ends with a
        // divider.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip starts at the child's bottom edge, where the reserved offset begins.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
