/*
 * Coin badge drawn over an image view: onDraw paints an outer filled circle, an inner filled
 * circle inset by the ring width, and the count text centred inside. Text size, ring width and
 * count come from XML attributes with defaults, and init builds the paints and measures the text
 * bounds. The size starts at 60dp square and is replaced by the measure spec only for some mode
 * combinations. setCoinCount and setTextSize change state, and reDraw repaints.
 */
package com.sohu.auto.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.R;
import com.sohu.auto.base.utils.DeviceInfo;

public class CoinView extends AppCompatImageView {
    private int mRingWidth;
    private int mWidth;
    private int mHeight;
    private Paint mPaintIn;
    private Paint mPaintOut;
    private Paint mTextPaint;

    /**
     * Pixel size of the count text; the one-argument constructor keeps 25 and leaves mRingWidth at
     * 0, so no ring shows.
     */
    private int mTextSize = 25;

    private Rect mBound;
    /**
     * Shown text, kept as a string so init and setTextSize can measure its bounds.
     */
    private String mCoinCount = "25";

    private Context mContext;

    public CoinView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CoinView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CoinView, defStyleAttr, 0);

        // default textSize to 25px
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.CoinView_cvTextSize, 25);

        // default ring width is 8dp
        mRingWidth = typedArray.getDimensionPixelSize(R.styleable.CoinView_cvRingWidth, DeviceInfo.dip2Px(BaseApplication.getBaseApplication(), 8));

        String coinCount = typedArray.getString(R.styleable.CoinView_cvCount);
        if (coinCount != null) {
            mCoinCount = coinCount;
        }

        typedArray.recycle();

        // mContext must be set before init() because init converts 60dp through it.
        this.mContext = context;
        init();
    }

    private void init() {
        mWidth = mHeight = DeviceInfo.dip2Px(mContext, 60);


        mPaintIn = new Paint();
        mPaintIn.setAntiAlias(true); //make paint anti-aliasing
        mPaintIn.setStyle(Paint.Style.FILL);
        mPaintIn.setColor(Color.parseColor("#FFF95E"));

        mPaintOut = new Paint();
        mPaintOut.setAntiAlias(true); //make paint anti-aliasing
        mPaintIn.setStyle(Paint.Style.FILL);
        mPaintOut.setColor(Color.parseColor("#F8E71C"));

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.parseColor("#EAB716"));
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mBound = new Rect();
        // mBound holds the text's pixel bounds; onDraw uses its height to centre the text
        // vertically.
        mTextPaint.getTextBounds(mCoinCount, 0, mCoinCount.length(), mBound);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Both AT_MOST keeps the current size; only height AT_MOST takes the width from the spec;
        // only width AT_MOST takes the height; both EXACTLY takes both; other mixes such as
        // UNSPECIFIED keep the current values. Values set here persist into later passes.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            // use default value
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // use match parent
            mWidth = MeasureSpec.getSize(widthMeasureSpec);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // use match parent
            mHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // use exact size
            mWidth = MeasureSpec.getSize(widthMeasureSpec);
            mHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        setMeasuredDimension(mWidth, mHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Radii are half the width and half the width minus the ring, e.g. width 120 and ring 16
        // give radii 60 and 52, leaving an 8 px ring.
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2, mPaintOut);
        canvas.drawCircle(getWidth()/2, getHeight()/2, (getWidth() - mRingWidth ) / 2, mPaintIn);
        // Baseline at (height + text height) / 2 puts the text box near the vertical middle, e.g.
        // height 120 and text height 20 give baseline 70; CENTER alignment handles the horizontal.
        canvas.drawText(mCoinCount, getWidth() / 2, (getHeight() + mBound.height()) / 2, mTextPaint);
    }

    public void setCoinCount(@IntRange(from = 1) int num) {
        // Neither the text bounds nor the view are updated here; call reDraw() to repaint.
        this.mCoinCount = String.valueOf(num);
    }

    public void setTextSize(int textSizeSp) {
        // Converts the sp size to pixels and re-measures the current text so vertical centring
        // stays right; the view is not invalidated here.
        mTextSize = DeviceInfo.sp2px(mContext, textSizeSp);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.getTextBounds(mCoinCount, 0, mCoinCount.length(), mBound); // not remeasure when text unchanged but size have
    }

    public void reDraw() {
        this.invalidate();
    }
}
