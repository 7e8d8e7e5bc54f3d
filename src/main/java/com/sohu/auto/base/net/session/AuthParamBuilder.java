package com.sohu.auto.base.net.session;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the body of the auth requests (auth/token, auth/smscode): the grant type, mobile,
 * password and SMS code type that a screen has set. reset() starts over.
 */
public class AuthParamBuilder {
    private final Map<String, Object> mParams = new HashMap<>();

    public AuthParamBuilder withGrantType(String grantType) {
        mParams.put("grant_type", grantType);
        return this;
    }

    public AuthParamBuilder withMobile(String mobile) {
        mParams.put(AuthApi.PARAM_MOBILE, mobile);
        return this;
    }

    public AuthParamBuilder withPassword(String password) {
        mParams.put("password", password);
        return this;
    }

    public AuthParamBuilder withSmsCodeType(int type) {
        mParams.put("type", type);
        return this;
    }

    public Map<String, Object> build() {
        return new HashMap<>(mParams);
    }

    public void reset() {
        mParams.clear();
    }
}
