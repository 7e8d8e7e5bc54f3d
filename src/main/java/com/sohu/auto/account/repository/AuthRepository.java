/*
 * Wraps the account endpoints of AuthApi as Observables for callers. Login and register get a
 * token response, which GetUserAfterAuthFunc stores before fetching the user. Bind phone, change
 * phone, avatar upload and profile edits send the current session token and, on success, fetch the
 * user again through GetUserAfterUpdateFunc. SMS code, password reset and WeChat bind info emit
 * the raw response. Every chain ends with defaultRxConfig from BaseRepository, which gets the
 * lifecycle binder given to the constructor.
 */
package com.sohu.auto.account.repository;

import com.sohu.auto.account.rxentity.GetUserAfterAuthFunc;
import com.sohu.auto.account.rxentity.GetUserAfterUpdateFunc;
import com.sohu.auto.base.net.session.AuthApi;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.SmsCode;
import com.sohu.auto.base.net.session.User;
import com.sohu.auto.base.net.session.WeChatBind;
import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.respository.RxLifecycleBinder;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Observable;

/**
 * 账户仓库类
 */

public class AuthRepository extends BaseRepository {

    /**
     * The binder is only handed on to BaseRepository; nothing else is stored here.
     */
    public AuthRepository(RxLifecycleBinder lifecycleBinder) {
        super(lifecycleBinder);
    }

    /**
     * Emits a User response only after the token is saved and the user info and invite-code
     * requests are zipped; a non-2xx login response reaches subscribers as onError carrying the
     * error body text.
     */
    public Observable<Response<User>> login(Map<String, Object> map) {
        return AuthApi.getInstance().login(map)
                .flatMap(new GetUserAfterAuthFunc())
                .compose(this.<Response<User>>defaultRxConfig());
    }

    public Observable<Response<User>> register(Map<String, Object> map) {
        return AuthApi.getInstance().register(map)
                .flatMap(new GetUserAfterAuthFunc())
                .compose(this.<Response<User>>defaultRxConfig());
    }

    public Observable<Response<SmsCode>> getSMSCode(Map<String, Object> map) {
        return AuthApi.getInstance().getSmsCode(map).compose(this.<Response<SmsCode>>defaultRxConfig());
    }

    /**
     * The auth token is read when this method is called, not when the Observable is subscribed, so
     * build the Observable after the session holds a token.
     */
    public Observable<Response<User>> bindPhone(Map<String, Object> map) {
        return AuthApi.getInstance().bindMobile(Session.getInstance().getAuthToken(), map)
                .flatMap(new GetUserAfterUpdateFunc())
                .compose(this.<Response<User>>defaultRxConfig());
    }

    public Observable<Response<User>> changePhone(Map<String, Object> map) {
        return AuthApi.getInstance().changeMobile(Session.getInstance().getAuthToken(), map)
                .flatMap(new GetUserAfterUpdateFunc())
                .compose(this.<Response<User>>defaultRxConfig());
    }

    /**
     * There is no follow-up user fetch, so a failed reset arrives as a normal Response and the
     * caller must check isSuccessful itself.
     */
    public Observable<Response<Void>> resetPWD(Map<String, Object> map) {
        return AuthApi.getInstance().resetPWD(map)
                .compose(this.<Response<Void>>defaultRxConfig());
    }

    public Observable<Response<User>> changeAvatar(RequestBody body) {
        return AuthApi.getInstance().uploadAvatar(Session.getInstance().getAuthToken(), body)
                .flatMap(new GetUserAfterUpdateFunc())
                .compose(this.<Response<User>>defaultRxConfig());
    }

    public Observable<Response<User>> changeUserInfo(User user) {
        return AuthApi.getInstance().changeUserInfo(Session.getInstance().getAuthToken(), user)
                .flatMap(new GetUserAfterUpdateFunc())
                .compose(this.<Response<User>>defaultRxConfig());
    }

    public Observable<Response<WeChatBind>> getWeChatBindInfo() {
        // The fixed string "weixin" is sent along with the session token.
        return AuthApi.getInstance().getWeChatBindInfo(Session.getInstance().getAuthToken(), "weixin")
                .compose(this.<Response<WeChatBind>>defaultRxConfig());
    }
}
