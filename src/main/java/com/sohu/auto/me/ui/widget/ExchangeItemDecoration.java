package com.sohu.auto.me.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spreads the fixed-width cells of an exchange grid evenly over the screen width: the space left
 * beside the cells is shared out as equal gaps, and each row but the first gets a top gap.
 */
public class ExchangeItemDecoration extends RecyclerView.ItemDecoration {
    /** Width of one exchange cell (item_withdraw_money), in dp. */
    private static final int ITEM_WIDTH_DP = 100;
    private static final int ROW_GAP_DP = 12;

    private final int mScreenWidth;
    private final int mItemWidth;
    private final int mRowGap;

    public ExchangeItemDecoration(Context context, int screenWidth) {
        float density = context.getResources().getDisplayMetrics().density;
        mScreenWidth = screenWidth;
        mItemWidth = (int) (ITEM_WIDTH_DP * density + 0.5f);
        mRowGap = (int) (ROW_GAP_DP * density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // spanCount + 1 equal gaps; each cell owns (spanCount + 1) / spanCount of a gap
        int gap = Math.max(0, (mScreenWidth - spanCount * mItemWidth) / (spanCount + 1));
        int perCell = gap * (spanCount + 1) / spanCount;
        outRect.left = gap - column * (perCell - gap);
        outRect.right = perCell - outRect.left;
        outRect.top = position >= spanCount ? mRowGap : 0;
    }
}
