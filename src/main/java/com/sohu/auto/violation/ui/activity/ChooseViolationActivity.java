/*
 * Lists a car's violations and lets the user go on to supply the information for handling them.
 * onInitView reads the car id and plate from the intent, sets up the list, and loads the
 * violations through CarRepository. The adapter reports the chosen count and total fee through its
 * callback, which is the only place mChooseCount and mTotalFee change; next refuses to go on until
 * that count is at least one, then routes to the supply-info screen with the car, plate and fee.
 */
package com.sohu.auto.violation.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.entity.Violation;
import com.sohu.auto.violation.repository.CarRepository;
import com.sohu.auto.violation.ui.adapter.ChosenViolationAdapter;
import com.sohu.auto.violation.utils.DataUtils;

import java.util.Locale;

/**
 * The car's violations that can be handled on the user's behalf, all chosen; the next step asks
 * for the information they need (supply info) with their total fee.
 */
@Route(path = "/violation/chooseViolation")
public class ChooseViolationActivity extends BaseActivity {

    private ChosenViolationAdapter mAdapter;
    private TextView tvCount;
    private TextView tvTotal;
    private int mCarId;
    private String mLpn;
    private int mChooseCount;
    private double mTotalFee;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_choose_violation;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onInitView() {
        // The extra may be a number or text, so it is read as an Object and parsed from its string
        // form; a missing extra gives 0.
        Object carId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("carId");
        mCarId = carId == null ? 0 : Integer.parseInt(carId.toString());
        mLpn = getIntent().getStringExtra("lpn");
        tvCount = (TextView) findViewById(R.id.tv_choose_count);
        tvTotal = (TextView) findViewById(R.id.tv_choose_total);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        findViewById(R.id.tv_choose_next).setOnClickListener(v -> next());
        RecyclerView rvViolations = (RecyclerView) findViewById(R.id.rv_choose_violation);
        rvViolations.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChosenViolationAdapter();
        // Until the adapter first calls back, count and fee stay 0 and next shows the toast
        // instead of moving on.
        mAdapter.setCallback((chooseNumber, totalFee) -> {
            mChooseCount = chooseNumber;
            mTotalFee = totalFee;
            tvCount.setText(String.valueOf(chooseNumber));
            // Locale.CHINA keeps the decimal point a dot; for example 200.5 shows as 200.50.
            tvTotal.setText(String.format(Locale.CHINA, "%.2f", totalFee));
        });
        rvViolations.setAdapter(mAdapter);
        new CarRepository(this).queryViolation(mCarId, 0).subscribe(new NetSubscriber<Violation>() {
            @Override
            public void onSuccess(Violation violation) {
                // A null result or null details leaves the list empty, so the count stays 0.
                if (violation != null && violation.details != null) {
                    mAdapter.setDataList(violation.details);
                }
            }

            @Override
            public void onFailure(NetError error) {
                ToastUtils.show(ChooseViolationActivity.this, error.getErrorDesc());
            }
        });
    }

    private void next() {
        if (mChooseCount < 1) {
            ToastUtils.show(this, "请选择要办理的违章");
            return;
        }
        DataUtils.removeDuplicate();
        // money is the raw double text, for example 200.5 becomes "200.5" rather than the label's
        // "200.50"; every parameter travels as a string.
        RouterManager.getInstance().createUri("/violation/supplyInfo")
                .addParams("carId", String.valueOf(mCarId))
                .addParams("lpn", mLpn)
                .addParams("money", String.valueOf(mTotalFee))
                .addParams("isSupplyExtra", String.valueOf(false))
                .buildByUri();
    }
}
