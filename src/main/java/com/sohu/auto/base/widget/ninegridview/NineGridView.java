/*
 * Lays out its children as a square grid of three columns with a fixed gap. setAdapter rebuilds
 * the children from the adapter. onMeasure gives every child one square cell and sets the height
 * to fit the rows. onLayout places child i at column i % 3, row i / 3. Both passes take the cell
 * size from the width through cellSize, so their sizes agree.
 */
package com.sohu.auto.base.widget.ninegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Up to nine pictures in rows of three; the adapter makes and fills each picture.
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;
    private int mGap;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is 4 dp converted to pixels; at density 2 it is 8.
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(BaseNineGridAdapter<?> adapter) {
        removeAllViews();
        // A null adapter leaves the grid empty, and more than nine items are cut to the first
        // nine.
        int count = adapter == null ? 0 : Math.min(MAX_COUNT, adapter.getItemCount());
        for (int i = 0; i < count; i++) {
            addView(adapter.getView(this, i));
        }
        requestLayout();
    }

    private int cellSize(int width) {
        // The width left after the two gaps is split three ways and rounded down: 300 px with an 8
        // px gap gives (300 - 16) / 3 = 94.
        return (width - mGap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // The row count is rounded up: 4 children give (4 + 2) / 3 = 2.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // The height holds the rows and the gaps between them, e.g. 2 * 94 + 8 = 196; an empty
        // grid measures 0 high.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * mGap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child 4 lands in column 1, row 1, so with cell 94 and gap 8 both its left and its
            // top are 102.
            int left = (i % COLUMNS) * (cell + mGap);
            int top = (i / COLUMNS) * (cell + mGap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
