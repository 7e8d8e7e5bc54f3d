/*
 * Reserves space below RecyclerView items in getItemOffsets and paints it in onDraw. Both go
 * through getHeight, so the painted band is exactly as tall as the reserved gap. An item whose
 * height comes out as 0 gets neither gap nor paint.
 */
package com.sohu.auto.base.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of the given height (px) and colour below each item (or, with isDecorationBottom
 * false, below every item but the last).
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final boolean isDecorationBottom;
    /**
     * One Paint is reused for every divider; onDraw sets its colour before each draw.
     */
    private final Paint paint = new Paint();
    private final int color;

    public CommonItemDecoration(int height, @ColorInt int color) {
        this(height, color, true);
    }

    public CommonItemDecoration(int height, @ColorInt int color, boolean isDecorationBottom) {
        this.height = height;
        this.isDecorationBottom = isDecorationBottom;
        this.color = color;
    }

    public int getHeight(RecyclerView parent, View view) {
        if (!isDecorationBottom) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            // With 5 items and isDecorationBottom false, positions 0 to 3 get the height and
            // position 4 gets 0. Without an adapter, every item keeps the full height.
            if (adapter != null && position == adapter.getItemCount() - 1) {
                return 0;
            }
        }
        return height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is offset, so the next item starts height px below this one.
        outRect.set(0, 0, 0, getHeight(parent, view));
    }

    /** The divider's colour after this child. */
    public int getColor(RecyclerView parent, View view) {
        return color;
    }

    /** Where the divider after this child is drawn. */
    public Rect getDrawRect(RecyclerView parent, View child) {
        int h = getHeight(parent, child);
        // The band spans the parent's width inside its horizontal padding and starts at the
        // child's bottom edge. For example, child bottom 200 and height 2 give top 200 and bottom
        // 202.
        return new Rect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + h);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (getHeight(parent, child) > 0) {
                paint.setColor(getColor(parent, child));
                c.drawRect(getDrawRect(parent, child), paint);
            }
        }
    }
}
