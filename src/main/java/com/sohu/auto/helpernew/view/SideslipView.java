/*
 * Deprecated panel that slides its first child in from the right edge of the screen and lets the
 * user drag it back out to the right. Content is hidden by scrolling the layout to minus the
 * screen width. Show and hide animate that scroll with a Scroller that computeScroll advances
 * frame by frame. Touch handling moves the offset directly and, on release, either snaps open or
 * runs the same hide animation.
 */
package com.sohu.auto.helpernew.view;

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

@Deprecated
public class SideslipView extends FrameLayout {
	private Context context;

	private View childView;

	// 屏幕宽度
	private int mScreenWidth;
	private Scroller mScroller;

	// 按下屏幕事件
	private float startX = 0;
	boolean isShow = false;

	/**
	 * -1 means no color was set, so showView leaves the background unchanged.
	 */
	private int backGroundColor = -1;


	public SideslipView(Context context) {
		super(context);
		initView(context);
	}

	public SideslipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public boolean isShow() {
		return isShow;
	}

	private void initView(Context context) {
		this.context = context;

		mScroller = new Scroller(context);

		// 获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		this.scrollTo(-mScreenWidth, 0);

	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (childView == null) {
			childView = this.getChildAt(0);
		}
		int[] position = new int[2];

		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:

			startX = e.getX();
			childView.getLocationOnScreen(position);
			// A press left of the panel's on-screen x is not consumed, so the rest of that gesture
			// is not delivered here.
			if (startX < position[0]) {
				return false;
			}
			break;
		// 滑动中
		case MotionEvent.ACTION_MOVE:

			float tempX = startX - e.getX();
			// Only rightward drags move the panel; a finger moving 120 px right gives
			// scrollTo(-120), shifting the content 120 px right.
			if (tempX < 0) {
				this.scrollTo((int) tempX, 0);
			}
			break;
		// 滑动终点
		case MotionEvent.ACTION_UP:

			childView.getLocationOnScreen(position);
			// If the panel's left edge is released in the left half of the screen, it jumps
			// straight back to open without animation; otherwise it animates closed.
			if (position[0] < mScreenWidth / 2) {
				this.scrollTo(0, 0);
			} else {
				hideView();
			}
			break;

		}
		return true;
	}

	public void show() {
		if (!isShow) {
			showView();
		}
	}

	public void hide() {
		if (isShow) {
			hideView();
		}
	}

	public void setBackGroundColor(int resId) {
		this.backGroundColor = resId;
	}

	private void showView() {
		if (backGroundColor != -1) {
			this.setBackgroundColor(backGroundColor);
		}
		if (childView == null) {
			childView = this.getChildAt(0);
		}
		int[] position = new int[2];
		isShow = true;
		childView.getLocationOnScreen(position);
		// Animates scrollX from the current offset to 0; when fully hidden, position[0] is about
		// the screen width, so the scroll runs from minus the width to 0 over 500 ms.
		mScroller.startScroll(-position[0], 0, position[0], 0, 500);
		invalidate();
	};

	private void hideView() {
		myHandler.sendEmptyMessageDelayed(1, 300);
		isShow = false;
		int[] position = new int[2];
		this.childView.getLocationOnScreen(position);
		// Ends at -mScreenWidth: the start -position[0] plus the delta position[0] - mScreenWidth.
		mScroller.startScroll(-position[0], 0, position[0] - mScreenWidth, 0,
				500);
		invalidate();
	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				setBackgroundColor(context.getResources().getColor(
						R.color.c_00000000));
				break;
			}
		}
	};

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {

			this.scrollTo(mScroller.getCurrX(), 0);
			invalidate();// 重新绘制
		}
	}

	// 拦截父容器的touch事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {

		switch (e.getAction()) {

		case MotionEvent.ACTION_DOWN:

			startX = e.getX();

			break;

		case MotionEvent.ACTION_MOVE:

			float moveX = startX - e.getX();

			// A rightward move is intercepted so the drag reaches onTouchEvent instead of the
			// child views.
			if (moveX < 0) {

				return true;

			}

			break;

		}

		return false;

	}
	
	@Override
	public void addView(View child) {
		// Only this single-argument overload is redirected; it requires the first child to be a
		// LinearLayout and replaces that child's contents with the given view.
		LinearLayout view = (LinearLayout)this.getChildAt(0);
		view.removeAllViews();
		view.addView(child);
	}

}
