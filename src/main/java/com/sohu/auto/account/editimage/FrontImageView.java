/*
 * Draws the crop overlay: a translucent dark layer over the whole view, with a transparent circle
 * cut out of its centre and a red outline around that circle.
 */
package com.sohu.auto.account.editimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义的截图区域
 */
public class FrontImageView extends View {
    private Paint paintBg;
    private Paint paintFg;
    private Paint paintCircle;
    private int viewWidth;
    private int viewHeight;

    public FrontImageView(Context context) {
        super(context);
        init();
    }

    public FrontImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrontImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        // A hardware layer gives the SRC_OUT paint an offscreen buffer that holds only this view's
        // pixels. The circle therefore clears the dark layer instead of compositing against
        // whatever lies beneath.
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //背景
        paintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBg.setColor(0xaa000000);
        // 透明
        paintFg = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFg.setColor(0x00000000);
        // SRC_OUT keeps source times one minus destination alpha. The source here is fully
        // transparent, so every pixel it covers becomes clear.
        paintFg.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        //边
        paintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCircle.setStyle(Paint.Style.STROKE);
        paintCircle.setColor(Color.RED);
        paintCircle.setStrokeWidth(5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawARGB(0, 0, 0, 0);
        viewWidth = getWidth();
        viewHeight = getHeight();
        canvas.drawRect(0, 0, viewWidth, viewHeight, paintBg);
        // The radius depends on width alone. A 1080-wide view gives 1080 * 2 / 5 = 432, a circle
        // 864 across.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth * 2 / 5, paintFg);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth * 2 / 5, paintCircle);
    }

}
