/*
 * Draws a row of page dots and a sliding highlight that follows a pager's scroll. updateDots
 * rebuilds one dot cell per page inside the inflated container, and moveIndicator stores the
 * highlight's x position. dispatchDraw then paints the highlight over the dots at that position.
 * The constructor must run initFiled before initCanvas, because the highlight bounds use the dot
 * size computed there.
 */
package com.sohu.auto.violation.ui.widget;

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

import com.sohu.auto.base.widget.imagespickers.utils.Utils;
import com.sohu.auto.violation.R;

public class CardPagerIndicator extends FrameLayout {

    private LinearLayout dotContainer;
    private Drawable mIndicatorDrawable;
    private int mPageCount;
    private int mDotWidth;
    private int mMarginLeft;
    private int mItemWidth;
    private float mCanvasStartX;

    public CardPagerIndicator(@NonNull Context context) {
        this(context, null);
    }

    public CardPagerIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardPagerIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFiled();
        initView();
        initCanvas(context);
    }

    private void initCanvas(Context context) {
        mIndicatorDrawable = context.getResources().getDrawable(R.drawable.bg_pager_dot_indicator);
        // The highlight is 14dp wide and one dot tall. That matches mItemWidth (4dp dot + 5dp on
        // each side), so it covers exactly one dot cell.
        Rect rect = new Rect(0, 0, Utils.dp2px(getContext(), 14), mDotWidth);
        mIndicatorDrawable.setBounds(rect);
    }

    private void initFiled() {

        //宽度
        mDotWidth = Utils.dp2px(getContext(), 4); //提议使用偶数
        mMarginLeft = Utils.dp2px(getContext(), 5);
        // Width of one cell is the dot plus a margin on both sides, e.g. 4dp + 2 × 5dp = 14dp.
        mItemWidth = mDotWidth + mMarginLeft * 2;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pager_indicator, this, true);
        dotContainer = (LinearLayout) findViewById(R.id.ll_indicator_dot_container);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the highlight lands on top of the dots; with zero or one
        // page nothing is drawn over them.
        super.dispatchDraw(canvas);
        if (mPageCount > 1) {
            canvas.save();
            canvas.translate(mCanvasStartX, 0);
            mIndicatorDrawable.draw(canvas);
            canvas.restore();
        }
    }

    public void updateDots(int count) {
        mPageCount = count;
        dotContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            FrameLayout layout = new FrameLayout(getContext());
            // Each cell is mItemWidth wide and mDotWidth tall, and the square dot is centred in
            // it, leaving mMarginLeft of space on either side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, mDotWidth);

            ImageView ivDot = new ImageView(getContext());
            ivDot.setImageResource(R.drawable.bg_pager_indicator_dot);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(mDotWidth, mDotWidth);
            ivDot.setLayoutParams(imageParams);
            // Gravity is set after setLayoutParams, but on the same params object, so the dot
            // still ends up centred.
            imageParams.gravity = Gravity.CENTER;
            layout.addView(ivDot);
            dotContainer.addView(layout, params);
        }
        invalidate();
    }

    public void moveIndicator(int position, float positionOffset) {
        if (dotContainer.getChildAt(position) != null) {
            // The highlight starts at the current cell's left edge and slides by the offset
            // fraction of one cell. For example, position 2 with offset 0.5 gives that cell's left
            // plus 7dp. Positions with no child are ignored.
            mCanvasStartX = dotContainer.getChildAt(position).getLeft() + mItemWidth * positionOffset;
            invalidate();
        }
    }
}
