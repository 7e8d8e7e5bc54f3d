/*
 * Password reset by phone: the user enters a number, requests a verification code through the
 * inherited button, and types the code and the new password twice. Submitting sends a
 * ResetPwdRequest. The submit button is enabled only when the number is valid, the code and both
 * passwords have at least six characters, and the two passwords match. This is recomputed on each
 * edit of the code or password fields and on each phone-validity callback. A softer mismatch
 * warning appears while typing into a password field, and a number held in CountDown.phoneNum is
 * prefilled at start.
 */
package com.sohu.auto.helper.modules.login.newLogin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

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
import com.sohu.auto.helper.protocol.login.newLogin.ResetPwdRequest;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseJSONResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;

// 忘记密码
public class ForgetPwdActivity extends VerifyCodeBaseActivity implements View.OnClickListener {

	private EditTextClearTwinkleView forgetPhoneNum;
	private EditTextClearTwinkleView forgetPwdNew;
	private EditTextClearTwinkleView forgetVerifyCode;
	private EditTextClearTwinkleView forgetPwdNewAgain;
	private Button forgetGetPwdButton;

	/**
	 * Runs only when a password field has focus and both fields are non-empty. The focused field
	 * becomes pwd1, so the warning appears under the field being typed.
	 */
	private void checkPwdIsSame() {
		if ((forgetPwdNew.hasFocus() || forgetPwdNewAgain.hasFocus())
				&& !StringUtils.isEmpty(forgetPwdNew.getEditTextString())
				&& !StringUtils.isEmpty(forgetPwdNewAgain.getEditTextString())) {
			if (forgetPwdNew.hasFocus()) {
				checkPwdIsSame(forgetPwdNew, forgetPwdNewAgain);
			} else if (forgetPwdNewAgain.hasFocus()) {
				checkPwdIsSame(forgetPwdNewAgain, forgetPwdNew);
			}
		}
	}

	private void checkPwdIsSame(EditTextClearTwinkleView pwd1, EditTextClearTwinkleView pwd2) {
		// The warning is held back while the other field is still longer, so typing a prefix is
		// not flagged. For example, with the other field "abcdef", typing "abc" gives no warning.
		// "abcdeg" (same length, different) warns, and so does "abcdefg" (longer).
		if (pwd2.getEditTextString().length() <= pwd1.getEditTextString().length()) {
			if (!pwd2.getEditTextString().equals(pwd1.getEditTextString())) {
				pwd1.showErrorMsg(getString(R.string.forget_pwd_no_same));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_forget_pwd);
		setTitleNavBar();
		forgetPhoneNum = (EditTextClearTwinkleView) findViewById(R.id.forget_phone_num);
		forgetVerifyCode = (EditTextClearTwinkleView) findViewById(R.id.forget_verify_code);
		forgetPwdNew = (EditTextClearTwinkleView) findViewById(R.id.forget_pwd_new);
		forgetPwdNewAgain = (EditTextClearTwinkleView) findViewById(R.id.forget_pwd_new_again);
		forgetVerifyCode.addRightContent(getVerifyCodeButton);
		forgetGetPwdButton = (Button) findViewById(R.id.forget_get_pwd_button);
		forgetGetPwdButton.setOnClickListener(this);
		forgetPhoneNumAddPhoneNumberOkListener();
		forgetPwdNew.addMyTextWatcher(myTextWatcher);
		forgetPwdNewAgain.addMyTextWatcher(myTextWatcher);
		forgetVerifyCode.addMyTextWatcher(myTextWatcher);

		// CountDown.phoneNum is static, so a number stored there earlier is prefilled and the
		// code-request button starts enabled. Without one, the button starts disabled until the
		// phone listener reports a valid number.
		if (!StringUtils.isEmpty(CountDown.phoneNum)) {
			forgetPhoneNum.setEditTextString(CountDown.phoneNum);
			getVerifyCodeButton.setButtonEnable(true);
		} else {
			getVerifyCodeButton.setButtonEnable(false);
		}
		// Sets the submit button's initial state after any prefill.
		updateButtonView();
	}

	private void forgetPhoneNumAddPhoneNumberOkListener() {
		forgetPhoneNum.setOnPhoneNumberOkListener(new EditTextClearTwinkleView.OnPhoneNumberOkListener() {

			@Override
			public void onPhoneNumberOk(View view, boolean isRight) {
				// The code-request button follows phone validity, and submit is recomputed since
				// it depends on it too.
				getVerifyCodeButton.setButtonEnable(isRight);
				updateButtonView();
			}
		});
	}

	/**
	 * Shared by the code field and both password fields; phone edits reach updateButtonView only
	 * through the phone-number-ok listener.
	 */
	private TextWatcher myTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			updateButtonView();
			// before == 0 means no existing characters were replaced, such as a plain insertion.
			// Deleting or typing over a selection refreshes the button but skips the mismatch
			// warning.
			if (before == 0) {
				checkPwdIsSame();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Example: a valid number, code "123456" and both passwords "abc123" enable the button.
	 * Passwords "abc123" and "abc124" pass every length check but fail the equality check below,
	 * so it stays disabled.
	 */
	private void updateButtonView() {
		forgetGetPwdButton.setEnabled(false);
		if (forgetPhoneNum.isPhoneNumber() && !StringUtils.isEmpty(forgetVerifyCode.getEditTextString())
				&& forgetVerifyCode.getEditTextString().length() >= 6 && !StringUtils.isEmpty(forgetPwdNew.getEditTextString())
				&& forgetPwdNew.getEditTextString().length() >= 6
				&& !StringUtils.isEmpty(forgetPwdNewAgain.getEditTextString())
				&& forgetPwdNewAgain.getEditTextString().length() >= 6) {
			// Equality is required here, so the password sent from the second field is the same as
			// the first.
			if (forgetPwdNewAgain.getEditTextString().equals(forgetPwdNew.getEditTextString())) {
				forgetGetPwdButton.setEnabled(true);
			}
		}
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.newRegisterTitleNavBarView);
		titleNavBarView.setMessage(getResString(R.string.forget_pwd_title));
		// The left button gets empty text but still finishes without a result; the right button is
		// hidden.
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.finishTopToBottom(ForgetPwdActivity.this, null, null);
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	@Override
	public String getPhoneNum() {
		return forgetPhoneNum.getEditTextString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_get_pwd_button:
			restPwd();
			break;
		default:
			break;
		}
	}

	/**
	 * The values are read when the click happens. Only a response listener is passed, and a null
	 * response is treated as a network failure with a toast.
	 */
	private void restPwd() {
		String mobile = forgetPhoneNum.getEditTextString();
		String password = forgetPwdNewAgain.getEditTextString();
		String code = forgetVerifyCode.getEditTextString();
		ClientSession.getInstance().asynGetResponse(new ResetPwdRequest(mobile, password, code), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				if (response != null) {
					NewBaseJSONResponse newBaseJsonResponse = (NewBaseJSONResponse) response;
					// Status 5 is handed to the inherited handler as message 4, status 0 closes
					// with RESULT_OK, and any other status toasts the server's error message.
					if (newBaseJsonResponse.getStatus() == 5) {
						handler.sendEmptyMessage(4);
					} else if (newBaseJsonResponse.getStatus() == 0) {
						closeActivity();
					} else {
						HandlerToastUI.getHandlerToastUI(ForgetPwdActivity.this, newBaseJsonResponse.getErrMsg());
					}
				} else {
					HandlerToastUI.getHandlerToastUI(ForgetPwdActivity.this, "网络不稳定，密码重置失败！");
				}
			}
		});
	}

	/**
	 * Success path: finishes with RESULT_OK, unlike the cancel button and onFinish, which pass no
	 * result.
	 */
	private void closeActivity() {
		IntentUtils.finishTopToBottom(ForgetPwdActivity.this, RESULT_OK, null);
	}

	/**
	 * Base-class hook that finishes with no result code and returns true.
	 */
	@Override
	public boolean onFinish() {
		IntentUtils.finishTopToBottom(this, null, null);
		return true;
	}
}
