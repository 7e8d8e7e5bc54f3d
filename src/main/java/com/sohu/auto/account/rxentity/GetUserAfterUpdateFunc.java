/*
 * After a profile or phone change succeeds, fetches the user again by zipping the user-info and
 * invite-code requests with the token already held in Session. A failed response becomes an error
 * whose message is the error body text.
 */
package com.sohu.auto.account.rxentity;

import com.sohu.auto.base.net.session.AuthApi;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.User;
import com.sohu.auto.base.rx.GetInvideCodeAfterUserFunc;

import java.io.IOException;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class GetUserAfterUpdateFunc implements Func1<Response<Void>, Observable<Response<User>>> {

    @Override
    public Observable<Response<User>> call(Response<Void> response) {
        Observable<Response<User>> observable;

        if (response.isSuccessful()) {
            // 获取用户信息
            Observable<Response<User>> userInfoObservable = AuthApi.getInstance().getUserInfo(Session.getInstance().getAuthToken());
            Observable<Response<User>> inviteCodeObservable = AuthApi.getInstance().getInviteCode(Session.getInstance().getAuthToken());
            // No token is stored here, unlike GetUserAfterAuthFunc; the existing session token
            // must still be valid.
            observable = Observable.zip(userInfoObservable, inviteCodeObservable, new GetInvideCodeAfterUserFunc());
        } else {
            try {
                // Same error path as the auth variant: the body text becomes the message, or the
                // IOException from reading it is emitted.
                observable = Observable.error(new Throwable(response.errorBody().string()));
            } catch (IOException ex) {
                observable = Observable.error(ex);
            }
        }

        return observable;
    }
}
