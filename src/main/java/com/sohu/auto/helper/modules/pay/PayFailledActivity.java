/*
 * Shows why a payment failed and lets the user go back to the order or retry. The status string
 * arrives in the "bundle" extra under "status", and updataView maps it to a message. "Back to
 * order info" closes the pay and failure screens by name and opens OrderInfoActivity. "Pay again"
 * and the back key both finish this screen with RESULT_OK.
 */
package com.sohu.auto.helper.modules.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.umeng.analytics.MobclickAgent;

/**
 * PayFailledActivity类
 * 支付失败界面
 */
public class PayFailledActivity extends BaseActivity implements View.OnClickListener {

    private TextView failedReasonTv;
    private Button backOrderInfoBt;
    private Button payAgainBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_failled);

        setTitleNavBar();
        failedReasonTv = (TextView) findViewById(R.id.failed_reason_tv);
        backOrderInfoBt = (Button) findViewById(R.id.back_order_info_bt);
        payAgainBt = (Button) findViewById(R.id.pag_again_bt);

        backOrderInfoBt.setOnClickListener(this);
        payAgainBt.setOnClickListener(this);

        // The launching intent must carry a Bundle extra named "bundle"; without it checkBundle is
        // null and the next line throws.
        Bundle checkBundle = getIntent().getBundleExtra("bundle");
        String payStatus = checkBundle.getString("status");
        updataView(payStatus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Each known status string has its own resource; anything else falls back to the
     * alipay_err_6002 message. For example "4001" picks alipay_err_4001, and null matches nothing
     * because equals is called on the literal, so it gets the default.
     */
    private void updataView(String status) {
        String reson = getString(R.string.alipay_err_6002);
        if ("4000".equals(status)) {
            reson = getString(R.string.alipay_err_4000);
        } else if ("4001".equals(status)) {
            reson = getString(R.string.alipay_err_4001);
        } else if ("4003".equals(status)) {
            reson = getString(R.string.alipay_err_4003);
        } else if ("4004".equals(status)) {
            reson = getString(R.string.alipay_err_4004);
        } else if ("4005".equals(status)) {
            reson = getString(R.string.alipay_err_4005);
        } else if ("4006".equals(status)) {
            reson = getString(R.string.alipay_err_4006);
        } else if ("4010".equals(status)) {
            reson = getString(R.string.alipay_err_4010);
        } else if ("6002".equals(status)) {
            reson = getString(R.string.alipay_err_6002);
        }

        failedReasonTv.setText(reson);
    }

    protected void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleView);
        titleNavBarView.setMessage(getString(R.string.pay_failed_title));
        // Both nav buttons are configured with null text, -1 and no listener.
        titleNavBarView.setCancelButton(null, -1, null);
        titleNavBarView.setOkButton(null, -1, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_order_info_bt:
            finishToOrderInfo();
            break;
        case R.id.pag_again_bt:
            // No break follows, so control falls into default, which does nothing.
            finishToPay();

        default:
            break;
        }
    }

    private void finishToOrderInfo() {
        // Closes OrderPayActivity and this screen by class name, then opens OrderInfoActivity with
        // a right-to-left transition.
        closeActivity("com.sohu.auto.helper.modules.pay.OrderPayActivity", "com.sohu.auto.helper.modules.pay.PayFailledActivity");
        IntentUtils.IntentRightToLeft(PayFailledActivity.this, OrderInfoActivity.class, null, null);
    }

    private void finishToPay() {
        IntentUtils.finishLeftToRight(this, RESULT_OK, null);
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the pay-again button and returns RESULT_OK to the caller.
        finishToPay();
    }
}
