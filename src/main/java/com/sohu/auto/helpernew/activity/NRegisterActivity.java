/*
 * Drives a phone-number registration screen. The user enters a number, requests an SMS code, then
 * types the code and a password, and these are submitted together with the session's device id.
 * Text watchers on the three inputs keep one flag per field. setRegisterButtonEnabled combines
 * those flags with the protocol toggle and the countdown state to enable or disable the register
 * and send-code buttons. A 60-second CountDownTimer locks the send-code button after each request,
 * and SMS messages posted through EventBus while the activity is started fill the code field
 * automatically.
 */
package com.sohu.auto.helpernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputType;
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

public class NRegisterActivity extends NBaseAccountActivity implements View.OnClickListener {
    private EditText etMobile;
    private ImageView ivClearMobile;
    private EditText etSMSCode;
    private ImageView ivClearSMSCode;
    private Button btGetSMSCode;
    private EditText etPassword;
    private ImageView ivClearPassword;
    private ImageView ivShowPassword;
    private Button btRegister;
    private ImageView ivSelectProtocol;
    private TextView tvSohuProtocol;


    /**
     * True whenever no countdown is running. It starts true so the send-code button can be enabled
     * as soon as a number is typed, and each timer tick sets it false.
     */
    private boolean isTimeOver = true;
    /**
     * Each of these three flags only records that its field is non-empty; no format or length
     * check is made anywhere in this class.
     */
    private boolean isMobileOk;
    private boolean isSMSCodeOk;
    private boolean isPasswordOk;
    private boolean isPasswordShow = false;
    /**
     * Starts true, so until the user taps the toggle the register button depends only on the three
     * input flags.
     */
    private boolean agreeSohuProtocol = true;
    /**
     * Created once in initCountDownTimer and restarted for every code request; it is cancelled in
     * onDestroy so later ticks don't touch the views of a destroyed activity.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nregister);
        initViews();
    }

    private void initViews() {
        initActionbar();
        // findViews must run before setListeners, because setListeners dereferences the view
        // fields it assigns.
        findViews();
        setListeners();
        initCountDownTimer();
    }

    private void initCountDownTimer() {
        // Runs for 60000 ms and ticks every 1000 ms. onTick receives the remaining milliseconds,
        // so 42300 ms shows as 42 through integer division.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btGetSMSCode.setText(millisUntilFinished / 1000 + "s后重试");
                btGetSMSCode.setEnabled(false);
                btGetSMSCode.setBackgroundResource(R.drawable.btn_b1_disable);
                btGetSMSCode.setTextColor(ContextCompat.getColor(mBActivity, R.color.W));
                // Because the flag only turns false on a tick, a setRegisterButtonEnabled call
                // made during the countdown keeps the send-code button disabled.
                isTimeOver = false;
            }

            @Override
            public void onFinish() {
                btGetSMSCode.setText(R.string.n_account_activity_send_sms_code);
                btGetSMSCode.setEnabled(true);
                btGetSMSCode.setBackgroundResource(R.drawable.bt_bg_w_border_b1_normal);
                btGetSMSCode.setTextColor(ContextCompat.getColor(mBActivity, R.color.B1));
                isTimeOver = true;
                // After restoring the button directly, this recomputes it from the mobile flag. If
                // the number field was cleared during the countdown, the button is disabled again.
                setRegisterButtonEnabled();
            }
        };
    }

    private void setListeners() {
        ivClearMobile.setOnClickListener(this);
        ivClearPassword.setOnClickListener(this);
        ivShowPassword.setOnClickListener(this);
        ivClearSMSCode.setOnClickListener(this);
        btGetSMSCode.setOnClickListener(this);
        btRegister.setOnClickListener(this);
        ivSelectProtocol.setOnClickListener(this);
        tvSohuProtocol.setOnClickListener(this);

        // Each watcher gets its own field and clear icon; the field's id decides which flag it
        // updates.
        etMobile.addTextChangedListener(new OnTextChangeListener(etMobile, ivClearMobile));
        etPassword.addTextChangedListener(new OnTextChangeListener(etPassword, ivClearPassword));
        etSMSCode.addTextChangedListener(new OnTextChangeListener(etSMSCode, ivClearSMSCode));
    }

    private void findViews() {
        // etMobile、etPassword、etSMSCode
        etMobile = (EditText) findViewById(R.id.et_register_activity_phone);
        ivClearMobile = (ImageView) findViewById(R.id.iv_register_activity_clear_phone);

        etSMSCode = (EditText) findViewById(R.id.et_register_activity_sms_code);
        ivClearSMSCode = (ImageView) findViewById(R.id.iv_register_activity_clear_sms_code);
        btGetSMSCode = (Button) findViewById(R.id.bt_register_activity_send_sms_code);

        etPassword = (EditText) findViewById(R.id.et_register_activity_password);
        ivClearPassword = (ImageView) findViewById(R.id.iv_register_activity_clear_password);
        ivShowPassword = (ImageView) findViewById(R.id.iv_register_activity_show_password);

        btRegister = (Button) findViewById(R.id.bt_register_activity_register);
        ivSelectProtocol = (ImageView) findViewById(R.id.iv_register_activity_selected_agree_protocol);
        tvSohuProtocol = (TextView) findViewById(R.id.tv_register_activity_sohu_protocol);
    }

    private void initActionbar() {
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.n_account_activity_register);
    }

    @Override
    public void onClick(View v) {
        // All clickable views share this handler, and any id not listed falls through with no
        // action.
        switch (v.getId()) {
            case R.id.actionbar_back:
                onBackPressed();
                break;
            case R.id.iv_register_activity_clear_phone:
                etMobile.setText("");
                break;
            case R.id.bt_register_activity_send_sms_code:
                getSMSCode();
                break;
            case R.id.iv_register_activity_clear_sms_code:
                etSMSCode.setText("");
                break;
            case R.id.iv_register_activity_show_password:
                // TYPE_CLASS_TEXT alone shows the characters, and adding
                // TYPE_TEXT_VARIATION_PASSWORD masks them again. isPasswordShow records which of
                // the two is current, so each tap flips it.
                if (!isPasswordShow) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    ivShowPassword.setImageDrawable(getResources().getDrawable(R.drawable.pwd_hide_new));
                    isPasswordShow = true;
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivShowPassword.setImageDrawable(getResources().getDrawable(R.drawable.pwd_show_new));
                    isPasswordShow = false;
                }
                break;
            case R.id.iv_register_activity_clear_password:
                etPassword.setText("");
                break;
            case R.id.bt_register_activity_register:
                // The register button is already disabled while the flag is off; this check also
                // stops a click from reaching register in that state.
                if (agreeSohuProtocol) {
                    register();
                }
                break;
            case R.id.iv_register_activity_selected_agree_protocol:
                // Each tap flips the flag and its icon, then recomputes both buttons. Register
                // ends up enabled only when all three fields are filled and the flag is on.
                if (agreeSohuProtocol) {
                    ivSelectProtocol.setImageDrawable(getResources().getDrawable(R.drawable.bg_radio_button_unchecked));
                    agreeSohuProtocol = false;
                    setRegisterButtonEnabled();
                } else {
                    ivSelectProtocol.setImageDrawable(getResources().getDrawable(R.drawable.bg_radio_button_checked));
                    agreeSohuProtocol = true;
                    setRegisterButtonEnabled();
                }
                break;
            case R.id.tv_register_activity_sohu_protocol:
                toProtocolActivity();
                break;
        }
    }

    private void toProtocolActivity() {
        // The URL travels inside a nested Bundle stored under "protocol_bundle", so the receiving
        // activity must read that extra before looking up "protocol_url".
        Bundle bundle = new Bundle();
        bundle.putString("protocol_url", "http://app.terms.example/wz/page/terms.html");
        Intent toProtocolActivity = new Intent(this, SohuProtocolActivity.class);
        toProtocolActivity.putExtra("protocol_bundle", bundle);
        startActivity(toProtocolActivity);
    }

    private void register() {
        // The dialog is shown before the request and is dismissed by the callbacks below. When a
        // token arrives, it is left open for the user-info step.
        mLoadingDialog.show();
        String mobile = etMobile.getText().toString();
        String smsCode = etSMSCode.getText().toString();
        String password = etPassword.getText().toString();
        // Field text is sent exactly as typed, without trimming, under the keys mobile, smscode,
        // password and device_id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("smscode", smsCode);
        params.put("password", password);
        params.put("device_id", mSession.getDeviceId());

        // On success the token is stored in the session before the user info is fetched. A null
        // token stores nothing, but the response is still logged. The failure path and a null
        // token dismiss the loading dialog here.
        AccountNetwork.getAccountServiceInstance().register(params, new Callback<HelperToken>() {
            @Override
            public void success(HelperToken helperToken, Response response) {
                if (helperToken != null) {
                    mSession.setHelperToken(helperToken);
                    getUserInfoByToken(helperToken);
                } else {
                    mLoadingDialog.dismiss();
                }
                ResponseMsgUtils.d(mBActivity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // A toast appears only when the error parses to a non-null message; otherwise the
                // failure is just logged.
                NetworkError networkError = NetworkUtil.parseToNetworkError(error);
                if (networkError != null && networkError.errorMsg != null) {
                    ToastUtil.shortShow(mBActivity, networkError.errorMsg);
                }
                ResponseMsgUtils.d(mBActivity, error);
                mLoadingDialog.dismiss();
            }
        });
    }

    private void getSMSCode() {
        // The countdown starts before the request is sent and whatever its outcome. The button
        // locks at once, and a failed request still leaves it locked until onFinish.
        mCountDownTimer.start();

        String mobile = etMobile.getText().toString();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        // LoginType.REGISTER tags the code request as being for registration rather than another
        // account flow.
        params.put("type", LoginType.REGISTER);
        // On success only the response is logged. The code itself reaches the form by SMS, either
        // typed by the user or filled in by onEvent.
        AccountNetwork.getAccountServiceInstance().getSmsCode(params, new Callback<Object>() {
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

    /**
     * Watches one input. On each change it updates that field's clear icon and its validity flag,
     * then refreshes the buttons.
     */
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
            // The clear icon is visible only while the field has text. Tapping the icon sets the
            // text to empty, which fires this method again and hides the icon.
            ivClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            // The id of the watched field, not of the changed text, selects the flag. A field with
            // an id not listed here updates no flag but still refreshes the buttons.
            switch (etInput.getId()) {
                case R.id.et_register_activity_phone:
                    isMobileOk = s.length() > 0;
                    break;
                case R.id.et_register_activity_sms_code:
                    isSMSCodeOk = s.length() > 0;
                    break;
                case R.id.et_register_activity_password:
                    isPasswordOk = s.length() > 0;
                    break;
            }

            setRegisterButtonEnabled();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Makes two independent decisions. Register needs all four flags true; send-code needs a
     * number and no running countdown. For example, typing a number during a countdown leaves
     * send-code disabled because isTimeOver is false.
     */
    private void setRegisterButtonEnabled() {
        if (isPasswordOk && isMobileOk && isSMSCodeOk && agreeSohuProtocol) {
            btRegister.setEnabled(true);
            btRegister.setBackgroundResource(R.drawable.btn_b1);
        } else {
            btRegister.setEnabled(false);
            btRegister.setBackgroundResource(R.drawable.btn_b1_disable);
        }
        if (isMobileOk && isTimeOver) {
            btGetSMSCode.setEnabled(true);
            btGetSMSCode.setBackgroundResource(R.drawable.bt_bg_w_border_b1_normal);
            btGetSMSCode.setTextColor(ContextCompat.getColor(mBActivity, R.color.B1));
        } else {
            btGetSMSCode.setEnabled(false);
            btGetSMSCode.setBackgroundResource(R.drawable.btn_b1_disable);
            btGetSMSCode.setTextColor(ContextCompat.getColor(mBActivity, R.color.W));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means onEvent receives SMS events
        // only while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before the activity is torn down, so onTick and onFinish cannot
        // run against released views.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * EventBus delivers MessageEvent to this method by its onEvent name. The code extracted from
     * the message body replaces whatever the field held.
     */
    public void onEvent(MessageEvent event) {
        SmsMessage message = event.smsMessage;
        String smsCode = SMSMessageUtil.getSMSCode(message.getMessageBody(), 6);
        // Guards against an event arriving before findViews has assigned the field.
        if (etSMSCode != null) {
            etSMSCode.setText(smsCode);
        }
    }
}
