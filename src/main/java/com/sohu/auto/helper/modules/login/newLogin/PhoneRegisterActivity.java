/*
 * Phone-number registration screen built on VerifyCodeBaseActivity. The register button stays
 * disabled until the phone, verification code and password fields pass length checks and the
 * agreement box is ticked; field listeners and the checkbox re-run that check on each change.
 * Pressing it sends RegisterMobileRequest asynchronously; on success the inherited loginSucced
 * logs in with the same phone and password, and the onloginSucced callback closes the login screen
 * and this one.
 */
package com.sohu.auto.helper.modules.login.newLogin;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.modules.login.CountDown;
import com.sohu.auto.helper.protocol.login.newLogin.RegisterMobileRequest;
import com.sohu.auto.helper.protocol.login.newLogin.RegisterMobileRsponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class PhoneRegisterActivity extends VerifyCodeBaseActivity implements View.OnClickListener {

    private EditTextClearTwinkleView phoneNum;

    private EditTextClearTwinkleView verifyCode;

    private EditTextClearTwinkleView friendVerifyCode;//推荐人验证码
    
    private EditTextClearTwinkleView phonePwd;

    private CheckBox agreementCheckBox;

    private TextView agreementTv;

    private Button registerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_phone_register_new);
        phoneNum = (EditTextClearTwinkleView) findViewById(R.id.login_phone_num);
        verifyCode = (EditTextClearTwinkleView) findViewById(R.id.login_verify_code);
        // The verification-code field takes digits only.
        verifyCode.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        friendVerifyCode=(EditTextClearTwinkleView)findViewById(R.id.login_friend_verify_code);
        phonePwd = (EditTextClearTwinkleView) findViewById(R.id.login_pwd);
        agreementCheckBox = (CheckBox) findViewById(R.id.agreement_cb);
        agreementCheckBox.setOnClickListener(this);
        agreementTv = (TextView) findViewById(R.id.agreement_tv);
        agreementTv.setOnClickListener(this);
        registerButton = (Button) findViewById(R.id.registerButton);
        registerButton.setOnClickListener(this);
        setTitleNavBar();
        // getVerifyCodeButton comes from the base class; it sits inside the code field and is
        // enabled only while the phone field reports a valid number.
        verifyCode.addRightContent(getVerifyCodeButton);
        phoneNum.setOnPhoneNumberOkListener(new EditTextClearTwinkleView.OnPhoneNumberOkListener() {
            @Override
            public void onPhoneNumberOk(View view, boolean isRight) {
                getVerifyCodeButton.setButtonEnable(isRight);
                updateButtonView();
            }
        });
        // A number left in CountDown.phoneNum from an earlier screen is prefilled and the code
        // button enabled directly, so the user can request a code without retyping.
        if (!StringUtils.isEmpty(CountDown.phoneNum)) {
            phoneNum.setEditTextString(CountDown.phoneNum);
            getVerifyCodeButton.setButtonEnable(true);
        } else {
            getVerifyCodeButton.setButtonEnable(false);
        }
        updateButtonView();
        phonePwd.addMyTextWatcher(myTextWatcher);
        verifyCode.addMyTextWatcher(myTextWatcher);
    }

    /**
     * Attached to the password and code fields so the register button state follows every
     * keystroke.
     */
    private TextWatcher myTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonView();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.newRegisterTitleNavBarView);
        titleNavBarView.setMessage(getResString(R.string.register));
        titleNavBarView.setCancelButton(getResString(R.string.cancle), -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.finishTopToBottom(PhoneRegisterActivity.this, null, null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreement_cb:
                updateButtonView();
                break;
            case R.id.registerButton:
                register();
                break;
        }
    }

    /**
     * Returns on the first failing rule, e.g. a 10-character phone number disables the button even
     * when the password and code are complete; enabling requires phone at least 11, password at
     * least 6, code at least 6 characters, and the agreement ticked.
     */
    private void updateButtonView() {
        if (StringUtils.isEmpty(phonePwd.getEditTextString())) {
            registerButton.setEnabled(false);
        } else if (StringUtils.isEmpty(phoneNum.getEditTextString())) {
            registerButton.setEnabled(false);
        } else if (StringUtils.isEmpty(verifyCode.getEditTextString())) {
            registerButton.setEnabled(false);
        } else if (phoneNum.getEditTextString().length() < 11) {
            registerButton.setEnabled(false);
        } else if (phonePwd.getEditTextString().length() < 6) {
            registerButton.setEnabled(false);
        } else if (verifyCode.getEditTextString().length() < 6) {
            registerButton.setEnabled(false);
        } else if (!agreementCheckBox.isChecked()) {
            registerButton.setEnabled(false);
        } else {
            registerButton.setEnabled(true);
        }
    }

    // 手机注册
    private void register() {
        ClientSession.getInstance().asynGetResponse(
                new RegisterMobileRequest(phoneNum.getEditTextString(), verifyCode.getEditTextString(),
                        phonePwd.getEditTextString()), new IResponseListener() {
                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                            ControlRunnable currentThread) {
                        RegisterMobileRsponse registerMobileRsponse = (RegisterMobileRsponse) response;
                        // Status 5 is passed to the base handler as message 4; status 4 re-sends
                        // the request through requestAgaint with this same listener, so its reply
                        // comes back here.
                        if (registerMobileRsponse.getStatus() == 5) {
                            handler.sendEmptyMessage(4);
                        } else if (4 == registerMobileRsponse.getStatus()) {
                            registerMobileRsponse.requestAgaint(registerMobileRsponse.getResultJSONObject(), this);
                        } else
                        // 注册成功后登录
                        if (registerMobileRsponse.getStatus() == 0) {
                            // The user object is saved only when present; the login below runs
                            // either way with the phone number and password just entered.
                            if (registerMobileRsponse.getUser() != null) {
                                // 保存登录用户信息
                                autoApplication.sUser = registerMobileRsponse.getUser();
                            }
                            loginSucced(phoneNum.getEditTextString(), phonePwd.getEditTextString(), "phone", null);
                        } else {
                            // Any other status shows the server's error message as a toast.
                            HandlerToastUI.getHandlerToastUI(PhoneRegisterActivity.this,
                                    registerMobileRsponse.getErrMsg());
                        }
                    }
                });
    }

    private void registerFinish() {
        // The login activity is closed by its fully qualified class name, so renaming that class
        // needs this string updated too.
        closeActivity("com.sohu.auto.helper.modules.login.newLogin.LoginActivityNew");
        IntentUtils.finishTopToBottom(this, -1, null);
    }

    @Override
    public String getPhoneNum() {
        // Supplies the current phone field text to the base class.
        return phoneNum.getEditTextString();
    }

    @Override
    public void onloginSucced() {
        registerFinish();
    };
    
    @Override
    protected void onResume() {
        super.onResume(); 
        // MobclickAgent.onResume and onPause are called in pairs around each visible period of the
        // screen.
        MobclickAgent.onResume(this);
    }  
    @Override
    protected void onPause() {
        super.onPause(); 
        MobclickAgent.onPause(this);
    } 
}
