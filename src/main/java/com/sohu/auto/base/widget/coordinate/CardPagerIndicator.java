/*
 * Page indicator: a row of small dots, one per page, with a wider pill drawable drawn over them
 * that slides as pages scroll. updateDots rebuilds the dots and records the page count, and
 * moveIndicator computes the pill's x offset from a page position and a fraction. dispatchDraw
 * paints the dots through the parent, then the pill translated by that offset, but only when there
 * is more than one page. initCanvas picks light or dark drawables and must run before updateDots,
 * which reads the dot drawable id, and before any such draw.
 */
package com.sohu.auto.base.widget.coordinate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sohu.auto.base.R;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;

public class CardPagerIndicator extends FrameLayout {

    private LinearLayout dotContainer;

    private int mIndicatorColor;
    private int mDotColor;
    private int mDotWidth;
    private int mItemWidth;
    private int mMarginLeft;
    private float mCanvasStartX;
    private int mPageCount;
    private Context mContext;

    private Drawable mIndicatorDrawable;

    public CardPagerIndicator(@NonNull Context context) {
        this(context, null);
    }

    public CardPagerIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardPagerIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext is set after initView, so it is only read later, in initCanvas.
        initFiled();
        initView();
        mContext = context;
    }

    private void initFiled() {
        mDotWidth = Utils.dp2px(getContext(), 4);
        mMarginLeft = Utils.dp2px(getContext(), 5);
        // Each slot is 4dp for the dot plus 5dp on each side, 14dp in all, which equals the pill
        // width set in initCanvas, so the pill covers exactly one slot.
        mItemWidth = mDotWidth + mMarginLeft * 2;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pager_indicator, this, true);
        dotContainer = (LinearLayout) findViewById(R.id.ll_indicator_dot_container);
    }

    /**
     * 支持暗色主题
     */
    public void initCanvas(boolean isDarkMode) {
        if (isDarkMode) {
            // These fields hold drawable resource ids, not color values.
            mIndicatorColor = R.drawable.bg_pager_dot_indicator_dark;
            mDotColor = R.drawable.bg_pager_indicator_dot;
        } else {
            mIndicatorColor = R.drawable.bg_pager_dot_indicator_light;
            mDotColor = R.drawable.bg_pager_indicator_dot_light;
        }
        mIndicatorDrawable = mContext.getResources().getDrawable(mIndicatorColor);

        // The pill is 14dp wide and as tall as a dot, anchored at 0,0; dispatchDraw moves it with
        // a canvas translation instead of changing these bounds.
        Rect rect = new Rect(0, 0, Utils.dp2px(getContext(), 14), mDotWidth);
        mIndicatorDrawable.setBounds(rect);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Zero or one page shows no pill; save and restore keep the translation from leaking into
        // later drawing.
        if (mPageCount > 1) {
            canvas.save();
            canvas.translate(mCanvasStartX, 0);
            mIndicatorDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 根据页数更新指示点
     */
    public void updateDots(int childCount) {
        mPageCount = childCount;
        // Old dots are removed first, so repeated calls replace the row instead of appending to
        // it.
        dotContainer.removeAllViews();

        for (int i = 0; i < childCount; i++) {
            FrameLayout fl = new FrameLayout(getContext());
            // Each slot is a frame one slot wide and one dot tall, with the dot centered, leaving
            // 5dp of space on either side.
            LinearLayout.LayoutParams itemFlLayoutParams = new LinearLayout.LayoutParams(mItemWidth,
                    mDotWidth);
            ImageView ivDot = new ImageView(getContext());
            ivDot.setImageResource(mDotColor);
            FrameLayout.LayoutParams ivDotLayoutParams = new FrameLayout.LayoutParams(mDotWidth, mDotWidth);
            ivDot.setLayoutParams(ivDotLayoutParams);
            ivDotLayoutParams.gravity = Gravity.CENTER;

            fl.addView(ivDot);
            dotContainer.addView(fl, itemFlLayoutParams);
        }
        invalidate();
    }

    /**
     * 根据滚动距离移动椭圆点, 指示点
     */
    public void moveIndicator(int position, float positionOffset) {
        if (dotContainer.getChildAt(position) != null) {
            // Example: if slot 1 starts at left L and positionOffset is 0.5, the pill is drawn at
            // L + 7dp, halfway toward slot 2. A position with no slot leaves the pill where it
            // was.
            mCanvasStartX = dotContainer.getChildAt(position).getLeft() + mItemWidth * positionOffset;
            invalidate();
        }
    }
}
