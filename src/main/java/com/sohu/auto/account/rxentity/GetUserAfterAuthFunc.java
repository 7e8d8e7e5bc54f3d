/*
 * Turns a login or register token response into a User response. On success it stores the token in
 * Session, broadcasts the stored token to this app's own package, then zips the user-info and
 * invite-code requests with GetInvideCodeAfterUserFunc. On failure it emits an error instead.
 * AuthRepository and BaseAuthActivity2 both use it in flatMap.
 */
package com.sohu.auto.account.rxentity;

import android.content.Intent;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.net.session.AuthApi;
import com.sohu.auto.base.net.session.HelperToken;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.User;
import com.sohu.auto.base.rx.GetInvideCodeAfterUserFunc;

import java.io.IOException;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class GetUserAfterAuthFunc implements Func1<Response<HelperToken>, Observable<Response<User>>> {

    @Override
    public Observable<Response<User>> call(Response<HelperToken> response) {
        Observable<Response<User>> observable;

        if (response.isSuccessful()) {
            /* 登录成功后，本地保存token，并广播通知 */
            Session.getInstance().setHelperToken(response.body());
            Intent intent = new Intent("com.sohu.auto.base.update.session.sticky.broadcast.receiver");
            // setPackage limits delivery to receivers inside this application.
            intent.setPackage(BaseApplication.getBaseApplication().getPackageName());
            // The token is read back from Session after setHelperToken, so the extra holds the
            // stored value rather than the raw response body.
            intent.putExtra("token", Session.getInstance().getAuthToken());
            BaseApplication.getBaseApplication().sendBroadcast(intent);

            // 获取用户信息
            Observable<Response<User>> userInfoObservable = AuthApi.getInstance().getUserInfo(Session.getInstance().getAuthToken());
            Observable<Response<User>> inviteCodeObservable = AuthApi.getInstance().getInviteCode(Session.getInstance().getAuthToken());
            // zip emits only once both requests have emitted; if either fails, the combined
            // Observable fails.
            observable = Observable.zip(userInfoObservable, inviteCodeObservable, new GetInvideCodeAfterUserFunc());
        } else {
            try {
                // The error body text becomes the Throwable message that subscribers see; if
                // reading the body throws IOException, that exception is emitted instead.
                observable = Observable.error(new Throwable(response.errorBody().string()));
            } catch (IOException ex) {
                observable = Observable.error(ex);
            }
        }

        return observable;
    }
}
