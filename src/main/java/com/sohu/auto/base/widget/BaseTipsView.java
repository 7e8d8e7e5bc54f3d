/*
 * Tip panel for empty or error states. It inflates an icon and a text line into itself, takes the
 * text and background color from XML attributes when given, and shows a fixed default text when no
 * tip is set. setTips changes the text later, and showBlankErrorView hides both icon and text,
 * leaving only the background.
 */
package com.sohu.auto.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.R;

public class BaseTipsView extends FrameLayout{
    protected String mTips;
    protected int mBackgroundColor;
    protected TypedArray mTypedArray;
    protected ImageView ivIcon;
    protected TextView tvTitle;
    public BaseTipsView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BaseTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init() because init uses mTips and mBackgroundColor; the
        // one-argument constructor skips this, so its background color stays 0, which is fully
        // transparent.
        mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseTipsView);
        mTips = mTypedArray.getString(R.styleable.BaseTipsView_tips);
        mBackgroundColor = mTypedArray.getColor(R.styleable.BaseTipsView_backgrondColor, getResources().getColor(R.color.cG5));
        init(context);
        mTypedArray.recycle();
    }

    public BaseTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseTipsView);
        mTips = mTypedArray.getString(R.styleable.BaseTipsView_tips);
        mBackgroundColor = mTypedArray.getColor(R.styleable.BaseTipsView_backgrondColor, getResources().getColor(R.color.cG5));
        init(context);
        mTypedArray.recycle();
    }

    protected void init(@NonNull Context context) {
        // Inflated without a parent and then added, so the layout's root becomes the single child
        // added here.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_tips, null);
        ivIcon = rootView.findViewById(R.id.iv_no_data_image);
        tvTitle = rootView.findViewById(R.id.tv_no_data_tips);
        if (mTips == null) {
            tvTitle.setText("暂无数据");
        } else {
            tvTitle.setText(mTips);
        }
        rootView.setBackgroundColor(mBackgroundColor);
        addView(rootView);
    }

    public void setTips(String tips) {
        mTips = tips;
        // A null tip restores the default text, matching init().
        if (tips == null) {
            tvTitle.setText("暂无数据");
        } else {
            tvTitle.setText(mTips);
        }
    }

    /**
     * Leaves this view's own visibility unchanged; callers show it separately.
     */
    public void showBlankErrorView() {
        ivIcon.setVisibility(GONE);
        tvTitle.setVisibility(GONE);
    }
}
