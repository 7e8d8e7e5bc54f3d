/*
 * Handles a broadcast by starting a quiet background login and then the message and limit-push
 * services, depending on two settings flags. Credentials and tokens come from ConfigManager. If
 * both the said and access tokens are stored, the login is token-based; otherwise it uses name and
 * password. On a status-0 reply, the returned user is stored on the application and its tokens are
 * saved again. The car list is then fetched into the application's shared list. The services start
 * right after the login request is queued, without waiting for its reply.
 */
package com.sohu.auto.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.utils.ConfigManager;
import com.sohu.auto.helper.protocol.carbarn.ListCarRequest;
import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;
import com.sohu.auto.helper.protocol.login.LoginRequest;
import com.sohu.auto.helper.protocol.login.LoginResponse;
import com.sohu.auto.helper.protocol.login.newLogin.AutoLoginRequest;
import com.sohu.auto.helper.protocol.login.newLogin.OldTypeLoginRequest;
import com.sohu.auto.helper.protocol.login.newLogin.RegisterMobileRsponse;
import com.sohu.auto.helper.utils.StringUtils;

/**
 * 功能:广播登录接受者
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set again on every onReceive and read later by the asynchronous response callbacks, so those
     * callbacks use the context of the latest broadcast.
     */
    private Context mContext;

    private AutoApplication mAutoApplication;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        mAutoApplication = (AutoApplication) mContext.getApplicationContext();
        Log.d("#BootBroadcastReceiver", "start");
        Log.i("#eceiver info", "" + mAutoApplication.sSettingsUtil.getInform());
        // Keeps onLogin to one call per broadcast when both the inform and limit flags are on;
        // with only the limit flag on, login still runs once.
        boolean isLogin = false;
        if (mAutoApplication.sSettingsUtil.getInform()) {
            onLogin();
            isLogin = true;
            // The login call only queues an asynchronous request, so the service starts before any
            // login reply arrives.
            mAutoApplication.startMessageService();
        }
        if (mAutoApplication.sSettingsUtil.getLimit()) {
            if (!isLogin) {
                onLogin();
            }
            mAutoApplication.startLimitPushService();
        }

    }

    /**
     * Does nothing unless auto-login is enabled and both the stored userid and password are
     * non-empty. If either token is missing, it falls back to the name/password login; for
     * example, a stored said with an empty accesstoken still takes oldTypeLogin.
     */
    private synchronized void onLogin() {
        String token = ConfigManager.getInstance(mContext).loadString("said");
        String usertoken = ConfigManager.getInstance(mContext).loadString("accesstoken");
        String name = ConfigManager.getInstance(mContext).loadString("userid");
        String password = ConfigManager.getInstance(mContext).loadString("password");
        if (mAutoApplication.sSettingsUtil.getAutologin() && !StringUtils.isEmpty(name)
                && !StringUtils.isEmpty(password)) {
            if (StringUtils.isEmpty(token) || StringUtils.isEmpty(usertoken)) {
                oldTypeLogin(name, password);
            } else {
                defaultLogin(token, usertoken, name, password);
            }
        }
    }

    /**
     * Puts the credentials on the shared ClientSession before sending, so the session already
     * holds them when the request runs.
     */
    private void oldTypeLogin(String nickName, String password) {
        ClientSession.getInstance().setUserName(nickName);
        ClientSession.getInstance().setPassword(password);
        ClientSession.getInstance().asynGetResponse(new OldTypeLoginRequest(nickName, password),
                new IResponseListener() {

                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                            ControlRunnable currentThread) {
                        RegisterMobileRsponse result = (RegisterMobileRsponse) response;
                        // A non-zero status ends the chain here: no user update and no car list
                        // fetch.
                        if (result.getStatus() == 0) {
                            // A status-0 reply with no user keeps the previous user and stored
                            // tokens, but the car list is still fetched.
                            if (result.getUser() != null) {
                                mAutoApplication.sUser = result.getUser();
                                // Saves the fresh tokens, so the next boot broadcast takes the
                                // token-based defaultLogin path.
                                ConfigManager.getInstance(mContext).putString("said", mAutoApplication.sUser.said);
                                ConfigManager.getInstance(mContext).putString("accesstoken",
                                        mAutoApplication.sUser.accessToken);
                            }
                            getCarList();
                        }
                    }
                });
    }

    private void defaultLogin(String token, String usertoken, String name, String password) {
        ClientSession.getInstance().setUserName(name);
        ClientSession.getInstance().setPassword(password);
        // The session gets both tokens before the request, although AutoLoginRequest itself is
        // built from the said token alone.
        ClientSession.getInstance().setNewuserid(token);
        ClientSession.getInstance().setAccessToken(usertoken);
        ClientSession.getInstance().asynGetResponse(new AutoLoginRequest(token), new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                RegisterMobileRsponse result = (RegisterMobileRsponse) response;
                if (result.getStatus() == 0) {
                    if (result.getUser() != null) {
                        mAutoApplication.sUser = result.getUser();
                        ConfigManager.getInstance(mContext).putString("said", mAutoApplication.sUser.said);
                        ConfigManager.getInstance(mContext).putString("accesstoken",
                                mAutoApplication.sUser.accessToken);
                    }
                    getCarList();
                }
            }
        }, null);

    }

    /**
     * Sends LoginRequest(1) with the given credentials and fetches the car list whatever the reply
     * holds; the user is replaced only when the response carries one.
     */
    private void onLogin(String name, String password) {
        ClientSession.getInstance().setUserName(name);
        ClientSession.getInstance().setPassword(password);
        Log.d("onLogin", "BootBroadcastReceiver");
        ClientSession.getInstance().asynGetResponse(new LoginRequest(1), new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                LoginResponse result = (LoginResponse) response;
                if (result.user != null) {
                    mAutoApplication.sUser = result.user;
                }
                getCarList();
            }
        }, null, null);
    }

    /**
     * Empties and refills the application's list in place rather than swapping it, so anything
     * already holding sCarArrayList sees the new cars.
     */
    private void getCarList() {
        ClientSession.getInstance().asynGetResponse(new ListCarRequest(), new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                ListCarResponse result = (ListCarResponse) response;
                mAutoApplication.sCarArrayList.clear();
                mAutoApplication.sCarArrayList.addAll(result.carList);
            }
        }, null, null);
    }
}
