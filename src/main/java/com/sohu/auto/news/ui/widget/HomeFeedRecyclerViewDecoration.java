/*
 * A RecyclerView divider for the home feed that draws a taller divider in color cG6 above items
 * the adapter flags, and defers to the base decoration for all others. The height, color and
 * draw-rectangle overrides share one check, which casts the adapter to HomeFeedAdapter and asks
 * isBigDecoration. Each of these calls therefore requires that adapter type.
 */
package com.sohu.auto.news.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.widget.irecyclerview.customize.IRecyclerViewDecoration;
import com.sohu.auto.news.R;
import com.sohu.auto.news.ui.adapter.feed.HomeFeedAdapter;

/**
 * 首页Feed流中的大分割线Decoration
 */
public class HomeFeedRecyclerViewDecoration extends IRecyclerViewDecoration {
    /**
     * 大分割线高度 dp
     */
    private final int BIG_DECORATION_DP = 5;

    /**
     * 大分割线高度 像素
     */
    private int mBigDecorationPix;

    public HomeFeedRecyclerViewDecoration(int height, int colorId) {
        super(height, colorId);
        // 5 dp is converted once with the application's display density; for example, density 3
        // gives about 15 px.
        mBigDecorationPix = DeviceInfo.dip2Px(BaseApplication.getBaseApplication(), BIG_DECORATION_DP);
    }

    /**
     * 需要减掉2
     */
    @Override
    public int getHeight(RecyclerView parent, View view) {
        int position = parent.getChildLayoutPosition(view);
        HomeFeedAdapter homeFeedAdapter = (HomeFeedAdapter) parent.getAdapter();
        // Layout positions are shifted by two before the adapter check, so layout position 5 asks
        // about adapter index 3 and the first two positions ask about negative indices.
        if (homeFeedAdapter.isBigDecoration(position - 2)) {
            return mBigDecorationPix;
        } else {
            return super.getHeight(parent, view);
        }
    }

    /**
     * 需要减掉2
     */
    @Override
    public int getColor(RecyclerView parent, View view) {
        int position = parent.getChildLayoutPosition(view);
        HomeFeedAdapter homeFeedAdapter = (HomeFeedAdapter) parent.getAdapter();
        if (homeFeedAdapter.isBigDecoration(position - 2)) {
            // getColor(int) on Resources ignores themes; the big divider always uses cG6.
            return BaseApplication.getBaseApplication().getResources().getColor(R.color.cG6);
        } else {
            return super.getColor(parent, view);
        }
    }

    @Override
    public Rect getDrawRect(RecyclerView parent, View child) {
        int position = parent.getChildLayoutPosition(child);
        HomeFeedAdapter homeFeedAdapter = (HomeFeedAdapter) parent.getAdapter();
        if (homeFeedAdapter.isBigDecoration(position - 2)) {
            // The rectangle spans the parent's padded width and sits directly above the child's
            // top margin. For example, child top 300 px, margin 0 and height 15 px give top 285
            // and bottom 300.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int bottom = child.getTop() - params.topMargin;
            int top = bottom - getHeight(parent, child);
            return new Rect(left, top, right, bottom);
        } else {
            return super.getDrawRect(parent, child);
        }
    }
}
