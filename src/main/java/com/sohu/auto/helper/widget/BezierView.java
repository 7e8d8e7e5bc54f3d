/*
 * Draws a filled shape along the top edge in the c_292b2e colour, bounded by two cubic curves of
 * roundSize dp, one in each top corner. The view is set to GONE at construction, so nothing shows
 * until its visibility is changed.
 */
package com.sohu.auto.helper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.ToolUtil;

/**
 * 北瑞尔曲线 
 */
@Deprecated 
public class BezierView extends View {
	private Paint paint ;  
    private Path path;  
    
    private int roundSize = 15;
	private Context mContext;
	
	public BezierView(Context context) { 
        super(context);
        init(context);
    }  
  
    public BezierView(Context context, AttributeSet attrs) { 
        super(context, attrs);
        init(context);
    }  
  
    public BezierView(Context context, AttributeSet attrs, int defStyle) { 
        super(context, attrs, defStyle);
         init(context);
    }  
    
    private void init(Context context){
    	mContext = context;
    	paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);  
        setVisibility(View.GONE);
    }
    
	@Override
	protected void onDraw(Canvas canvas) {
		//绘制黑色背景
		path = new Path();
		paint.setColor(this.getResources().getColor(R.color.c_292b2e));
    	// roundSize is in dp; ToolUtil.dipToPx converts it to pixels, and that value p sets both
    	// the curve length along the top and down each side.
    	int point = ToolUtil.dipToPx(mContext, roundSize);  
    	// Path: from (0, p) a curve to (p, 0) pulled toward (0, 0), along the top to (width - p,
    	// 0), a curve to (width, p), up to (width, 0), back to (0, 0), closed to (0, p); the
    	// filled area is the two slivers between each curve and its corner.
    	path.moveTo(0, point);  
    	path.cubicTo(0, point, 0, 0, point, 0);  
    	path.lineTo(getWidth()-point, 0);  
    	path.cubicTo(getWidth()-point, 0, getWidth(), 0, getWidth(), point);  
    	path.lineTo(getWidth(), 0); 
    	path.lineTo(0, 0);
    	path.close();
    	canvas.drawPath(path, paint);  
	}
	
}
