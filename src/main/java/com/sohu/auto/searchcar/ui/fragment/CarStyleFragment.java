/*
 * Shows one car trim's summary page: cover, name and prices, body dimensions, a parameter banner,
 * full and loan payment estimates, a dealer list, and a footer with share, favourite, compare and
 * ask-price actions. The fragment is the passive view of a presenter contract. The presenter is
 * injected through setPresenter and started in onActivityCreated, and it then calls the show and
 * update methods to fill the views that onInitView bound. Taps are handled by onClick, the toolbox
 * adapter or lambdas, and lead either to presenter actions or to other screens opened through
 * RouterManager paths or an explicit Intent. The model id from the arguments and the presenter's
 * trim id are the state that most navigation shares.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.CarStyleContact;
import com.sohu.auto.searchcar.entity.CarStyleInfoModel;
import com.sohu.auto.searchcar.entity.TrimDealer;
import com.sohu.auto.searchcar.ui.activity.ModelInfoActivity;
import com.sohu.auto.searchcar.ui.adapter.ModelSummaryTopToolboxAdapter;
import com.sohu.auto.searchcar.ui.adapter.TrimDealerAdapter;
import com.sohu.auto.searchcar.ui.widget.CarStyleBannerView;
import com.sohu.auto.social.ShareContent;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.social.ShareUtils;

import java.util.List;

import rx.Observable;

/**
 * The one onClick method serves every header, buy-car and footer view registered with this, and
 * the contract methods below are the callbacks the presenter uses to push data in.
 */
public class CarStyleFragment extends BaseFragment implements View.OnClickListener
        , CarStyleContact.CarStyleView {

    /**
     * Request code for both the city picker and the dealer list started from rl_more_dealer;
     * onActivityResult takes no action for it.
     */
    private final static int REQUEST_CITY = 0;
    /**
     * Request code for the compare page; its result is the only one that triggers a reload, which
     * refreshes the PK badge count.
     */
    private final static int REQUEST_COMPARE = 1;
    private TextView tvCarName, tvPicCount, tvPrice, tvDropPrice, tvCompare, tvPkCount;
    private CarStyleBannerView mBanner;
    /**
     * Read from the "modelId" argument in onInitView; used for the used-car URL, the share dialog
     * and the model info screen.
     */
    private String mModelId;
    /**
     * Must be set through setPresenter before onInitView runs, because initTrimDealer already
     * reads the trim id from it.
     */
    private CarStyleContact.CarStylePresenter mPresenter;
    private TextView tvCarHeight, tvCarWidth, tvCarLength, tvWheelbase, tvTankVolume
            , tvTrunkVolume, tvCarWeight, tvCarSeat;
    private TextView tvFullAmount, tvRoanAmount, tvPerMonth;
    private RelativeLayout rlPk, rlFullAmount, rlRoanAmount, rlMoreDealer;
    private ImageView ivPicture, ivCompare;
    private TextView tvFavorText;
    private ImageView ivFavorIcon;
    private NestedScrollView nestedScrollView;
    private LinearLayout llToolbox;
    /**
     * Built once in initHeader and shared by the header entry and toolbox position 3.
     */
    private String mOldCarUrl;
    /**
     * Pulse played on the PK badge each time a positive count is shown.
     */
    private Animation mPKCountAnimation;
    /**
     * Last value read from the shared share-result flag in onResume.
     */
    private boolean isShareSuccess;
    private SHAutoActionbar mActionBar;
    private RecyclerView rvTopToolbox, rvDealer;
    private ModelSummaryTopToolboxAdapter mTopToolboxAdapter;
    private TrimDealerAdapter mTrimDealerAdapter;

    public static CarStyleFragment newInstance() {
        return new CarStyleFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_car_style;
    }

    @Override
    protected void onInitView() {
        // Read first because initHeader formats mOldCarUrl from it; the rest of the init calls
        // only look up views and attach listeners.
        mModelId = getArguments().getString("modelId");
        mBanner = (CarStyleBannerView) rootView.findViewById(R.id.banner);
        initHeader();
        initBuyCar();
        initOther();
        initCarOutward();
        initActionbar();
        initTopToolbox();
        initTrimDealer();
    }

    /**
     * The adapter gets the trim id once, at creation. The "more" row reads it again on every
     * click.
     */
    private void initTrimDealer() {
        rvDealer = (RecyclerView) rootView.findViewById(R.id.rv_dealer);
        rlMoreDealer = (RelativeLayout) findViewById(R.id.rl_more_dealer);
        rlMoreDealer.setOnClickListener(v-> RouterManager.getInstance()
                .createUri("/searchCar/trimDealer")
                .addParams("trimId", mPresenter.getTrimId())
                .buildByUriForResult(getHoldingActivity(), REQUEST_CITY));
        mTrimDealerAdapter = new TrimDealerAdapter(mPresenter.getTrimId());
        rvDealer.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDealer.setAdapter(mTrimDealerAdapter);
    }

    private void initActionbar() {
        mActionBar = (SHAutoActionbar) findViewById(R.id.action_bar);
        // Shows the current city at start; later changes reach the bar through showCityName.
        mActionBar.setRightTx(CityHelper.getInstance().getCurrentCityName());
        mActionBar.setListener(event -> RouterManager.getInstance()
                .createUri("/app/selectCity")
                .buildByUriForResult(getHoldingActivity(), REQUEST_CITY));
        mActionBar.setRightTvColor(ContextCompat.getColor(mActivity, R.color.cB1));
    }

    private void initOther() {
        tvPkCount = (TextView) rootView.findViewById(R.id.tv_pk_count);
        rlPk = (RelativeLayout) findViewById(R.id.rl_pk);
        rlPk.setOnClickListener(this);
        findViewById(R.id.ll_footer_bar_share).setOnClickListener(this);
        findViewById(R.id.tv_footer_bar_low_price).setOnClickListener(this);
        findViewById(R.id.ll_footer_bar_favor).setOnClickListener(this);
        tvFavorText = (TextView) findViewById(R.id.tv_footer_bar_favor_text);
        ivFavorIcon = (ImageView) findViewById(R.id.iv_footer_bar_favor_icon);
        // Scale is 1 + 0.5 × interpolatedTime. With the one-cycle sine interpolator below,
        // interpolatedTime runs 0 → 1 → 0 → −1 → 0, so over 300 ms the badge grows to 1.5, shrinks
        // to 0.5 and ends at its normal size of 1.
        mPKCountAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                float scale = 1f + interpolatedTime * 0.5f;
                tvPkCount.setScaleX(scale);
                tvPkCount.setScaleY(scale);
            }
        };
        // One cycle makes the animation finish where it began, so the badge is left unscaled.
        mPKCountAnimation.setInterpolator(new CycleInterpolator(1));
        mPKCountAnimation.setDuration(300);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter starts only after onInitView has bound every view, so its callbacks never
        // meet unset fields.
        mPresenter.start();
    }

    private void initCarOutward() {
        tvCarHeight = (TextView) rootView.findViewById(R.id.tv_car_height);
        tvCarWidth = (TextView) rootView.findViewById(R.id.tv_car_width);
        tvCarLength = (TextView) rootView.findViewById(R.id.tv_car_length);
        tvCarSeat = (TextView) rootView.findViewById(R.id.tv_car_seat);
        tvWheelbase = (TextView) rootView.findViewById(R.id.tv_car_wheelbase);
        tvTankVolume = (TextView) rootView.findViewById(R.id.tv_tank_volume);
        tvTrunkVolume = (TextView) rootView.findViewById(R.id.tv_trunk_volume);
        tvCarWeight = (TextView) rootView.findViewById(R.id.tv_car_weight);
    }

    private void initBuyCar() {
        rlFullAmount = (RelativeLayout) rootView.findViewById(R.id.rl_full_amount);
        tvFullAmount = (TextView) rootView.findViewById(R.id.tv_full_amount);
        rlRoanAmount = (RelativeLayout) rootView.findViewById(R.id.rl_roan_amount);
        tvRoanAmount = (TextView) rootView.findViewById(R.id.tv_roan_amount);
        tvPerMonth = (TextView) rootView.findViewById(R.id.tv_per_month);
        rlFullAmount.setOnClickListener(this);
        rlRoanAmount.setOnClickListener(this);
    }

    private LinearLayout llParams, llEvaluation, llTradesman, llOldCar, llCompare;

    private void initHeader() {
        // Uses only mModelId, so the city chosen later has no effect on this URL.
        mOldCarUrl = String.format("http://m.used-cars.example/wap/model/?modelId=%s", mModelId);
        llParams = (LinearLayout) rootView.findViewById(R.id.ll_params);
        llEvaluation = (LinearLayout) rootView.findViewById(R.id.ll_evaluation);
        llTradesman = (LinearLayout) rootView.findViewById(R.id.ll_tradesman);
        llOldCar = (LinearLayout) rootView.findViewById(R.id.ll_old_car);
        llParams.setOnClickListener(this);
        llEvaluation.setOnClickListener(this);
        llTradesman.setOnClickListener(this);
        llOldCar.setOnClickListener(this);
        ivPicture = (ImageView) rootView.findViewById(R.id.iv_cover);
        tvPicCount = (TextView) rootView.findViewById(R.id.tv_pic_count);
        tvCarName = (TextView) rootView.findViewById(R.id.tv_car_name);
        tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
        tvDropPrice = (TextView) rootView.findViewById(R.id.tv_drop_price);
        tvCompare = (TextView) rootView.findViewById(R.id.tv_compare);
        llCompare = (LinearLayout) findViewById(R.id.ll_compare);
        ivCompare = (ImageView) findViewById(R.id.iv_compare);
        tvCompare.setOnClickListener(this);
    }

    private void initTopToolbox() {
        llToolbox = (LinearLayout) findViewById(R.id.ll_toolbox);
        rvTopToolbox = (RecyclerView) findViewById(R.id.rv_top_toolbox);
        // The order of the titles must match the positions handled in the item click switch below:
        // position 0 opens parameters, 1 opens reviews, 2 opens dealers and 3 opens used cars.
        String[] titles = {"参数", "口碑", "经销商", "二手车"};
        mTopToolboxAdapter = new ModelSummaryTopToolboxAdapter(titles);
        rvTopToolbox.setAdapter(mTopToolboxAdapter);
        rvTopToolbox.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        // Visibility is recomputed on every scroll change, so the floating toolbox follows the
        // inline one without any stored state.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setTopToolboxVisible(scrollY);
            }
        });
        mTopToolboxAdapter.setOnItemClickListener(new ModelSummaryTopToolboxAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        // Uses the same content type values as the ll_params and ll_evaluation
                        // header entries, so both paths open the same screen.
                        toModelInfoActivity(6); // 进入车型详情
                        break;
                    case 1:
                        toModelInfoActivity(3); // 进入车型详情
                        break;
                    case 2:
                        toAgencyActivity(); // 进入车型经销商
                        break;
                    case 3:
                        toWebActivity(mOldCarUrl, getResources().getString(R.string.searchcar_oldcar));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows the horizontal toolbox once the inline toolbox's bottom edge comes within 160 px of
     * the scroll top. For example, with a bottom at 800 and scrollY 700 the offset is 100 and
     * 100/160 = 0.625, so the toolbox is visible. With scrollY 500 the offset is 300 and the ratio
     * is 1.875, so it is gone.
     */
    private void setTopToolboxVisible(int scrollY) {
        float boxOffsetY = llToolbox.getBottom() - scrollY;
        // getBottom and scrollY are raw pixels, so this threshold is in pixels, not dp.
        float topToolboxHeight = 160f;
        // Past the edge, the offset is clamped to 0, which still gives a ratio of at most 1 and
        // keeps the toolbox visible.
        if (boxOffsetY < 0) {
            boxOffsetY = 0;
        }
        if (boxOffsetY / topToolboxHeight <= 1) {
            rvTopToolbox.setVisibility(View.VISIBLE);
        } else {
            rvTopToolbox.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCityName(String cityName) {
        mActionBar.setRightTx(cityName);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
        // The share result is kept in shared preferences under this key, so a share finished in
        // another screen is picked up when the user returns.
        isShareSuccess = ShareUtils.getShareResult(getActivity().getApplicationContext(), "quiz_share_result");
        if (isShareSuccess) {
            // The share mission is requested only for a logged-in user, but the flag below is
            // cleared either way, so one share is never counted twice.
            if (Session.getInstance().isLogin())
                mPresenter.requestShareMisson();
            ShareUtils.setShareResult(getActivity().getApplicationContext(), "quiz_share_result", false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With null data the method returns before the super call, so a result without data
        // reaches neither branch nor BaseFragment.
        if (data == null)
            return;
        switch (requestCode) {
            case REQUEST_COMPARE:
                mPresenter.loadPkCount();
                break;
            case REQUEST_CITY:
                // do nothing
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showShare(ShareContent content) {
        // Long.valueOf needs mModelId to be a numeric string, or it throws NumberFormatException.
        ShareDialog shareDialog = ShareDialog.getInstance(getHoldingActivity(), "Trim", Long.valueOf(mModelId), 20507)
                .withShareContent(content);
        shareDialog.show();
    }

    @Override
    public void setPresenter(CarStyleContact.CarStylePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showCarInfo(CarStyleInfoModel infoModel) {
        // Clears the loading state started through startLoading before the first data is drawn.
        stopLoading();
        ImageLoadUtils.load(getContext(), infoModel.getUrlLogo(), ivPicture);
        tvCarName.setText(infoModel.getNameZh());
        tvPrice.setText(infoModel.getMinDprice() + "万");
        // Strike-through is added to the existing paint flags. The guide price is
        // shown struck through next to the lowest dealer price.
        tvDropPrice.setPaintFlags(tvDropPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvDropPrice.setText(infoModel.getPriceGuide() + "万");
        mActionBar.setTitle(infoModel.getNameZh());
    }

    @Override
    public void showParamOutward(CarStyleInfoModel.ConfigModel paramModel) {
        tvCarLength.setText(paramModel.getCarLength());
        tvCarWidth.setText(paramModel.getCarWidth());
        tvCarHeight.setText(paramModel.getCarHeight());
        tvWheelbase.setText(paramModel.getWheelbase());
        // The format gets the door count first and the seat count second, so the string resource
        // must use its placeholders in that order.
        tvCarSeat.setText(String.format(getString(R.string.seat_door_count), paramModel.getDoorCount(), paramModel.getSeatCount()));
        // Tank volume, trunk volume and weight fall back to the no_data text when null; length,
        // width, height and wheelbase are set as given.
        if (paramModel.getTankVolume() == null) {
            tvTankVolume.setText(getString(R.string.no_data));
        } else {
            tvTankVolume.setText(paramModel.getTankVolume());
        }
        if (paramModel.getTrunkVolume() == null) {
            tvTrunkVolume.setText(getString(R.string.no_data));
        } else {
            tvTrunkVolume.setText(paramModel.getTrunkVolume());
        }
        if (paramModel.getCarWeight() == null) {
            tvCarWeight.setText(getString(R.string.no_data));
        } else {
            tvCarWeight.setText(paramModel.getCarWeight());
        }
    }

    @Override
    public void showParamControl(CarStyleInfoModel.ConfigModel paramModel) {
        // The banner stays hidden until control parameters arrive.
        mBanner.setVisibility(View.VISIBLE);
        mBanner.setData(paramModel);
    }

    @Override
    public void showBuyCar(CarStyleInfoModel infoModel) {
        // Total and loan amounts are formatted by getBuyCarPrice, so values above 9999 show in
        // units of ten thousand.
        tvFullAmount.setText(getBuyCarPrice(infoModel.getTotalPayment()));
        CharSequence charSequence = "首付:  " + getBuyCarPrice(infoModel.getLoans().getDownPayment());
        SpannableStringBuilder stringBuilder1 = new SpannableStringBuilder(charSequence);
        // Indices 0–3 cover the three-character label and its colon. It is drawn grey at 12 dp,
        // and everything from index 3 on, the amount included, is bold.
        stringBuilder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cG1)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder1.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder1.setSpan(new StyleSpan(Typeface.BOLD), 3, stringBuilder1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRoanAmount.setText(stringBuilder1);

        // The suffix " (36期)" ends the string. Its last five characters, "(36期)", are styled
        // separately below.
        String string = "月供:  " + getBuyCarPrice(infoModel.getLoans().getMonthlyPayment()) + " (36期)";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(string);
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cG1)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The bold span stops five characters before the end, so the amount is bold and the term
        // note keeps its own colour and size.
        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 3, stringBuilder.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cG2)), stringBuilder.length() - 5, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new AbsoluteSizeSpan(12, true), stringBuilder.length() - 5, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPerMonth.setText(stringBuilder);
    }

    /**
     * Converts an integer amount in yuan to display text. From 10000 upward it shows ten-thousands
     * with two truncated decimals: 123456 gives p1 = 12 and p2 = 3456 / 100 = 34, so "12.34万". The
     * value 12999 gives "1.29万", because the remainder is cut, not rounded. The value 9999 and
     * anything lower show as a plain amount, such as "9999元".
     */
    private String getBuyCarPrice(int price) {
        String carPrice;
        if (price > 9999) {
            int p1 = price / 10000;
            int p2 = price % 10000 / 100;
            carPrice = String.format("%1$d.%2$02d万", p1, p2);
        } else {
            carPrice = price + "元";
        }
        return carPrice;
    }

    @Override
    public void startLoading() {
        // The loading indicator belongs to the host activity, and showCarInfo ends it.
        getHoldingActivity().startLoading();
    }

    @Override
    public void showError() {

    }

    @Override
    public Observable.Transformer bindToLifecycle() {
        return null;
    }

    @Override
    public void completeMissionSuccess(MissionResponse missionResponse) {
        // Plays the coin animation with the reward from the completed share mission.
        CoinAnimUtil.showCoinAnim(missionResponse.coin);
    }

    @Override
    public void completeMissionFail(NetError error) {

    }

    @Override
    public void showCompare(boolean add) {
        // When add is true the button switches to the cancel_compare text on a light grey
        // background and hides its icon. When add is false it shows add_compare on the cB1 colour
        // with the icon visible.
        if (add) {
            llCompare.setBackgroundColor(getResources().getColor(R.color.C_ebebeb));
            tvCompare.setTextColor(getResources().getColor(R.color.cG3));
            tvCompare.setText(getString(R.string.cancel_compare));
            ivCompare.setVisibility(View.GONE);
        } else {
            llCompare.setBackgroundColor(getResources().getColor(R.color.cB1));
            tvCompare.setTextColor(getResources().getColor(R.color.cW1));
            tvCompare.setText(getString(R.string.add_compare));
            ivCompare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFavor(boolean isFavor) {
        // The favourite text and icon are both picked from the one flag, so they always change
        // together.
        tvFavorText.setText(isFavor ? "取消收藏" : "收藏");
        SVGDrawableUtils.setImage(ivFavorIcon, isFavor ? R.drawable.v_system_collected : R.drawable.v_system_collection);
    }

    @Override
    public void updatePkCount(int count) {
        // Any count below 1, 0 or negative included, hides the badge. A positive count is shown
        // and pulses on every update, even when the number has not changed.
        if (count < 1) {
            tvPkCount.setVisibility(View.GONE);
        } else {
            tvPkCount.setVisibility(View.VISIBLE);
            tvPkCount.setText(String.valueOf(count));
            tvPkCount.startAnimation(mPKCountAnimation);
        }
    }

    @Override
    public void showTrimDealers(List<TrimDealer> trimDealers) {
        // The list and its "more" row are shown and hidden together, here and in hideTrimDealers.
        rvDealer.setVisibility(View.VISIBLE);
        rlMoreDealer.setVisibility(View.VISIBLE);
        mTrimDealerAdapter.setDealer(trimDealers);
    }

    @Override
    public void hideTrimDealers() {
        rvDealer.setVisibility(View.GONE);
        rlMoreDealer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only views given this listener in the init methods can reach
        // these branches.
        int i = v.getId();
        // The header entries repeat the toolbox actions: ll_params → 6, ll_evaluation → 3,
        // ll_tradesman → dealer list, ll_old_car → used-car web page.
        if (i == R.id.ll_params) {// 进入车型详情
            toModelInfoActivity(6);

        } else if (i == R.id.ll_evaluation) {// 进入车型详情
            toModelInfoActivity(3);

        } else if (i == R.id.ll_tradesman) {// 进入车型经销商
            toAgencyActivity();

        } else if (i == R.id.ll_old_car) {// 进入车型二手车
            toWebActivity(mOldCarUrl, getResources().getString(R.string.searchcar_oldcar));

        } else if (i == R.id.iv_cover) {

        } else if (i == R.id.tv_footer_bar_low_price) {// 进入询价
            askPrice();

        } else if (i == R.id.tv_compare) {
            mPresenter.addToCompare();

        } else if (i == R.id.ll_footer_bar_share) {
            mPresenter.share(getContext());

        } else if (i == R.id.rl_pk) {
            // Started for a result so that returning from the compare page reloads the PK count
            // through REQUEST_COMPARE.
            RouterManager.getInstance().startActivityForResult("/searchCar/carTrimCompare", getHoldingActivity(), REQUEST_COMPARE);

        } else if (i == R.id.rl_full_amount) {
            // The second argument picks the calculator's starting tab: 0 from the full amount row,
            // 1 from the loan row.
            toCalculatorActivity(mPresenter.getTrimId(), 0);

        } else if (i == R.id.rl_roan_amount) {
            toCalculatorActivity(mPresenter.getTrimId(), 1);

        } else if (i == R.id.ll_footer_bar_favor) {
            mPresenter.doFavor();
        }
    }

    private void loanBuyCar() {
        // Fills the DebugConfig pattern with the model id and the current city code, then opens
        // the result in the web route.
        String url = String.format(DebugConfig.MODEL_LOAN_BUY_CAR, mModelId, CityHelper.getInstance().getCurrentCityCode());
        toWebActivity(url, getResources().getString(R.string.loan_buy_car_title));
    }

    private void askPrice() {
        // Passes the trim id under the key trim_id, while the dealer and calculator routes use
        // trimId.
        RouterManager.getInstance().createUri("/searchCar/inquiryPrice")
                .addParams("trim_id", mPresenter.getTrimId())
                .buildByUri();
    }

    private void toWebActivity(String url, String title) {
        // Opens the url with the given title through the shared web route; used for the used-car
        // page and the loan page.
        RouterManager.getInstance().createUri("/web/simple")
                .addParams("url", url)
                .addParams("title", title)
                .buildByUri();
    }

    private void toModelInfoActivity(int fragmentType) {
        // Uses an explicit Intent, not the router, and passes the model id, trim id and content
        // type that select the screen's content.
        Intent toModelInfoActivity = new Intent(mActivity, ModelInfoActivity.class);
        toModelInfoActivity.putExtra("modelId", mModelId);
        toModelInfoActivity.putExtra("trimId", mPresenter.getTrimId());
        toModelInfoActivity.putExtra("contentType", fragmentType);
        startActivity(toModelInfoActivity);
    }

    private void toAgencyActivity() {
        // The same dealer route as the "more" row, but started without a request code, so no
        // result comes back here.
        RouterManager.getInstance().createUri("/searchCar/trimDealer")
                .addParams("trimId", mPresenter.getTrimId())
                .buildByUri();
    }

    private void toCalculatorActivity(String trimId, int positon) {
        // The router takes string parameters, so the tab index is passed as text, for example "1"
        // for the loan tab.
        RouterManager.getInstance().createUri("/searchCar/calculator")
                .addParams("trimId", trimId)
                .addParams("initPosition", "" + positon)
                .buildByUri();
    }

}
