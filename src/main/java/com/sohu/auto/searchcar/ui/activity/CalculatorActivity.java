/*
 * Works out the cost of buying a car from a price typed in 万. The price comes from the "price"
 * extra; failing that, it is the trim's getMinDprice value, fetched by "trimId" for the current
 * city. Each change of the text calls show, which converts the price to 元 and uses the static cost
 * functions. select switches between the full-payment and loan modes, shows the down-payment and
 * monthly rows only for a loan, and redraws.
 */
package com.sohu.auto.searchcar.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.net.ResponseSubscriber;
import com.sohu.auto.base.selectcity.CityHelper;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.CarStyleInfoModel;
import com.sohu.auto.searchcar.net.SearchCarAPI;

import java.util.Locale;

/**
 * 购车计算器: from a trim's price (万, route "price", or the trim's "trimId" asked of the server)
 * the cost of buying it outright (全款, "initPosition" 0) or on a loan (贷款, 1).
 */
@Route(path = "/searchCar/calculator")
public class CalculatorActivity extends BaseActivitySearchCar {

    /** 购置税: 10% of the price without its 13% VAT. */
    public static final double PURCHASE_TAX_RATE = 0.10 / 1.13;
    /** 上牌费 */
    public static final int LICENSE_FEE = 500;
    /** 车船税 (1.6-2.0L) */
    public static final int VEHICLE_TAX = 420;
    /** 交强险 (family car, under 6 seats) */
    public static final int COMPULSORY_INSURANCE = 950;
    /** 贷款: 30% down, 36 months at 4.75% a year */
    public static final double DOWN_PAYMENT_RATE = 0.3;
    /**
     * For 100000 元, the down payment is 30000, leaving 70000 to spread over 36 instalments at a
     * monthly rate of 0.0475/12.
     */
    public static final int LOAN_MONTHS = 36;
    public static final double ANNUAL_RATE = 0.0475;

    private EditText etPrice;
    private TextView tvFull;
    private TextView tvLoan;
    private TextView tvTax;
    private TextView tvTotal;
    private TextView tvDownPayment;
    private TextView tvMonthly;
    /**
     * 0 is 全款 and 1 is 贷款; show reads it to choose which totals to write.
     */
    private int mPosition;

    /** 购置税, 元, for a price in 元. */
    public static long purchaseTax(long price) {
        // 100000 元 times 0.10/1.13 is about 8849.6, which rounds to 8850.
        return Math.round(price * PURCHASE_TAX_RATE);
    }

    /** 必要花费: tax, licence, vehicle tax and compulsory insurance. */
    public static long necessaryCost(long price) {
        // For 100000 元: 8850 + 500 + 420 + 950 = 10720.
        return purchaseTax(price) + LICENSE_FEE + VEHICLE_TAX + COMPULSORY_INSURANCE;
    }

    /** 全款 */
    public static long fullPayment(long price) {
        // For 100000 元: 100000 + 10720 = 110720.
        return price + necessaryCost(price);
    }

    /** 首付: the down payment and the necessary cost. */
    public static long downPayment(long price) {
        // The 30% is rounded on its own before the necessary cost is added: 100000 gives 30000 +
        // 10720 = 40720.
        return Math.round(price * DOWN_PAYMENT_RATE) + necessaryCost(price);
    }

    /** 月供: equal monthly instalments of the rest of the price. */
    public static long monthlyPayment(long price) {
        // The loan uses the same rounded down payment as downPayment, so the two add up to the
        // price.
        double loan = price - Math.round(price * DOWN_PAYMENT_RATE);
        double r = ANNUAL_RATE / 12;
        double factor = Math.pow(1 + r, LOAN_MONTHS);
        // Annuity formula: loan × r × (1+r)^n / ((1+r)^n − 1). With r ≈ 0.003958 and n = 36, a
        // loan of 70000 gives about 2090 a month.
        return Math.round(loan * r * factor / (factor - 1));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_searchcar_calculator;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onInitView() {
        etPrice = (EditText) findViewById(R.id.et_calculator_price);
        tvFull = (TextView) findViewById(R.id.tv_calculator_full);
        tvLoan = (TextView) findViewById(R.id.tv_calculator_loan);
        tvTax = (TextView) findViewById(R.id.tv_calculator_tax);
        tvTotal = (TextView) findViewById(R.id.tv_calculator_total);
        tvDownPayment = (TextView) findViewById(R.id.tv_calculator_down_payment);
        tvMonthly = (TextView) findViewById(R.id.tv_calculator_monthly);
        String position = getIntent().getStringExtra("initPosition");
        // Any value other than "1", including a missing extra, starts in 全款.
        mPosition = "1".equals(position) ? 1 : 0;
        tvFull.setOnClickListener(v -> select(0));
        tvLoan.setOnClickListener(v -> select(1));
        // Only afterTextChanged recalculates, so each edit redraws the costs, including the
        // setText calls below.
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                show();
            }
        });
        String price = getIntent().getStringExtra("price");
        String trimId = getIntent().getStringExtra("trimId");
        // A given price wins over trimId; the server is asked only when no price is passed.
        if (!TextUtils.isEmpty(price)) {
            etPrice.setText(price);
        } else if (!TextUtils.isEmpty(trimId)) {
            SearchCarAPI.getInstance().getCarInfo(trimId, CityHelper.getInstance().getCurrentCityCode())
                    .compose(TransformUtils.<CarStyleInfoModel>defaultNetConfig(this))
                    .subscribe(new ResponseSubscriber<CarStyleInfoModel>() {
                        @Override
                        public void onSuccess(CarStyleInfoModel info) {
                            // With no price in the reply the field stays empty, and a failed
                            // request is ignored, so the costs stay blank until the user types.
                            if (info != null && info.getMinDprice() != null) {
                                etPrice.setText(String.valueOf(info.getMinDprice()));
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                        }
                    });
        }
        // Runs after the listeners are set, so the starting mode and any price already set are
        // shown; a price fetched from the server redraws later through the watcher.
        select(mPosition);
    }

    private void select(int position) {
        mPosition = position;
        tvFull.setSelected(position == 0);
        tvLoan.setSelected(position == 1);
        // In 全款 mode these rows are only hidden; show does not clear their text from loan mode.
        tvDownPayment.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        tvMonthly.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        show();
    }

    /** Shows the costs of the price typed (万); an empty or unreadable price shows none. */
    private void show() {
        long price;
        try {
            // Converts 万 to 元: "12.5" becomes 125000. Empty or non-numeric text throws and is
            // marked -1.
            price = Math.round(Double.parseDouble(etPrice.getText().toString().trim()) * 10000);
        } catch (NumberFormatException e) {
            price = -1;
        }
        // A zero or negative price shows nothing, the same as an unreadable one.
        if (price <= 0) {
            tvTax.setText("");
            tvTotal.setText("");
            tvDownPayment.setText("");
            tvMonthly.setText("");
            return;
        }
        tvTax.setText(String.format(Locale.CHINA, "购置税：%d元", purchaseTax(price)));
        if (mPosition == 0) {
            tvTotal.setText(String.format(Locale.CHINA, "全款：%d元", fullPayment(price)));
        } else {
            long down = downPayment(price);
            long monthly = monthlyPayment(price);
            tvDownPayment.setText(String.format(Locale.CHINA, "首付：%d元", down));
            tvMonthly.setText(String.format(Locale.CHINA, "月供：%d元 (%d期)", monthly, LOAN_MONTHS));
            // The loan total is the down payment plus every instalment: 40720 + 2090 × 36 = 115960
            // for 100000 元.
            tvTotal.setText(String.format(Locale.CHINA, "总花费：%d元", down + monthly * LOAN_MONTHS));
        }
    }
}
