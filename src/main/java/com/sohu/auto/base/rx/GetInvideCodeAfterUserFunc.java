/*
 * Merges a user response with an invite-code response. A failed user response is returned as it
 * is, and a failed invite response replaces a successful user response. When both succeed, the
 * invite code is copied into the user body.
 */
package com.sohu.auto.base.rx;

import com.sohu.auto.base.net.session.User;

import retrofit2.Response;

import rx.functions.Func2;

public class GetInvideCodeAfterUserFunc implements Func2<Response<User>, Response<User>, Response<User>> {

    @Override
    public Response<User> call(Response<User> userResponse, Response<User> inviteCodeResponse) {
        if (userResponse.isSuccessful()) {
            if (!inviteCodeResponse.isSuccessful()) {
                return inviteCodeResponse;
            } else {
                userResponse.body().code=inviteCodeResponse.body().code;
            }
        }
        return userResponse;
    }
}
