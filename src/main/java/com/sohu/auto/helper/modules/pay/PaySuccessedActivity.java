/*
 * Confirms a successful payment and offers two exits. "Back to order info" opens OrderInfoActivity
 * when the current order has exactly one violation, otherwise OrderListActivity, and then
 * finishes. "Back home" and the back key close two violation screens by name and finish this one
 * with RESULT_OK.
 */
package com.sohu.auto.helper.modules.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helpernew.data.OrderManager;
import com.umeng.analytics.MobclickAgent;

/**
 * PaySuccessedActivity类
 * 支付成功界面
 */
public class PaySuccessedActivity extends BaseActivity implements View.OnClickListener {

    private Button backOrderInfo;
    private Button backHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_successed);

        backOrderInfo = (Button) findViewById(R.id.back_order_info);
        backHome = (Button) findViewById(R.id.back_home);
        backOrderInfo.setOnClickListener(this);
        backHome.setOnClickListener(this);
        setTitleNavBar();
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

    protected void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleView);
        titleNavBarView.setMessage(getResString(R.string.pay_successed_title));
        titleNavBarView.setCancelButton(null, -1, null);
        titleNavBarView.setOkButton(null, -1, null);
    }

    private void finishToOrderInfo() {
        // OrderManager's current order and its violation list must be non-null. One violation
        // opens the single order view; any other count, such as 3, opens the order list.
        if(OrderManager.getInstance().getOrder().getViolations().size() == 1){
            IntentUtils.IntentRightToLeft(this, OrderInfoActivity.class, null, null);
        } else {
            IntentUtils.IntentRightToLeft(this, OrderListActivity.class, null, null);
        }
        finish();

    }

    private void finishToHome() {
        // Closes ViolateDetailsActivity and NewViolationActivity by class name before finishing
        // with RESULT_OK.
        closeActivity("com.sohu.auto.waitclear.ViolateDetailsActivity", "com.sohu.auto.waitclear.NewViolationActivity");
        IntentUtils.finishLeftToRight(PaySuccessedActivity.this, RESULT_OK, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_order_info:
                finishToOrderInfo();
                break;
            case R.id.back_home:
                // No break follows, so control falls into default, which does nothing.
                finishToHome();

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the home button.
        finishToHome();
    }
}
