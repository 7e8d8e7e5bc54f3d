/*
 * Draws a translucent black mask over the whole view except a centred alignment window, then
 * outlines that window in red. The window's height is four fifths of the view width and it is
 * centred vertically. Its sides sit one tenth of the width in from each edge.
 */
package com.sohu.auto.helper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FrontImageView extends View {

    public FrontImageView(Context context) {
        super(context);
    }

    public FrontImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrontImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // 0xAA000000 is ARGB: black with a partial alpha, so whatever lies beneath the view stays
        // faintly visible through the mask.
        Paint paint = new Paint();
        paint.setColor(0xAA000000);

		// Centres a band of height width*4/5. For example, width 500 and height 800 give a band of
		// 400, so top = 200 and bottom = 600.
		int top = (height - width * 4 / 5) / 2;
		int bottom = (height + width * 4 / 5) / 2;
        
        // 黑色阴影，用于突出对齐范围
        canvas.drawRect(0, 0, width, top, paint);
        // These two side strips cover only the band between top and bottom. With the top and
        // bottom strips, they leave the window x in [width/10, width*9/10] uncovered, which is 50
        // to 450 for width 500.
        canvas.drawRect(0, top, width / 10, bottom, paint);
        canvas.drawRect(width * 9 / 10, top, width, bottom, paint);
        canvas.drawRect(0, bottom, width, height, paint);

        // 对齐框
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.RED);
        canvas.drawLine(width / 10, top, width / 10, bottom, p);
        canvas.drawLine(width / 10, top, width * 9 / 10, top, p);
        canvas.drawLine(width / 10, bottom, width * 9 / 10, bottom, p);
        canvas.drawLine(width * 9 / 10, top, width * 9 / 10, bottom, p);
    }
}
