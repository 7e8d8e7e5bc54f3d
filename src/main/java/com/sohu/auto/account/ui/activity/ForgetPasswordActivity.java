/*
 * First step of password recovery. Next is enabled once the mobile field has at least 11
 * characters. Tapping it requests an SMS code of type 0 and, on success, opens SmsCodeActivity for
 * result with the mobile, the action "reset_password" and the code length taken from the response.
 * When that screen returns RESULT_OK, this one finishes with RESULT_OK, and AccountLoginActivity
 * then closes as well.
 */
package com.sohu.auto.account.ui.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.account.R;
import com.sohu.auto.account.ui.listener.OnTextChangeListener;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.SmsCode;
import com.sohu.auto.base.utils.ToastUtils;

/**
 * Description 忘记密码界面
 */
@Route(path = "/account/ForgetPasswordActivity")
public class ForgetPasswordActivity extends BaseAuthActivity2 {

    private EditText etMobile;
    private Button btnNext;

    private final int MOBILE_COUNT = 11;

    @Override
    protected int getContentView() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void init() {
        initView();
        initListener();
    }

    private void initView() {
        etMobile = (EditText) findViewById(R.id.et_forget_password_mobile);
        btnNext = (Button) findViewById(R.id.btn_forget_password_next);
    }

    private void initListener() {
        etMobile.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void onChange(CharSequence s, int start, int before, int count) {
                // Unlike the login screen, setEnabled is called on every change, whatever the
                // current state.
                if (s.length() >= MOBILE_COUNT) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            }
        });

        btnNext.setOnClickListener(v -> sendSmsCode());
    }

    private void sendSmsCode() {
        if (isNetworkAvailable()) {
            // The shared builder is filled and then built into the request map.
            mAuthParam.withMobile(etMobile.getText().toString())
                    .withSmsCodeType(0);

            getSMSCodeObservable(mAuthParam.build()).subscribe(new NetSubscriber<SmsCode>() {
                @Override
                public void onSuccess(SmsCode data) {
                    mInputManager.hideSoftInputFromWindow(etMobile.getWindowToken(), 0);

                    RouterManager.getInstance().createUri("/account/SmsCodeActivity")
                            .addParams("mobile", etMobile.getText().toString())
                            .addParams("action", "reset_password")
                            .addParams("code_length", String.valueOf(data.length))
                            .buildByUriForResult(ForgetPasswordActivity.this, 110);
                    // Slides the new screen in from the right while this one holds still.
                    ForgetPasswordActivity.this.overridePendingTransition(R.anim.activity_right_in_anim, R.anim.activity_hold_anim);
                }

                @Override
                public void onFailure(NetError error) {
                    ToastUtils.show(getApplicationContext(), error.message);
                }

                @Override
                public void onCompleted() {
                    // Clears the builder once the request completes, so the next tap starts from
                    // an empty parameter set.
                    mAuthParam.reset();
                }
            });
        }
    }

    /**
     * 重置密码返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the SMS-code screen passes back up to AccountLoginActivity, which
        // requested this screen with code 107.
        if (resultCode == RESULT_OK) {
            finishCallerActivity();
        }
    }
}
