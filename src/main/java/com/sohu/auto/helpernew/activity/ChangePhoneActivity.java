/*
 * Changes the logged-in account's mobile number: it shows the current number, takes a new number
 * and an SMS code, requests the code and submits the change through ChangePhoneController. Three
 * flags, isMobileOk, isSMSCodeOk and isTimeOver, are shared by the text watchers, the countdown
 * timer and setRegisterButtonEnabled. Together they decide which buttons are enabled. Sending a
 * code starts a 60-second lockout on the send button. While the activity is started, SMS events
 * from EventBus fill the code field.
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
import com.sohu.auto.helpernew.controller.ChangePhoneController;
import com.sohu.auto.helpernew.entity.NetworkError;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.event.MessageEvent;
import com.sohu.auto.helpernew.utils.SMSMessageUtil;
import com.sohu.auto.helpernew.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 更换手机号码
 * 
 */
public class ChangePhoneActivity extends NBaseAccountActivity {

	private TextView oldPhoneNumTxt;
	private EditText newPhoneNumEt, smsCodeEt;
	private ImageView clearNewPhoneNumIv,clearSmsCodeIv;
	private Button getSmsCodeBtn, changePhoneNumBtn;

	/**
	 * True whenever the new-number field is non-empty; no format check is made.
	 */
	private boolean isMobileOk;
	private boolean isSMSCodeOk;
	/**
	 * Starts true so the send button can enable as soon as a number is typed; false only while the
	 * countdown runs.
	 */
	private boolean isTimeOver = true;

	private ChangePhoneController changePhoneController;

	private OnViewClickListener onViewClickListener;

	private CountDownTimer countDownTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		// Controller obtained with the application context; its callback is replaced on each
		// submit.
		changePhoneController = ChangePhoneController
				.getInstance(getApplicationContext());

		onViewClickListener = new OnViewClickListener();
		initActionbar();
		// The private no-argument findViewById, not Activity's findViewById(int); it needs a
		// logged-in session for the current number.
		findViewById();
		setListeners();
		initCountDownTimer();
	}

	private void initActionbar() {
		findViewById(R.id.actionbar_back)
				.setOnClickListener(onViewClickListener);
		((TextView) findViewById(R.id.actionbar_title))
				.setText(R.string.n_account_activity_change);
	}

	private void findViewById() {
		oldPhoneNumTxt = (TextView) findViewById(R.id.txt_change_phone_activity_old_phone);
		newPhoneNumEt = (EditText) findViewById(R.id.et_change_phone_activity_new_phone);
		clearNewPhoneNumIv = (ImageView) findViewById(R.id.iv_change_phone_activity_clear_new_phone);

		smsCodeEt = (EditText) findViewById(R.id.et_change_phone_activity_sms_code);
		clearSmsCodeIv = (ImageView) findViewById(R.id.iv_change_phone_activity_clear_sms_code);

		getSmsCodeBtn = (Button) findViewById(R.id.bt_change_phone_activity_send_sms_code);
		changePhoneNumBtn = (Button) findViewById(R.id.bt_change_phone_activity_register);

		oldPhoneNumTxt.setText(mSession.getUser().mobile);
	}

	private void setListeners() {
		newPhoneNumEt.addTextChangedListener(new OnTextChangeListener(
				newPhoneNumEt, clearNewPhoneNumIv));
		smsCodeEt.addTextChangedListener(new OnTextChangeListener(smsCodeEt,
				clearSmsCodeIv));

		clearNewPhoneNumIv.setOnClickListener(onViewClickListener);
		clearSmsCodeIv.setOnClickListener(onViewClickListener);
		getSmsCodeBtn.setOnClickListener(onViewClickListener);
		changePhoneNumBtn.setOnClickListener(onViewClickListener);
	}

	@SuppressWarnings("deprecation")
	private void setRegisterButtonEnabled() {
		if (isMobileOk && isSMSCodeOk) {
			changePhoneNumBtn.setEnabled(true);
			changePhoneNumBtn.setBackgroundResource(R.drawable.btn_b1);
		} else {
			changePhoneNumBtn.setEnabled(false);
			changePhoneNumBtn.setBackgroundResource(R.drawable.btn_b1_disable);
		}
		if (isMobileOk && isTimeOver) {
			getSmsCodeBtn.setEnabled(true);
			getSmsCodeBtn
					.setBackgroundResource(R.drawable.bt_bg_w_border_b1_normal);
			getSmsCodeBtn.setTextColor(ContextCompat.getColor(mBActivity,
													R.color.B1));
		} else {
			getSmsCodeBtn.setEnabled(false);
			getSmsCodeBtn
					.setBackgroundResource(R.drawable.btn_b1_disable);
			getSmsCodeBtn.setTextColor(ContextCompat.getColor(mBActivity,
											R.color.W));
		}
	}

	@SuppressWarnings("deprecation")
	private void initCountDownTimer() {
		// 60000 ms in 1000 ms ticks; integer division shows whole seconds, for example 59400 ms
		// left shows "59s后重试".
		countDownTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				getSmsCodeBtn.setText(millisUntilFinished / 1000 + "s后重试");
				getSmsCodeBtn.setEnabled(false);
				getSmsCodeBtn
						.setBackgroundResource(R.drawable.btn_b1_disable);
				getSmsCodeBtn.setTextColor(ContextCompat.getColor(mBActivity,
                                                            R.color.W));
				// Clearing isTimeOver stops setRegisterButtonEnabled, run on every keystroke, from
				// re-enabling the send button mid-countdown.
				isTimeOver = false;
			}

			@Override
			public void onFinish() {
				getSmsCodeBtn.setText(R.string.n_account_activity_send_sms_code);
				getSmsCodeBtn.setEnabled(true);
				getSmsCodeBtn
						.setBackgroundResource(R.drawable.bt_bg_w_border_b1_normal);
				getSmsCodeBtn.setTextColor(ContextCompat.getColor(mBActivity,
                                                            R.color.B1));
				isTimeOver = true;
				// Re-evaluates after the unconditional enable above, so the send button goes
				// disabled again if the number field was emptied during the countdown.
				setRegisterButtonEnabled();
			}
		};
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered only between onStart and onStop, so SMS events reach this screen only while
		// it is started.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			// Stops ticks from updating the button after the activity is gone.
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Handler found by EventBus through the onEvent name; SMSMessageUtil.getSMSCode is given the
	 * body and 6. setText fires the code field's watcher, which updates isSMSCodeOk and the
	 * buttons.
	 */
	public void onEvent(MessageEvent event) {
		SmsMessage smsMessage = event.smsMessage;
		String messageBody = smsMessage.getMessageBody();
		String code = SMSMessageUtil.getSMSCode(messageBody, 6);
		if(smsCodeEt != null){
			smsCodeEt.setText(code);
		}
	}

	/**
	 * One watcher class serves both fields and tells them apart by the watched EditText's id.
	 */
	private class OnTextChangeListener implements TextWatcher {
		EditText etInput;
		ImageView ivClearButton;

		public OnTextChangeListener(EditText etInput, ImageView ivClearButton) {
			this.etInput = etInput;
			this.ivClearButton = ivClearButton;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The clear icon shows only while the field has text.
			ivClearButton.setVisibility(s.length() > 0 ? View.VISIBLE
					: View.GONE);
			switch (etInput.getId()) {
				case R.id.et_change_phone_activity_new_phone :
					isMobileOk = s.length() > 0 ? true : false;
					break;
				case R.id.et_change_phone_activity_sms_code :
					isSMSCodeOk = s.length() > 0 ? true : false;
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

	class OnViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.actionbar_back :
					onBackPressed();
					break;
				case R.id.iv_change_phone_activity_clear_new_phone :
					// Clearing the text fires the watcher, which hides the icon and resets
					// isMobileOk.
					newPhoneNumEt.setText("");
					break;
				case R.id.bt_change_phone_activity_send_sms_code :
					// The countdown starts before the request is made and runs whatever the
					// request returns.
					countDownTimer.start();
					String mobile = newPhoneNumEt.getText().toString();
					changePhoneController.getSMSCode(mobile);
					break;
				case R.id.iv_change_phone_activity_clear_sms_code:
					smsCodeEt.setText("");
					break;
				case R.id.bt_change_phone_activity_register :
					// The dialog is dismissed here only on failure; on success the token goes to
					// getUserInfoByToken.
					mLoadingDialog.show();
					String oldPhoneNum = oldPhoneNumTxt.getText().toString();
					String newPhoneNum = newPhoneNumEt.getText().toString();
					String smsCode = smsCodeEt.getText().toString();
					String authToken = mSession.getHelperToken().getAuthToken();
					// The callback is set before changePhoneNum so this request's result reaches
					// this screen.
					changePhoneController
							.setCallBack(new ChangePhoneController.ChangePhoneCallback() {

								@Override
								public void success(HelperToken helperToken) {
									getUserInfoByToken(helperToken);
								}

								@Override
								public void fail(NetworkError networkError) {
									mLoadingDialog.dismiss();
									ToastUtil.shortShow(
											getApplicationContext(),
											networkError.errorMsg);
								}
							});
					changePhoneController.changePhoneNum(oldPhoneNum,
							newPhoneNum, smsCode, authToken);
					break;
			}
		}
	}

}
