/*
 * Makes a vertical ScrollView stretch when pulled down at its top and spring back when released,
 * moving a header pair at half the content's offset. onTouchEvent passes each event to
 * commOnTouchEvent, which records rest bounds on the first press and shifts the child and header
 * layouts while the view is scrolled to the top. On release, startAnimation starts a Scroller that
 * computeScroll1 steps through 1 ms handler messages. correctionError then nudges the header back
 * one pixel per message. The layout offsets live in shared fields: y, the Rect snapshots and
 * isMove.
 */
package com.sohu.auto.helper.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.sohu.auto.helper.utils.ToolUtil;

public class MyScrollView extends ScrollView {

	private Context context;
	private View inner;// 孩子View
	private float y;// 用于记录按下和移动的Y
	/**
	 * Rest bounds of the only child, taken on the first ACTION_DOWN and refreshed in onLayout;
	 * every drag offset is measured from normal.top.
	 */
	private Rect normal;// 用于记录矩形
	/**
	 * Header rest bounds, taken once with normal and never refreshed; the spring-back returns both
	 * header layouts to these.
	 */
	private Rect normalHead;//存放 headRlder
	private Rect normalHeadContent;//存放headrlcontent
	/**
	 * Used as a divisor, so a value below 1 enlarges the finger delta: 8 px / 0.8 gives 10 px.
	 */
	private float damping = 0.8f;// 阻尼系数
	/**
	 * True while the last move is pulling the content; onTouchEvent then skips ScrollView's own
	 * scrolling.
	 */
	private boolean isMove = false;// 判断View是否需要动画
	private Scroller myScroller;// 负责 inner 动画
	private RelativeLayout rl;//头部 headRl
	private RelativeLayout headContent;//头部headRlContent

	/**
	 * 构建器
	 * 
	 * @param context
	 */
	public MyScrollView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 初始化 myScroller,隐藏滚动条
	 *
	 * @param context
	 * @param attrs
	 */
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 构建器
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Must be called before the first touch, because ACTION_DOWN reads the bounds of both layouts.
	 */
	public void setHeadRl(RelativeLayout rl,RelativeLayout headContent){
		this.rl = rl;
		this.headContent = headContent;
	}

	private void init(Context context) {
		this.context = context;
		setVerticalScrollBarEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		myScroller = new Scroller(context);
	}

	/**
	 * 获取contentView
	 */
	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			inner = getChildAt(0);
		}
	}

	/**
	 * 当滑动时，inner(contentView)在 Height 方向上进行滑动
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (inner != null) {
			commOnTouchEvent(ev);
		}
		// Returns true without calling super while pulling; an exception from ScrollView's handler
		// is swallowed and the event still counts as handled.
		boolean bl = true;
		if (!isMove) {
			try {
				bl = super.onTouchEvent(ev);
			} catch (Exception e) {
			}
		}
		return bl;
	}

	/**
	 * 判断滑动类型
	 * 
	 * @param ev
	 */
	public void commOnTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {// 如果是按下
			isMove = false;
			y = ev.getY();// 记录按下的Y
			// Only the first press takes the snapshots; later presses reuse them, so the header
			// rects keep their first values.
			if (normal == null) {
				normal = new Rect();
				normal.set(inner.getLeft(), inner.getTop(), inner.getRight(),
						inner.getBottom());
				normalHead = new Rect();
				normalHead.set(rl.getLeft(),rl.getTop(),rl.getRight(),rl.getBottom());
				normalHeadContent = new Rect();
				normalHeadContent.set(headContent.getLeft(),headContent.getTop(),headContent.getRight(),headContent.getBottom());
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		// Cancel is handled like release, so an interrupted gesture also springs back.
		case MotionEvent.ACTION_UP: {// 如果是松开
			startAnimation();// 启动动画
			break;
		}
		case MotionEvent.ACTION_MOVE: {// 如果是移动
			float preY = y;// 记录上次的Y
			float nowY = ev.getY();// 记录移动后的Y
			int deltaY = (int) (nowY - preY);// 两次滑动量
			y = nowY;// 移动后的Y
			// 当滚动的时候
			if (normal != null) {
				// Pulls only when the view is at scroll 0 and the move would leave the child below
				// its rest top; otherwise the move is left to ScrollView.
				if (inner.getTop() + deltaY > normal.top
						&& getScrollY() == 0) {
					deltaY = (int) (deltaY / damping);// 滑动
					if (deltaY < 0) {
						moveUp(deltaY);
					} else {
						moveDown(deltaY);
					}
					isMove = true;
				} else {
					isMove = false;
				}
			}
			break;
		}
		default:
			break;

		}

	}


	private void moveUp(int deltaY){
		// Moves back toward rest only while the header would stay at or below its rest top. The
		// header is laid out at half the child's offset: a child 40 px down puts it 20 px down.
		if(headContent.getTop()+deltaY/2 >= normalHeadContent.top) {
			inner.layout(inner.getLeft(), inner.getTop() + deltaY, inner.getRight(), inner.getBottom() + deltaY);
			int dy = inner.getTop() - normal.top;
			int dy2 = dy / 2;
			headContent.layout(normalHeadContent.left, normalHeadContent.top + dy2, normalHeadContent.right, normalHeadContent.bottom + dy2);
			rl.layout(normalHead.left, normalHead.top + dy2, normalHead.right, normalHead.bottom + dy2);
		}
	}
	private void moveDown(int deltaY){
		if (inner != null || normal != null) {
			// Stops stretching once the child is more than 150 dp below rest. Each step moves the
			// child a third of the amplified delta, so 10 px becomes 3 px.
			if (inner == null || normal == null ||  inner.getTop() - normal.top <= ToolUtil.dipToPx(context, 150)) {
				inner.layout(inner.getLeft(), inner.getTop() + deltaY / 3,
						inner.getRight(), inner.getBottom() + deltaY / 3);
				int dy = inner.getTop() - normal.top;
				int dy2 = dy / 2;
				headContent.layout(normalHeadContent.left, normalHeadContent.top + dy2, normalHeadContent.right, normalHeadContent.bottom + dy2);
				rl.layout(normalHead.left, normalHead.top + dy2, normalHead.right, normalHead.bottom + dy2);
			}
		}
	}

	/**
	 * 开启动画移动
	 */
	private void startAnimation() {
		if (inner != null && normal != null) {
			// Scrolls from the current top by the current offset, so FinalY minus CurrY starts at
			// that offset and falls to 0 over 200 ms.
			myScroller.startScroll(0, inner.getTop(), 0, inner.getTop()
					- normal.top, 200);
			computeScroll1();
		}
	}

	/**
	 * 用于实现回弹滚动
	 */
	public void computeScroll1() {

		// 第一步，判断Scroller判断滚动是否完成
		if (myScroller.computeScrollOffset()) {
			// 第二步，获得剩余的偏移量
			int deltaY = myScroller.getFinalY() - myScroller.getCurrY();
			// deltaY is the remaining offset. With the child 60 px down, it shrinks from 60 to 0,
			// and the header follows at half, from 30 to 0.
			if (inner.getTop() != normal.top + deltaY) {
				inner.layout(inner.getLeft(), normal.top + deltaY, inner.getRight(), normal.bottom + deltaY);
				rl.layout(rl.getLeft(), normalHead.top + deltaY / 2, rl.getRight(), normalHead.bottom + deltaY / 2);
				headContent.layout(headContent.getLeft(), normalHeadContent.top + deltaY / 2, headContent.getRight(), normalHeadContent.bottom + deltaY / 2);
			}
			// Posts message 1 to run this method again about 1 ms later, driving the animation
			// frames.
			myHandler.sendEmptyMessageDelayed(1,1);
		}

		// When finished, the child snaps to its rest rect and the header correction begins.
		if (myScroller.isFinished()) {
			inner.layout(normal.left, normal.top, normal.right, normal.bottom);
			correctionError();
		}
	}

	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 1:
					computeScroll1();
					break;
			}
		}
	};

	private void correctionError(){
		// Only rl's offset is checked; headContent is moved by the same pixel in each step. Each
		// message re-enters computeScroll1, which calls back here until the offset reaches 0.
		int dy = rl.getTop() - normalHead.top;
		if(dy>0){
			rl.layout(normalHead.left,rl.getTop()-1,normalHead.right,rl.getBottom()-1);
			headContent.layout(normalHeadContent.left,headContent.getTop()-1,normalHeadContent.right,headContent.getBottom()-1);
			myHandler.sendEmptyMessageDelayed(1,1);
		}else if(dy<0){
			rl.layout(normalHead.left,rl.getTop()+1,normalHead.right,rl.getBottom()+1);
			headContent.layout(normalHeadContent.left,headContent.getTop()+1,normalHeadContent.right,headContent.getBottom()+1);
			myHandler.sendEmptyMessageDelayed(1,1);
		}
	}

	/**
	 * 时时更新 normal，防止更改布局之后出现bug
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Takes the child's bounds again after each layout pass, so the rest position follows
		// layout changes.
		if(inner != null && normal != null){
			normal.set(inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom());
		}
	}
}
