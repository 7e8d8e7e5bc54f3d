/*
 * Paints, in one fixed colour, the two small areas between each top corner of the view and a curve
 * that joins the left and right edges to the top edge, which leaves rounded top corners for
 * whatever is below. The view starts GONE, and onDraw builds a new path from the current width on
 * each draw.
 */
package com.sohu.auto.helper.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.ToolUtil;

public class BezierView extends View {

    private Paint paint;
    private Path path;
    private Context mContext;
    /**
     * The corner radius in dp; 15 at 3x density is 45px.
     */
    private int roundSize = 15;

    public BezierView(Context context) {
        super(context);
        init(context);
    }

    public BezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // The view starts hidden and is drawn only after something makes it visible.
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path = new Path();
        paint.setColor(getResources().getColor(R.color.c_292b2e));
        int point = ToolUtil.dipToPx(mContext, roundSize);
        path.moveTo(0, point);
        // The curve goes from (0,p) to (p,0) with its second control point at the corner (0,0), so
        // it bows toward the corner; the path then returns along the top edge to (0,0) and closes,
        // and only the two corner pieces enclose area.
        path.cubicTo(0, point, 0, 0, point, 0);
        path.lineTo(getWidth() - point, 0);
        path.cubicTo(getWidth() - point, 0, getWidth(), 0, getWidth(), point);
        path.lineTo(getWidth(), 0);
        path.lineTo(0, 0);
        path.close();
        canvas.drawPath(path, paint);
    }
}
