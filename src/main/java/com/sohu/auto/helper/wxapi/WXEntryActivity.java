/*
 * Completes WeChat login authorization so the signed-in account can be bound. The SDK hands the
 * launch intent to onResp. On success, onResp runs a three-request chain: the authorization code
 * is traded for a token, the WeChat user profile is read, and the token data is posted to the bind
 * endpoint. Any other result just closes the screen. The params map is the shared state: the token
 * step fills it and the bind step sends it, so the steps must keep that order. Each branch ends by
 * closing the activity unless it is already finishing.
 */
package com.sohu.auto.helper.wxapi;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.sohu.auto.account.event.WeChatNameEvent;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.AuthApi;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.utils.WeChatManager;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entity.WeChatToken;
import com.sohu.auto.helper.entity.WeChatUserInfo;
import com.sohu.auto.helper.net.WeChatApi;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 微信 回调
 *
 */

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    private IWXAPI mIWxAPI;
    /**
     * Request body for the bind call; TokenConvertUserInfo clears and refills it, then
     * UserInfoConvertBindResult reads it.
     */
    private HashMap<String, Object> params;
    private WeChatManager mWeChatManager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // These fields are set before handleIntent because the callbacks it dispatches, and the
        // request chain they start, read mWeChatManager and params.
        mWeChatManager = WeChatManager.getInstance(getApplicationContext());
        params = new HashMap<>();
        mIWxAPI = WXAPIFactory.createWXAPI(this, mWeChatManager.getWeChatAppID(), true);
        // Routes the intent that launched this activity to this handler's onReq or onResp.
        mIWxAPI.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Assumes a successful response is a SendAuth.Resp; its code is what the token
                // request exchanges.
                String code = ((SendAuth.Resp) resp).code;
                // Subscribing is what starts the network requests; both outcomes show a toast and
                // then close the screen.
                getBindResultObservable(code).subscribe(new NetSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        ToastUtils.show(BaseApplication.getBaseApplication(), getResources().getString(R.string.bind_WX_success));
                        // The isFinishing check keeps finish from being called on an activity that
                        // is already closing.
                        if (!isFinishing()) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                        ToastUtils.show(BaseApplication.getBaseApplication(), error.message);
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                });
                break;
            // -6 is handled like a user cancel: no toast, the screen just closes.
            case -6:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (!isFinishing()) {
                    finish();
                }
                break;
            default:
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

    /**
     * Builds the chain but does not start it: getAccessToken, then getUserInfo, then bindWeChat,
     * each flatMapped on the previous response. An error at any step skips the rest and reaches
     * the subscriber. Requests run on the io scheduler and results arrive on the main thread, so
     * the subscriber may touch the UI.
     */
    private Observable<Response<Void>> getBindResultObservable(String mCode) {
        return WeChatApi.getInstance().getAccessToken(mWeChatManager.getWeChatAppID(), mWeChatManager.getWeChatSecret(), mCode, "authorization_code")
                .flatMap(new TokenConvertUserInfo())
                .flatMap(new UserInfoConvertBindResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * An inner, non-static class, so it writes the activity's params field. An unsuccessful token
     * response becomes an error carrying the error body text.
     */
    class TokenConvertUserInfo implements Func1<Response<WeChatToken>, Observable<Response<WeChatUserInfo>>> {
        @Override
        public Observable<Response<WeChatUserInfo>> call(Response<WeChatToken> response) {
            if (response.isSuccessful()) {
                String accessToken = response.body().getAccessToken();
                String openId = response.body().getOpenId();
                String unionId = response.body().getUnionId();
                // Clearing drops keys left by an earlier pass before the four bind fields are set.
                params.clear();
                params.put("type", "weixin");
                params.put("access_token", accessToken);
                params.put("openid", openId);
                params.put("unionid", unionId);
                return WeChatApi.getInstance().getUserInfo(accessToken, openId);
            } else {
                try {
                    // Reading the error body can throw; if it does, that exception is emitted
                    // instead.
                    return Observable.error(new Throwable(response.errorBody().string()));
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }
    }


    /**
     * Sends the nickname over EventBus before the bind request, so the event is posted even when
     * binding later fails.
     */
    class UserInfoConvertBindResult implements Func1<Response<WeChatUserInfo>, Observable<Response<Void>>> {

        @Override
        public Observable<Response<Void>> call(Response<WeChatUserInfo> response) {
            if (response.isSuccessful()) {
                EventBus.getDefault().post(new WeChatNameEvent(response.body().getNickName()));
                // params here holds what TokenConvertUserInfo stored; the bind request uses the
                // current session's auth token.
                return AuthApi.getInstance().bindWeChat(Session.getInstance().getAuthToken(), params);
            } else {
                try {
                    return Observable.error(new Throwable(response.errorBody().string()));
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }
    }
}
