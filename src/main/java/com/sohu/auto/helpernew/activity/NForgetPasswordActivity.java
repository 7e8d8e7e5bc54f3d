/*
 * Runs a password reset screen where the user enters a mobile number, requests an SMS code, types
 * or receives that code, and sets a new password twice. A TextWatcher on each field keeps four
 * validity flags, and after every edit setRegisterButtonEnabled turns those flags plus the
 * countdown state into the enabled state of the submit and get-code buttons. Requesting a code
 * starts a 60-second CountDownTimer that locks the get-code button until it finishes. Submitting
 * posts the mobile, code and new password, and a returned token is stored in the session before
 * user info is loaded. Incoming SMS events arrive through EventBus only between onStart and
 * onStop.
 */
package com.sohu.auto.helpernew.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.base.NBaseAccountActivity;
import com.sohu.auto.helpernew.entity.NetworkError;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.entity.account.LoginType;
import com.sohu.auto.helpernew.event.MessageEvent;
import com.sohu.auto.helpernew.network.service.AccountNetwork;
import com.sohu.auto.helpernew.utils.NetworkUtil;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helpernew.utils.SMSMessageUtil;
import com.sohu.auto.helpernew.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NForgetPasswordActivity extends NBaseAccountActivity implements
        View.OnClickListener {
    /**
     * Built in initCountDownTimer, started by getSMSCode and cancelled in onDestroy.
     */
    CountDownTimer mCountDownTimer;

    EditText etMobile;
    ImageView ivClearMobile;

    /**
     * onEvent checks it for null before writing the received code.
     */
    EditText etSMSCode;
    ImageView ivClearSMSCode;
    Button btGetSMSCode;

    EditText etPassword;
    ImageView ivClearPassword;

    EditText etPasswordConfirm;
    ImageView ivClearPasswordConfirm;

    Button btSubmit;

    /**
     * Set by OnTextChangeListener; submit is enabled only when all four of these flags are true.
     */
    boolean isMobileOk;
    boolean isPasswordOk;
    boolean isSMSCodeOk;
    boolean isPasswordConfirmOk;
    /**
     * True before any countdown and after onFinish, false while ticking; together with isMobileOk
     * it gates the get-code button.
     */
    boolean isTimeOver = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, because findViewById looks views up in it.
        setContentView(R.layout.activity_nfroget_password);
        initViews();
    }

    /**
     * findViews must run before setListeners, which dereferences every view field it fills.
     */
    private void initViews() {
        initActionbar();
        findViews();
        setListeners();
        initCountDownTimer();
    }

    private void setListeners() {
        ivClearMobile.setOnClickListener(this);
        ivClearPassword.setOnClickListener(this);
        ivClearSMSCode.setOnClickListener(this);
        ivClearPasswordConfirm.setOnClickListener(this);

        btGetSMSCode.setOnClickListener(this);
        btSubmit.setOnClickListener(this);

        etMobile.addTextChangedListener(new OnTextChangeListener(etMobile ,
                ivClearMobile));
        // Runs after the mobile watcher is attached, so a prefilled session number sets isMobileOk
        // and refreshes the button states.
        etMobile.setText(mSession.getMobile() == null ? "" :  mSession.getMobile());
        etPassword.addTextChangedListener(new OnTextChangeListener(etPassword ,
                ivClearPassword));
        etPasswordConfirm.addTextChangedListener(new OnTextChangeListener(
                etPasswordConfirm, ivClearPasswordConfirm));
        etSMSCode.addTextChangedListener(new OnTextChangeListener(etSMSCode ,
                ivClearSMSCode));
    }

    private void findViews() {
        etMobile = (EditText) findViewById(R.id.et_forget_password_activity_phone);
        ivClearMobile = (ImageView) findViewById(R.id.iv_forget_password_activity_clear_phone);

        etSMSCode = (EditText) findViewById(R.id.et_forget_password_activity_sms_code);
        ivClearSMSCode = (ImageView) findViewById(R.id.iv_forget_password_activity_clear_sms_code);
        btGetSMSCode = (Button) findViewById(R.id.bt_forget_password_activity_send_sms_code);

        etPassword = (EditText) findViewById(R.id.et_forget_password_activity_password);
        ivClearPassword = (ImageView) findViewById(R.id.iv_forget_password_activity_clear_password);

        etPasswordConfirm = (EditText) findViewById(R.id.et_forget_password_activity_password_confirm);
        ivClearPasswordConfirm = (ImageView) findViewById(R.id.iv_forget_password_activity_clear_password_confirm);

        btSubmit = (Button) findViewById(R.id.bt_forget_password_activity_submit);
    }

    private void initCountDownTimer() {
        // Sixty seconds in one-second ticks; the label shows whole seconds left by integer
        // division, so 59400 ms gives 59.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btGetSMSCode.setText(millisUntilFinished / 1000 + "s后重试");
                btGetSMSCode.setEnabled(false);
                btGetSMSCode.setBackgroundResource(R.drawable.btn_b1_disable);
                btGetSMSCode.setTextColor(ContextCompat.getColor(mBActivity,R.color.W));
                isTimeOver = false;
            }

            @Override
            public void onFinish() {
                btGetSMSCode.setText(R.string.n_account_activity_send_sms_code);
                btGetSMSCode.setEnabled(true);
                btGetSMSCode.setBackgroundResource(R.drawable.bt_bg_w_border_b1_normal);
                btGetSMSCode.setTextColor(ContextCompat.getColor(mBActivity,R.color.B1));
                isTimeOver = true;
                // Re-evaluates the buttons after the unconditional enable above, so with an empty
                // mobile field the get-code button goes back to disabled.
                setRegisterButtonEnabled();
            }
        };
    }

    private void initActionbar() {
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.actionbar_title);
        tvTitle.setText(R.string.n_account_activity_find_password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                onBackPressed();
                break;
            case R.id.iv_forget_password_activity_clear_phone:
                etMobile.setText("");
                break;
            case R.id.bt_forget_password_activity_send_sms_code:// 获取短信验证码
                getSMSCode();
                break;
            case R.id.iv_forget_password_activity_clear_sms_code:
                etSMSCode.setText("");
                break;
            case R.id.iv_forget_password_activity_clear_password:
                etPassword.setText("");
                break;
            case R.id.iv_forget_password_activity_clear_password_confirm:
                etPasswordConfirm.setText("");
                break;
            case R.id.bt_forget_password_activity_submit:
                submit();
                break;
            default:
                break;
        }
    }
    /**
     * Only the first password is sent; its match with the confirmation is enforced by the submit
     * button being enabled only when isPasswordConfirmOk holds.
     */
    private void submit() {
        // In this method the dialog is dismissed only on failure or a null token; with a token it
        // stays shown while getUserInfoByToken runs.
        mLoadingDialog.show();
        String mobile = etMobile.getText().toString();
        String smsCode = etSMSCode.getText().toString();
        String password = etPassword.getText().toString();
        Map<String,Object> params = new HashMap<>();
        params.put("mobile",mobile);
        params.put("smscode",smsCode);
        params.put("new_password",password);
        AccountNetwork.getAccountServiceInstance().resetPWD(params, new Callback<HelperToken>() {
            @Override
            public void success(HelperToken helperToken, Response response) {
                if (helperToken != null) {
                    // The token is saved to the session before it is used to fetch user info.
                    mSession.setHelperToken(helperToken);
                    getUserInfoByToken(helperToken);
                } else {
                    mLoadingDialog.dismiss();
                }
                ResponseMsgUtils.d(mBActivity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                NetworkError networkError = NetworkUtil.parseToNetworkError(error);
                // A toast appears only when the error parses and carries a message; the dialog is
                // dismissed in every failure case.
                if (networkError != null && networkError.errorMsg != null)
                    ToastUtil.shortShow(mBActivity, networkError.errorMsg);
                ResponseMsgUtils.d(mBActivity,error);
                mLoadingDialog.dismiss();
            }
        });
    }
    private void getSMSCode() {
        // The countdown starts before the request and is not stopped on failure, so the button
        // stays locked for the full minute either way.
        mCountDownTimer.start();
        String mobile = etMobile.getText().toString();
        Map<String,Object> params = new HashMap<>();
        params.put("mobile",mobile);
        // The type value asks the server for a password-reset code rather than another kind of SMS
        // code.
        params.put("type",LoginType.RESET_PASSWORD);
        AccountNetwork.getAccountServiceInstance().getSmsCode(params, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                ResponseMsgUtils.d(mBActivity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                NetworkError networkError = NetworkUtil.parseToNetworkError(error);
                if (networkError != null && networkError.errorMsg != null)
                    ToastUtil.shortShow(mBActivity, networkError.errorMsg);
                ResponseMsgUtils.d(mBActivity,error);
            }
        });
    }

    /**
     * One instance per field; it shows or hides that field's clear icon and updates the matching
     * validity flag.
     */
    private class OnTextChangeListener implements TextWatcher {
        EditText etInput;
        ImageView ivClearButton;

        public OnTextChangeListener(EditText etInput, ImageView ivClearButton) {
            this.etInput = etInput;
            this.ivClearButton = ivClearButton;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The clear icon is shown only while the field has text; clearing it via the icon
            // hides it again through this same callback.
            if (s.length() > 0) {
                ivClearButton.setVisibility(View.VISIBLE);
            } else {
                ivClearButton.setVisibility(View.GONE);
            }
            // The shared listener class tells fields apart by the watched view's id.
            switch (etInput.getId()) {
                case R.id.et_forget_password_activity_phone:
                    isMobileOk = s.length() > 0;
                    break;
                case R.id.et_forget_password_activity_sms_code:
                    isSMSCodeOk = s.length() > 0;
                    break;
                case R.id.et_forget_password_activity_password:
                    isPasswordOk = s.length() > 0;
                    // Editing the password re-checks the confirmation against the new text, so
                    // changing either field keeps the match flag current.
                    isPasswordConfirmOk = s.toString().equals(etPasswordConfirm.getText().toString());
                    break;
                // Confirmation is ok when it equals the current password text; it is re-checked
                // when either field changes. Two empty fields count as equal, but isPasswordOk still
                // blocks submit then.
                case R.id.et_forget_password_activity_password_confirm:
                    String password = etPassword.getText().toString();
                    isPasswordConfirmOk = password.equals(s.toString());
                default:
                    break;
            }

            // Every edit in any of the four fields re-evaluates both buttons.
            setRegisterButtonEnabled();

        }

    }

    /**
     * Submit is enabled only when all four flags hold; the get-code button only when the mobile
     * field is non-empty and no countdown is running.
     */
    private void setRegisterButtonEnabled() {
        if (isPasswordOk && isMobileOk && isSMSCodeOk && isPasswordConfirmOk) {
            btSubmit.setEnabled(true);
            btSubmit.setBackgroundResource(R.drawable.btn_b1);
        } else {
            btSubmit.setEnabled(false);
            btSubmit.setBackgroundResource(R.drawable.btn_b1_disable);
        }

        // While a countdown runs isTimeOver is false, so editing the mobile number cannot
        // re-enable the get-code button early.
        if(isMobileOk && isTimeOver){
            btGetSMSCode.setEnabled(true);
            btGetSMSCode.setBackgroundResource(R.drawable.bt_bg_w_border_b1_normal);
            btGetSMSCode.setTextColor(ContextCompat.getColor(mBActivity,R.color.B1));
        }else{
            btGetSMSCode.setEnabled(false);
            btGetSMSCode.setBackgroundResource(R.drawable.btn_b1_disable);
            btGetSMSCode.setTextColor(ContextCompat.getColor(mBActivity,R.color.W));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so onEvent receives SMS events only
        // while the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching the button after the activity is destroyed.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * 接收短信事件
     */
    public void onEvent(MessageEvent event){
        SmsMessage smsMessage = event.smsMessage;
        // The extracted code is written into the code field; that setText fires the field's
        // watcher, which updates isSMSCodeOk and the buttons.
        String smsCode = SMSMessageUtil.getSMSCode(smsMessage.getMessageBody(), 6);
        if(etSMSCode!=null){
            etSMSCode.setText(smsCode);
        }
    }
}
