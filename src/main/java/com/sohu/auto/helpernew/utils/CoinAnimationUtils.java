/*
 * Runs a coin reward as three chained stages: the coin pops in, then "+n" rises beside it, then
 * both fade out and the ticker adds n. Each stage starts from the previous stage's onAnimationEnd,
 * so the order comes from callbacks, not from timing. EndListener supplies the unused start and
 * repeat callbacks, so each stage only writes its end step.
 */
package com.sohu.auto.helpernew.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.widget.TickerTextView;

/**
 * The coin reward animation: the coin pops in, "+n" slides up beside it, both fade out and the
 * ticker counts up by n (the steps of IndividualCenterController's gold animation).
 */
public class CoinAnimationUtils {

    /**
     * Entry point. The views must already be laid out. checkInText is hidden and animationLayout
     * shown only once the pop has finished.
     */
    public static void showImageAnimation(final ImageView coin, final TextView addNumText,
            final TickerTextView ticker, final TextView checkInText, final RelativeLayout animationLayout,
            final int addNum) {
        coin.setVisibility(View.VISIBLE);
        // true makes the set's interpolator apply to both children, so alpha and scale overshoot
        // together.
        AnimationSet pop = new AnimationSet(true);
        pop.addAnimation(new AlphaAnimation(0, 1));
        // Scales from nothing to full size around the view's centre (pivots at half its width and
        // height).
        pop.addAnimation(new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f));
        pop.setDuration(300);
        // A tension of 2 carries the scale past full size before it settles back.
        pop.setInterpolator(new OvershootInterpolator(2.0f));
        // Keeps the coin opaque and full size after the 300 ms until the fade replaces this
        // animation.
        pop.setFillAfter(true);
        pop.setAnimationListener(new EndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                checkInText.setVisibility(View.GONE);
                animationLayout.setVisibility(View.VISIBLE);
                showNumberAnimation(coin, addNumText, ticker, addNum);
            }
        });
        coin.startAnimation(pop);
    }

    /**
     * Second stage. The number text shows "+addNum", so addNum 5 displays "+5" and the ticker
     * later rises by 5.
     */
    private static void showNumberAnimation(final ImageView coin, final TextView addNumText,
            final TickerTextView ticker, final int addNum) {
        addNumText.setVisibility(View.VISIBLE);
        addNumText.setText("+" + addNum);
        AnimationSet rise = new AnimationSet(true);
        rise.addAnimation(new AlphaAnimation(0, 1));
        // Starts 100 px below the text's laid-out position and slides up to it.
        rise.addAnimation(new TranslateAnimation(0, 0, 100, 0));
        rise.setDuration(300);
        rise.setInterpolator(new OvershootInterpolator(2.0f));
        rise.setFillAfter(true);
        rise.setAnimationListener(new EndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // One fade object is started on both views so they disappear in step.
                AlphaAnimation fade = new AlphaAnimation(1, 0);
                fade.setDuration(300);
                fade.setFillAfter(true);
                fade.setAnimationListener(new EndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addNumText.setVisibility(View.GONE);
                        coin.setVisibility(View.GONE);
                        // The ticker counts only after both views are gone, so the count never
                        // runs under the visible "+n".
                        ticker.addNum(addNum);
                    }
                });
                addNumText.startAnimation(fade);
                coin.startAnimation(fade);
            }
        });
        addNumText.startAnimation(rise);
    }

    /**
     * Abstract so that each stage's anonymous subclass needs only onAnimationEnd.
     */
    private abstract static class EndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
