/*
 * Screen for moving the account's bound mobile number from an old number to a new one using an SMS
 * verification code. Field listeners call updateButtonView, which enables the change button only
 * when both numbers are valid, the code has at least 6 characters and the old number does not end
 * with the new one. The inherited getVerifyCodeButton is driven only from the new-number field.
 * changeBind posts ChangeMobileBindRequest and, on success, mHandler updates the shared user and
 * closes the screen. Entered numbers persist across visits through the static fields in CountDown.
 */
package com.sohu.auto.helper.modules.login.newLogin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.modules.login.CountDown;
import com.sohu.auto.helper.protocol.login.newLogin.ChangeMobileBindRequest;
import com.sohu.auto.helper.protocol.login.newLogin.ChangeMobileBindResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;

/**
 * 简述：更换绑定手机号码界面
 */
public class BindChangeActivity extends VerifyCodeBaseActivity implements View.OnClickListener {
	private EditTextClearTwinkleView oldPhoneNum, newPhoneNum, bindVerifyCode;

	private Button changeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_change_phone);

		oldPhoneNum = (EditTextClearTwinkleView) findViewById(R.id.old_phone_num);
		newPhoneNum = (EditTextClearTwinkleView) findViewById(R.id.new_phone_num);
		bindVerifyCode = (EditTextClearTwinkleView) findViewById(R.id.bind_verify_code);
		bindVerifyCode.addMyTextWatcher(myTextWatcher);

		changeButton = (Button) findViewById(R.id.change_button);
		changeButton.setOnClickListener(this);

		oldPhoneNum.setOnPhoneNumberOkListener(myOnPhoneNumberOkListener);
		newPhoneNum.setOnPhoneNumberOkListener(myOnPhoneNumberOkListener);

		bindVerifyCode.addRightContent(getVerifyCodeButton);

		updateButtonView();

		setTitleNavBar();

		// 如果第一次给旧手机号码赋值，若再次进入这个界面还预留原值
		if (!StringUtils.isEmpty(CountDown.oldPhoneNum)) {
			oldPhoneNum.setEditTextString(CountDown.oldPhoneNum);
		}
		// 如果第一次给新手机号码赋值，若再次进入这个界面还预留原值
		if (!StringUtils.isEmpty(CountDown.phoneNum)) {
			newPhoneNum.setEditTextString(CountDown.phoneNum);
			// The verify-code button's enabled state follows whether a new number was restored,
			// and is later driven by the new-number field's listener.
			getVerifyCodeButton.setButtonEnable(true);
		} else {
			getVerifyCodeButton.setButtonEnable(false);
		}
	}

	private EditTextClearTwinkleView.OnPhoneNumberOkListener myOnPhoneNumberOkListener = new EditTextClearTwinkleView.OnPhoneNumberOkListener() {
		@Override
		public void onPhoneNumberOk(View v, boolean isOk) {
			updateButtonView();

			// 新旧手机号码相同的监测放到最后判断
			samePhoneCheck(v);

			// Only the new-number field controls the verify-code button; validity of the old
			// number affects just the change button.
			if (v.getId() == R.id.new_phone_num) {
				getVerifyCodeButton.setButtonEnable(isOk);
			}

		}
	};

	/**
	 * 验证码输入变化时更新确认按钮的状态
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

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_button:// 更换客户绑定信息
			changeBind();
			break;
		}
	}

	private void changeBind() {
		final String old_mobile = oldPhoneNum.getEditTextString();
		final String new_mobile = newPhoneNum.getEditTextString();
		String code = bindVerifyCode.getEditTextString();

		// Reads autoApplication.sUser.said, so a logged-in user must be set before this screen
		// sends the request.
		ClientSession.getInstance().asynGetResponse(new ChangeMobileBindRequest(autoApplication.sUser.said, old_mobile, new_mobile, code), new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				ChangeMobileBindResponse resp = (ChangeMobileBindResponse) response;
				int status = resp.getStatus();

				// Status 5 is forwarded as message 4 to the inherited handler, 0 hands the new
				// number to mHandler, 4 resends with this listener so the result returns here
				// again, and any other status shows the server's message as a toast.
				if (resp.getStatus() == 5) {
					handler.sendEmptyMessage(4);
				} else if (status == 0) {
					// 成功
					mHandler.sendMessage(mHandler.obtainMessage(1, new_mobile));
				} else if (4 == status) {
					// 更新sessionID 后，重新发起之前被截断的请求
					resp.requestAgaint(resp.getResultJSONObject(), this);
				} else {
					// 失败
					HandlerToastUI.getHandlerToastUI(BindChangeActivity.this, resp.getErrMsg());
				}
			}
		}, new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
				if (errorResponse != null) {
					HandlerToastUI.getHandlerToastUI(BindChangeActivity.this, errorResponse.getErrorDesc());
				}

			}
		}, null);
	}

	/**
	 * 根据情况设置确认按钮的状态
	 */
	private void updateButtonView() {
		// Disabling first means every failed condition leaves the button off; it is re-enabled
		// only when all hold.
		changeButton.setEnabled(false);

		if (oldPhoneNum.isPhoneNumber() && newPhoneNum.isPhoneNumber() && !StringUtils.isEmpty(bindVerifyCode.getEditTextString()) && bindVerifyCode.getEditTextString().length() >= 6
				&& !oldPhoneNum.getEditTextString().endsWith(newPhoneNum.getEditTextString())) {
			changeButton.setEnabled(true);
		}
	}

	/**
	 * 检查新旧手机号码是否相同
	 */
	private void samePhoneCheck(View v) {
		String oldPwd = oldPhoneNum.getEditTextString();
		String newPwd = newPhoneNum.getEditTextString();
		// Only identical non-empty strings trigger the message, shown on whichever field was just
		// edited.
		if (!StringUtils.isEmpty(oldPwd) && !StringUtils.isEmpty(newPwd) && oldPwd.equals(newPwd)) {
			EditTextClearTwinkleView etv = (EditTextClearTwinkleView) v;
			etv.showErrorMsg(getString(R.string.bind_phone_same));
		}
	}

	/**
	 * 设置标题
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.newRegisterTitleNavBarView);
		titleNavBarView.setMessage(getResString(R.string.bind_change_phone));

		titleNavBarView.setCancelButton(getResString(R.string.cancle), -1, new View.OnClickListener() {

			// 取消按钮
			@Override
			public void onClick(View v) {
				IntentUtils.finishTopToBottom(BindChangeActivity.this, null, null);
			}
		});
		titleNavBarView.setOkButton(null, -1, null);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String new_mobile = (String) msg.obj;
				// Marks the shared user as bound and stores the new number before closing the
				// screen.
				autoApplication.sUser.isBindMobile = true;
				autoApplication.sUser.mobileNum = new_mobile;
				IntentUtils.finishTopToBottom(BindChangeActivity.this, null, null);
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	public String getPhoneNum() {
		// Besides returning the new number, stores the old number in CountDown.oldPhoneNum so
		// onCreate can restore it on a later visit.
		CountDown.oldPhoneNum = oldPhoneNum.getEditTextString();
		return newPhoneNum.getEditTextString();
	}

}
