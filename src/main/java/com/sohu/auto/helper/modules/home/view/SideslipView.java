/*
 * A frame that slides its first child in from the right. initView scrolls the content one screen
 * width to the right so it starts hidden. show and hide animate it with a Scroller driven by
 * computeScroll, and rightward drags move it directly until it snaps open or closed on release.
 * After hiding, a delayed handler message makes the background transparent; showing cancels that
 * message and applies any color set through setBackGroundColor.
 */
package com.sohu.auto.helper.modules.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.sohu.auto.helper.R;

public class SideslipView extends FrameLayout
{
	
	private Scroller mScroller;  
	private int mScreenWidth;
	private float startX = 0;
	/**
	 * Changed only by showView and hideView; the snap to 0 in onTouchEvent leaves it unchanged.
	 */
	boolean isShow = false;
	private View childView;
	/**
	 * -1 means no color was set, so showView leaves the background alone.
	 */
	private int backGroundColor = -1;
	/**
	 * Created on the constructing thread, so its messages run on that thread's looper.
	 */
	private Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				setBackgroundColor(context.getResources().getColor(R.color.c_00000000));
				break;
			}
		}
	};
	public boolean isShow()
	{
		return isShow;
	}
	private Context context;
	public SideslipView(Context context)
	{
		super(context);
		initView(context);
	}

	public SideslipView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context)
	{
		this.context = context;
		mScroller = new Scroller(context);
		DisplayMetrics dm = new DisplayMetrics();  
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        wm.getDefaultDisplay().getMetrics(dm);  
        mScreenWidth = dm.widthPixels;  
        // A negative scroll shifts the content right, placing it just off the right edge.
        scrollTo(-mScreenWidth, 0); 
	}
	
	@Override  
    public boolean onTouchEvent(MotionEvent event) {  
		if(null == childView)
		{
			childView = getChildAt(0);
		}
        int[] location = new int[2];  
        switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN:  
            startX = event.getX();  
            childView.getLocationOnScreen(location);
            // Returning false for a down event left of the child's screen edge declines the whole
            // gesture.
            if(startX < location[0])   //只响应子视图上方的事件
            {
            	return false;
            }
            break;  
        case MotionEvent.ACTION_MOVE:  
            float endX = event.getX();  
            float dis = startX - endX;
            // Only rightward drags, where dis is below 0, move the content, by the drag distance,
            // toward hidden.
            if(dis < 0)
            {
            	scrollTo((int) dis, 0);  
            }
            break;  
        case MotionEvent.ACTION_UP:  
            childView.getLocationOnScreen(location);  
            // On release, a child whose left edge is left of mid-screen opens fully; otherwise it
            // animates closed.
            if (location[0] < mScreenWidth / 2) {  
                scrollTo(0, 0);  
            }else {  
                hideView();  
            }  
            break;  
        }  
        return true;  
    } 
	
    public void show()
    {
    	if(!isShow)
    	{
    		showView();
    	}
    }
    
    public void hide()
    {
    	if(isShow)
    	{
    		hideView();
    	}
    }
    
    public void setBackGroundColor(int backgroundColor)
    {
    	this.backGroundColor = backgroundColor;
    }
    
	private void showView()  
	{  
		myHandler.removeMessages(1);
		if(backGroundColor != -1)
		{
			setBackgroundColor(backGroundColor);
		}
		int[] location = new int[2];  
	    isShow = true;
	    if (null == childView) {
	        childView = getChildAt(0);
	    }
	    childView.getLocationOnScreen(location); 
	    // Animates scrollX from the child's current offset to 0 over 500 ms. For example, a left
	    // edge at 300 px scrolls from -300 to 0.
	    mScroller.startScroll(-location[0], 0, location[0], 0, 500);    
	    invalidate();  
	}  
	  
	private void hideView() 
	{  
		// The transparent background is applied 300 ms later, before the 500 ms slide ends.
		// showView removes this message, so a quick reopen keeps its color.
		myHandler.sendEmptyMessageDelayed(1, 300);
	    isShow = false;
	    int[] location = new int[2];  
	    childView.getLocationOnScreen(location);  
	    mScroller.startScroll(-location[0], 0, -mScreenWidth + location[0], 0, 500);    
	    invalidate();  
	}  
	
	@Override
	public void computeScroll()
	{
		if (mScroller.computeScrollOffset())
		{
			// Each frame applies the Scroller's current position and invalidates again until the
			// scroll finishes.
			scrollTo(mScroller.getCurrX(), 0);
			invalidate();
		}
	}
	
	/**
	 * 拦截滑动事件
	 */
	
	 @Override  
	    public boolean onInterceptTouchEvent(MotionEvent ev) {  
	        switch (ev.getAction()) {  
	        case MotionEvent.ACTION_DOWN:  
	            startX= ev.getX();  
	            return false;   
	        // Intercepting only rightward moves lets taps and leftward moves reach the children,
	        // while rightward drags go to onTouchEvent.
	        case MotionEvent.ACTION_MOVE:  
	            float endX = ev.getX();  
	            if(startX - endX < 0)
	            {
	            	return true;  
	            }
	        }  
	        return false;  
	    }  
	
	 public void addView(View child) {
		 	// Replaces the contents of the first child, which must be a LinearLayout, instead of
		 	// adding a sibling.
		 	LinearLayout  view = (LinearLayout)getChildAt(0);
		 	view.removeAllViews();
		 	view.addView(child);
	 }
}
