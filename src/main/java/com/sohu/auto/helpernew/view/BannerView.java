/*
 * Runs a looping carousel: a weather view, then one image page per banner, with a row of dot
 * indicators and automatic advance. updateView reads the banners from the application object, and
 * getViews builds the page list. That list puts a copy of the last banner at the front and a
 * second weather view at the end, so a swipe past either edge lands on a copy, which
 * onPageSelected then swaps for the matching real page. A Timer ticks once a second on its own
 * thread and posts to mHandler, which makes the page changes; the timer is cancelled on detach and
 * rebuilt on attach. Tapping a banner that has a link opens one of three activities, chosen by
 * banner type.
 */
package com.sohu.auto.helpernew.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helpernew.activity.EShopActivity;
import com.sohu.auto.helpernew.activity.MaintenanceBridgeActivity;
import com.sohu.auto.helpernew.activity.PromotionActivity;
import com.sohu.auto.helpernew.adapter.BannerPagerAdapter;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.entity.Banner;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class BannerView extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Number of one-second ticks without a page change before the carousel moves to the next page.
     */
    private static final int COUNTDOWN = 4;
    private List<View> mViews;
    private Context mContext;
    private List<Banner> bannerList;

    private BannerPagerAdapter mAdapter;

    private ViewPager vpBanner;
    private LinearLayout llIndicator;
    private LayoutInflater mInflate;
    private int count = 0; // 倒计时 每次切换后复位

    private AtomicBoolean hasGottenEShopUrl = new AtomicBoolean(false);
    /**
     * Real pages in order, the weather view and then each banner; its size sets the number of
     * dots, while mViews holds these plus the two loop copies.
     */
    private List<View> tempViews;
	private WeatherView weatherView;
	/**
	 * Trailing loop copy of the weather page, needed because one View instance cannot sit at two
	 * pager positions.
	 */
	private WeatherView tempWeatherView;
    private Session mSession;

    public BannerView(Context context) {
        super(context);
        mContext = context;
        mViews = new ArrayList<View>();
        tempViews = new ArrayList<>();
        mSession = Session.getInstance(mContext);
        initView();
    }

    private void initView() {
        mInflate = LayoutInflater.from(mContext);
        View view = mInflate.inflate(R.layout.banner_view_simple, this);
        vpBanner = (ViewPager) view.findViewById(R.id.vp_first_page_banner);
        llIndicator = (LinearLayout) view.findViewById(R.id.ll_first_page_banner_indicator);
        weatherView = new WeatherView(mContext);
		tempWeatherView = new WeatherView(mContext);
        // timer and task are field initializers, which run before the constructor body, so both
        // already exist here; the first tick comes after one second.
        timer.schedule(task, 1000, 1000);
    }

    public void updateView() {
        bannerList = new ArrayList<Banner>();
        bannerList = AutoApplication.getInstance().banners;

        getViews();
        vpBanner.setAdapter(new BannerPagerAdapter(mViews));
        vpBanner.setOnPageChangeListener(this);
        // Item 0 is the front copy, so item 1, the weather view, is the first real page, and it
        // matches dot 0.
        vpBanner.setCurrentItem(1, false);
        updateIndicatorLl(0);
        // Both weather instances are reset, because either one may be on screen.
        weatherView.resetWeather();
        weatherView.resetRestrictionResult();
		tempWeatherView.resetWeather();
		tempWeatherView.resetRestrictionResult();

    }

    private void getViews() {
        mViews.clear();
        tempViews.clear();
        tempViews.add(weatherView);
        if (bannerList != null && bannerList.size() != 0) {
            for (Banner banner : bannerList) {
                tempViews.add(getBannerView(banner));
            }
        }
        // With no banners the pager holds only the weather view, with no loop copies, so the timer
        // never advances and no dots are drawn. With two banners the list becomes a copy of B2,
        // weather, B1, B2 and the weather copy, five pages.
        if (tempViews.size() == 1) {
            mViews.add(tempViews.get(0));
        } else {
            mViews.add(getBannerView(bannerList.get(bannerList.size() - 1)));
            for (View view : tempViews) {
                mViews.add(view);
            }
            mViews.add(tempWeatherView);
        }
    }

    private View getBannerView(Banner banner) {
        View view = mInflate.inflate(R.layout.view_banner, null);
        ImageView bannerIv = (ImageView) view.findViewById(R.id.bannerIv);
        Picasso.with(mContext).load(banner.pic).into(bannerIv);
        // Only banners with a link get a click listener, so onClick can count on the tag being a
        // Banner.
        if (!StringUtils.isEmpty(banner.link)) {
            bannerIv.setTag(banner);
            bannerIv.setOnClickListener(this);
        }
        return view;
    }

    private void updateIndicatorLl(int selectId) {
        llIndicator.removeAllViews();
        if (tempViews.size() == 1) {
            return;
        }
        for (int i = 0; i < tempViews.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            if (i == selectId) {
                imageView.setImageResource(R.drawable.shape_round_w1);
            } else {
                imageView.setImageResource(R.drawable.shape_round_w33);
            }
            imageView.setPadding(5, 5, 5, 5);
            llIndicator.addView(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        Banner banner = (Banner) v.getTag();
        Bundle bundle = new Bundle();
        if (banner.link != null) {
            // Type 2 and the default case pass the url inside a Bundle under the extra "bundle",
            // while type 3 puts the url and the colours in as direct extras.
            switch (banner.type) {
                case 2:
                    Intent intent = new Intent(mContext, MaintenanceBridgeActivity.class);
                    bundle.putString("url", banner.link);
                    intent.putExtra("bundle", bundle);
                    mContext.startActivity(intent);
                    break;
                case 3:
                    Intent eshopIntent = new Intent(mContext, EShopActivity.class);
                    eshopIntent.putExtra("navColor", "#529ff2");
                    eshopIntent.putExtra("titleColor", "#ffffff");
                    eshopIntent.putExtra("url", banner.link);
                    mContext.startActivity(eshopIntent);
                    break;
                default:
                    Intent promotionIntent = new Intent(mContext, PromotionActivity.class);
                    bundle.putString("title", "活动");
                    bundle.putString("url", banner.link);
                    promotionIntent.putExtra("bundle", bundle);
                    mContext.startActivity(promotionIntent);
                    break;
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 首尾两页为循环用的副本，滑到时跳回对应的真实页面
        if (mViews.size() > 1) {
            if (position < 1) {
                // Landing on the front copy jumps to size minus 2, the real last banner; landing
                // on the trailing weather copy jumps to item 1. Both jumps are posted with a 200
                // ms delay and made without animation.
                mHandler.sendEmptyMessageDelayed(3, 200);
            } else if (position > mViews.size() - 2) {
                mHandler.sendEmptyMessageDelayed(2, 200);
            }
        }
        // Any page change, whether from a swipe or from the timer, restarts the countdown.
        count = 0;
        // The dot index is the position minus one; on a copy page this is -1 or one past the last
        // dot, so no dot is lit until the jump.
        updateIndicatorLl(position - 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private Timer timer = new Timer();
    private TimerTask task = new TimerTask() {

        @Override
        public void run() {
            // Runs on the Timer thread, so it only posts message 1 and leaves every pager change
            // to the handler.
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        }
    };
    /**
     * Created without a looper, so it handles messages on the thread that built the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mViews == null || mViews.size() == 0) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (mViews.size() == 1) {
                        return;
                    } else {
                        count = count + 1;
                    }
                    // The count reaches 4 on the fourth tick; moving to the next page fires
                    // onPageSelected, which sets it back to 0.
                    if (COUNTDOWN == count) {
                        vpBanner.setCurrentItem(vpBanner.getCurrentItem() + 1, true);
                    }
                    break;
                case 2:
                    vpBanner.setCurrentItem(1, false);
                    break;
                case 3:
                    // Index of the real last banner, just before the trailing weather copy.
                    int i = mViews.size() - 2;
                    vpBanner.setCurrentItem(i, false);
                    break;
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cancelled Timer cannot be reused, so after a detach a new Timer and task are made. On
        // the first attach the timer from initView is still set, and nothing more is scheduled.
        if (timer == null) {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(1);
                }
            };
            timer.schedule(task, 1000, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            // Cancelling stops further ticks; setting the field to null is what lets
            // onAttachedToWindow rebuild the timer.
            timer.cancel();
            timer = null;
        }
    }

}
