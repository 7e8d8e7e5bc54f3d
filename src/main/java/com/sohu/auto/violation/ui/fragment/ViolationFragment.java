/*
 * Shows the violation list for one car and counts how many violations can be paid. onInitView and
 * onNewIntent call the presenter's start, and the presenter answers through showViolations. The
 * header and status bar take their color from the "barColor" argument, and the "carNumber"
 * argument is the plate shown when the list is empty. The pay button opens the violation chooser
 * only when at least one violation is payable. The empty view and the on-spot item both route to
 * the on-spot ticket inquiry.
 */
package com.sohu.auto.violation.ui.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.StatisticsUtils;
import com.sohu.auto.base.utils.StatusBarUtils;
import com.sohu.auto.base.widget.CommonItemDecoration;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.contract.ViolationContract;
import com.sohu.auto.violation.entity.Violation;
import com.sohu.auto.violation.ui.adapter.ViolationAdapter;

/**
 * Description:违章处罚显示Fragment
 */
public class ViolationFragment extends BaseFragment implements ViolationContract.View {

    private TextView tvCarNumber;
    private ImageView ivClose;
    private LinearLayout llNoContent;
    private NestedScrollView nsvContainer;
    private ViolationContract.Presenter mPresenter;
    private ViolationAdapter mAdapter;
    private RecyclerView rvViolations;
    private LinearLayout llOnSpotItem;
    private RelativeLayout rlHeader;
    private TextView tvPayCount;
    private TextView tvPunishPayButton;
    private int mStatusBarColor;
    private String mCarNumber;
    /**
     * Number of payable violations from the last showViolations call. The pay button acts only
     * when it is 1 or more.
     */
    private int mPayCount;
    /**
     * Plate from the latest violation data, passed to the chooser route.
     */
    private String mLpn;



    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_violation;
    }

    @Override
    protected void onInitView() {
        tvCarNumber = rootView.findViewById(R.id.tv_violation_detail_car_number);
        ivClose = rootView.findViewById(R.id.iv_close_violation);
        rvViolations = rootView.findViewById(R.id.rv_violation_list);
        llNoContent = rootView.findViewById(R.id.ll_violation_no_content);
        rlHeader = rootView.findViewById(R.id.rl_violation_detail_header);
        tvPayCount = rootView.findViewById(R.id.tv_violation_count);
        tvPunishPayButton = rootView.findViewById(R.id.tv_button_punish_pay);
        llOnSpotItem = rootView.findViewById(R.id.ll_on_spot_item);
        nsvContainer = rootView.findViewById(R.id.nsv_violation);

        mAdapter = new ViolationAdapter();
        rvViolations.setLayoutManager(new LinearLayoutManager(getContext()));
        rvViolations.addItemDecoration(new CommonItemDecoration(2, getResources().getColor(com.sohu.auto.news.R.color.cG5), false));
        rvViolations.setAdapter(mAdapter);
        // Must run before the presenter starts, because the empty-state branch of showViolations
        // shows mCarNumber. Needs non-null fragment arguments.
        setBackgroundRes();
        initListener();
        mPresenter.start();
    }

    private void initListener() {
        ivClose.setOnClickListener(v -> {
            getHoldingActivity().finish();
        });
        llNoContent.setOnClickListener(v -> toInquiryOnSpotActivity());
        llOnSpotItem.setOnClickListener(v -> toInquiryOnSpotActivity());
        tvPunishPayButton.setOnClickListener(v -> {
            // Ignores taps when nothing is payable or when the host activity reports a click too
            // soon after the last one.
            if (mPayCount>=1&&!mActivity.isQuicklyClick(System.currentTimeMillis())) {
                StatisticsUtils.umentStat("Fine_button", null, null);
                RouterManager.getInstance()
                        .createUri("/violation/chooseViolation")
                        .addParams("carId", String.valueOf(mPresenter.getCarId().intValue()))
                        .addParams("lpn", mLpn)
                        .buildByUri();
            }
        });
    }

    private void setBackgroundRes() {
        mCarNumber = getArguments().getString("carNumber");
        mStatusBarColor = getArguments().getInt("barColor");
        rlHeader.setBackgroundColor(mStatusBarColor);
        StatusBarUtils.changeStatusBarColor(getHoldingActivity(), mStatusBarColor);
    }

    private void toInquiryOnSpotActivity() {
        StatisticsUtils.umentStat("Ticket", "Source", "violation_details");
        RouterManager.getInstance()
                .createUri("/violation/inquiryOnSpotTicket")
                .addParams("isFromMain", String.valueOf(false))
                .buildByUri();
    }

    /**
     * Lets the host reload the data when the activity receives a new intent.
     */
    public void onNewIntent() {
        mPresenter.start();
    }

    @Override
    public void setPresenter(ViolationContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showViolations(Violation violation) {
        // Empty state: the button is dimmed to 0.36 alpha, the fallback plate from the arguments
        // is shown, and the count is reset so the pay button does nothing.
        if (violation == null || violation.details == null || violation.details.isEmpty()) {
            nsvContainer.setVisibility(View.GONE);
            llNoContent.setVisibility(View.VISIBLE);
            tvPunishPayButton.setAlpha(0.36f);
            tvCarNumber.setText(mCarNumber);
            tvPayCount.setText("0");
            mPayCount=0;
            return;
        }
        nsvContainer.setVisibility(View.VISIBLE);
        llNoContent.setVisibility(View.GONE);
        // 可缴费数量
        mPayCount=0;
        if (violation.details != null) {
            for (Violation.ViolationDetail detail : violation.details) {
                if (detail != null && detail.offerStatus != null) {
                    if (detail.offerStatus == 1) {
                        if (detail.orderStatus == null
                                || detail.orderStatus==1
                                || detail.orderStatus==5
                                || detail.orderStatus==6) {
                            mPayCount++;
                        }
                    }
                }
            }
        }
        tvPayCount.setText(String.valueOf(mPayCount));
        mLpn = violation.lpn;
        // Puts a space after the first two characters, so "AB12345" becomes "AB 12345". The plate
        // needs at least two characters.
        String title = mLpn.substring(0, 2) + " " + mLpn.substring(2, mLpn.length());
        tvCarNumber.setText(title);
        if (mPayCount<1) {
            tvPunishPayButton.setAlpha(0.36f);
        } else {
            tvPunishPayButton.setAlpha(1f);
        }
        // The adapter gets every detail, including those not counted as payable.
        mAdapter.setData(violation.details);
        llNoContent.setVisibility(View.GONE);
    }
}
