/*
 * Horizontal progress bar whose progress can be animated. The constructor reads the height and
 * animation duration from attributes, then builds a rounded background, a left-clipped progress
 * layer and an ObjectAnimator on the "progress" property. setProgressWithAni either sets progress
 * directly or restarts that animator from 0, or from max, to the target, cancelling any running
 * animation. The color and duration setters change the existing drawables and animator in place.
 */
package com.sohu.auto.base.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.R;
import com.sohu.auto.base.utils.LogUtils;

public class AnimateProgressBar extends ProgressBar {
    private static final String TAG = "AnimateProgressBar";
    /**
     * Animation length in milliseconds, used when no AnimateProgressBarDuration attribute is
     * given.
     */
    private static final int DEFAULT_ANIMATE_DURATION = 600;
    //进度条背景drawable
    private GradientDrawable mPbBackgroundDrawable;
    //进度drawable
    private GradientDrawable mPbProgressDrawable;
    //进度条动画
    private ObjectAnimator objectAnimator;
    //控件高度
    private int mHeight;
    //动画时长
    private int mDuration = DEFAULT_ANIMATE_DURATION;


    public AnimateProgressBar(Context context) {
        this(context,null);
    }

    public AnimateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AnimateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read before init(), since initDrawable uses mHeight for the corner
        // radius and initAnimator uses mDuration.
        handleAttrs(context,attrs,defStyleAttr);
        init();
    }

    private void init(){
        initDrawable();
        initAnimator();
    }




    private void handleAttrs(Context context, AttributeSet attrs, int defStyleAttr){
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.AnimateProgressBar,defStyleAttr,0);
        // Defaults to 0 when the attribute is absent, which gives square corners.
        mHeight = typedArray.getDimensionPixelSize(R.styleable.AnimateProgressBar_android_layout_height,0);
        mDuration = typedArray.getInteger(R.styleable.AnimateProgressBar_AnimateProgressBarDuration,DEFAULT_ANIMATE_DURATION);
        typedArray.recycle();
    }
    /*
    *初始化背景drawable和进度条drawable
    */
    private void initDrawable(){
        mPbBackgroundDrawable = new GradientDrawable();
        mPbBackgroundDrawable.setColor(BaseApplication.getBaseApplication().getResources().getColor(R.color.animate_pb_default_bg));
        // Radius is half the height, e.g. a 12 px bar gets 6 px corners so its ends are round;
        // integer division rounds odd heights down.
        mPbBackgroundDrawable.setCornerRadius(mHeight/2);
        mPbProgressDrawable = new GradientDrawable();
        mPbProgressDrawable.setColor(BaseApplication.getBaseApplication().getResources().getColor(R.color.animate_pb_default_color));
        mPbProgressDrawable.setCornerRadius(mHeight/2);
        // Layer 0 is the track; layer 1 wraps the fill in a horizontal ClipDrawable anchored left,
        // which shows a share of the fill according to its level.
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{mPbBackgroundDrawable,new ClipDrawable(mPbProgressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        setProgressDrawable(drawable);
    }

    /**
     * 初始化动画，设置时长及插值器
     */
    private void initAnimator() {
        // The start and end values are reset by setIntValues on every animated call, so only the
        // property, interpolator and duration set here carry over.
        objectAnimator = ObjectAnimator.ofInt(this,"progress",0,0);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setDuration(mDuration);
    }

    /**
     * 暴露的方法，可以改变背景颜色
     * @param color
     */
    public void changePbBackgroundColor(@ColorInt int color){
        if (mPbBackgroundDrawable != null){
            // Changes the track color in place; the null check fails only before initDrawable, and
            // every constructor runs it.
            GradientDrawable bgDrawable = (GradientDrawable) mPbBackgroundDrawable.mutate();
            bgDrawable.setColor(color);
        }
    }

    /**
     * 暴露的方法，可以改变前面颜色
     * @param color
     */
    public void changePbProgressColor(@ColorInt int color){
        if (mPbProgressDrawable != null){
            GradientDrawable progressDrawable = (GradientDrawable) mPbProgressDrawable.mutate();
            progressDrawable.setColor(color);
        }
    }

    /**
     * 暴露的方法，可以改变动画时长
     * @param duration
     */
    public void setAnimatorDuration(int duration){
        // The stored duration is also used if initAnimator later recreates the animator.
        mDuration = duration;
        if (objectAnimator != null){
            objectAnimator.setDuration(mDuration);
        }
    }
    public void setProgressWithAni(int progress,boolean withAnimate){
        setProgressWithAni(progress,withAnimate,false);
    }
    /*
    *暴露的方法，调用可以控制进度条变化
    */
    public void setProgressWithAni(int progress, boolean withAnimate,boolean isFromEnd){
        // Without animation the value goes straight to setProgress, skipping the range check
        // below.
        if (!withAnimate) {
            //不需要动画，直接更新进度条
            setProgress(progress);
            return;
        }else{
            // Out-of-range targets are logged and ignored, e.g. 120 with max 100 leaves progress
            // unchanged.
            if (progress > getMax() || progress < 0) {
                //判断progress是否在取值范围内
                LogUtils.e(TAG, "progress in wrong range!progress should be the range of max: " + getMax() + " and min:0");
                return;
            }
        }

        if (objectAnimator == null)
            initAnimator();
        // A running animation is cancelled so the new one starts cleanly from its own start value.
        if (objectAnimator.isRunning()) {
            objectAnimator.cancel();
        }
        // Starts from 0, or from max when isFromEnd is true, whatever the current progress: with
        // max 100, target 30 and isFromEnd, the bar shrinks from 100 to 30.
        objectAnimator.setIntValues(isFromEnd ? getMax() : 0, progress);
        objectAnimator.start();
    }
}
