/*
 * Shows the account-cancellation screen: a web page with the cancellation notice, a checkbox the
 * user must tick, and a button that requests an SMS code. onInitView binds the views, colours the
 * notice text, prepares the SMS request from the session's mobile number and loads the notice page
 * from the configured server. A click does nothing unless the session is logged in. Even then, no
 * request is sent until the checkbox is ticked. The code is requested off the main thread, and on
 * success the SMS code screen opens with the mobile, a logout action and the returned code length.
 */
package com.sohu.auto.me.ui.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.AuthApi;
import com.sohu.auto.base.net.session.AuthParamBuilder;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.SmsCode;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.base.widget.SHWebView;
import com.sohu.auto.me.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/me/logoutAccountActivity")
public class LogoutAccountActivity extends BaseActivity {
	private SHAutoActionbar actionbar;
	private SHWebView webView;
	private Button btnLogout;
	private CheckBox cbNotice;
	private TextView tvNotice;
	private AuthParamBuilder mAuthParam;
	private InputMethodManager mInputManager;//软键盘管理类

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_logout_account;
	}

	@Override
	protected int getFragmentContentId() {
		return 0;
	}

	@Override
	protected void onInitView() {
		ARouter.getInstance().inject(this);
		actionbar = findViewById(R.id.action_bar);
		webView = findViewById(R.id.wv_web_activity_content);
		btnLogout = findViewById(R.id.btn_logout);
		cbNotice = findViewById(R.id.cb_logout_notice);
		tvNotice = findViewById(R.id.tv_logout_notice);

		actionbar.setTitle(getResources().getString(R.string.log_out));

		// genSmsParam must run before any click, because toSmsCodeActivity reads both mAuthParam
		// and mInputManager.
		setNoticeColor();
		genSmsParam();

		btnLogout.setOnClickListener(v -> {
			if (Session.getInstance().isLogin()) {
				toSmsCodeActivity();
			}
		});

		webView.loadUrl(DebugConfig.server() + "/h5/cancel_account_notice.html");
	}

	private void setNoticeColor() {
		SpannableString ss = new SpannableString("我已阅读并同意《注销须知》");
		ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.cG1));
		// The span covers the last 6 characters, which are exactly the bracketed title 《注销须知》, so
		// only that title is coloured; if the text changes, the 6 must change with it.
		ss.setSpan(span, ss.length() - 6, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvNotice.setText(ss);
	}

	private void genSmsParam() {
		mInputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		mAuthParam = new AuthParamBuilder();
		// The mobile number is read once here, so the request uses the number the session held
		// when this screen was built.
		mAuthParam.withMobile(Session.getInstance().getUserMobile())
				.withSmsCodeType(5);
	}

	private void toSmsCodeActivity() {

		// Without the tick no request is sent: the soft keyboard is closed and a toast asks the
		// user to agree first.
		if (!cbNotice.isChecked()) {
			mInputManager.hideSoftInputFromWindow(btnLogout.getWindowToken(), 0);
			ToastUtils.show(getApplicationContext(), "您尚未同意《注销须知》");
			return;
		}

		AuthApi.getInstance().getSmsCode(mAuthParam.build())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(bindToLifecycle())
				.subscribe(new NetSubscriber<SmsCode>() {
					@Override
					public void onSuccess(SmsCode data) {
						// code_length passes on the length reported in the SmsCode response, so
						// the next screen knows how many digits to expect.
						RouterManager.getInstance().createUri("/account/SmsCodeActivity")
								.addParams("mobile", Session.getInstance().getUserMobile())
								.addParams("action", "logout")
								.addParams("code_length", String.valueOf(data.length))
								.buildByUri();
					}

					@Override
					public void onFailure(NetError error) {
						// On failure only the server-provided message is shown and the user stays
						// on this screen.
						ToastUtils.show(BaseApplication.getBaseApplication(), error.message);
					}
				});

	}

}
