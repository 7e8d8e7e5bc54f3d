/*
 * Applies the inherited divider spacing and height only to rows whose view holder is an
 * SHBaseAdapter.BaseViewHolder, so any other holder type gets neither.
 */
package com.sohu.auto.base.widget.irecyclerview.customize;

import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sohu.auto.base.widget.CommonItemDecoration;

public class IRecyclerViewDecoration extends CommonItemDecoration {
    public IRecyclerViewDecoration(int height, @ColorInt int colorId) {
        super(height, colorId);
    }

    public IRecyclerViewDecoration(int height, @ColorInt int colorId, boolean isDecorationBottom) {
        super(height, colorId, isDecorationBottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // For other holders, outRect is left as RecyclerView passed it, so no extra offset is
        // added.
        if (shouldDrawDecoration(parent, view)) {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public int getHeight(RecyclerView parent, View view) {
        // Returning 0 keeps the inherited drawing from reserving divider height for holders that
        // do not match.
        return !shouldDrawDecoration(parent, view) ? 0 : super.getHeight(parent, view);
    }


    private boolean shouldDrawDecoration(RecyclerView parent, View view) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        return holder instanceof SHBaseAdapter.BaseViewHolder;
    }
}
