/*
 * Promotion banner built from a LoopViewPager with a row of indicator dots beneath it. setAdapter
 * hides the banner when there are no models. Otherwise it hands the models to a
 * PromotionBannerAdapter, inflates one dot per page and sets the pager's page limit and margin.
 * The view listens to its own pager, and each page selection redraws the dots so that only the
 * selected one shows its highlight.
 */
package com.sohu.auto.me.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.widget.loopviewpager.LoopViewPager;
import com.sohu.auto.me.R;
import com.sohu.auto.me.entity.BannerModel;
import com.sohu.auto.me.ui.adapter.PromotionBannerAdapter;

import java.util.List;

public class PromotionBannerView extends FrameLayout implements ViewPager.OnPageChangeListener {

    private LoopViewPager mLoopViewPager;
    private LinearLayout mDotContainer;

    /**
     * Gap between pages in dp, converted to pixels in setAdapter.
     */
    private static final int MARGIN_PAGES = 10;

    public PromotionBannerView(@NonNull Context context) {
        this(context, null);
    }

    public PromotionBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromotionBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.banner_promotion, this);
        mLoopViewPager = (LoopViewPager) this.findViewById(R.id.lvp_banner);
        mDotContainer = (LinearLayout) this.findViewById(R.id.ll_dot_container);
        mLoopViewPager.addOnPageChangeListener(this);
    }

    public void setLoopViewPagerLifeCycle(int lifeCycle) {
        mLoopViewPager.setLifeCycle(lifeCycle);
    }

    public void setAdapter(PagerAdapter adapter, List<BannerModel> models) {
        // With null or empty models the banner is hidden and any previously set adapter stays in
        // place.
        if (models == null || models.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Only a PromotionBannerAdapter receives the models and gets dots. Other adapters are set
        // with no dots.
        if (adapter instanceof PromotionBannerAdapter) {
            ((PromotionBannerAdapter) adapter).setData(models);
            // A single page gets no dots; for example, a count of 3 gives three dots.
            generateDot(adapter.getCount() == 1 ? 0 : adapter.getCount());
            // A limit one above the page count keeps every page attached.
            mLoopViewPager.setOffscreenPageLimit(adapter.getCount() + 1);
            mLoopViewPager.setPageMargin(DeviceInfo.dip2Px(BaseApplication.getBaseApplication(), MARGIN_PAGES));
        }
        mLoopViewPager.setAdapter(adapter);
    }

    private void generateDot(int count) {
        // Clearing first keeps repeated setAdapter calls from stacking up dots.
        mDotContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_promotion_indicator_dot, mDotContainer, true);
        }
    }

    /**
     * Shows the selected indicator on the dot at position and the plain indicator on the others.
     * It reads one dot child for each adapter page.
     */
    private void moveToPosition(int position) {
        int count = mLoopViewPager.getAdapter().getCount();
        for (int i = 0; i < count; ++i) {
            mDotContainer.getChildAt(i).findViewById(R.id.v_indicator_select).setVisibility(i == position ? VISIBLE : GONE);
            mDotContainer.getChildAt(i).findViewById(R.id.v_indicator).setVisibility(i == position ? GONE : VISIBLE);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        moveToPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
