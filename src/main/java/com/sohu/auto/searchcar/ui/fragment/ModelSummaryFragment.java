/*
 * Shows the summary page for one car model as the view side of the model-summary contract. A
 * presenter must be injected through setPresenter before onInitView runs. onInitView binds every
 * section's views and listeners and then calls the presenter's start, so the setters the presenter
 * drives find their views already bound. The presenter pushes the title, price, scores, ranks,
 * trim years, trims, dealers and favourite state into the widgets. Taps become router or Intent
 * navigation, mostly carrying the presenter's model id or the default trim's id. onResume turns a
 * stored share result into a mission request, and onDestroy reports how long the page was open.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.selectcity.CityHelper;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.CoinAnimUtil;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.SVGDrawableUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.ModelSummaryContract;
import com.sohu.auto.searchcar.entity.ModelDealer;
import com.sohu.auto.searchcar.entity.Trim;
import com.sohu.auto.searchcar.ui.activity.CalculatorActivity;
import com.sohu.auto.searchcar.ui.activity.ModelInfoActivity;
import com.sohu.auto.searchcar.ui.adapter.ModelDealerAdapter;
import com.sohu.auto.searchcar.ui.adapter.ModelSummaryTopToolboxAdapter;
import com.sohu.auto.searchcar.ui.adapter.TrimAdapter;
import com.sohu.auto.searchcar.ui.adapter.TrimYearsAdapter;
import com.sohu.auto.searchcar.ui.widget.PullToZoomScrollView;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.social.ShareUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ModelSummaryFragment extends BaseFragment implements ModelSummaryContract.IView {

    /**
     * Request code used to launch the city picker; onActivityResult matches it to read the chosen
     * city name and code.
     */
    private static final int REQUEST_CITY = 10;
    /**
     * Assigned by setPresenter; nearly every method dereferences it, including onInitView and
     * onResume, so it has to be set before the fragment's views are initialised.
     */
    ModelSummaryContract.IPresenter mIPresenter;

    // toolbar
    SHAutoActionbar mToolbar;

    // header
    LinearLayout llToolbox;
    TextView tvOwnerScore;
    LinearLayout llOwnerScore;
    TextView tvHotCarRank;
    TextView tvModelLevel;
    LinearLayout llHotCarRank;
    TextView tvSameLevelRank;
    LinearLayout llSaleRank;

    // banner
    ImageView ivBannerImage;
    TextView tvReferencedPrice;
    TextView tvPictureCount;

    // content list
    TextView tvPkCount;
    TextView tvPKView;
    RecyclerView rvTrimYears;
    TrimYearsAdapter mTrimYearsAdapter;
    RecyclerView rvTrim;
    TrimAdapter mTrimAdapter;
    RecyclerView rvAgency;
    ModelDealerAdapter mModelDealerAdapter;
    LinearLayout llMoreDealer;
    /**
     * Pulses the compare badge around its normal size; interpolatedTime comes from the
     * CycleInterpolator(1) set in onInitView, so the scale follows one sine cycle over the 300 ms
     * duration.
     */
    Animation mPKCountAnimation = new Animation() {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // With a one-cycle sine, interpolatedTime goes 0, 1, 0, -1, 0, so the scale goes 1.0,
            // 1.5, 1.0, 0.5 and back to 1.0.
            float scale = 1.0F + 0.5F * interpolatedTime;
            tvPkCount.setScaleX(scale);
            tvPkCount.setScaleY(scale);
        }
    };

    // footer bar
    TextView tvFavorText;
    ImageView ivFavorIcon;
    ShareDialog mShareDialog;

    // topToolBox
    RecyclerView rvTopToolbox;
    ModelSummaryTopToolboxAdapter mTopToolboxAdapter;

    PullToZoomScrollView ptzsvScrollView;
    /**
     * Built once in onInitView from the model id and opened by toolbox position 4.
     */
    String mUsedCarModel;

    /**
     * Given by the caller through setSource and passed unchanged to the duration statistic in
     * onDestroy; it stays null if setSource is never called.
     */
    private Integer mSource;

    /**
     * Start time set in onInitView and subtracted from the current time in onDestroy to get the
     * time spent on the page.
     */
    private long mEnterTime;

    private boolean isShareSuccess;

    public static ModelSummaryFragment newInstance() {
        return new ModelSummaryFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_model_summary;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIPresenter.resume();
        isShareSuccess = ShareUtils.getShareResult(getActivity().getApplicationContext(), "quiz_share_result");
        if (isShareSuccess) {
            if (Session.getInstance().isLogin()) {
                mIPresenter.requestShareMisson();
            }
            ShareUtils.setShareResult(getActivity().getApplicationContext(), "quiz_share_result", false);
        }
    }

    @Override
    protected void onInitView() {
        // The interpolator and duration are set before any setCompareTrimCount call can start the
        // animation.
        mPKCountAnimation.setInterpolator(new CycleInterpolator(1));
        mPKCountAnimation.setDuration(300L);
        // The model id fills the %s placeholder, so a null id would appear as the text "null" in
        // the URL.
        mUsedCarModel = String.format("http://m.usedcar.example/wap/model/?modelId=%s", mIPresenter.getModelID());
        mEnterTime = System.currentTimeMillis();
        // initTopToolbox must run before initContentList, which disables nested scrolling on
        // rvTopToolbox. initHeader binds llToolbox, which setTopToolboxVisible reads on each
        // scroll.
        initActionbar();
        initTopToolbox();
        initBanner();
        initHeader();
        initContentList();
        initBottomBar();
        // Started last, so any data callback the presenter makes from start finds every view and
        // adapter in place.
        mIPresenter.start();
    }

    public void setSource(Integer source) {
        mSource = source;
    }

    private void toCompareActivity() {
        RouterManager.getInstance().startActivity("/searchCar/carTrimCompare");
    }

    private void initBottomBar() {
        // The dialog is built once with the model id parsed as a long. The share content is
        // fetched again on each tap, so it reflects the presenter's current data.
        mShareDialog = ShareDialog.getInstance(mActivity,
                "Model", Long.valueOf(mIPresenter.getModelID()), 20507);
        findViewById(R.id.ll_footer_bar_favor).setOnClickListener(v -> mIPresenter.favor());
        tvFavorText = (TextView) findViewById(R.id.tv_footer_bar_favor_text);
        ivFavorIcon = (ImageView) findViewById(R.id.iv_footer_bar_favor_icon);
        findViewById(R.id.ll_footer_bar_share).setOnClickListener(
                v -> mShareDialog.withShareContent(mIPresenter.getShareContent()).show());
        // Passes the default trim's id, which is null when the presenter has no default trim.
        findViewById(R.id.tv_footer_bar_low_price).setOnClickListener(v -> toEnquirePriceActivity(getTrimId()));
    }

    private void initTopToolbox() {
        rvTopToolbox = (RecyclerView) findViewById(R.id.rv_model_summary_fragment_top_toolbox);
        // The array order matches positions 0 to 5 in toToolboxDetailPage: pictures, parameters,
        // reviews, dealers, used cars and worth.
        String[] titles = new String[]{"图片", "参数", "口碑", "经销商", "二手车", "值不值"};
        mTopToolboxAdapter = new ModelSummaryTopToolboxAdapter(titles);
        rvTopToolbox.setAdapter(mTopToolboxAdapter);
        rvTopToolbox.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        ptzsvScrollView = (PullToZoomScrollView) findViewById(R.id.ptzsv_model_summary_fragment);
        // The pinned toolbox's visibility is checked again on every scroll change of the zoom
        // scroll view.
        ptzsvScrollView.setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    setTopToolboxVisible(scrollY);
                });
        mTopToolboxAdapter.setOnItemClickListener((view, position) -> toToolboxDetailPage(position));
    }

    /**
     * Maps a toolbox position to its destination page. -1, used by the banner and the picture
     * count, opens pictures just as 0 does, and the header tiles pass 1 to 5 directly. Any other
     * value does nothing.
     */
    public void toToolboxDetailPage(int position) {
        switch (position) {
            case -1:
                toModelInfoActivity(ModelInfoActivity.CONTENT_PICTURES);
                break;
            case 0:
                toModelInfoActivity(ModelInfoActivity.CONTENT_PICTURES);
                break;
            case 1:
                toModelInfoActivity(ModelInfoActivity.CONTENT_PARAMETERS);
                break;
            case 2:
                toModelInfoActivity(ModelInfoActivity.CONTENT_REVIEWS);
                break;
            case 3:
                toAgencyActivity();
                break;
            case 4:
                toWebActivity(mUsedCarModel, getResources().getString(R.string.searchcar_oldcar));
                break;
            case 5:
                toWebActivity(String.format(DebugConfig.HOT_CAR_MODEL_ID_URL, mIPresenter.getModelID()), "好车榜");
                break;
        }
    }

    // Shows the pinned top toolbox once the header toolbox has scrolled close to the top
    private void setTopToolboxVisible(int scrollY) {
        // Distance from the top of the visible area to the bottom of the header toolbox. For
        // example, with a bottom of 500 and scrollY 400 the offset is 100; 100/160 = 0.625 is at
        // most 1, so the pinned bar shows. With scrollY 200 the ratio is 300/160 = 1.875, so the
        // bar is gone. The clamp to 0 keeps the offset from going negative once the header has
        // scrolled fully past.
        float boxOffsetY = llToolbox.getBottom() - scrollY;
        float topToolboxHeight = 160.0F;
        if (boxOffsetY < 0) {
            boxOffsetY = 0;
        }
        if (boxOffsetY / (topToolboxHeight) <= 1) {
            rvTopToolbox.setVisibility(View.VISIBLE);
        } else {
            rvTopToolbox.setVisibility(View.GONE);
        }
    }

    private void initActionbar() {
        mToolbar = (SHAutoActionbar) findViewById(R.id.toolbar);
        // The right-hand text shows the current city, and the toolbar listener opens the city
        // picker.
        mToolbar.setRightTx(CityHelper.getInstance().getCurrentCityName());
        mToolbar.setListener(event -> toSelectCity());
        mToolbar.setRightTvColor(ContextCompat.getColor(mActivity, R.color.cB1));
    }

    private void toSelectCity() {
        // Started for a result with REQUEST_CITY; onActivityResult below reads the picked city
        // from the returned Intent.
        RouterManager.getInstance().createUri("/app/selectCity").buildByUriForResult(getHoldingActivity(),
                REQUEST_CITY);
    }

    private void initContentList() {
        tvPkCount = (TextView) findViewById(R.id.tv_fragment_model_summary_pk_count);
        tvPKView = (TextView) findViewById(R.id.tv_fragment_model_summary_pk);
        tvPKView.setOnClickListener(v -> toCompareActivity());
        rvTrimYears = (RecyclerView) findViewById(R.id.rv_model_summary_fragment_model_years);
        mTrimYearsAdapter = new TrimYearsAdapter();
        rvTrimYears.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rvTrimYears.setAdapter(mTrimYearsAdapter);
        // Picking a year asks the presenter for that year's trims, and the presenter delivers them
        // through setTrims.
        mTrimYearsAdapter.setOnSelectListener((integer, position) -> mIPresenter.getTrimsByYear(integer));
        rvTrim = (RecyclerView) findViewById(R.id.rv_model_summary_fragment_trims);
        rvTrim.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives this fragment, which implements the view contract, rather than a
        // separate callback object.
        mTrimAdapter = new TrimAdapter(this);
        rvTrim.setAdapter(mTrimAdapter);
        llMoreDealer = (LinearLayout) findViewById(R.id.ll_model_summary_fragment_more_dealer);
        findViewById(R.id.tv_model_summary_fragment_more_agency).setOnClickListener(v -> toAgencyActivity());
        rvAgency = (RecyclerView) findViewById(R.id.rv_model_summary_fragment_agency);
        mModelDealerAdapter = new ModelDealerAdapter();
        rvAgency.setLayoutManager(new LinearLayoutManager(mActivity));
        rvAgency.setAdapter(mModelDealerAdapter);
        // These lists sit inside the outer scroll view. Turning off their nested scrolling makes
        // them scroll as part of the page instead of taking the scroll gesture themselves.
        ViewCompat.setNestedScrollingEnabled(rvAgency, false);
        ViewCompat.setNestedScrollingEnabled(rvTopToolbox, false);
        ViewCompat.setNestedScrollingEnabled(rvTrim, false);
        ViewCompat.setNestedScrollingEnabled(rvTrimYears, false);
    }

    @Nullable
    private String getTrimId() {
        // The default trim's id as text, or null when there is no default trim. Callers pass this
        // null straight into route parameters and adapters.
        return mIPresenter.getDefaultTrim() != null ? mIPresenter.getDefaultTrim().getId() + "" : null;
    }

    private void toAgencyActivity() {
        // Opens the dealer list for this model, together with the default trim id, which may be
        // null.
        RouterManager.getInstance().createUri("/searchCar/modelDealer")
                .addParams("trimId", getTrimId())
                .addParams("modelId", mIPresenter.getModelID())
                .buildByUri();
    }

    private void initHeader() {
        llToolbox = (LinearLayout) findViewById(R.id.ll_model_summary_fragment_toolbox);
        // The header tiles reuse toolbox positions 1 to 5, so they open the same pages as the
        // pinned toolbox items.
        findViewById(R.id.ll_model_summary_fragment_model_config)
                .setOnClickListener(v -> toToolboxDetailPage(1));
        findViewById(R.id.ll_model_summary_fragment_model_praise)
                .setOnClickListener(v -> toToolboxDetailPage(2));
        findViewById(R.id.ll_model_summary_fragment_model_agency)
                .setOnClickListener(v -> toToolboxDetailPage(3));
        findViewById(R.id.ll_model_summary_fragment_model_used_car)
                .setOnClickListener(v -> toToolboxDetailPage(4));
        findViewById(R.id.ll_model_summary_fragment_model_worth)
                .setOnClickListener(v -> toToolboxDetailPage(5));
        tvOwnerScore = (TextView) findViewById(R.id.tv_model_summary_fragment_owner_score);
        llOwnerScore = (LinearLayout) findViewById(R.id.ll_model_summary_fragment_model_rank_score);
        llOwnerScore.setOnClickListener(v -> toModelInfoActivity(ModelInfoActivity.CONTENT_REVIEWS));
        tvHotCarRank = (TextView) findViewById(R.id.tv_model_summary_fragment_hot_car_rank);
        tvModelLevel = (TextView) findViewById(R.id.tv_model_summary_fragment_midsize_rank_level);
        llHotCarRank = (LinearLayout) findViewById(R.id.ll_model_summary_fragment_model_rank_midsize);
        // The model id fills the rank URL template, and the web page opens with the rank title.
        llHotCarRank.setOnClickListener(
                v -> toWebActivity(String.format(DebugConfig.HOT_CAR_RANK_MODEL_ID_URL, mIPresenter.getModelID()),
                        "好车榜"));
        tvSameLevelRank = (TextView) findViewById(R.id.tv_model_summary_fragment_same_level_rank);
        llSaleRank = (LinearLayout) findViewById(R.id.ll_model_summary_fragment_model_rank_same_level);
        llSaleRank.setOnClickListener(v -> toSaleRankActivity());
    }

    private void toSaleRankActivity() {
        // The same-level sales ranking is chosen by the body mode and car size supplied by the
        // presenter.
        RouterManager.getInstance().createUri("/searchCar/sameLevelSalesRank")
                .addParams("bodyMode", mIPresenter.getBodyMode())
                .addParams("carSize", mIPresenter.getCarSize())
                .buildByUri();
    }

    private void initBanner() {
        ivBannerImage = (ImageView) findViewById(R.id.iv_model_summary_fragment_banner_image);
        tvReferencedPrice = (TextView) findViewById(R.id.tv_model_summary_fragment_reference_price);
        tvPictureCount = (TextView) findViewById(R.id.tv_model_summary_fragment_images_count);
        // The picture count and the whole banner both use position -1, which opens the picture
        // content.
        tvPictureCount.setOnClickListener(v -> toToolboxDetailPage(-1));
        findViewById(R.id.rl_model_summary_fragment_banner).setOnClickListener(v -> toToolboxDetailPage(-1));
    }

    private void toWebActivity(String url, String title) {
        RouterManager.getInstance().createUri("/web/simple")
                .addParams("url", url)
                .addParams("title", title)
                .buildByUri();
    }

    private void toModelInfoActivity(int fragmentType) {
        // Uses an explicit Intent instead of the router; contentType tells ModelInfoActivity which
        // content to open first.
        Intent toModelInfoActivity = new Intent(mActivity, ModelInfoActivity.class);
        toModelInfoActivity.putExtra("modelId", mIPresenter.getModelID());
        toModelInfoActivity.putExtra("contentType", fragmentType);
        startActivity(toModelInfoActivity);
    }

    @Override
    public void setPresenter(ModelSummaryContract.IPresenter presenter) {
        mIPresenter = presenter;
    }

    @Override
    public void setTitle(String title) {
        mToolbar.setTitle(title);
    }

    @Override
    public void setReferencedPrice(Float min, Float max) {
        // A null minimum shows the no-data text. Otherwise, for example, 10.5 and 15.8 give "10.5
        // - 15.8万".
        String s = min == null ? "暂无数据" : min + " - " + max + "万";
        tvReferencedPrice.setText(s);
    }

    @Override
    public void setPictureCount(Integer count) {
        tvPictureCount.setText(count + "张图片");
    }

    @Override
    public void setOwnerScore(Float score) {
        // With no score the tile is disabled, so tapping it no longer opens the reviews page.
        llOwnerScore.setEnabled(score != null);
        // A score of 4.5 becomes "4.5分", with the number in bold and the unit at 12 dp.
        tvOwnerScore.setText(score == null ? getNoDataSpan() : getDoubleSizeSpan("" + score, "分"));
    }

    @NonNull
    private SpannableString getDoubleSizeSpan(String prefix, String suffix) {
        // The prefix is bold and the suffix is drawn at 12 dip, since the second argument of
        // AbsoluteSizeSpan means dip. For example, "3" and "/25" give bold [0,1) and small [1,4)
        // in "3/25".
        SpannableString spannableString = new SpannableString(prefix + suffix);
        int scoreLen = String.valueOf(prefix).length();
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), scoreLen, scoreLen + suffix.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, scoreLen,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @NonNull
    private SpannableString getNoDataSpan() {
        // The colour span covers offsets 0 to 2, which is the whole two-character text.
        SpannableString spannableString = new SpannableString("暂无");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.cG3));
        spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void setMidRank(String rank, String level) {
        llHotCarRank.setEnabled(rank != null);
        SpannableString span = getRankSpan(rank);
        tvHotCarRank.setText(span);
        // Adds the ranking suffix to the level name given by the presenter.
        tvModelLevel.setText(level + "排行");
    }

    @NonNull
    private SpannableString getRankSpan(String rank) {
        SpannableString span;
        if (TextUtils.isEmpty(rank)) {
            span = getNoDataSpan();
        } else {
            // Expects the form "rank/total". For example, "3/25" splits into "3" and "25" and is
            // shown as a bold "3" followed by a small "/25".
            String[] spans = rank.split("/");
            span = getDoubleSizeSpan(spans[0], "/" + spans[1]);
        }
        return span;
    }

    @Override
    public void setSameLevelRank(String rank) {
        llSaleRank.setEnabled(rank != null);
        tvSameLevelRank.setText(getRankSpan(rank));
    }

    @Override
    public void setBannerImage(String url) {
        ImageLoadUtils.load(mActivity, url, ivBannerImage);
    }

    @Override
    public void startLoad() {
    }

    @Override
    public void stopLoad() {
        // Passes the end of loading to the base fragment's stopLoading.
        stopLoading();
    }

    @Override
    public void setTrimYears(List<Integer> trimYears) {
        // The year strip is hidden when there are no years, but the adapter still receives the
        // empty list.
        rvTrimYears.setVisibility(trimYears.size() == 0 ? View.GONE : View.VISIBLE);
        mTrimYearsAdapter.setYears(trimYears);
    }

    @Override
    public void setTrims(LinkedHashMap<String, List<Trim>> trims, Set<String> compareTrimIds) {
        // The dealer adapter gets the current default trim id before the trim list is refreshed,
        // so both reflect the same presenter state.
        mModelDealerAdapter.setTrimId(getTrimId());
        mTrimAdapter.setTrims(trims, compareTrimIds);
    }

    @Override
    public void setDealers(List<ModelDealer> modelDealers) {
        // The "more dealers" row shows only when the list is non-null and non-empty. The adapter
        // receives the list in either case.
        llMoreDealer.setVisibility(hasDealers(modelDealers) ? View.VISIBLE : View.GONE);
        mModelDealerAdapter.setDealer(modelDealers);
    }

    private boolean hasDealers(List<ModelDealer> modelDealers) {
        return modelDealers != null && modelDealers.size() > 0;
    }

    @Override
    public void toEnquirePriceActivity(String trimId) {
        // This route uses the key "trim_id", while other routes and Intents in this fragment use
        // "trimId". The key must match what the inquiry page reads.
        RouterManager.getInstance().createUri("/searchCar/inquiryPrice")
                .addParams("trim_id", trimId)
                .buildByUri();
    }

    @Override
    public void toCalculatorActivity(String trimId) {
        Intent toCalculatorActivity = new Intent(mActivity, CalculatorActivity.class);
        toCalculatorActivity.putExtra("trimId", trimId);
        startActivity(toCalculatorActivity);
    }

    @Override
    public void toTrimActivity(Trim trim) {
        // The trim id is sent as the car style id, together with the model id.
        RouterManager.getInstance().createUri("/carType/carStyle")
                .addParams("carStyleId", String.valueOf(trim.getId()))
                .addParams("modelId", mIPresenter.getModelID())
                .buildByUri();
    }

    @Override
    public void compareTrim(Trim trim) {
        // Passes the request to the presenter, which reports the new count back through
        // setCompareTrimCount.
        mIPresenter.compare(trim);
    }

    @Override
    public void setCompareTrimCount(Integer count) {
        // A count of zero hides the badge, but the text is still set and the pulse still starts on
        // every call.
        tvPkCount.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        tvPkCount.setText("" + count);
        tvPkCount.startAnimation(mPKCountAnimation);
    }

    @Override
    public void setFavor(boolean shouldToast, boolean favor) {
        // The text and icon always follow the favourite state. The toast appears only when
        // shouldToast is true, so the presenter can also update the state without a message.
        tvFavorText.setText(favor ? "取消收藏" : "收藏");
        if (shouldToast) {
            ToastUtils.show(getHoldingActivity(), favor ? "收藏成功!" : "取消收藏成功!");
        }
        SVGDrawableUtils.setImage(ivFavorIcon, favor ? R.drawable.v_system_collected : R.drawable.v_system_collection);
    }

    @Override
    public void resetCity(String cityName, String cityCode) {
        mToolbar.setRightTx(cityName);
    }

    @Override
    public void completeMissionSuccess(MissionResponse missionResponse) {
        // Plays the coin animation for the number of coins in the mission response.
        CoinAnimUtil.showCoinAnim(missionResponse.coin);
    }

    @Override
    public void completeMissionFail(NetError error) {
        // do nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no Intent comes back, for example when the picker is cancelled, there is nothing to
        // read, so the method returns early.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CITY:
                String cityName = data.getStringExtra("cityName");
                String cityCode = data.getStringExtra("cityCode");
                mToolbar.setRightTx(cityName);
                // The toolbar text is updated here directly, and the presenter is told so it can
                // reload data for the new city.
                mIPresenter.changeCity(cityName, cityCode);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model id is parsed with Long.valueOf, so a null id skips the upload. The duration
        // sent is the current time minus mEnterTime in milliseconds.
        if (mIPresenter.getModelID() != null) {
            StatisticsUtils.uploadDetailPageDurationData(Long.valueOf(mIPresenter.getModelID()),
                    System.currentTimeMillis() - mEnterTime, mSource, 10021L);
        }
    }
}
