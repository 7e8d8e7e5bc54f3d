/*
 * Lets the user edit the driving-licence number stored on their account. init pre-fills the field
 * from the session user and wires the title bar. Save validates the text with checkLicenceNumber
 * and only then calls changeUserInfo with the key "driving_license". Success finishes with
 * RESULT_OK and the number in the "licenceNumber" extra. Failure only shows a toast and leaves the
 * screen open, and cancel finishes with RESULT_CANCELED.
 */
package com.sohu.auto.helpernew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.network.service.AccountNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditDriverLicenseActivity extends BActivity {
	private TitleNavBarView mTitleBar;
	private EditTextClearTwinkleView mLicenceNumberTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_driver_license);
		init();
	}

	private void init() {
		mTitleBar = (TitleNavBarView) findViewById(R.id.titleView);
		mLicenceNumberTextView = (EditTextClearTwinkleView) findViewById(R.id.licenceNumberTextView);
		// The field is pre-filled only when the stored number is non-empty, so a new user sees an
		// empty field.
		if (StringUtils.isNotEmpty(AutoApplication.mSession.getUser().drivingLicense)) {
			mLicenceNumberTextView.getEditText().setText(
					AutoApplication.mSession.getUser().drivingLicense);
		}
		setTitleBar();
	}

	private void setTitleBar() {
		mTitleBar.setMessage("编辑驾驶证号");
		mTitleBar.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.finishLeftToRight(EditDriverLicenseActivity.this,Activity.RESULT_CANCELED, null);
			}
		});
		mTitleBar.setOkButton("保存", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Invalid input only shows an error on the field, and no request is sent.
				if (checkLicenceNumber()) {
					updateLicenceNumber();
				} else {
					mLicenceNumberTextView.showErrorMsg("请输入正确的驾驶证号");
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void updateLicenceNumber() {
		String licenceNumber = mLicenceNumberTextView.getEditTextString();
		Map<String, Object> requestMap = new HashMap<String, Object>();
		// The map is the request body for changeUserInfo, so only the licence field is sent to be
		// changed.
		requestMap.put("driving_license", licenceNumber);
		AccountNetwork.AccountSecureService accountService = AccountNetwork
				.getAccountSecureServiceInstance(AutoApplication.mSession);
		accountService.changeUserInfo(AutoApplication.mSession.getHelperToken().getAuthToken(),
				requestMap, new retrofit.Callback<Object>() {
					@Override
					public void failure(RetrofitError error) {
						HandlerToastUI.getHandlerToastUI(
								getApplicationContext(),
								getString(R.string.toast_change_user_info_failed));
					}

					@Override
					public void success(Object result, Response response) {
						Intent in = new Intent();
						// Reads the field again when the response arrives instead of reusing the
						// submitted value, so the caller gets whatever the field holds at that
						// moment.
						in.putExtra("licenceNumber",
								mLicenceNumberTextView.getEditTextString());
						IntentUtils.finishLeftToRight(
								EditDriverLicenseActivity.this,
								Activity.RESULT_OK, in);
					}
				});
	}

	private boolean checkLicenceNumber() {
		String licenceNumber = mLicenceNumberTextView.getEditTextString();
		// Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by a digit, X or x.
		// For example, 17 digits followed by "X" passes, while 16 digits or 17 digits followed by
		// "Y" fail.
		String reg = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(licenceNumber);
		// Each alternative is anchored with ^ and $, so find() here behaves like a full match.
		return matcher.find();
	}
}
