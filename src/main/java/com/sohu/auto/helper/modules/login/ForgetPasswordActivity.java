/*
 * This screen lets the user type a new password and send it by text message. The button either
 * posts message 0 to mHandler when the field is empty, which shows a toast, or hands the text to
 * the device's messaging app through an ACTION_VIEW intent addressed to a fixed number. Resume and
 * pause are reported to the Umeng MobclickAgent analytics.
 */
package com.sohu.auto.helper.modules.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.umeng.analytics.MobclickAgent;

public class ForgetPasswordActivity extends BaseActivity {
	private EditText mEditText;
	private Button mPhoneMessageButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_password);
		init(mContext);
	}

	private void init(Context context) {
		mPhoneMessageButton = (Button) findViewById(R.id.phoneMessageButton);
		mEditText = (EditText) findViewById(R.id.edt_newpwd);
		setTitleNavBar();
		setListener();
	}

	/** 设置标题bar */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.forgetPasswordTitleNavBarView);
		titleNavBarView.setMessage("重新设置密码");
		titleNavBarView.setCancelButton("", -1, new Button.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(Button.INVISIBLE);
	}

	/** 设置界面监听器 */
	private void setListener() {
		mPhoneMessageButton.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				// Only an exactly empty field is rejected, so whitespace-only input is still sent.
				if (mEditText.getText().toString().equals("")) {
					mHandler.sendEmptyMessage(0);
				} else {

					Uri smsToUri = Uri.parse("smsto://10690000000000");
					Intent mIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
					// The number is repeated as the "address" extra because setType on an Intent
					// clears the data URI set in the constructor.
					mIntent.putExtra("address", "10690000000000");
					mIntent.putExtra("sms_body", mEditText.getText().toString());
					mIntent.setType("vnd.android-dir/mms-sms");
					// The user still has to confirm the send inside the messaging app, so nothing
					// is sent from here directly.
					startActivity(mIntent);
				}
			}
		});
	}

	Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				HandlerToastUI.getHandlerToastUI(mContext, "新密码不能为空！");
				break;

			default:
				break;
			}
			// Returning false lets Handler fall back to its own handleMessage, which does nothing
			// by default.
			return false;
		}
	});

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
