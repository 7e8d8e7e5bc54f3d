/*
 * The screen is set up from three intent extras in init: the number is shown, the code length is
 * read and the password field is hidden unless the action is "reset_password". The submit button
 * checks the code's length and the network, then sends either the unregister call or the password
 * reset through AuthApi, each composed with defaultRxConfig. In both branches a failure only shows
 * the server's message and leaves the screen open, so the code can be typed again.
 */
package com.sohu.auto.account.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.account.R;
import com.sohu.auto.account.ui.fragment.NoticeDialogFragment;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.AuthApi;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Second step of the SMS flows: the code sent to "mobile" is typed here, then the "action" is
 * done: "reset_password" sets the new password and returns RESULT_OK, "logout" closes the
 * account, ends the session and shows the closing notice.
 */
@Route(path = "/account/SmsCodeActivity")
public class SmsCodeActivity extends BaseAuthActivity2 {
    private EditText etCode;
    private EditText etPassword;
    private String mMobile;
    private String mAction;
    /**
     * The number of characters the code must have, from the "code_length" extra, or 6 when the
     * extra is missing or not a number.
     */
    private int mCodeLength;

    @Override
    protected int getContentView() {
        return R.layout.activity_sms_code;
    }

    @Override
    protected void init() {
        mMobile = getIntent().getStringExtra("mobile");
        mAction = getIntent().getStringExtra("action");
        try {
            // A missing extra gives null, and Integer.parseInt(null) also throws
            // NumberFormatException, so "4" gives 4 while null or "abc" gives 6.
            mCodeLength = Integer.parseInt(getIntent().getStringExtra("code_length"));
        } catch (NumberFormatException e) {
            mCodeLength = 6;
        }
        ((TextView) findViewById(R.id.tv_sms_code_mobile)).setText(mMobile);
        etCode = (EditText) findViewById(R.id.et_sms_code);
        etPassword = (EditText) findViewById(R.id.et_sms_code_password);
        // The password field is only read in the reset branch, so it is hidden for every other
        // action.
        etPassword.setVisibility("reset_password".equals(mAction) ? View.VISIBLE : View.GONE);
        Button btnSubmit = (Button) findViewById(R.id.btn_sms_code_submit);
        btnSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        String code = etCode.getText().toString().trim();
        // The trimmed code must match exactly: with a length of 6, " 12345 " trims to 5 characters
        // and is refused, as is "1234567".
        if (code.length() != mCodeLength) {
            ToastUtils.show(getApplicationContext(), "请输入" + mCodeLength + "位验证码");
            return;
        }
        if (!isNetworkAvailable()) {
            return;
        }
        // Only the exact action "logout" closes the account; any other action, null included,
        // takes the password branch.
        if ("logout".equals(mAction)) {
            Map<String, String> map = new HashMap<>();
            map.put("mobile", mMobile);
            map.put("code", code);
            AuthApi.getInstance().unregister(map).compose(this.defaultRxConfig())
                    .subscribe(new NetSubscriber<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // The session is ended first, so the notice is shown to a user who is
                            // already signed out.
                            Session.getInstance().logout();
                            new NoticeDialogFragment().show(getSupportFragmentManager(), "notice");
                        }

                        @Override
                        public void onFailure(NetError error) {
                            ToastUtils.show(getApplicationContext(), error.message);
                        }
                    });
        } else {
            String password = etPassword.getText().toString();
            // The password is not trimmed, so spaces count toward the six characters.
            if (password.length() < 6) {
                ToastUtils.show(getApplicationContext(), "密码至少6位");
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("mobile", mMobile);
            map.put("code", code);
            map.put("password", password);
            AuthApi.getInstance().resetPWD(map).compose(this.defaultRxConfig())
                    .subscribe(new NetSubscriber<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            ToastUtils.show(getApplicationContext(), "密码已重置");
                            // The calling screen is finished only after the server accepted the
                            // new password.
                            finishCallerActivity();
                        }

                        @Override
                        public void onFailure(NetError error) {
                            ToastUtils.show(getApplicationContext(), error.message);
                        }
                    });
        }
    }
}
