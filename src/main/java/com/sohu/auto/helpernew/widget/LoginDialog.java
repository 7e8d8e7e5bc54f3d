/*
 * Bottom dialog that offers three ways to sign in: QQ, Weibo or the passport screen. The QQ and
 * Weibo rows run the provider's authorization and take the access token from its answer. They send
 * that token with the device id to AccountNetwork's register call. A returned HelperToken goes to
 * the OnLoginByOtherAccountListener set by the host, while a missing token or a failed request is
 * passed to ResponseMsgUtils.d and closes the dialog. The passport row opens
 * NLoginByPassportActivity and finishes the hosting screen, and the context must be an Activity
 * because every login path casts it to one.
 */
package com.sohu.auto.helpernew.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helpernew.activity.NLoginByPassportActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.entity.NetworkError;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.network.service.AccountNetwork;
import com.sohu.auto.helpernew.utils.NetworkUtil;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helpernew.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 登录的提示dialog
 */
public class LoginDialog extends BaseBottomOutDialog {

    private LinearLayout llLoginByQQ;
    private LinearLayout llLoginBySina;
    private LinearLayout llLoginBySohu;

    private OnLoginByOtherAccountListener mOnLoginByOtherAccountListener;
    private Session mSession;
    /**
     * Static, so the static logoutQQ can reach it without an instance. Each new dialog overwrites
     * it with its own context.
     */
    private static Context mContext;
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_ID";
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

    /**
     * Shared QQ client that each constructor rebuilds. logoutQQ therefore acts on the client of
     * the most recently created dialog, and does nothing before the first dialog exists.
     */
    private static Tencent tencent ;
    public static final String REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
    /**
     * Comma-separated Weibo permission list, passed together with the app key and redirect URL
     * into AuthInfo.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,"
                    + "invitation_write";
    private AuthInfo authInfo;
    /**
     * Public, and replaced on every Weibo tap, so it refers to the most recent authorization.
     */
    public SsoHandler ssoHandler;

    /**
     * One listener, built with the dialog and reused for every QQ login attempt.
     */
    private BaseUiListener mQQUiListener = new BaseUiListener();

    /**
     * The context is kept for the analytics events and for the Activity casts in the login paths.
     */
    public LoginDialog(Context context) {
        super(context);
        mContext = context;
        tencent = Tencent.createInstance(QQ_APP_KEY, context);
        mSession = Session.getInstance(context);
    }

    @Override
    protected void initContentView(Context context) {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_login, null);

        llLoginByQQ = (LinearLayout) contentView.findViewById(R.id.ll_dialog_login_by_qq);
        llLoginBySina = (LinearLayout) contentView.findViewById(R.id.ll_dialog_login_by_sina);
        llLoginBySohu = (LinearLayout) contentView.findViewById(R.id.ll_dialog_login_by_sohu);


        // The lambdas call the helpers only at tap time, so they read mContext and the host
        // listener as they are at that moment.
        llLoginByQQ.setOnClickListener(v->  loginByQQ());
        llLoginBySina.setOnClickListener(v-> loginBySina());

        // Passport login leaves this flow. It never calls the host listener, and the screen that
        // showed the dialog is finished after the new screen is launched.
        llLoginBySohu.setOnClickListener(v -> {

            MobclickAgent.onEvent(mContext, "WZ_Login_SohuPassport");

            IntentUtils.IntentRightToLeft((Activity) mContext, NLoginByPassportActivity.class,null, null);
            ((Activity) mContext).finish();
        });

        setContentView(contentView);
    }

    /**
     * Only the QQ and Weibo paths report here. If no listener is set, a successful register falls
     * into the else branch and closes the dialog instead.
     */
    public void setOnLoginByOtherAccountListener(
            OnLoginByOtherAccountListener onLoginByOtherAccountListener) {
        mOnLoginByOtherAccountListener = onLoginByOtherAccountListener;
    }
    private void loginByQQ(){

            // A tap always starts QQ login. An earlier valid session is logged out first so the
            // login runs and the listener is called.
            if (tencent.isSessionValid()) {
                tencent.logout(mContext);
            }

                MobclickAgent.onEvent(mContext, "WZ_Login_QQ");

                // The QQ SDK gets the scope string "all", and it delivers the outcome to
                // BaseUiListener.
                tencent.login((Activity)mContext, "all", mQQUiListener);

    }

    private void loginBySina(){

        MobclickAgent.onEvent(mContext, "WZ_Login_Weibo");

        // A fresh AuthInfo and SsoHandler are built on each tap, and AuthListener receives the
        // result.
        authInfo = new AuthInfo(mContext, WEIBO_APP_KEY, REDIRECT_URL, SCOPE);
        ssoHandler = new SsoHandler((Activity)mContext, authInfo);
        ssoHandler.authorize(new AuthListener());
    }

    /**
     * Static logout that uses the client and context of the most recently constructed dialog.
     */
    public static void logoutQQ(){
        if(null != tencent){
            tencent.logout(mContext);
        }
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    private class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // parseAccessToken turns the callback Bundle into a token object, and its token string
            // is the only part the server receives.
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            String accessToken = mAccessToken.getToken();
            // The request body has the shape {weibo: {access_token: …}, device_id: …}. The QQ path
            // sends the same shape under the key qq.
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> token = new HashMap<>();
            token.put("access_token", accessToken);
            params.put("weibo", token);
            params.put("device_id", mSession.getDeviceId());
            AccountNetwork.getAccountServiceInstance().register(params, new Callback<HelperToken>() {
                @Override
                public void success(HelperToken helperToken, Response response) {
                    // Success needs both a non-null token and a host listener, and in that case
                    // the dialog stays open for the host to handle. Otherwise the response goes to
                    // ResponseMsgUtils.d and the dialog closes.
                    if (helperToken != null && mOnLoginByOtherAccountListener != null) {
                        mOnLoginByOtherAccountListener.onLoginSuccess(helperToken);
                    } else {
                        ResponseMsgUtils.d(mContext, response);
                        dismiss();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A toast appears only when the error parses and carries a message. The dialog
                    // closes in every failure case.
                    NetworkError networkError = NetworkUtil.parseToNetworkError(error);
                    if (networkError != null && networkError.errorMsg != null) {
                        ToastUtil.shortShow(mContext, networkError.errorMsg);
                    }
                    ResponseMsgUtils.d(mContext, error);
                    dismiss();
                }
            });
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWeiboException(WeiboException e) {

        }
    }

    /**
     * Handles the QQ login result and casts the SDK's result object to JSONObject.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            Log.d("====Login:onComplete", "QQ auth response received");
            JSONObject object = ((JSONObject) o);
            try {
                // If access_token is absent, getString throws JSONException. The catch then ends
                // the flow with no register call, and the dialog stays open.
                String accessToken = object.getString("access_token");

                Map<String, Object> params = new HashMap<>();
                Map<String, Object> token = new HashMap<>();
                token.put("access_token", accessToken);
                params.put("qq", token);
                params.put("device_id",mSession.getDeviceId());

                // Same register flow and outcomes as the Weibo path.
                AccountNetwork.getAccountServiceInstance().register(params, new Callback<HelperToken>() {
                    @Override
                    public void success(HelperToken helperToken, Response response) {
                        if (helperToken != null && mOnLoginByOtherAccountListener != null) {

                            Log.d("====Login:success", "token received");

                            mOnLoginByOtherAccountListener.onLoginSuccess(helperToken);
                        } else {
                            ResponseMsgUtils.d(mContext, response);
                            dismiss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        Log.d("====Login:failure",error.toString());

                        NetworkError networkError = NetworkUtil.parseToNetworkError(error);
                        if (networkError != null && networkError.errorMsg != null) {
                            ToastUtil.shortShow(mContext, networkError.errorMsg);
                        }
                        ResponseMsgUtils.d(mContext, error);
                        dismiss();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            Log.d("====Login:error",uiError.toString());
        }

        @Override
        public void onCancel() {

            Log.d("====Login:cancel","");

        }
    }

    /**
     * 第三方账号登录成功之后的回调
     */
    public interface OnLoginByOtherAccountListener {
        /**
         * Receives the server's HelperToken after a QQ or Weibo register succeeds.
         */
        void onLoginSuccess(HelperToken helperToken);
    }

}
