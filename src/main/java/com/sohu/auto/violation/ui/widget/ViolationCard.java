/*
 * Shows one car's violation summary card: plate, last refresh time, fine, points and unhandled
 * count, or an error message, with an overlay for users who are not logged in. The constructor
 * inflates the layout and binds click routes; callers then set the presenter, background and error
 * state. Results arrive through refreshCard, which also stores the time that updateTime later
 * turns into relative text. A manual refresh records analytics, spins the refresh icon, and asks
 * the presenter to query once the spin ends. setErrorCard must come before refreshCard, because
 * refreshCard picks its layout from mIsErrorCard.
 */
package com.sohu.auto.violation.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.SecureUtils;
import com.sohu.auto.base.utils.StatisticsUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.contract.ViolationCardsContract;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Describe: Violation Card
 */
public class ViolationCard extends FrameLayout {

    private TextView tvCarNumber;
    private TextView tvFine;
    private TextView tvPoints;
    private TextView tvUnHandled;
    private TextView tvRefreshTime;
    private LinearLayout llFine;
    private LinearLayout llPoints;
    private LinearLayout llUnHandled;
    private ImageView ivRefresh;
    private TextView tvErrorTitle;
    private TextView tvModifyButton;
    private RelativeLayout rlRootView;
    private HashMap<String, String> mUMengMap;
    /**
     * Timestamp from the last refreshCard call; updateTime measures elapsed time from it, and it
     * stays 0 until a result arrives.
     */
    private long mFirstRefreshTime;
    private TextView tvSpotTicket;

    public int mCarId;
    private String mCarNumber;
    /**
     * Starts false and only setErrorCard changes it; it decides both the root click target and
     * which layout refreshCard shows.
     */
    public boolean mIsErrorCard;
    public boolean mIsUnLoginCard;

    private ViolationCardsContract.IPresenter mIPresenter;

    //color
    private int mStatusBarColor;

    //card
    private FrameLayout flUnLoginCard;
    private TextView tvUnLoginSpotTicket;

    /**
     * Millisecond spans used by updateTime; the largest, THREE_DAY, is 259,200,000 and fits in an
     * int.
     */
    private final int MINUTE = 60 * 1000;
    private final int HOUR = 60 * 60 * 1000;
    private final int DAY = 24 * 60 * 60 * 1000;
    private final int TWO_DAY = 2 * 24 * 60 * 60 * 1000;
    private final int THREE_DAY = 3 * 24 * 60 * 60 * 1000;
    private TextView tvNoViolation;

    public ViolationCard(@NonNull Context context, int carId, String number, boolean isUnLoginCard) {
        super(context);
        mCarId = carId;
        mCarNumber = number;
        mIsUnLoginCard = isUnLoginCard;
        mUMengMap = new HashMap<>();
        initView();
    }

    private void initView() {
        //布局加载
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.violation_card, this, true);

        //获取控件
        tvCarNumber = (TextView) findViewById(R.id.tv_violation_car_number);
        tvRefreshTime = (TextView) findViewById(R.id.tv_card_refresh_time);
        tvFine = (TextView) findViewById(R.id.tv_card_fine);
        tvPoints = (TextView) findViewById(R.id.tv_card_point);
        tvUnHandled = (TextView) findViewById(R.id.tv_card_un_handled);
        llFine = (LinearLayout) findViewById(R.id.ll_card_fine);
        llPoints = (LinearLayout) findViewById(R.id.ll_card_points);
        llUnHandled = (LinearLayout) findViewById(R.id.ll_card_items);
        rlRootView = (RelativeLayout) findViewById(R.id.rl_card_root);

        ivRefresh = (ImageView) findViewById(R.id.iv_violation_refresh);
        tvErrorTitle = (TextView) findViewById(R.id.tv_violation_error_msg);
        tvModifyButton = (TextView) findViewById(R.id.tv_violation_modify);
        tvSpotTicket = (TextView) findViewById(R.id.tv_spot_ticket);
        tvNoViolation = (TextView) findViewById(R.id.tv_no_violation);

        flUnLoginCard = (FrameLayout) findViewById(R.id.fl_un_login_card);
        tvUnLoginSpotTicket = (TextView) findViewById(R.id.tv_spot_ticket_un_login);

        // The overlay for the not-logged-in card is set only here, from the constructor flag.
        if (mIsUnLoginCard) {
            flUnLoginCard.setVisibility(VISIBLE);
        } else {
            flUnLoginCard.setVisibility(GONE);
        }

        initListener();

        //initView
        tvCarNumber.setText(mCarNumber);

        Utils.expandClickArea(ivRefresh, 20);
        Utils.expandClickArea(tvRefreshTime, 20);

    }

    private void initListener() {
        // One rotation, a full turn about the icon centre over 300ms, is shared by both refresh
        // triggers; refresh waits the same 300ms before querying.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        ivRefresh.setOnClickListener(v -> refresh(rotate));
        tvRefreshTime.setOnClickListener(v -> refresh(rotate));

        // mIsErrorCard is still false here because the constructor never sets it, so the detail
        // route is bound. setErrorCard rebinds the root click when the state changes.
        if (mIsErrorCard) {
            rlRootView.setOnClickListener(v -> toEditCarActivity());
        } else {
            rlRootView.setOnClickListener(v -> toViolationDetailActivity());
        }

        flUnLoginCard.setOnClickListener(v -> toAddCarActivity());
        tvSpotTicket.setOnClickListener(v -> toInquiryOnSpotActivity());
        tvUnLoginSpotTicket.setOnClickListener(v -> {
            // Logged-in users go straight to the on-spot ticket inquiry. Others are sent to login
            // only when SecureUtils.isBlackIndustry returns false; otherwise the tap does nothing.
            if (Session.getInstance().isLogin()) {
                toInquiryOnSpotActivity();
            } else {
                if (!SecureUtils.isBlackIndustry()) {
                    RouterManager.getInstance().startActivity("/account/login");
                }
            }
        });
    }

    private void toInquiryOnSpotActivity() {
        StatisticsUtils.umentStat("Ticket", "Source", "cards");
        RouterManager.getInstance().createUri("/violation/inquiryOnSpotTicket")
                .addParams("isFromMain", String.valueOf(true))
                .buildByUri();
    }

    /**
     * Opens the detail page with the car id, plate and status bar colour as strings. The colour is
     * the signed ARGB int set by setBackGround, e.g. 0xFF397EFD becomes "-13009155", or "0" if
     * setBackGround was never called.
     */
    private void toViolationDetailActivity() {
        // Clearing first keeps keys from an earlier event, such as Source or Mode, out of this
        // one.
        mUMengMap.clear();
        MobclickAgent.onEvent(getContext(), "Violation_details", mUMengMap);
        //新闻灌水流
        com.sohu.auto.news.utils.StatisticsUtils.uploadViolationCardClickData(mCarId, 20011, 20801);
        //跳转页面
        RouterManager.getInstance().createUri("/violation/ViolationActivity")
                .addParams("carId", String.valueOf(mCarId))
                .addParams("carNumber", mCarNumber)
                .addParams("barColor", String.valueOf(mStatusBarColor))
                .buildByUri();
    }

    private void toEditCarActivity() {
        mUMengMap.clear();
        mUMengMap.put("Source", "Cards_modify");
        MobclickAgent.onEvent(getContext(), "Add_cars", mUMengMap);
        //新闻灌水流
        com.sohu.auto.news.utils.StatisticsUtils.uploadViolationCardClickData(mCarId, 20013, 20801);
        //跳转页面
        RouterManager.getInstance().createUri("/violation/editCarActivity")
                .addParams("carId", String.valueOf(mCarId))
                .buildByUri();
    }

    /**
     * Public, unlike the other routes. When logged in, it records analytics with car id 0 and
     * opens the edit-car page with no carId. Otherwise it opens login under the same
     * isBlackIndustry check as the spot-ticket overlay.
     */
    public void toAddCarActivity() {
        if (Session.getInstance().isLogin()) {
            mUMengMap.clear();
            mUMengMap.put("Source", "Cards_nocar");
            MobclickAgent.onEvent(getContext(), "Add_cars", mUMengMap);
            //新闻灌水流
            com.sohu.auto.news.utils.StatisticsUtils.uploadViolationCardClickData(0L, 20012, 20811);
            //跳转页面
            RouterManager.getInstance().startActivity("/violation/editCarActivity");
        } else {
            if (!SecureUtils.isBlackIndustry()) {
                RouterManager.getInstance().startActivity("/account/login");
            }
        }
    }

    /**
     * Needs the view attached to a window, since View.getHandler returns null otherwise. A
     * presenter must also be set through setPresenter before the delayed query runs.
     */
    private void refresh(RotateAnimation rotate) {
        mUMengMap.clear();
        mUMengMap.put("Mode", "Manual");
        MobclickAgent.onEvent(getContext(), "Violation_refresh", mUMengMap);
        //新闻灌水流
        com.sohu.auto.news.utils.StatisticsUtils.uploadViolationCardClickData(mCarId, 20011, 20810);
        //加载动画
        ivRefresh.startAnimation(rotate);
        //加载请求服务
        getHandler().postDelayed(() -> {
            // The query is delayed by the animation's 300ms duration, so it starts once the spin
            // finishes.
            mIPresenter.queryViolation(mCarId, mCarNumber, true);
        }, 300);
    }

    /**
     * fine, point and unHandled must be non-null and carNumber at least two characters long, or
     * equals and substring throw.
     */
    public void refreshCard(String carNumber, long time, String fine, String point, String unHandled, String errorTitle) {
        mFirstRefreshTime = time;
        // The plate is split after its first two characters with a space, and each half is
        // trimmed, e.g. "京A12345" becomes "京A 12345".
        mCarNumber = carNumber.substring(0, 2).trim() + " " + carNumber.substring(2, carNumber.length()).trim();
        tvCarNumber.setText(mCarNumber);
        tvRefreshTime.setText(TimeUtils.getNewsShowTime(time));
        // the card shows what this answer says, whatever the last one showed
        tvNoViolation.setVisibility(GONE);
        tvErrorTitle.setVisibility(GONE);
        tvModifyButton.setVisibility(GONE);
        // An error card hides the three summary blocks and shows errorTitle together with the
        // modify button.
        if (mIsErrorCard) {
            llFine.setVisibility(GONE);
            llPoints.setVisibility(GONE);
            llUnHandled.setVisibility(GONE);

            tvErrorTitle.setVisibility(VISIBLE);
            tvModifyButton.setVisibility(VISIBLE);
            tvErrorTitle.setText(errorTitle);
        } else {
            // All three counts equal to "0" means no violations. Empty strings fail these equals
            // checks, so they fall through to the next branch.
            if (fine.equals("0") && point.equals("0") && unHandled.equals("0")) {
                llFine.setVisibility(GONE);
                llPoints.setVisibility(GONE);
                llUnHandled.setVisibility(GONE);
                tvNoViolation.setVisibility(VISIBLE);
            } else if (TextUtils.isEmpty(fine) || TextUtils.isEmpty(point) || TextUtils.isEmpty(unHandled)) {
                llFine.setVisibility(GONE);
                llPoints.setVisibility(GONE);
                llUnHandled.setVisibility(GONE);

                tvModifyButton.setVisibility(GONE);
                tvErrorTitle.setVisibility(VISIBLE);
                tvErrorTitle.setText(errorTitle);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvErrorTitle.getLayoutParams();
                params.setMargins(0, Utils.dp2px(getContext(), 110), 0, 0);
                tvErrorTitle.setLayoutParams(params);
            } else {
                tvErrorTitle.setVisibility(GONE);
                tvModifyButton.setVisibility(GONE);

                llFine.setVisibility(VISIBLE);
                llPoints.setVisibility(VISIBLE);
                llUnHandled.setVisibility(VISIBLE);
                tvFine.setText(fine);
                tvPoints.setText(point);
                tvUnHandled.setText(unHandled);
            }
        }
    }

    public void setPresenter(ViolationCardsContract.IPresenter presenter) {
        mIPresenter = presenter;
    }

    public void setErrorCard(boolean isErrorCard) {
        this.mIsErrorCard = isErrorCard;
        if (mIsErrorCard) {
            rlRootView.setOnClickListener(v -> toEditCarActivity());
        } else {
            rlRootView.setOnClickListener(v -> toViolationDetailActivity());
        }
    }

    /**
     * Positions 0 to 3 each pick a background and the matching status bar colour passed to the
     * detail page. Any other position, e.g. 4 or -1, uses the same blue as 0.
     */
    public void setBackGround(int position) {
        switch (position) {
            case 0:
                rlRootView.setBackgroundResource(R.mipmap.bg_violation_card_blue);
                mStatusBarColor = 0xFF397EFD;
                break;
            case 1:
                rlRootView.setBackgroundResource(R.mipmap.bg_violation_card_gray);
                mStatusBarColor = 0xFF939AAE;
                break;
            case 2:
                rlRootView.setBackgroundResource(R.mipmap.bg_violation_card_ink);
                mStatusBarColor = 0xFF37394F;
                break;
            case 3:
                rlRootView.setBackgroundResource(R.mipmap.bg_violation_card_black);
                mStatusBarColor = 0xFF121215;
                break;
            default:
                rlRootView.setBackgroundResource(R.mipmap.bg_violation_card_blue);
                mStatusBarColor = 0xFF397EFD;
                break;
        }
    }

    public void updateTime() {
        // A clock earlier than mFirstRefreshTime gives a negative duration, which falls into the
        // first branch.
        long duration = System.currentTimeMillis() - mFirstRefreshTime;
        String time = "";
        if (duration < MINUTE) {
            time = "刚刚";
        } else if (duration < HOUR) {
            time = duration / MINUTE + " " + "分钟" + "前";
        } else if (duration < DAY) {
            // Integer division truncates. For example, 90 minutes is 5,400,000ms, which passes the
            // hour check, so this branch gives 5,400,000 / 3,600,000 = 1 hour.
            time = duration / HOUR + " " + "小时" + "前";
        } else if (duration < TWO_DAY) {
            // Yesterday and the day before are judged by elapsed time, 24 to 48 and 48 to 72
            // hours, not by calendar day. So a result 30 hours old always shows as yesterday with
            // its clock time.
            time = "昨天" + " " + TimeUtils.formatDate(mFirstRefreshTime, "HH:mm");
        } else if (duration < THREE_DAY) {
            time ="前天" + " " + TimeUtils.formatDate(mFirstRefreshTime, "HH:mm");
        } else {
            // Three days or more shows only the date; this is also the branch taken before any
            // refreshCard call, while mFirstRefreshTime is 0.
            time = TimeUtils.formatDate(mFirstRefreshTime, "yyyy-MM-dd");
        }
        tvRefreshTime.setText(time);
    }
}
