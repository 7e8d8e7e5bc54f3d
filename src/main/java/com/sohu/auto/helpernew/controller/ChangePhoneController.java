/*
 * Sends phone-number change requests and the matching SMS code requests to the account service.
 * changePhoneNum posts the old number, the new number and the SMS code, plus a token, through the
 * secure service built from AutoApplication.mSession. It reports success or a parsed NetworkError
 * to the single registered ChangePhoneCallback, so setCallBack must come first. getSMSCode asks
 * for a code of type CHANGE_MOBILE, and its outcome goes only to ResponseMsgUtils.d, not to the
 * callback.
 */
package com.sohu.auto.helpernew.controller;

import android.content.Context;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helpernew.entity.NetworkError;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.entity.account.LoginType;
import com.sohu.auto.helpernew.network.service.AccountNetwork;
import com.sohu.auto.helpernew.utils.NetworkUtil;
import com.sohu.auto.helper.utils.ResponseMsgUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangePhoneController {

    private Context mContext;

    private static ChangePhoneController instance;

    private ChangePhoneCallback callBack;

    
    private ChangePhoneController(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Created on first call without locking. Later calls return the same object and ignore their
     * context argument.
     */
    public static ChangePhoneController getInstance(Context context) {
        if (instance == null) {
            instance = new ChangePhoneController(context);
        }
        return instance;
    }


    /**
     * 更改手机号
     */
    public void changePhoneNum(String oldPhoneNum, String newPhoneNum, String code, String phNumToken){
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("mobile", oldPhoneNum);
        param.put("new_mobile", newPhoneNum);
        param.put("smscode", code);

        AutoApplication app = (AutoApplication) mContext.getApplicationContext();
        // Uses the static session on AutoApplication, not the app instance fetched above.
        AccountNetwork.getAccountSecureServiceInstance(AutoApplication.mSession).changeMobile(
                param, phNumToken, new Callback<HelperToken>() {

                    @Override
                    public void success(HelperToken helperToken, Response response) {
                        // callBack is read when the response arrives. A setCallBack made after the
                        // request was sent therefore still receives this result.
                        callBack.success(helperToken);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Turns the Retrofit error into the app's NetworkError before handing it
                        // to the callback.
                        NetworkError networkError = NetworkUtil.parseToNetworkError(error);
                        callBack.fail(networkError);
                    }
                });
    }


    public void setCallBack(ChangePhoneCallback callBack) {
        this.callBack = callBack;
    }

    public interface ChangePhoneCallback {
        void success(HelperToken helperToken);

        void fail(NetworkError networkError);
    }

    /**
     * 请求验证码
     */
    public void getSMSCode(String mobile) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("mobile", mobile);
        params.put("type", LoginType.CHANGE_MOBILE);

        // Goes through the plain account service with no session, and the result is not forwarded
        // to callBack.
        AccountNetwork.getAccountServiceInstance().getSmsCode(params, new Callback<Object>() {

            @Override
            public void failure(RetrofitError error) {
                ResponseMsgUtils.d(mContext, error);
            }

            @Override
            public void success(Object result, Response response) {
                ResponseMsgUtils.d(mContext, response);
            }
        });
    }
}
