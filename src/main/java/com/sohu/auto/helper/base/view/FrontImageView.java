/*
 * Paints a translucent black mask over the whole view except a centred square window whose side is
 * four fifths of the view's width, then outlines that window in red. All coordinates come from
 * getWidth() and getHeight() on each draw, so the window follows any size change.
 */
package com.sohu.auto.helper.base.view;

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
    // draw upper part
    Paint paint = new Paint();
    paint.setColor(0xAA000000);
    canvas.drawRect(0, 0, width, (height - 4 * width / 5) / 2, paint);

    // The left and right strips are each a tenth of the width and cover only the window's height,
    // so the four rects never overlap.
    canvas.drawRect(0, (height - 4 * width / 5) / 2, width / 10, (4 * width / 5 + height) / 2, paint);
    canvas.drawRect(9 * width / 10, (height - 4 * width / 5) / 2, width, (4 * width / 5 + height) / 2, paint);

    canvas.drawRect(0, (4 * width / 5 + height) / 2, width, height, paint);

    // The four red lines trace the window's left, top, bottom and right edges, using the same
    // bounds as the mask rects.
    Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    redPaint.setColor(Color.RED);
    canvas.drawLine(width / 10, (height - 4 * width / 5) / 2, width / 10, (4 * width / 5 + height) / 2, redPaint);
    canvas.drawLine(width / 10, (height - 4 * width / 5) / 2, 9 * width / 10, (height - 4 * width / 5) / 2, redPaint);
    canvas.drawLine(width / 10, (4 * width / 5 + height) / 2, 9 * width / 10, (4 * width / 5 + height) / 2, redPaint);
    canvas.drawLine(9 * width / 10, (height - 4 * width / 5) / 2, 9 * width / 10, (4 * width / 5 + height) / 2, redPaint);
  }

}
