package com.sohu.auto.account.rxentity;

import com.sohu.auto.base.net.session.User;

import retrofit2.Response;
import rx.functions.Func2;

/**
 * Joins the user info answer with the invite code answer: the user gets the invite code's
 * "code". A failed user answer is passed on as it is; a failed invite code answer leaves the code
 * unset.
 */
public class GetInvideCodeAfterUserFunc implements Func2<Response<User>, Response<User>, Response<User>> {

    @Override
    public Response<User> call(Response<User> userResponse, Response<User> codeResponse) {
        if (userResponse.isSuccessful() && userResponse.body() != null
                && codeResponse.isSuccessful() && codeResponse.body() != null) {
            userResponse.body().code = codeResponse.body().code;
        }
        return userResponse;
    }
}
