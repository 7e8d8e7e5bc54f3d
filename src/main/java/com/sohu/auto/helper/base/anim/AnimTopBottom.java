/*
 * Builds vertical slide animations for paging. Each of the four public methods passes create a
 * start and an end Y offset, measured in the view's own heights.
 */
package com.sohu.auto.helper.base.anim;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;

/**
 * 上下翻页的动画：Down 为内容向下走（新页从上方进入、旧页向下离开），Up 相反。
 */
public class AnimTopBottom {

	public static Animation setDownInputAnimation(long duration, AnimationListener listener) {
		// Goes from -1 to 0, so the view starts one height above its place and slides down into
		// it.
		return create(-1f, 0f, duration, listener);
	}

	public static Animation setDownOutputAnimation(long duration, AnimationListener listener) {
		// Goes from 0 to 1, so the view leaves by sliding one full height down.
		return create(0f, 1f, duration, listener);
	}

	public static Animation setUpInputAnimation(long duration, AnimationListener listener) {
		return create(1f, 0f, duration, listener);
	}

	public static Animation setUpOutputAnimation(long duration, AnimationListener listener) {
		return create(0f, -1f, duration, listener);
	}

	private static Animation create(float fromY, float toY, long duration, AnimationListener listener) {
		// X stays at 0, and both Y values are fractions of the view's own height, so 1 means one
		// full height downward.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(duration);
		animation.setAnimationListener(listener);
		return animation;
	}
}
