/*
 * Draws a tab-bar background whose top edge is one upward quadratic Bézier bulge, filled with one
 * color and stroked with a gray line, and hosts an inflated icon on top. initView inflates the
 * layout and prepares the paints and curve heights once. dispatchDraw rebuilds both paths from the
 * current size on every draw, then lets the children paint over them. selectTab swaps the icon by
 * tab index.
 */
package com.sohu.auto.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sohu.auto.base.R;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;

public class TabWidgetBall extends FrameLayout {

    private ImageView ivTabIcon;

    private Paint mBgPaint;
    private Paint mLinePaint;

    /**
     * mPath is the closed, filled shape; mCurvePath holds only the top curve, so the stroke
     * outlines the bulge and not the sides or bottom.
     */
    private Path mPath;
    private Path mCurvePath;

    //贝塞尔曲线描点的Y值
    private float endY;
    //贝塞尔曲线控制点的Y值
    private float controlY;
    public TabWidgetBall(@NonNull Context context) {
        this(context, null);
    }

    public TabWidgetBall(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabWidgetBall(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.tab_widget_ball, this);
        ivTabIcon = (ImageView) findViewById(R.id.iv_tab_icon);

        mBgPaint = new Paint();
        mBgPaint.setColor(context.getResources().getColor(R.color.cW1));
        mBgPaint.setStyle(Style.FILL);
        mBgPaint.setAntiAlias(true);

        mLinePaint = new Paint();
        mLinePaint.setColor(context.getResources().getColor(R.color.gray_35));
        mLinePaint.setStyle(Style.STROKE);
        mLinePaint.setStrokeWidth(Utils.dp2px(context, 2));
        mLinePaint.setAntiAlias(true);

        mPath = new Path();
        mCurvePath = new Path();
        // The curve ends sit 12.5dp below the top and the control point 6dp above it; a quadratic
        // curve peaks at the mean of these, (12.5 - 6) / 2 = 3.25dp below the top, so the peak
        // stays inside the view.
        endY = Utils.dp2px(context, 25 / 2f);
        controlY = -Utils.dp2px(context, 12f / 2f);
    }

    /**
     * 切换tab时，修改icon
     */
    public void selectTab(int tabIndex) {
        int resId = 0;
        switch (tabIndex) {
            case 0:
            resId = R.mipmap.icon_tab_home_selected;
            break;
            case 1:
                resId = R.mipmap.icon_tab_find_selected;
                break;
            case 2:
                resId = R.mipmap.icon_tab_search_car_selected;
                break;
            case 3:
                resId = R.mipmap.icon_tab_me_selected;
                break;
        }
        ivTabIcon.setImageResource(resId);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Both paths are reset and rebuilt on each draw, so a change in width or height is picked
        // up without extra bookkeeping.
        mPath.reset();
        mPath.moveTo(0, endY);
        // getWidth() / 2 is integer division, so for an odd width such as 1081 the control x is
        // 540.
        mPath.quadTo(getWidth() / 2, controlY, getWidth(), endY);
        mPath.lineTo(getWidth(), getHeight());
        mPath.lineTo(0, getHeight());
        mPath.close();
        canvas.drawPath(mPath, mBgPaint);

        // A separate open path is stroked so the gray line follows only the curve.
        mCurvePath.reset();
        mCurvePath.moveTo(0, endY);
        mCurvePath.quadTo(getWidth() / 2, controlY, getWidth(), endY);
        canvas.drawPath(mCurvePath, mLinePaint);

        // The parent draws last, so the icon lands above the painted shape.
        super.dispatchDraw(canvas);
    }
}
