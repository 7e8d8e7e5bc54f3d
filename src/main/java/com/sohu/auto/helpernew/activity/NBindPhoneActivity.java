/*
 * Binds a mobile number to the current account by collecting the number, an SMS verification code
 * and a password. Text watchers on the three fields keep the isMobileOk, isSMSCodeOk and
 * isPasswordOk flags current, and setRegisterButtonEnabled turns them, plus the countdown state,
 * into button states. Requesting a code starts a 60-second CountDownTimer that locks the send
 * button, then calls the account service with the BIND_MOBILE type. Between onStart and onStop the
 * activity is registered on EventBus, so an incoming MessageEvent can fill the code field
 * automatically. Submitting sends all three values with the session's auth token and, on success,
 * reloads user info through the base class.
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

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NBindPhoneActivity extends NBaseAccountActivity implements View.OnClickListener {
    ImageView ivClearMobile;
    EditText etMobile;
    EditText etSMSCode;
    ImageView ivClearSMSCode;
    Button btGetSMSCode;
    EditText etPassword;
    ImageView ivClearPassword;
    Button btRegister;

    /**
     * Each flag means only that its field is non-empty; no format is checked.
     */
    boolean isMobileOk;
    boolean isSMSCodeOk;
    boolean isPasswordOk;
    /**
     * Starts true so the send-code button can become enabled as soon as a number is typed, before
     * any countdown has run.
     */
    boolean isTimeOver = true;

    CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nbind_phone);
        iniViews();
    }

    private void iniViews() {
        initActionbar();
        findViews();
        setListeners();
        initCountDownTimer();
    }

    private void initCountDownTimer() {
        // Counts down 60 000 ms with a tick every 1000 ms. The label uses integer division, so
        // about 59 400 ms left shows "59s后重试". Every tick disables the button again and clears
        // isTimeOver, so text edits during the countdown cannot re-enable it.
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
                // Lets setRegisterButtonEnabled enable the send button again while a number is entered.
                isTimeOver = true;
                setRegisterButtonEnabled();
            }
        };
    }

    private void setListeners() {
        ivClearMobile.setOnClickListener(this);
        ivClearPassword.setOnClickListener(this);
        ivClearSMSCode.setOnClickListener(this);
        btGetSMSCode.setOnClickListener(this);
        btRegister.setOnClickListener(this);

        // Each field gets its own watcher paired with its clear icon; the watcher dispatches on
        // the field's id to update the matching flag.
        etMobile.addTextChangedListener(new OnTextChangeListener(etMobile, ivClearMobile));
        etPassword.addTextChangedListener(new OnTextChangeListener(etPassword, ivClearPassword));
        etSMSCode.addTextChangedListener(new OnTextChangeListener(etSMSCode, ivClearSMSCode));
    }

    private void findViews() {
        etMobile = (EditText) findViewById(R.id.et_bind_phone_activity_phone);
        ivClearMobile = (ImageView) findViewById(R.id.iv_bind_phone_activity_clear_phone);
        etSMSCode = (EditText) findViewById(R.id.et_bind_phone_activity_sms_code);
        ivClearSMSCode = (ImageView) findViewById(R.id.iv_bind_phone_activity_clear_sms_code);
        btGetSMSCode = (Button) findViewById(R.id.bt_bind_phone_activity_send_sms_code);
        etPassword = (EditText) findViewById(R.id.et_bind_phone_activity_password);
        ivClearPassword = (ImageView) findViewById(R.id.iv_bind_phone_activity_clear_password);
        btRegister = (Button) findViewById(R.id.bt_bind_phone_activity_register);
    }

    private void initActionbar() {
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.n_account_activity_bind);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                onBackPressed();

                break;
            case R.id.iv_bind_phone_activity_clear_phone:
                // Clearing goes through setText, which fires the field's TextWatcher, so the flag,
                // clear icon and buttons update as if the user had deleted the text.
                etMobile.setText("");
                break;
            case R.id.bt_bind_phone_activity_send_sms_code:
                getSMSCode();
                break;
            case R.id.iv_bind_phone_activity_clear_sms_code:
                etSMSCode.setText("");
                break;
            case R.id.iv_bind_phone_activity_clear_password:
                etPassword.setText("");
                break;
            case R.id.bt_bind_phone_activity_register:
                bind();
                break;
            default:
                break;
        }
    }


    private void bind() {
        // On the failure path below the loading dialog is dismissed here. On success it is left
        // open, and control passes to getUserInfoByToken with the same helper token.
        mLoadingDialog.show();
        String mobile = etMobile.getText().toString();
        String smscode = etSMSCode.getText().toString();
        String password = etPassword.getText().toString();

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("smscode", smscode);
        params.put("password", password);

        AccountNetwork.getAccountSecureServiceInstance(mSession)
                .bindMobile(params, mSession.getHelperToken().getAuthToken(), new retrofit.Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        getUserInfoByToken(mSession.getHelperToken());
                        ResponseMsgUtils.d(mBActivity, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        NetworkError networkError = NetworkUtil.parseToNetworkError(error);
                        // A toast is shown only when the error parses into a NetworkError with a
                        // message; the error is always logged and the dialog always closed.
                        if (networkError != null && networkError.errorMsg != null) {
                            ToastUtil.shortShow(mBActivity, networkError.errorMsg);
                        }
                        ResponseMsgUtils.d(mBActivity, error);
                        mLoadingDialog.dismiss();
                    }
                });
    }

    private void getSMSCode() {
        // The timer starts before the request is sent, so the button stays locked for the full 60
        // seconds even if the request fails.
        mCountDownTimer.start();
        String mobile = etMobile.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", LoginType.BIND_MOBILE);
        AccountNetwork.getAccountServiceInstance().getSmsCode(params, new retrofit.Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                ResponseMsgUtils.d(mBActivity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                NetworkError networkError = NetworkUtil.parseToNetworkError(error);
                if (networkError != null && networkError.errorMsg != null) {
                    ToastUtil.shortShow(mBActivity, networkError.errorMsg);
                }
                ResponseMsgUtils.d(mBActivity, error);
            }
        });
    }

    private class OnTextChangeListener implements TextWatcher {
        EditText etInput;
        ImageView ivClearButton;

        public OnTextChangeListener(EditText etInput, ImageView ivClearButton) {
            this.etInput = etInput;
            this.ivClearButton = ivClearButton;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon is visible only while the field has text; for example, deleting the
            // last character hides it and sets that field's flag to false.
            ivClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            switch (etInput.getId()) {
                case R.id.et_bind_phone_activity_phone:
                    isMobileOk = s.length() > 0;
                    break;
                case R.id.et_bind_phone_activity_sms_code:
                    isSMSCodeOk = s.length() > 0;
                    break;
                case R.id.et_bind_phone_activity_password:
                    isPasswordOk = s.length() > 0;
                    break;

                default:
                    break;
            }
            setRegisterButtonEnabled();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void setRegisterButtonEnabled() {
        // Submitting requires all three fields to be non-empty; clearing any one disables the
        // button again.
        if (isPasswordOk && isMobileOk && isSMSCodeOk) {
            btRegister.setEnabled(true);
            btRegister.setBackgroundResource(R.drawable.btn_b1);
        } else {
            btRegister.setEnabled(false);
            btRegister.setBackgroundResource(R.drawable.btn_b1_disable);
        }

        // The send-code button needs a number and an idle timer. For example, with a number
        // entered and 30 s still on the countdown, isTimeOver is false and the button stays
        // disabled until onFinish.
        if (isMobileOk && isTimeOver) {
            btGetSMSCode.setEnabled(true);
            btGetSMSCode.setBackgroundResource(R.drawable.bt_bg_w_border_b1_normal);
            btGetSMSCode.setTextColor(ContextCompat.getColor(mBActivity,R.color.B1));
        } else {
            btGetSMSCode.setEnabled(false);
            btGetSMSCode.setBackgroundResource(R.drawable.btn_b1_disable);
            btGetSMSCode.setTextColor(ContextCompat.getColor(mBActivity,R.color.W));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is limited to the visible period, so SMS events arriving while the activity
        // is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null) {
            // Cancelling stops further onTick and onFinish calls from touching this activity's
            // views after it is destroyed.
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void onEvent(MessageEvent event) {
        SmsMessage smsMessage = event.smsMessage;
        // Takes the body of the received SMS and passes it to SMSMessageUtil.getSMSCode with the
        // argument 6 to extract the code.
        String code = SMSMessageUtil.getSMSCode(smsMessage.getMessageBody(), 6);

        if (etSMSCode != null) {
            // Setting the text fires the code field's TextWatcher, so isSMSCodeOk and the submit
            // button update without any user typing.
            etSMSCode.setText(code);
        }
    }


}
