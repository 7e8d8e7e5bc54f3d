/*
 * Shows the summary screen for one car model. A collapsible header holds a picture pager, prices,
 * sales figures and shortcut rows, and below it three tabs of child fragments. The presenter must
 * be injected through setPresenter before onInitView calls start. After that the presenter pushes
 * data back through onLoadCarSummary, onLoadDefaultTrim, updateCompareCount, updateFavourite and
 * onMissionShareSuccess. An offset listener on the AppBarLayout switches the action bar between a
 * white-icon mode and a dark-icon mode at one scroll depth, and between a gradient and a solid
 * background at a deeper one. mIsDarkBarMode and mIsFavourite are read by both setDarkMode and
 * updateFavourite, so the favourite icon stays consistent with whichever mode is active.
 */
package com.sohu.auto.searchcar.ui.fragment.grand;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.selectcity.CityHelper;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.CoinAnimUtil;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.StatusBarUtils;
import com.sohu.auto.base.widget.EffectTabLayout;
import com.sohu.auto.base.widget.coordinate.CardPagerIndicator;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.ModelSummaryContract2;
import com.sohu.auto.searchcar.entity.Trim;
import com.sohu.auto.searchcar.entity.grand.CarSummaryModel;
import com.sohu.auto.searchcar.ui.activity.ModelInfoActivity;
import com.sohu.auto.searchcar.ui.fragment.CarDetailPraiseFragment;
import com.sohu.auto.searchcar.ui.widget.BottomHistoryView;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.social.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CarModelSummaryFragment extends BaseFragment implements ModelSummaryContract2.IView {

    /**
     * Request codes passed when the city picker, compare page and year list are started.
     * onActivityResult switches on them. They are started on the holding activity, so their
     * results arrive here only through whatever delivers the activity's results to this fragment.
     */
    public static final int REQUEST_CITY = 10;
    public static final int REQUEST_COMPARE = 20;
    public static final int REQUEST_MODEL_LIST = 30;

    private BottomHistoryView mHistoryPopupBottom;
    private AppBarLayout ablHeader;
    private View vDividerTop;
    private TextView tvCarName;
    private TextView tvCarMode;
    private TextView tvGuidePrice;
    private TextView tvPrice;
    private TextView tvPriceReduction;
    private ImageView ivDownArrow;
    private LinearLayout llParamsConfig;
    private LinearLayout llRecentSale;
    private LinearLayout llCompare;
    private LinearLayout llModelListByYear;
    private LinearLayout llBrowseHistory;
    private TextView tvDisplacement;
    private TextView tvRecentSale;
    private TextView tvOnSaleCount;
    private EffectTabLayout hscCategory;
    private ViewPager vpNews;
    /**
     * Read from the "carModelId" argument in onCreate. It is used for the share dialog, the routes
     * and the child feeds, and it is narrowed to int for the picture adapter.
     */
    private long mCarModelId;

    /**
     * City code the summary was last loaded for; onResume compares it with CityHelper's current
     * city to decide whether to reload.
     */
    private String mCityCode;
    private CardPagerIndicator flPagerIndicator;
    /**
     * True while the header is scrolled less than mWhiteLine: white icons over a dark gradient. It
     * starts true to match the light status bar set in onInitView.
     */
    private boolean mIsDarkBarMode = true;
    /**
     * Scroll thresholds in pixels, so they can be compared directly with the AppBarLayout's pixel
     * offset; the first switches icon colours and the second switches the bar to a solid
     * background.
     */
    private int mWhiteLine;
    private int mCompleteWhiteLine;
    private CarSummaryModel mCarSummary;
    private ModelSummaryContract2.IPresenter mIPresenter;
    private AppBarLayout.Behavior mBehavior;
    private ArrayList<ImageView> mPicList;
    private CarPicsAdapter mPicsAdapter;
    private View mRootView;
    private Trim mDefaultTrim;
    private TextView tvLocationCity;
    private RelativeLayout rlActionBar;

    /**
     * True while the bar shows a gradient background, false once it has turned solid past
     * mCompleteWhiteLine; the name is used as it stands.
     */
    private boolean mIsCollapse = true;
    private ImageView ivBack;
    private ImageView ivFavourite;
    private ImageView ivLocation;
    private boolean mIsFavourite;
    private ImageView ivShare;
    private ShareDialog mShareDialog;
    private boolean isShareSuccess;
    private TextView tvInquirePrice;
    private TextView tvPKCount;
    /**
     * Last known compare count, used as the default when a compare result carries no
     * "compareIdCount" extra.
     */
    private int mComparedCount;
    private ViewPager vpPictures;
    private TextView tvPagerPicCount;
    private TextView tvVR;
    private TextView tvCarVideo;
    /**
     * VR id from the latest summary, 0 when the summary has none; read by the VR button and the
     * picture adapter.
     */
    private int mVrId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLong returns 0 when the key is absent; getArguments must not be null here or this
        // throws.
        mCarModelId = getArguments().getLong("carModelId");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_car_model_summary;
    }

    @Override
    protected void onInitView() {
        // Light status bar content matches the initial white-icon mode that mIsDarkBarMode starts
        // in.
        StatusBarUtils.setStatusBarDark(getHoldingActivity(), false);
        mWhiteLine = Utils.dp2px(getContext(), 140);
        mCompleteWhiteLine = Utils.dp2px(getContext(), 200);
        // Root content view of the window, used only as the anchor for the history popup.
        mRootView = mActivity.getWindow().findViewById(android.R.id.content);
        mHistoryPopupBottom = new BottomHistoryView(mActivity);
        mHistoryPopupBottom.setEventId("Car_info");
        // Baseline for the city check in onResume; onResume calls equals on it, so it must be set
        // before the first resume.
        mCityCode = CityHelper.getInstance().getCurrentCityCode();
        // Order matters. initViews finds the views and, through handleHeaderColor, sets mBehavior,
        // which the tab listener below uses. initTabs needs vpNews from initViews. setViewPager
        // runs after the adapter is attached.
        initViews();
        initTabs();
        hscCategory.setViewPager(vpNews);
        hscCategory.setOnTabChangeListener((tab, position) -> {
            // The negative offset pushes the header up (as far as it scrolls) when the user switches tabs.
            mBehavior.setTopAndBottomOffset(-ablHeader.getTotalScrollRange());
        });
        // Runs last so that every view and listener exists before the presenter starts calling
        // back; mIPresenter must already have been set through setPresenter.
        mIPresenter.start();
    }

    private void initViews() {
        vpNews = (ViewPager) findViewById(R.id.vp_model_summary_news);
        hscCategory = (EffectTabLayout) findViewById(R.id.hsv_find_category);

        tvCarName = (TextView) findViewById(R.id.tv_car_model_name);
        tvCarMode = (TextView) findViewById(R.id.tv_car_mode);
        tvPrice = (TextView) findViewById(R.id.tv_car_model_price);
        tvGuidePrice = (TextView) findViewById(R.id.tv_car_model_guide_price);
        tvPriceReduction = (TextView) findViewById(R.id.tv_car_model_price_reduction);
        ivDownArrow = (ImageView) findViewById(R.id.iv_price_down_arrow);
        tvDisplacement = (TextView) findViewById(R.id.tv_car_displacement);
        tvRecentSale = (TextView) findViewById(R.id.tv_sale_month_and_count);
        tvOnSaleCount = (TextView) findViewById(R.id.tv_on_sale_count);

        vpPictures = (ViewPager) findViewById(R.id.vp_model_summary_picture);
        ablHeader = (AppBarLayout) findViewById(R.id.abl_header);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivLocation = (ImageView) findViewById(R.id.iv_location_logo);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivFavourite = (ImageView) findViewById(R.id.iv_favourite);
        tvLocationCity = (TextView) findViewById(R.id.tv_location_city);
        rlActionBar = (RelativeLayout) findViewById(R.id.rl_action_bar);
        flPagerIndicator = (CardPagerIndicator) findViewById(R.id.fl_pager_indicator);
        flPagerIndicator.initCanvas(false);
        tvPagerPicCount = (TextView) findViewById(R.id.tv_pager_pic_count);

        llBrowseHistory = (LinearLayout) findViewById(R.id.ll_browse_history);
        llCompare = (LinearLayout) findViewById(R.id.ll_summary_pk);
        llBrowseHistory = (LinearLayout) findViewById(R.id.ll_browse_history);
        tvInquirePrice = (TextView) findViewById(R.id.tv_model_summary_inquire_price);
        vDividerTop = findViewById(R.id.v_divider_top);

        tvPKCount = (TextView) findViewById(R.id.tv_pk_count);
        tvVR = (TextView) findViewById(R.id.tv_model_summary_browse_vr);
        tvCarVideo = (TextView) findViewById(R.id.tv_model_summary_browse_video);
        llParamsConfig = (LinearLayout) findViewById(R.id.ll_params_config);
        llRecentSale = (LinearLayout) findViewById(R.id.ll_recent_sale);
        llModelListByYear = (LinearLayout) findViewById(R.id.ll_car_model_list);

        // Shows the current city at start; later changes come from onActivityResult or onResume.
        tvLocationCity.setText(CityHelper.getInstance().getCurrentCityName());

        // Listeners and the header logic need every view found above, so they run after the
        // lookups.
        initListener();
        handleHeaderColor();
    }


    private void initListener() {
        ivBack.setOnClickListener(v -> getHoldingActivity().finish());
        ivFavourite.setOnClickListener(v -> mIPresenter.favour());

        // Built once with the model id; each tap only swaps in the current share content.
        mShareDialog = ShareDialog.getInstance(getHoldingActivity(), "Model", mCarModelId, 20507);
        ivShare.setOnClickListener(v -> {
            // The presenter returns null until it has share content, and then the tap does nothing
            // and logs no event.
            if (mIPresenter.getShareContent() != null) {
                mShareDialog.withShareContent(mIPresenter.getShareContent()).show();
                umengStat("Share");
            }
        });

        tvLocationCity.setOnClickListener(v -> toSelectCityActivity());
        ivLocation.setOnClickListener(v -> toSelectCityActivity());

        // Opens the parameters page through an explicit intent; the id travels as a String under
        // "modelId".
        llParamsConfig.setOnClickListener(v -> {
            umengStat("Config");
            Intent intent = new Intent(mActivity, ModelInfoActivity.class);
            intent.putExtra("modelId", String.valueOf(mCarModelId));
            intent.putExtra("contentType", ModelInfoActivity.CONTENT_PARAMETERS);
            startActivity(intent);
        });

        llRecentSale.setOnClickListener(v -> {
            // bodyMode and carSize come from the loaded summary, so a tap before the first summary
            // arrives is ignored.
            if (mCarSummary != null) {
                umengStat("Sales");
                // 最近销量跳转同级别销量排行
                RouterManager.getInstance().createUri("/searchCar/sameLevelSalesRank")
                        .addParams("bodyMode", String.valueOf(mCarSummary.bodyMode))
                        .addParams("carSize", String.valueOf(mCarSummary.carSize))
                        .buildByUri();
            }
        });

        llModelListByYear.setOnClickListener(v -> {
            umengStat("Trim_list");
            // The model name is whatever tvCarName shows at tap time, so it is the loaded name
            // only after onLoadCarSummary has run.
            RouterManager.getInstance().createUri("/searchCar/ModelListByYear")
                    .addParams("modelId", String.valueOf(mCarModelId))
                    .addParams("modelName", tvCarName.getText().toString())
                    .buildByUriForResult(mActivity, REQUEST_MODEL_LIST);
        });

        llBrowseHistory.setOnClickListener(v -> {
            umengStat("History");
            mHistoryPopupBottom.show(mRootView);
        });

        llCompare.setOnClickListener(v -> {
            umengStat("PK");
            // The compare page reports back through REQUEST_COMPARE with a "compareIdCount" extra.
            RouterManager.getInstance().startActivityForResult("/searchCar/carTrimCompare", mActivity, REQUEST_COMPARE);
        });

        tvInquirePrice.setOnClickListener(v -> toInquirePriceActivity());

        // During a swipe the indicator follows the fractional offset; on selection it snaps to
        // offset 0 and logs one slide event for each page selected.
        vpPictures.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                flPagerIndicator.moveIndicator(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                flPagerIndicator.moveIndicator(position, 0);
                umengStat("Focus_picture_slide");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The fragment and title lists are indexed in parallel by CategoryAdapter, so both must keep
     * the same length and order. The two feed fragments differ only in the title string they
     * receive.
     */
    private void initTabs() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(ModelSummaryFeedFragment.newInstance(mCarModelId, getString(R.string.news)));
        fragments.add(ModelSummaryFeedFragment.newInstance(mCarModelId, getString(R.string.video)));
        fragments.add(CarDetailPraiseFragment.newInstance("CarModelSummaryFragment"));

        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.news));
        titles.add(getString(R.string.video));
        titles.add(getString(R.string.reputation));

        // The child fragment manager ties the tab pages to this fragment's lifecycle rather than
        // the activity's.
        final CategoryAdapter adapter = new CategoryAdapter(getChildFragmentManager(), fragments, titles);
        vpNews.setAdapter(adapter);
    }


    /**
     * Each check is guarded by a flag, so views change only when a threshold is crossed, not on
     * every offset event. Example: at 160dp of scroll the first check switches to dark icons; at
     * 210dp the second makes the bar solid and shows the divider. Scrolling back to 170dp, the
     * third restores the gradient; at 100dp the fourth restores white icons. If one event jumps
     * from 0 to 250dp, the first two both fire and the solid colour wins. A jump back to 0 runs
     * the third and fourth, so the black gradient from setDarkMode(true) is applied last.
     */
    private void handleHeaderColor() {
        ablHeader.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (Math.abs(verticalOffset) >= mWhiteLine) {
                if (mIsDarkBarMode) {
                    mIsDarkBarMode = false;
                    setDarkMode(false);
                }
            }

            if (Math.abs(verticalOffset) >= mCompleteWhiteLine) {
                if (mIsCollapse) {
                    rlActionBar.setBackgroundColor(getResources().getColor(R.color.cW1));
                    if (vDividerTop.getVisibility() != View.VISIBLE) {
                        vDividerTop.setVisibility(View.VISIBLE);
                    }
                    mIsCollapse = false;
                }
            }

            if (!mIsCollapse) {
                if (Math.abs(verticalOffset) < mCompleteWhiteLine) {
                    rlActionBar.setBackgroundResource(R.mipmap.bg_gradient_white);
                    if (vDividerTop.getVisibility() == View.VISIBLE) {
                        vDividerTop.setVisibility(View.GONE);
                    }
                    mIsCollapse = true;
                }
            }

            if (Math.abs(verticalOffset) < mWhiteLine) {
                if (!mIsDarkBarMode) {
                    mIsDarkBarMode = true;
                    setDarkMode(true);
                }
            }
        });

        // The cast needs ablHeader to sit in a CoordinatorLayout with an AppBarLayout.Behavior. A
        // callback that always returns true lets the header itself be dragged by touch.
        mBehavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) (ablHeader.getLayoutParams())).getBehavior();
        mBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
    }


    /**
     * isDarkMode means the dark bar background with white icons and light status bar content, not
     * dark icons. Only the unfavoured heart changes with the mode; the favoured icon is the same
     * in both. updateFavourite makes the same choice.
     */
    private void setDarkMode(boolean isDarkMode) {
        if (isDarkMode) {
            ivBack.setImageResource(R.mipmap.icon_back_arrow_white);
            ivShare.setImageResource(R.mipmap.icon_share_white);
            ivLocation.setImageResource(R.mipmap.icon_location_white);
            tvLocationCity.setTextColor(getResources().getColor(R.color.cW1));
            rlActionBar.setBackgroundResource(R.mipmap.bg_gradient_black);
            if (mIsFavourite) {
                ivFavourite.setImageResource(R.mipmap.icon_favourite_yes);
            } else {
                ivFavourite.setImageResource(R.mipmap.icon_favourite_white);
            }
            StatusBarUtils.setStatusBarDark(mActivity, false);
        } else {
            ivBack.setImageResource(R.mipmap.icon_back_arrow_black);
            ivShare.setImageResource(R.mipmap.icon_share_black);
            ivLocation.setImageResource(R.mipmap.icon_location_black);
            tvLocationCity.setTextColor(getResources().getColor(R.color.cG1));
            rlActionBar.setBackgroundResource(R.mipmap.bg_gradient_white);
            if (mIsFavourite) {
                ivFavourite.setImageResource(R.mipmap.icon_favourite_yes);
            } else {
                ivFavourite.setImageResource(R.mipmap.icon_favourite_black);
            }
            StatusBarUtils.setStatusBarDark(mActivity, true);
        }
    }

    private void toSelectCityActivity() {
        umengStat("Location");
        // The picked city returns through REQUEST_CITY with "cityName" and "cityCode" extras.
        RouterManager.getInstance().createUri("/app/selectCity")
                .buildByUriForResult(getHoldingActivity(), REQUEST_CITY);
    }

    @Override
    public void setPresenter(ModelSummaryContract2.IPresenter presenter) {
        mIPresenter = presenter;
    }

    /**
     * A null summary is ignored and leaves the previous data on screen. A non-null one is cached
     * first because the sales row, the VR button and initPictures all read mCarSummary. The
     * presenter may call this again after a city change, which refills every field.
     */
    @Override
    public void onLoadCarSummary(CarSummaryModel carSummary) {
        if (carSummary != null) {
            mCarSummary = carSummary;
            // Brand and model names are joined with no separator; the picture routes build the
            // same string as the model name.
            tvCarName.setText(carSummary.rootBrandName + carSummary.name);
            tvCarMode.setText(carSummary.brandName + " / " + carSummary.nation + " / " + carSummary.productPlace + " / " + carSummary.carStructure);


            // Both bounds are needed for a range such as "12.5~18.9" plus the unit string;
            // otherwise only " ~ " and the unit are shown. The guide price is drawn struck through
            // in both cases.
            if (carSummary.minGuidePrice != null && carSummary.maxGuidePrice != null) {
                tvGuidePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvGuidePrice.setText(carSummary.minGuidePrice + "~" + carSummary.maxGuidePrice + getString(R.string.wan));
            } else {
                tvGuidePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvGuidePrice.setText(" ~ " + getString(R.string.wan));
            }

            if (carSummary.minPriceLocal != null && carSummary.maxPriceLocal != null) {
                tvPrice.setText(carSummary.minPriceLocal + "~" + carSummary.maxPriceLocal + getString(R.string.wan));
            } else {
                tvPrice.setText(" ~ " + getString(R.string.wan));
            }

            // A reduction shows only when positive, followed by the unit; otherwise a dash text is
            // set and the arrow is hidden.
            if (carSummary.priceReduction > 0) {
                tvPriceReduction.setText(String.valueOf(carSummary.priceReduction) + getString(R.string.wan));
                tvPriceReduction.setVisibility(View.VISIBLE);
                ivDownArrow.setVisibility(View.VISIBLE);
            } else {
                tvPriceReduction.setText("   -- ");
                ivDownArrow.setVisibility(View.GONE);
            }

            if (carSummary.displacement != null && !carSummary.displacement.isEmpty()) {
                StringBuilder sbDisplacement = new StringBuilder(getString(R.string.displacement));
                // At most the first two entries are shown, each followed by a space:
                // ["1.5T","2.0T","2.5T"] gives the displacement prefix plus "1.5T 2.0T ".
                int count = carSummary.displacement.size() > 2 ? 2 : carSummary.displacement.size();
                for (int i = 0; i < count; i++) {
                    sbDisplacement.append(carSummary.displacement.get(i)).append(" ");
                }
                tvDisplacement.setText(sbDisplacement.toString());
            } else {
                tvDisplacement.setText(getString(R.string.no_data));
            }

            // Both values must be positive. For example, month 5 and 1200 sales give "5月 1200辆".
            if (carSummary.lastMonthName > 0 && carSummary.lastMonthSales > 0) {
                tvRecentSale.setText(carSummary.lastMonthName + "月 " +
                        carSummary.lastMonthSales + "辆");
            } else {
                tvRecentSale.setText(getString(R.string.no_sale_data));
            }

            // indexOf("个") equals the length of the number, so the span covers just the digits.
            // For 12, the text is "12个在售车款" and the span covers positions 0 to 2.
            if (carSummary.onSalesCount > 0) {
                String mSp = String.valueOf(carSummary.onSalesCount) + "个在售车款";
                SpannableString ss = new SpannableString(mSp);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_red)), 0, mSp.indexOf("个"),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvOnSaleCount.setText(ss);
            } else {
                tvOnSaleCount.setText(String.valueOf(carSummary.onSalesCount) + "个在售车款");
            }

            // Must run after mCarSummary is assigned above, because initPictures reads vrId and
            // the names from it.
            initPictures(carSummary.focusPics);

            // The count text is set only when positive, so a zero count leaves the earlier text in
            // place.
            if (carSummary.picCount > 0) {
                tvPagerPicCount.setText(String.valueOf(carSummary.picCount) + getString(R.string.sheet));
            }

            // The VR entry appears only for a positive VR id. Its listener reads mVrId and
            // mCarSummary at click time, so a later summary reload changes what it sends.
            if (carSummary.vrId != null && carSummary.vrId > 0) {
                mVrId = carSummary.vrId.intValue();
                tvVR.setVisibility(View.VISIBLE);
                tvVR.setOnClickListener(v -> RouterManager.getInstance().createUri("/searchCar/ModelPictureList")
                        .addParams("modelId", String.valueOf(mCarModelId))
                        .addParams("vrId", String.valueOf(mVrId))
                        .addParams("modelName", mCarSummary.rootBrandName + mCarSummary.name)
                        .addParams("isShowVR", String.valueOf(true))
                        .buildByUri());
            }

            tvCarVideo.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter calls this after loadDefaultTrim. Storing the trim first lets the retry in
     * toInquirePriceActivity take the navigation branch.
     */
    @Override
    public void onLoadDefaultTrim(Trim defaultTrim) {
        mDefaultTrim = defaultTrim;
        toInquirePriceActivity();
    }

    /**
     * The badge shows the count only when positive and is hidden at zero; the value is also kept
     * as the fallback for compare results.
     */
    @Override
    public void updateCompareCount(Integer carCount) {
        mComparedCount = carCount;
        if (carCount > 0) {
            tvPKCount.setVisibility(View.VISIBLE);
            tvPKCount.setText(String.valueOf(carCount));
        } else tvPKCount.setVisibility(View.GONE);
    }

    /**
     * Stores the state that setDarkMode later reads, then picks the icon for the current bar mode.
     */
    @Override
    public void updateFavourite(boolean favourite) {
        mIsFavourite = favourite;
        if (favourite) {
            ivFavourite.setImageResource(R.mipmap.icon_favourite_yes);
        } else {
            if (mIsDarkBarMode) {
                ivFavourite.setImageResource(R.mipmap.icon_favourite_white);
            } else {
                ivFavourite.setImageResource(R.mipmap.icon_favourite_black);
            }
        }
    }

    @Override
    public void onMissionShareSuccess(MissionResponse result) {
        // Follows doShareMission from onResume; the coin value from the response drives the
        // animation.
        CoinAnimUtil.showCoinAnim(result.coin);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not consulted, so handling depends only on the request code and, for the
        // first two cases, on data being non-null.
        switch (requestCode) {
            case REQUEST_CITY:
                if (data != null) {
                    String cityName = data.getStringExtra("cityName");
                    String cityCode = data.getStringExtra("cityCode");
                    tvLocationCity.setText(cityName);
                    // Only the label and summary change here; mCityCode is not updated, so
                    // onResume still compares against the older code.
                    mIPresenter.loadCarSummary(cityCode);
                }
                break;
            case REQUEST_COMPARE:
                if (data != null) {
                    updateCompareCount(data.getIntExtra("compareIdCount", mComparedCount));
                }
                break;
            case REQUEST_MODEL_LIST:
                // The year list returns nothing that is read; the compare count is simply fetched
                // again from the presenter.
                mIPresenter.getCompareCount();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when the current city was changed elsewhere while this screen was away, and
        // updates the baseline and label first.
        if (!mCityCode.equals(CityHelper.getInstance().getCurrentCityCode())) {
            mCityCode = CityHelper.getInstance().getCurrentCityCode();
            tvLocationCity.setText(CityHelper.getInstance().getCurrentCityName());
            mIPresenter.loadCarSummary(mCityCode);
        }

        // The share result is a persisted flag under "quiz_share_result". It is cleared whether or
        // not the mission runs, so each success is handled once, and only logged-in users get the
        // mission.
        isShareSuccess = ShareUtils.getShareResult(getActivity().getApplicationContext(), "quiz_share_result");
        if (isShareSuccess) {
            if (Session.getInstance().isLogin()) {
                mIPresenter.doShareMission();
            }
            ShareUtils.setShareResult(getActivity().getApplicationContext(), "quiz_share_result", false);
        }

        // Favourite state is refreshed on every resume, and the presenter answers through
        // updateFavourite.
        mIPresenter.getFavourStatus();
    }

    /**
     * Holds prebuilt fragment instances. FragmentPagerAdapter calls getItem only when its manager
     * has no fragment for that position, so a page is created once and then reused. Titles are
     * read by the same position as the fragments.
     */
    public static class CategoryAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> mFragments;
        private List<String> mTitles;

        public CategoryAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
            super(fm);
            mFragments = fragments;
            mTitles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }

    /**
     * Works in two steps. Without a trim it asks the presenter, whose onLoadDefaultTrim calls back
     * into this method to navigate. The inquiry event is logged only when navigation happens.
     */
    private void toInquirePriceActivity() {
        if (mDefaultTrim == null) {
            mIPresenter.loadDefaultTrim();
        } else {
            umengStat("Inquiry_price");
            RouterManager.getInstance().createUri("/searchCar/inquiryPrice")
                    .addParams("trim_id", String.valueOf(mDefaultTrim.getId()))
                    .buildByUri();
        }
    }

    /**
     * An empty or null list shows a placeholder and hides the indicator but leaves any existing
     * adapter in place. Otherwise each load builds fresh image views; -1 is MATCH_PARENT in both
     * directions. The adapter is given the model id narrowed to int and a VR id of 0 when the
     * summary has none.
     */
    private void initPictures(List<CarSummaryModel.FocusPicture> focusPictureList) {
        if (focusPictureList == null || focusPictureList.isEmpty()) {
            vpPictures.setBackgroundResource(R.mipmap.img_place_holder_style_1);
            flPagerIndicator.setVisibility(View.GONE);
        } else {
            mPicList = new ArrayList<>();
            for (int i = 0; i < focusPictureList.size(); i++) {
                ImageView iv = new ImageView(getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
                iv.setLayoutParams(params);
                ImageLoadUtils.load(getContext(), focusPictureList.get(i).medium, iv);
                mPicList.add(iv);
            }
            mVrId = mCarSummary.vrId == null ? 0 : mCarSummary.vrId.intValue();
            mPicsAdapter = new CarPicsAdapter(mPicList, (int) mCarModelId, mCarSummary.rootBrandName + mCarSummary.name, mVrId);
            vpPictures.setAdapter(mPicsAdapter);
            // Dot count matches the page count so the indicator positions from onPageScrolled line
            // up.
            flPagerIndicator.updateDots(mPicList.size());
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean handled;
        // An open history popup takes the back press first; only otherwise is the base handling
        // used.
        if (mHistoryPopupBottom != null && mHistoryPopupBottom.isShowing()) {
            mHistoryPopupBottom.hide();
            handled = true;
        } else {
            handled = super.onBackPressed();
        }
        return handled;
    }

    /**
     * Pages are the prebuilt image views, so instantiateItem adds the stored view and destroyItem
     * removes the same one, and identity comparison in isViewFromObject works because the key is
     * the view itself. The click listener is set again each time a page is instantiated. The route
     * it opens carries the VR id but not the isShowVR flag the VR button adds.
     */
    public class CarPicsAdapter extends PagerAdapter {
        private ArrayList<ImageView> sPicList;
        private int modelId;
        private String modelName;
        private int vrId;

        public CarPicsAdapter(ArrayList<ImageView> picList, int modelId, String modelName, int vrId) {
            sPicList = picList;
            this.modelId = modelId;
            this.modelName = modelName;
            this.vrId = vrId;
        }

        @Override
        public int getCount() {
            return sPicList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = sPicList.get(position);
            view.setOnClickListener(v -> {
                umengStat("Focus_picture");
                RouterManager.getInstance().createUri("/searchCar/ModelPictureList")
                        .addParams("modelId", String.valueOf(modelId))
                        .addParams("vrId", String.valueOf(vrId))
                        .addParams("modelName", modelName)
                        .buildByUri();
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(sPicList.get(position));
        }
    }

    @Override
    public void onDestroy() {
        // The "Back" event is logged before the base teardown runs.
        umengStat("Back");
        super.onDestroy();
    }

    /**
     * The inherited map is cleared each time so only the "Type" key is sent. Every event shares
     * the "Car_info" id with the history popup, and the holding activity must still be available.
     */
    private void umengStat(String type) {
        mUMengMap.clear();
        mUMengMap.put("Type", type);
        MobclickAgent.onEvent(getHoldingActivity().getApplicationContext(), "Car_info", mUMengMap);
    }
}
