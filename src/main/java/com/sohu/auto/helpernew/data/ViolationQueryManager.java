/*
 * Sends traffic-violation queries for one car, one request per city, and maps server status codes
 * to a small set of public error categories. withCar builds a fresh manager, and addQueryListener
 * attaches the single listener that receives per-city results. Each query signs the app id, city
 * code and plate, and packs the car's identifiers plus optional city login details into an
 * "autoinfo" object. If the reply carries a delegation, it is handed to HttpProxyTask with the
 * same city code and listener; otherwise the listener gets the result directly. submitCaptchaImage
 * continues a delegated query by sending a captcha under a "captcha" delegation.
 */
package com.sohu.auto.helpernew.data;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.sohu.auto.helpernew.asynctask.HttpProxyTask;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.NetworkError;
import com.sohu.auto.helpernew.entity.violate.LoginInfo;
import com.sohu.auto.helpernew.listener.OnViolationQueryListener;
import com.sohu.auto.helpernew.network.service.ViolationQueryNetwork;
import com.sohu.auto.helpernew.utils.DebugLog;
import com.sohu.auto.helpernew.utils.NetworkUtil;
import com.sohu.auto.helpernew.utils.QuerySignature;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ViolationQueryManager {

    /**
     * Application id that goes into the request signature.
     */
    private static final Integer APP_ID = 1;

    /**
     * Public categories returned by getErrorType for callers to compare against. The private
     * status codes below are grouped into them.
     */
    public static final int ERROR_TYPE_MISSING_CAR_INFO = 100001;
    public static final int ERROR_TYPE_WRONG_CAR_INFO = 100002;
    public static final int ERROR_TYPE_UNSUPPORTED_CITY = 100003;
    public static final int ERROR_TYPE_TRAFFIC_ERROR = 100004;
    public static final int ERROR_TYPE_CAPTCHA_ERROR = 100005;
    public static final int ERROR_TYPE_SERVER_ERROR_TRY_AGAIN = 100006;
    public static final int ERROR_TYPE_UNSUPPORTED_LPN = 100007;

    // missing parameters

    private static final int ERROR_MISSING_PARAMETERS = 1000;
    private static final int ERROR_MISSING_LPN = 1001;
    private static final int ERROR_MISSING_ESN = 1002;
    private static final int ERROR_MISSING_VIN = 1003;
    private static final int ERROR_MISSING_VEHICLE_TYPE = 1004;
    private static final int ERROR_MISSING_TMB_ACCOUNT = 1005;
    private static final int ERROR_MISSING_TMB_PASSWORD = 1006;
    private static final int ERROR_MISSING_OWNER_NAME = 1007;
    private static final int ERROR_MISSING_TMB_EXTRA = 1008;

    private static final int ERROR_MISSING_ILLEGAL_PARAMETERS = 1100;

    // wrong car information
    private static final int ERROR_WRONG_CAR_INFO = 2000;
    private static final int ERROR_WRONG_LPN_FORMAT = 2001;
    private static final int ERROR_UNSUPPORTED_PREFIX = 2002;
    private static final int ERROR_UNSUPPORTED_INITIAL = 2003;
    private static final int ERROR_WRONG_LPN = 2004;
    private static final int ERROR_WRONG_ESN = 2005;
    private static final int ERROR_WRONG_VIN = 2006;
    private static final int ERROR_WRONG_VEHICLE_TYPE = 2007;
    private static final int ERROR_WRONG_EXTRA = 2008;

    // unsupported city
    private static final int ERROR_UNSUPPORTED_CITY = 2100;

    // traffic error
    private static final int ERROR_WRONG_SIGN = 4001;
    private static final int ERROR_FREQUENT_REQUEST = 4002;
    private static final int ERROR_INCORRECT_GZIP = 4003;
    private static final int ERROR_NON_GZIP = 4004;
    private static final int ERROR_LARGE_GZIP = 4005;

    // captcha error
    private static final int ERROR_WRONG_CODE = 9002;

    private static final int ERROR_REQUEST_OUT_OF_DATE = 3001;

    // other error
    private static final int ERROR_SERVER_ERROR = 9000;
    private static final int ERROR_TRAFFIC_ERROR = 9001;
    private static final int ERROR_WRONG_PROXY = 9003;


    /**
     * Holds the last manager built by withCar; each call replaces it.
     */
    private static ViolationQueryManager instance;
    private Car mCar;
    private OnViolationQueryListener mOnViolationQueryListener;

    private ViolationQueryManager(Car car) {
        this.mCar = car;
    }

    /**
     * Each call builds a new manager, so a listener attached to an earlier one is not carried
     * over.
     */
    public static ViolationQueryManager withCar(Car car) {
        instance = new ViolationQueryManager(car);
        return instance;
    }

    /**
     * Later query calls sign and send this car's data instead of the previous one.
     */
    public void setCar(Car mCar) {
        this.mCar = mCar;
    }

    /**
     * query
     *
     * @deprecated
     */
    @Deprecated
    public ViolationQueryManager query() {
        // Sends one independent request per city in queryCities. Replies arrive separately, tagged
        // with their city code, in no guaranteed order. A city with no matching login info is
        // queried with null, just as when loginInfos is null.
        if (mCar.loginInfos != null) {
            for (Integer cityCode : mCar.queryCities) {
                LoginInfo loginInfo = getLoginInfoByCityCode(cityCode, mCar.loginInfos);
                query(loginInfo, cityCode);
            }
        } else {
            for (Integer cityCode : mCar.queryCities) {
                query(null, cityCode);
            }
        }
        return this;
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public ViolationQueryManager addQueryListener(OnViolationQueryListener onQueryListener) {
        mOnViolationQueryListener = onQueryListener;
        return this;
    }

    /**
     * Returns the first entry whose cityCode equals the given code. It returns null when the list
     * is null or nothing matches.
     */
    public LoginInfo getLoginInfoByCityCode(Integer cityCode, List<LoginInfo> loginInfos) {
        if (loginInfos != null) {
            for (LoginInfo loginInfo : loginInfos) {
                if (loginInfo.cityCode.equals(cityCode)) {
                    return loginInfo;
                }
            }
        }
        return null;
    }

    public void query(LoginInfo loginInfo, final Integer cityCode) {
        // The signature covers the app id, the city code and the car's plate, so changing mCar.lpn
        // changes the sign.
        String sign = QuerySignature.getSign(APP_ID, cityCode, mCar.lpn);

        JSONObject params = new JSONObject();
        params.put("app_id", 1);
        params.put("sign", sign);
        params.put("delegable", true);
        JSONObject autoInfo = getAutoInfo(loginInfo);
        params.put("autoinfo", autoInfo);
        ViolationQueryNetwork.getInstance().query(cityCode, params, new Callback<ViolationQueryNetwork.QueryResult>() {
            @Override
            public void success(ViolationQueryNetwork.QueryResult queryResult, Response response) {

                ViolationQueryNetwork.Delegation delegation = queryResult.delegation;
                // A delegated reply is not reported here. HttpProxyTask receives the whole reply
                // together with the city code and listener.
                if (delegation != null) {
                    new HttpProxyTask(cityCode, mOnViolationQueryListener).execute(queryResult);
                } else {
                    // The listener field is read when the reply arrives, so a listener attached
                    // after query() was called still receives the result.
                    if (mOnViolationQueryListener != null) {
                        mOnViolationQueryListener.onSuccess(queryResult.result, cityCode);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Unlike submitCaptchaImage, this path passes the parsed error on even if it is
                // null.
                NetworkError networkError = NetworkUtil.parseToNetworkError(error);
                if (mOnViolationQueryListener != null) {
                    mOnViolationQueryListener.onFailure(networkError, cityCode);
                }
            }
        });
    }

    @NonNull
    private JSONObject getAutoInfo(LoginInfo loginInfo) {
        JSONObject autoInfo = new JSONObject();
        autoInfo.put("lpn", mCar.lpn);
        autoInfo.put("esn", mCar.esn);
        autoInfo.put("vin", mCar.vin);
        autoInfo.put("vehicle_type", mCar.vehicleType);
        autoInfo.put("extra", mCar.extraInfo);

        if (loginInfo != null) {
            autoInfo.put("tmb_account", loginInfo.tmbAccount);
            autoInfo.put("tmb_password", loginInfo.tmbPassword);
            autoInfo.put("owner_name", loginInfo.ownerName);
        }
        return autoInfo;
    }

    /**
     * 提交验证码
     */
    public void submitCaptchaImage(final int cityCode, String rid, String captcha) {
        // The body carries only "rid" and a delegation of type "captcha" with the entered text. It
        // has no sign or autoinfo, and it goes to the same per-city endpoint as query.
        JSONObject params = new JSONObject();
        JSONObject delegation = new JSONObject();
        delegation.put("type", "captcha");
        delegation.put("captcha", captcha);
        params.put("rid", rid);
        params.put("delegation", delegation);
        ViolationQueryNetwork.getInstance().query(cityCode, params, new Callback<ViolationQueryNetwork.QueryResult>() {
            @Override
            public void success(ViolationQueryNetwork.QueryResult queryResult, Response response) {
                // Every successful reply goes through HttpProxyTask, unlike query, which first
                // checks for a delegation.
                new HttpProxyTask(cityCode, mOnViolationQueryListener).execute(queryResult);
            }

            @Override
            public void failure(RetrofitError error) {
                NetworkError networkError = NetworkUtil.parseToNetworkError(error);
                // An error that cannot be parsed into a NetworkError is only logged, and the
                // listener is not told.
                if (null == networkError) {
                    DebugLog.d("=======networkError", NetworkUtil.parseToJsonError(error));
                }
                if (mOnViolationQueryListener != null && networkError != null) {
                    mOnViolationQueryListener.onFailure(networkError, cityCode);
                }
            }
        });

    }

    /**
     * Starts at ERROR_TYPE_TRAFFIC_ERROR. Codes whose case only breaks (illegal parameters, sign,
     * frequency, gzip and out-of-date) keep that value, as do unknown codes through default. For
     * example, 2002 gives ERROR_TYPE_UNSUPPORTED_LPN, 2001 gives ERROR_TYPE_WRONG_CAR_INFO, 9000
     * gives ERROR_TYPE_SERVER_ERROR_TRY_AGAIN, and 4002 gives ERROR_TYPE_TRAFFIC_ERROR.
     */
    public static int getErrorType(int status) {
        int errorType = ERROR_TYPE_TRAFFIC_ERROR;
        switch (status) {
            case ERROR_MISSING_LPN:
            case ERROR_MISSING_ESN:
            case ERROR_MISSING_VIN:
            case ERROR_MISSING_VEHICLE_TYPE:
            case ERROR_MISSING_TMB_ACCOUNT:
            case ERROR_MISSING_TMB_PASSWORD:
            case ERROR_MISSING_OWNER_NAME:
            case ERROR_MISSING_TMB_EXTRA:
            case ERROR_MISSING_PARAMETERS:
                errorType = ERROR_TYPE_MISSING_CAR_INFO;
                break;
            case ERROR_WRONG_CAR_INFO:
            case ERROR_WRONG_LPN_FORMAT:
            case ERROR_WRONG_LPN:
            case ERROR_WRONG_ESN:
            case ERROR_WRONG_VIN:
            case ERROR_WRONG_VEHICLE_TYPE:
            case ERROR_WRONG_EXTRA:
                errorType = ERROR_TYPE_WRONG_CAR_INFO;
                break;
            case ERROR_UNSUPPORTED_PREFIX:
            case ERROR_UNSUPPORTED_INITIAL:
                errorType = ERROR_TYPE_UNSUPPORTED_LPN;
                break;
            case ERROR_MISSING_ILLEGAL_PARAMETERS:
                break;
            case ERROR_UNSUPPORTED_CITY:
                errorType = ERROR_TYPE_UNSUPPORTED_CITY;
                break;
            case ERROR_WRONG_SIGN:
            case ERROR_FREQUENT_REQUEST:
            case ERROR_INCORRECT_GZIP:
            case ERROR_NON_GZIP:
            case ERROR_LARGE_GZIP:
                break;
            case ERROR_WRONG_CODE:
                errorType = ERROR_TYPE_CAPTCHA_ERROR;
                break;
            case ERROR_REQUEST_OUT_OF_DATE:
                break;
            case ERROR_SERVER_ERROR:
                errorType = ERROR_TYPE_SERVER_ERROR_TRY_AGAIN;
                break;
            case ERROR_TRAFFIC_ERROR:
            case ERROR_WRONG_PROXY:
            default:
                errorType = ERROR_TYPE_TRAFFIC_ERROR;
                break;
        }
        return errorType;
    }

}
