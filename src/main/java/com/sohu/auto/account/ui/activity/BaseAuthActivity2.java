/*
 * Base for the authentication screens. It supplies the layout through getContentView. In
 * onInitView it creates the input manager and a fresh AuthParamBuilder and injects route
 * parameters before calling the subclass's init, so these fields are ready inside init. It
 * provides SMS-code and login Observables that subscribe on the IO scheduler, deliver on the main
 * thread and are bound to the lifecycle. It also offers a network check that toasts when offline,
 * wiring for the agreement checkbox and its two links, and finishCallerActivity, which hides the
 * keyboard and returns RESULT_OK.
 */
package com.sohu.auto.account.ui.activity;

import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sohu.auto.account.R;
import com.sohu.auto.account.rxentity.GetUserAfterAuthFunc;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.session.AuthApi;
import com.sohu.auto.base.net.session.AuthParamBuilder;
import com.sohu.auto.base.net.session.SmsCode;
import com.sohu.auto.base.net.session.User;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ToastUtils;

import java.util.Map;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 认证Activity基类
 */

public abstract class BaseAuthActivity2 extends BaseActivity {
    /**
     * One builder per screen, shared by all of that screen's requests; only subclasses reset it.
     */
    protected AuthParamBuilder mAuthParam;
    protected InputMethodManager mInputManager;
    /**
     * Stays null until setProtocol runs, so a subclass that reads it must call setProtocol first.
     */
    protected CheckBox cbProtocol;

    protected abstract int getContentView();
    protected abstract void init();

    @Override
    protected int getLayoutResource() {
        return getContentView();
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onInitView() {
        mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mAuthParam = new AuthParamBuilder();

        // Injection happens before init, so route parameters are already set when the subclass
        // reads them in init.
        RouterManager.getInstance().inject(this);
        init();
    }

    protected Observable<Response<SmsCode>> getSMSCodeObservable(Map<String, Object> map) {
        return AuthApi.getInstance().getSmsCode(map).compose(this.<Response<SmsCode>>defaultRxConfig());
    }

    /**
     * Same chain as AuthRepository.login, composed with this Activity's lifecycle instead of a
     * repository binder.
     */
    protected Observable<Response<User>> getLoginObservable(Map<String, Object> map) {
        return AuthApi.getInstance().login(map)
                .flatMap(new GetUserAfterAuthFunc())
                .compose(this.<Response<User>>defaultRxConfig());
    }

    protected <T> Observable.Transformer<T, T> defaultRxConfig() {
        // subscribeOn moves the network call to the IO scheduler and observeOn moves results to
        // the main thread, so subscribers may touch views.
        return tObservable -> tObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<T>bindToLifecycle());
    }

    protected boolean isNetworkAvailable() {
        boolean flag = DeviceInfo.isNetworkAvailable(getApplicationContext());
        // The toast is shown here, so callers only need the boolean to skip their request.
        if (!flag) {
            ToastUtils.show(getApplicationContext(), getString(R.string.toast_network_not_enable));
        }
        return flag;
    }

    protected void setProtocol(ViewGroup vg) {
        TextView tvProtocol = (TextView) vg.findViewById(R.id.tv_user_protocol);
        TextView tvPrivacy = (TextView) vg.findViewById(R.id.tv_person_privacy);
        // All three views are looked up inside the given group, which must contain these ids.
        cbProtocol = (CheckBox) vg.findViewById(R.id.cb_agreed_protocol);

        tvProtocol.setOnClickListener(v -> toPrivacyProtocol(getString(R.string.user_protocol), DebugConfig.USER_PROTOCOL));

        tvPrivacy.setOnClickListener(v -> toPrivacyProtocol(getString(R.string.person_privacy),
                DebugConfig.FLAVOR == "auto" ? DebugConfig.PERSON_PRIVACY_AUTO : DebugConfig.PERSON_PRIVACY_HELPER));
    }

    private void toPrivacyProtocol(String title, String url) {
        // Opens the "/web/simple" route with the page URL and title as parameters.
        RouterManager.getInstance()
                .createUri("/web/simple")
                .addParams("url", url)
                .addParams("title", title)
                .buildByUri();
    }

    /**
     * 隐藏键盘，返回Activity结果
     */
    protected void finishCallerActivity() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // The result is set before finish so the caller's onActivityResult receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
