/*
 * Turns Retrofit responses and errors into Chinese status descriptions and writes them to the
 * debug log under one tag. getMsg maps eleven HTTP status codes to their paired description
 * constants and returns null for any other code or a null response. Both public d overloads build
 * their text from getMsg and log only when that text is not null.
 */
package com.sohu.auto.helper.utils;

import android.content.Context;
import android.util.Log;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResponseMsgUtils {
    public static final int RESPONSE_OK             = 200;
    public static final String RESPONSE_OK_DES      = "请求资源成功";

    public static final int RESPONSE_CREATED        = 201;
    public static final String RESPONSE_CREATED_DES = "新资源创建成功";

    public static final int RESPONSE_NO_CONTENT     = 204;
    public static final String RESPONSE_NO_CONTENT_DES = "请求资源成功；无内容（If-None-Match）";

    public static final int RESPONSE_NOT_MODIFIED     = 304;
    public static final String RESPONSE_NOT_MODIFIED_DES = "资源未更改（If-Modified-Since）";

    public static final int RESPONSE_BAD_REQUEST     = 400;
    public static final String RESPONSE_BAD_REQUEST_DES = "请求的参数不正确";

    public static final int RESPONSE_UNAUTHORIZED     = 401;
    public static final String RESPONSE_UNAUTHORIZED_DES = "该用户未获得授权";

    public static final int RESPONSE_FORBIDDEN        = 403;
    public static final String RESPONSE_FORBIDDEN_DES = "禁止该用户访问请求的资源";

    public static final int RESPONSE_NOT_FOUND         = 404;
    public static final String RESPONSE_NOT_FOUND_DES  = "请求的资源未找到";

    public static final int RESPONSE_METHOD_NOT_FOUND   = 405;
    public static final String RESPONSE_METHOD_NOT_FOUND_DES  = "不允许该方法";

    public static final int RESPONSE_NOT_ACCEPTABLE    = 406;
    public static final String RESPONSE_NOT_ACCEPTABLE_DES = "不接受该请求的资源类型";

    public static final int RESPONSE_INTERNAL_SERVER_ERROR = 500;
    public static final String RESPONSE_INTERNAL_SERVER_ERROR_DES  = "服务器发生错误";

    public static String DEFAULT_TAG = "ResponseMsg";

    /**
     * Looks the status up among the constants above; status 404 yields RESPONSE_NOT_FOUND_DES,
     * while 302 falls to default and yields null.
     */
    private static String getMsg(Response response){
        String msg= null;
        if (response == null) {
            return null;
        }
        switch (response.getStatus()) {
            case RESPONSE_OK:
                msg = RESPONSE_OK_DES;
                break;
            case RESPONSE_CREATED:
                msg = RESPONSE_CREATED_DES;
                break;
            case RESPONSE_NO_CONTENT:
                msg = RESPONSE_NO_CONTENT_DES;
                break;
            case RESPONSE_NOT_MODIFIED:
                msg= RESPONSE_NOT_MODIFIED_DES;
                break;
            case RESPONSE_BAD_REQUEST:
                msg= RESPONSE_BAD_REQUEST_DES;
                break;
            case RESPONSE_UNAUTHORIZED:
                msg = RESPONSE_UNAUTHORIZED_DES;
                break;
            case RESPONSE_FORBIDDEN:
                msg = RESPONSE_FORBIDDEN_DES;
                break;
            case RESPONSE_NOT_FOUND:
                msg = RESPONSE_NOT_FOUND_DES;
                break;
            case RESPONSE_METHOD_NOT_FOUND:
                msg = RESPONSE_METHOD_NOT_FOUND_DES;
                break;
            case RESPONSE_NOT_ACCEPTABLE:
                msg =RESPONSE_NOT_ACCEPTABLE_DES;
                break;
            case RESPONSE_INTERNAL_SERVER_ERROR:
                msg = RESPONSE_INTERNAL_SERVER_ERROR_DES;
                break;

            default:break;
        }
        return msg;
    }

    /**
     * 对retrofit返回的RetrofitError错误进行Log.d输出
     * @param context
     * @param error RetrofitError 错误
     */
    public static void d(Context context, RetrofitError error){
        String msg= null;
        // CONVERSION and NETWORK get fixed texts, HTTP uses the status description, and any other
        // kind falls back to the error's toString.
        if(error.getKind().equals(RetrofitError.Kind.CONVERSION)){
            msg = "数据解析异常";
        }else if(error.getKind().equals(RetrofitError.Kind.NETWORK)){
            msg = "网络异常";
        }else if(error.getKind().equals(RetrofitError.Kind.HTTP)){
            // An HTTP status outside the table leaves msg null, so nothing is logged for that
            // error.
            msg = getMsg(error.getResponse());
        }else{
            msg = error.toString();
        }
        if(msg != null){
            // The status description is appended after the colon for every kind, so an HTTP 404
            // shows the 404 description on both sides; when the error has no response, Java string
            // concatenation writes null there.
            Log.d(DEFAULT_TAG, msg+":"+getMsg(error.getResponse()));
        }
    }

    /**
     * 对retrofit返回的response进行Log.d输出
     * @param context
     * @param response retrofit返回的Response
     */
    public static void d(Context context, Response response){
        // A null response or an unlisted status gives null and skips the log call.
        String msg = getMsg(response);
        if(msg != null){
            Log.d(DEFAULT_TAG, msg);
        }
    }

}
