/*
 * A collapsible daily-headline card that animates between two states. It inflates a layout with a
 * banner, three headline rows and a one-line strip of rotating titles. Expanded, it shows every
 * row; folded, it shows only the strip. Two heights measured at layout time drive the
 * ExpandAnimation: the strip's height and the full card's height. setDailyPapers fills the views
 * from exactly four items and wires each click to an analytics event plus routing. Clicks on the
 * strip, toggle and setExpand flip ExpandAnimation.isFolded and run it, while a timer that runs
 * only when attached to a window rotates the strip's title every two seconds.
 */
package com.sohu.auto.news.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.widget.RatioImageView;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.DailyPaper;
import com.sohu.auto.news.utils.NewsReadStatusUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 今日头条折叠布局
 */
@Deprecated
public class DailyPaperView_Old extends RelativeLayout {
    private RelativeLayout rlDaily1, rlDaily2, rlDaily3;
    private LinearLayout llSingle;
    private TextView tvTitle1, tvTitle2, tvTitle3, tvTime1, tvTime2, tvTime3, tvWatch1, tvWatch2, tvWatch3, tvName1, tvName2, tvName3, tvCommentNum1, tvCommentNum2, tvCommentNum3, tvTag1, tvTag2, tvTag3;
    private TextSwitcher tvSingleTitle;
    private TextView tvDate;
    private RatioImageView rivBanner;
    /**
     * Height of the single-line strip, measured once on the first global layout. It is both the
     * card's folded height and how far up the strip is shifted while expanded.
     */
    private int mFoldedHeight;
    /**
     * Analytics parameter map reused by every click handler, each of which clears it before
     * putting its own Position so no earlier key survives into the next event.
     */
    private HashMap<String, String> mUMengMap;
    /**
     * Copy of the last four-item list accepted by setDailyPapers, read by the rotating-title
     * timer; it stays empty until such a list arrives.
     */
    List<DailyPaper> dailyPapers = new ArrayList<>();
    /**
     * Inflated root of the card; ExpandAnimation replaces its layout params on every frame to
     * change its height.
     */
    View vDaily;

    public DailyPaperView_Old(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DailyPaperView_Old(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DailyPaperView_Old(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        // Inflating with a null parent drops the XML root's layout attributes, so addView supplies
        // default parameters.
        vDaily = LayoutInflater.from(context).inflate(R.layout.item_daily_paper_three, null, false);
        addView(vDaily);
        tvDate = (TextView) vDaily.findViewById(R.id.tv_daily_date);

        rivBanner = (RatioImageView) vDaily.findViewById(R.id.riv_banner);
        tvSingleTitle = (TextSwitcher) vDaily.findViewById(R.id.tv_single_title);
        tvTitle1 = (TextView) vDaily.findViewById(R.id.tv_daily_one_title);
        tvTitle2 = (TextView) vDaily.findViewById(R.id.tv_daily_two_title);
        tvTitle3 = (TextView) vDaily.findViewById(R.id.tv_daily_three_title);
        tvTag1 = (TextView) vDaily.findViewById(R.id.tv_daily_one_tag);
        tvTag2 = (TextView) vDaily.findViewById(R.id.tv_daily_two_tag);
        tvTag3 = (TextView) vDaily.findViewById(R.id.tv_daily_three_tag);
        tvTime1 = (TextView) vDaily.findViewById(R.id.tv_daily_one_time);
        tvTime2 = (TextView) vDaily.findViewById(R.id.tv_daily_two_time);
        tvTime3 = (TextView) vDaily.findViewById(R.id.tv_daily_three_time);
        tvWatch1 = (TextView) vDaily.findViewById(R.id.tv_daily_one_watch);
        tvWatch2 = (TextView) vDaily.findViewById(R.id.tv_daily_two_watch);
        tvWatch3 = (TextView) vDaily.findViewById(R.id.tv_daily_three_watch);
        tvName1 = (TextView) vDaily.findViewById(R.id.tv_daily_one_user_name);
        tvName2 = (TextView) vDaily.findViewById(R.id.tv_daily_two_user_name);
        tvName3 = (TextView) vDaily.findViewById(R.id.tv_daily_three_user_name);
        tvCommentNum1 = (TextView) vDaily.findViewById(R.id.tv_daily_one_comment_count);
        tvCommentNum2 = (TextView) vDaily.findViewById(R.id.tv_daily_two_comment_count);
        tvCommentNum3 = (TextView) vDaily.findViewById(R.id.tv_daily_three_comment_count);
        rlDaily1 = (RelativeLayout) vDaily.findViewById(R.id.rl_daily_one);
        rlDaily2 = (RelativeLayout) vDaily.findViewById(R.id.rl_daily_two);
        rlDaily3 = (RelativeLayout) vDaily.findViewById(R.id.rl_daily_three);
        llSingle = (LinearLayout) vDaily.findViewById(R.id.ll_daily_single);
        // 设置textSwitcher的视图工厂
        tvSingleTitle.setFactory(mTextSwitcherFactory);

        // mAnimation already exists here because field initializers run before the constructor
        // body calls init; each fold or unfold takes 300 ms.
        mAnimation.setDuration(300);
        mUMengMap = new HashMap<>();
        // Runs on the first layout only: it measures the strip and shifts it up by its own height,
        // so the card starts expanded, matching isFolded's initial false. The listener removes
        // itself so later layouts do not hide the strip again.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                mFoldedHeight = llSingle.getMeasuredHeight();
                llSingle.setTranslationY(-mFoldedHeight);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // A tap on the strip flips the direction and animates at once, without the 600 ms delay
        // that toggle adds.
        llSingle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnimation.isFolded = !mAnimation.isFolded;
                startAnimation(mAnimation);
            }
        });
    }

    /**
     * Flips the direction immediately but starts the animation 600 ms later; a GONE view is left
     * untouched. Two calls within the delay flip the flag back, and both posted runs still start
     * the animation.
     */
    public void toggle() {
        if (getVisibility() != GONE) {
            mAnimation.isFolded = !mAnimation.isFolded;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAnimation(mAnimation);
                }
            }, 600);
        }
    }

    /**
     * Acts only when the requested state differs from the current one. For example, when folded
     * (isFolded true), setExpand(true) toggles, while setExpand(false) does nothing.
     */
    public void setExpand(boolean expand) {
        if (getVisibility() != GONE && expand == mAnimation.isFolded) {
            toggle();
        }
    }

    /**
     * The date is reformatted from the current clock on every call. A list of any size other than
     * four changes only the date and keeps the previous content, listeners and dailyPapers. Item 0
     * feeds the banner and strip and items 1 to 3 feed the rows; each analytics Position is the
     * item index plus one.
     */
    public void setDailyPapers(final List<DailyPaper> items) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        tvDate.setText(sdf.format(new Date(System.currentTimeMillis())));
        if (items.size() == 4) {
            dailyPapers.clear();
            dailyPapers.addAll(items);
            tvSingleTitle.setText(items.get(0).title);
            ImageLoadUtils.loadImage(getContext(), R.mipmap.ic_img_default_video, items.get(0).imageUrl, rivBanner, true, 2);
            // The banner passes a null title, so no text is recolored when it is tapped.
            rivBanner.setOnClickListener(v -> {
                mUMengMap.clear();
                mUMengMap.put("Position", "1");
                MobclickAgent.onEvent(getContext().getApplicationContext(), "DailyNews", mUMengMap);
                toDailyDetailActivity(null, items.get(0));
            });
            rlDaily1.setOnClickListener(v -> {
                mUMengMap.clear();
                mUMengMap.put("Position", "2");
                MobclickAgent.onEvent(getContext().getApplicationContext(), "DailyNews", mUMengMap);
                toDailyDetailActivity(tvTitle1, items.get(1));
            });
            rlDaily2.setOnClickListener(v -> {
                mUMengMap.clear();
                mUMengMap.put("Position", "3");
                MobclickAgent.onEvent(getContext().getApplicationContext(), "DailyNews", mUMengMap);
                toDailyDetailActivity(tvTitle2, items.get(2));
            });
            rlDaily3.setOnClickListener(v -> {
                mUMengMap.clear();
                mUMengMap.put("Position", "4");
                MobclickAgent.onEvent(getContext().getApplicationContext(), "DailyNews", mUMengMap);
                toDailyDetailActivity(tvTitle3, items.get(3));
            });
            tvTitle1.setText(items.get(1).title);
            tvTitle2.setText(items.get(2).title);
            tvTitle3.setText(items.get(3).title);
            // Titles already marked read use cG3 and others cG1; toDailyDetailActivity switches a
            // tapped row to cG3 without waiting for a rebind.
            tvTitle1.setTextColor(ContextCompat.getColor(getContext(), NewsReadStatusUtils.isRead(items.get(1).newsId) ? R.color.cG3 : R.color.cG1));
            tvTitle2.setTextColor(ContextCompat.getColor(getContext(), NewsReadStatusUtils.isRead(items.get(2).newsId) ? R.color.cG3 : R.color.cG1));
            tvTitle3.setTextColor(ContextCompat.getColor(getContext(), NewsReadStatusUtils.isRead(items.get(3).newsId) ? R.color.cG3 : R.color.cG1));
            tvTag1.setText(items.get(1).tag);
            tvTag2.setText(items.get(2).tag);
            tvTag3.setText(items.get(3).tag);
            tvTime1.setText(TimeUtils.getNewsShowTime(items.get(1).timestamp));
            tvTime2.setText(TimeUtils.getNewsShowTime(items.get(2).timestamp));
            tvTime3.setText(TimeUtils.getNewsShowTime(items.get(3).timestamp));
            // mExpandHeight only grows. The next layout re-measures it only when it has not been
            // measured yet or when vDaily is currently taller than the stored value.
            if (mExpandHeight == 0 || vDaily.getHeight() > mExpandHeight)
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        mExpandHeight = vDaily.getMeasuredHeight();
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        }
    }

    private void toDailyDetailActivity(TextView tvTitle, DailyPaper dailyPaper) {
        // Marks the item read before navigating, so the greyed title and the stored read status
        // agree; schemaUrl is parsed into a Uri and handed to the router.
        NewsReadStatusUtils.readNews(dailyPaper.newsId);
        if (tvTitle != null)
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.cG3));
        Uri uri = Uri.parse(dailyPaper.schemaUrl);
        RouterManager.getInstance().startActivity(uri);
    }

    /**
     * TextSwitcher calls this for each child view it holds; giving both the same style keeps the
     * text looking the same whichever child is showing.
     */
    private ViewSwitcher.ViewFactory mTextSwitcherFactory = new ViewSwitcher.ViewFactory() {

        public View makeView() {
            TextView tvSingle = new TextView(getContext());
            tvSingle.setTextAppearance(getContext(), R.style.DailySingleItemTitleStyle);
            return tvSingle;
        }
    };


    /**
     * With isFolded true the animation runs from expanded to folded; reversing the interpolated
     * time lets the same formulas serve both directions.
     */
    public class ExpandAnimation extends Animation {
        public boolean isFolded = false;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if (isFolded) {
                interpolatedTime = 1 - interpolatedTime;
            }
            // Worked example with a folded height of 100 px and an expanded height of 400 px: at
            // time 0.5 the strip sits at -50 and the card is 250 px high. An unfold ends at -100
            // and 400 px; a fold ends at 0 and 100 px.
            final float ty = -mFoldedHeight * interpolatedTime;
            llSingle.setTranslationY(ty);
            final int height = (int) ((mExpandHeight - mFoldedHeight) * interpolatedTime + mFoldedHeight);
            // Setting new layout params on every frame forces a relayout, which is what makes the
            // card grow or shrink; the current width is kept.
            vDaily.setLayoutParams(new RelativeLayout.LayoutParams(vDaily.getWidth(), height));
        }

        /**
         * Jumps straight to the end values of the current direction, using the same formulas as
         * applyTransformation with time 0 or 1.
         */
        public void applyFinalState() {
            float interpolatedTime = isFolded ? 0 : 1;
            final float ty = -mFoldedHeight * interpolatedTime;
            llSingle.setTranslationY(ty);
            final int height = (int) ((mExpandHeight - mFoldedHeight) * interpolatedTime + mFoldedHeight);
            vDaily.setLayoutParams(new RelativeLayout.LayoutParams(vDaily.getWidth(), height));
        }
    }

    /**
     * Full card height, 0 until the listener set in setDailyPapers measures it; read by both
     * ExpandAnimation methods.
     */
    private int mExpandHeight = 0;

    private final ExpandAnimation mAnimation = new ExpandAnimation();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
        countDownTimer.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        // The timer restarts on every attach; its tick counter is never reset, so rotation
        // continues from where it stopped.
        super.onAttachedToWindow();
        countDownTimer.start();
    }

    private void cancelAnimation() {
        // Only an animation in progress is cancelled; clearAnimation alone would leave the card
        // part-way, so applyFinalState then snaps to the target of the current isFolded.
        if (mAnimation.hasStarted() && !mAnimation.hasEnded()) {
            mAnimation.cancel();
            clearAnimation();
            mAnimation.applyFinalState();
        }
    }

    /**
     * A Long.MAX_VALUE duration makes the timer in effect never finish, ticking every 2000 ms, so
     * onFinish has nothing to do.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(Long.MAX_VALUE, 2000) {

        int count = 0;

        @Override
        public void onTick(long millisUntilFinished) {
            // The counter only grows, and the modulo keeps the index in range; with four items,
            // ticks 1 to 5 show items 1, 2, 3, 0, 1.
            count++;
            if (tvSingleTitle != null && dailyPapers.size() != 0)
                tvSingleTitle.setText(dailyPapers.get(count % dailyPapers.size()).title);
        }

        @Override
        public void onFinish() {
        }
    };


}
