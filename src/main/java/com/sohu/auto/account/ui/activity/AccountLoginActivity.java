/*
 * Password login screen. The login button is enabled only while the mobile field has at least 11
 * characters and the password has at least 6. A tap checks the agreement checkbox and the network,
 * fills the shared auth builder with grant type "password", and subscribes to the base class's
 * login Observable. The screen closes when an UpdateSessionEvent arrives on the main thread, and
 * it shows the message of any AuthErrorEvent. The forgot-password screen is started for result,
 * and any RESULT_OK it returns finishes this screen with RESULT_OK as well.
 */
package com.sohu.auto.account.ui.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.account.R;
import com.sohu.auto.account.event.AuthErrorEvent;
import com.sohu.auto.account.rxentity.UserSubscriber;
import com.sohu.auto.account.ui.listener.OnTextChangeListener;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.UpdateSessionEvent;
import com.sohu.auto.base.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 登录主界面, 可以通过手机号码和密码进行登录
 */
@Route(path = "/account/AccountLoginActivity")
public class AccountLoginActivity extends BaseAuthActivity2 {

    private EditText etMobile, etPassword;
    private TextView tvForgetPwd;
    private Button btnLogin;

    /**
     * These are minimum lengths compared with >=, so a 12-character mobile entry also enables the
     * button.
     */
    private final int MOBILE_COUNT = 11;
    private final int PWD_MIN = 6;

    @Override
    protected int getContentView() {
        return R.layout.activity_account_login;
    }

    @Override
    protected void init() {
        initView();
        initListener();
    }

    private void initView() {
        etMobile = (EditText) findViewById(R.id.et_account_login_mobile);
        etPassword = (EditText) findViewById(R.id.et_account_login_password);
        tvForgetPwd = (TextView) findViewById(R.id.tv_account_forget_pwd);
        btnLogin = (Button) findViewById(R.id.btn_account_login);

        setProtocol((ViewGroup)findViewById(R.id.ll_login_protocol));
    }

    private void initListener() {
        // Both listeners test both fields because either may be edited last. For example, an
        // 11-digit mobile and a 5-character password leave the button disabled, and typing the
        // sixth password character enables it.
        etMobile.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void onChange(CharSequence s, int start, int before, int count) {
                if (s.length() >= MOBILE_COUNT && etPassword.getText().length() >= PWD_MIN) {
                    btnLogin.setEnabled(true);
                } else {
                    // The button is disabled only when it is currently enabled, so repeated short
                    // edits do not call setEnabled again.
                    if (btnLogin.isEnabled()) {
                        btnLogin.setEnabled(false);
                    }
                }
            }
        });

        etPassword.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void onChange(CharSequence s, int start, int before, int count) {
                if (s.length() >= PWD_MIN && etMobile.getText().length() >= MOBILE_COUNT) {
                    btnLogin.setEnabled(true);
                } else {
                    if (btnLogin.isEnabled()) {
                        btnLogin.setEnabled(false);
                    }
                }
            }
        });

        tvForgetPwd.setOnClickListener(v -> {
            mInputManager.hideSoftInputFromWindow(etMobile.getWindowToken(), 0);
            // Request code 107 is never checked in onActivityResult; any RESULT_OK return closes
            // this screen.
            RouterManager.getInstance().startActivityForResult("/account/ForgetPasswordActivity",
                    AccountLoginActivity.this, 107);
        });

        btnLogin.setOnClickListener(v -> loginByPassword());
    }

    private void loginByPassword() {
        // cbProtocol is set in setProtocol from initView, so it must run before the first click;
        // without agreement no request is made, and the keyboard is hidden before the toast shows.
        if (!cbProtocol.isChecked()) {
            mInputManager.hideSoftInputFromWindow(etMobile.getWindowToken(), 0);
            ToastUtils.show(getApplicationContext(), "尚未同意《用户服务协议》和《隐私政策》");
        } else if (isNetworkAvailable()) {
            // mAuthParam is the builder shared from BaseAuthActivity2; the values set here stay in
            // it after build().
            mAuthParam.withGrantType("password")
                    .withMobile(etMobile.getText().toString())
                    .withPassword(etPassword.getText().toString());

            // The mobile is saved in Session before the request, whether or not the login
            // succeeds.
            Session.getInstance().setUserMobile(etMobile.getText().toString());
            getLoginObservable(mAuthParam.build()).throttleFirst(800L, TimeUnit.MILLISECONDS)
                    .subscribe(new UserSubscriber());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance is brought back, both fields are cleared, which also fires the
        // listeners and disables the button.
        etMobile.setText("");
        etPassword.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode alone decides; any screen returning RESULT_OK causes this one to finish with
        // RESULT_OK too.
        if (resultCode == RESULT_OK) {
            // 页面回流，关闭登录界面
            finishCallerActivity();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSessionEvent(UpdateSessionEvent event) {
        finishCallerActivity();
        // Replaces the exit animation of the finish just requested with a bottom slide-out.
        overridePendingTransition(0, R.anim.activity_bottom_out_anim);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(AuthErrorEvent error) {
        ToastUtils.show(getApplicationContext(), error.message);
    }

}
