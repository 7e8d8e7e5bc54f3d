/*
 * Builds Animation objects for list and panel UI: divider show and hide, fades loaded from
 * resources, a height animation that expands or collapses a view by resizing its layout params
 * each frame, and 180-degree arrow rotations. Callers must start the returned animation
 * themselves. Unlike the others, getExpandAnimation already changes the view's height and
 * visibility when it is called, before any frame runs.
 */
package com.sohu.auto.searchcar.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

import com.sohu.auto.searchcar.R;

import java.lang.reflect.Method;

public class AnimationGetterUtils {

    /**
     * Get the animation about show or dismiss divider.
     *
     * @param context
     * @param isForShow If true, return an animation about showing divider, else
     *                  return an animation about dismissing divider.
     * @return The animation about showing divider or dismiss divider.
     */
    public static Animation getShowDividerAnimation(Context context, boolean isForShow, int duration) {
        Animation animation;
        if (isForShow) {
            animation = AnimationUtils.loadAnimation(context, R.anim.anim_car_forum_divider_show);
            animation.setInterpolator(new AccelerateInterpolator());
        } else {
            animation = AnimationUtils.loadAnimation(context, R.anim.anim_car_forum_divider_hide);
            animation.setInterpolator(new DecelerateInterpolator());
        }
        // Fill-after keeps the view in the animation's end state instead of restoring it, so a
        // dismissed divider stays dismissed.
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation getExpandAnimation(final View view, final boolean expand, int duration) {
        try { // 强制测量view的高度。
            // getDeclaredMethod only searches the view's own class. If that class does not declare
            // onMeasure, or the parent is null, the exception is caught below and the height from
            // the last measure pass is used.
            Method m = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);
            // Width is capped at the parent's measured width and height is unconstrained, so the
            // result is the full content height when wrapped to the parent width.
            m.invoke(view, View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        } catch (Exception e) {
            e.printStackTrace();
        }

        final int initialHeight = view.getMeasuredHeight();
        if (expand) {
            // An expanding view starts at height 0, so making it VISIBLE just below does not show
            // it at full size before the first frame.
            view.getLayoutParams().height = 0;
        } else {
            view.getLayoutParams().height = initialHeight;
        }

        view.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                int newHeight;
                if (expand) {
                    // Height scales linearly with interpolatedTime. For example, with
                    // initialHeight 200 at interpolatedTime 0.25, expand gives 50 and collapse
                    // gives 150.
                    newHeight = (int) (initialHeight * interpolatedTime);
                } else {
                    newHeight = (int) (initialHeight * (1 - interpolatedTime));
                }
                view.getLayoutParams().height = newHeight;
                view.requestLayout();
                // The view is set GONE only at the final frame of a collapse, so it stops taking
                // layout space. An expanded view stays VISIBLE at initialHeight.
                if (interpolatedTime == 1 && !expand) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Reports that the view's bounds change while the animation runs, which the
                // framework uses when invalidating the surrounding area.
                return true;
            }

        };
        if (expand) {
            animation.setInterpolator(new AccelerateInterpolator());
        } else {
            animation.setInterpolator(new DecelerateInterpolator());
        }
        animation.setDuration(duration);
        return animation;
    }

    /**
     * Get the rotate animation about arrows rotating.
     *
     * @param isForExpand If true, return an animation about arrows with expand
     *                    button's rotate animation, else return an animation about
     *                    arrows with collapse button's rotate animation.
     * @return The rotate animation.
     */
    public static Animation getRotateAnimation(boolean isForExpand, int duration) {
        RotateAnimation animation;
        // Collapse turns the arrow from 180 to 360 degrees, which is the same orientation as 0;
        // expand turns it from 0 to 180. Both pivot on the view's centre and fill after, so the
        // arrow keeps its end angle.
        if (!isForExpand) {
            animation = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new DecelerateInterpolator());
        } else {
            animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new AccelerateInterpolator());
        }
        animation.setFillAfter(true);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * Get the animation that shows and then fades.
     *
     * @param context
     * @return Animation
     */
    public static Animation getShowAndFadeAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.anim_show_then_fade);
    }

    public static Animation getFadeInAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.anim_fade_in);
    }


}
