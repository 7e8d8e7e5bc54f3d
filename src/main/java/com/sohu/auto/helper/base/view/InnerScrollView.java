/*
 * Lets a ScrollView nested inside parentScrollView scroll first. At the start of a gesture it
 * stops the parent from intercepting touches. When the inner view reaches its top or bottom edge
 * in the direction of the drag, it gives the gesture back to the parent. If parentScrollView is
 * null, it behaves like a plain ScrollView.
 */
package com.sohu.auto.helper.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

// 内部滚动滚动条 内部ScrollView
public class InnerScrollView extends ScrollView {
  /**
   * Must be set by the caller for the nested handling to take effect.
   */
  public ScrollView parentScrollView;
  /**
   * The last finger Y, used to tell the drag direction between move events.
   */
  int currentY;

  public InnerScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (parentScrollView == null) {
      return super.onInterceptTouchEvent(ev);
    } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      // Holding the parent off from the first down event keeps it from taking over the drag before
      // the inner view decides.
      currentY = (int) ev.getY();
      setParentScrollAble(false);
      return super.onInterceptTouchEvent(ev);
    } else if (ev.getAction() == MotionEvent.ACTION_UP) {
      setParentScrollAble(true);
    } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    View child = getChildAt(0);
    if (parentScrollView == null) {
      return super.onTouchEvent(ev);
    } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
      // The scroll limit is the content height minus the viewport. A 1500 px child in a 500 px
      // view can scroll to 1000.
      int childHeight = child.getMeasuredHeight();
      int measuredHeight = getMeasuredHeight();
      childHeight -= measuredHeight;
      int scrollY = getScrollY();

      int y = (int) ev.getY();
      if (currentY < y) {
        // 手指向下滑动
        if (scrollY <= 0) {
          setParentScrollAble(true);
          // Returning false at an edge leaves the event unconsumed, and the parent may intercept
          // the rest of the gesture.
          return false;
        } else {
          setParentScrollAble(false);
        }
      } else if (currentY > y) {
        // 手指向上滑动
        if (scrollY >= childHeight) {
          setParentScrollAble(true);
          return false;
        } else {
          setParentScrollAble(false);
        }
      }
      currentY = y;

    }
    return super.onTouchEvent(ev);
  }

  /**
   * The true argument means the parent may scroll, so the disallow flag passed on is its inverse.
   */
  private void setParentScrollAble(boolean flag) {
    parentScrollView.requestDisallowInterceptTouchEvent(!flag);
  }

}
