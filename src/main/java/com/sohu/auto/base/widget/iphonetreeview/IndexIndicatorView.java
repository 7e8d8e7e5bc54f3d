/*
 * Vertical index bar that lays out one equal-height TextView per index string and draws a dot with
 * the current letter over the active entry. lightIndexText moves the marker from scrolling code
 * while the user isn't touching the bar, and getViewIndex maps a y position to an entry only while
 * setIsClickIndex(true) is in effect; both set mTransY and mText, which dispatchDraw reads.
 * mIsIndexClicked therefore decides which of the two may move the marker.
 */
package com.sohu.auto.base.widget.iphonetreeview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.R;
import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;

import java.util.List;

public class IndexIndicatorView extends LinearLayout {
    private Context mContext;
    private Paint mPaint;
    private Drawable mDotDrawable;
    private float mTransY;
    private String mText;

    private boolean mIsIndexClicked;
    private boolean mIsBrandListTab;

    public IndexIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexIndicatorView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(Utils.sp2px(getContext(), 11));
        mPaint.setColor(getContext().getResources().getColor(R.color.cW1));

        setOrientation(LinearLayout.VERTICAL);
        setScrollbarFadingEnabled(true);
        setClickable(true);
        setFocusable(true);

        mDotDrawable = mContext.getResources().getDrawable(R.drawable.bg_right_list_item_selected);
        // The dot is 18dp square; dispatchDraw places it by translating the canvas rather than by
        // changing these bounds.
        Rect rect = new Rect(0, 0, Utils.dp2px(getContext(), 18), Utils.dp2px(getContext(), 18));
        mDotDrawable.setBounds(rect);
    }

    public void setAdapter(List<String> strings, boolean isBrandListTab) {
        mIsBrandListTab = isBrandListTab;
        removeAllViews();
        int pos = 0;
        for (int i = 0; i < strings.size(); i++) {
            TextView txtView = new TextView(mContext);
            txtView.setClickable(false);
            // The child index and the view id both equal the string's position, so callers can map
            // a returned index straight back into their list.
            txtView.setId(i);
            txtView.setText(strings.get(i));
            txtView.setTextSize(11);
            txtView.setGravity(Gravity.CENTER);
            txtView.setTextColor(mContext.getResources().getColorStateList(R.color.C_666666));
            txtView.getPaint().setFakeBoldText(true);
            txtView.setPadding(0, 0, 0, 0);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            lp.setMargins(0, 0, 0, 0);
            lp.weight = 1;
            txtView.setLayoutParams(lp);
            // Empty entries are hidden but still added, which keeps positions aligned with the
            // list; being GONE, they take no height.
            if(StringUtils.isEmpty(strings.get(i))) {
                txtView.setVisibility(View.GONE);
            }
            addView(txtView, pos++);
        }
    }

    public void setIsClickIndex(boolean isClick) {
        mIsIndexClicked = isClick;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!TextUtils.isEmpty(mText)){
            canvas.save();
            if (mIsBrandListTab) { // 手动重定位
                if (mText.equalsIgnoreCase("Z")) {
                    // On the brand list tab, the dot for Z is drawn 1dp higher than for the other
                    // letters.
                    canvas.translate(Utils.dp2px(getContext(), 6), mTransY - Utils.dp2px(getContext(), 1));
                }else {
                    canvas.translate(Utils.dp2px(getContext(), 6), mTransY);
                }
            } else {
                canvas.translate(Utils.dp2px(getContext(), 6), mTransY);
            }
            mDotDrawable.draw(canvas);
            // The text is centered 9dp across the 18dp dot, with its baseline 13dp below the dot's
            // top.
            canvas.drawText(mText, Utils.dp2px(getContext(), 9), Utils.dp2px(getContext(), 13), mPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        invalidate();
    }

    public void lightIndexText(int groupIndex) {
        if (mIsIndexClicked) {
            return;
        }
        // A negative index leaves the marker unchanged; an index at or past the child count isn't
        // checked, and getChildAt then returns null.
        if (groupIndex >= 0){
            mTransY = getChildAt(groupIndex).getTop();
            mText = ((TextView)getChildAt(groupIndex)).getText().toString();
            invalidate();
        }
    }

    public int getViewIndex(int top) {
        // Returns -1 when there are no entries or when the index isn't being touched.
        if (getChildCount() == 0 || !mIsIndexClicked){
            return -1;
        }
        int index = -1;
        for (int i = 0; i < getChildCount(); i++) {
            TextView child = (TextView) getChildAt(i);
            child.setSelected(false);
            // Bounds are inclusive, so a y exactly on a shared edge matches the upper child first;
            // a y outside every child returns -1 and leaves the marker where it was.
            if (top >= child.getTop() && top <= child.getBottom()) {
                child.setSelected(false);
                index = i;
                break;
            }
        }

        if (index >= 0) {
            mTransY = getChildAt(index).getTop();
            mText = ((TextView)getChildAt(index)).getText().toString();
            invalidate();
        }
        return index;
    }
}
