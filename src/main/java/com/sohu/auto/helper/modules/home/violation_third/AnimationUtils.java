/*
 * Plays 500 ms fades: showView fades a view from transparent to opaque with deceleration, and
 * hideView fades it out with acceleration.
 */
package com.sohu.auto.helper.modules.home.violation_third;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * 动画工具类
 */
public class AnimationUtils {

	/**
	 * 淡入显示view
	 * 
	 * @param view
	 */
	public static void showView(final View view) {
		AlphaAnimation showAlphaAnimation = new AlphaAnimation(0, 1); // View显示从透明（0）到不透明（1）
		showAlphaAnimation.setDuration(500); // From effect time 时间范围
		showAlphaAnimation.setInterpolator(new DecelerateInterpolator());
		view.startAnimation(showAlphaAnimation);
	}

	/**
	 * 淡出隐藏view，结束后设为GONE
	 * 
	 * @param view
	 */
	public static void hideView(final View view) {
		AlphaAnimation hideAlphaAnimation = new AlphaAnimation(1, 0);
		hideAlphaAnimation.setDuration(500);
		hideAlphaAnimation.setInterpolator(new AccelerateInterpolator());
		view.startAnimation(hideAlphaAnimation);
		hideAlphaAnimation
				.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationEnd(Animation animation) {
						// The view is GONE only after the fade finishes, so it stays laid out
						// while fading.
						view.setVisibility(View.GONE);
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationStart(Animation animation) {
					}
				});
	}

}
