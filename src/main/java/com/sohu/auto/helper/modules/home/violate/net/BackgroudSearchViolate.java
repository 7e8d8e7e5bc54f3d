/*
 * Runs one traffic-violation lookup for a car in one of its cities and reports the outcome through
 * an INewSearchViolate listener. That listener must be set with setSearchViolateListener before
 * searchViolate is called. searchViolate first checks the application's show template for a
 * captcha parameter; if there is none, normalSearchViolate sends the query and branches on the
 * response status. Status 3 makes the client fetch a server-supplied request (clientSearch) and
 * hand the raw JSON back to the server (serviceParse), which may answer 3 again and repeat the
 * cycle. Every successful path writes the list and its size into the car's maps under the city
 * code before calling onSearchSucceed.
 */
package com.sohu.auto.helper.modules.home.violate.net;

import android.content.Context;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.base.dialog.CustomWaitDialog;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.NewBasicParam;
import com.sohu.auto.helper.entitys.NewCityMapping;
import com.sohu.auto.helper.entitys.NewShowTemplate;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.entitys.Request;
import com.sohu.auto.helper.protocol.peccany.NewCallbackPeccanyRequest;
import com.sohu.auto.helper.protocol.peccany.NewCallbackPeccanyResponse;
import com.sohu.auto.helper.protocol.peccany.NewPeccanyResponse;
import com.sohu.auto.helper.protocol.peccany.NewestPeccanyRequest;
import com.sohu.auto.helper.protocol.peccany.PeccanyForPushResponse;
import com.sohu.auto.helper.protocol.template.GetNewShowTemplateResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台查询违章<br>
 */
public class BackgroudSearchViolate {
    /**
     * 回调接口<br/>
     */
    private INewSearchViolate mINewSearchViolate;
    /**
     * 是否需要等待查询<br/>
     * true，需要等待，false，不需要等待
     */
    private boolean mWaitFlag = false;
    /**
     * Auto application
     */
    private AutoApplication mAutoApplication;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 展示模板
     */
    private NewShowTemplate mNewShowTemplate;
    /**
     * 违章记录<br/>
     */
    private ArrayList<Peccancy> peccancies = new ArrayList<Peccancy>();

    /**
     * The context's application object must be an AutoApplication, otherwise the cast throws
     * ClassCastException; it supplies the show template read by isNeedYzm and findCurrentParam.
     */
    public BackgroudSearchViolate(Context context) {
        mContext = context;
        mAutoApplication = (AutoApplication) mContext.getApplicationContext();
    }

    /**
     * 设置查询回调接口
     *
     * @param iNewSearchViolate
     *            回调接口
     */
    public void setSearchViolateListener(INewSearchViolate iNewSearchViolate) {
        // Keep this set before searching: the captcha branch of searchViolate and the status 4, 6
        // and 10 branches call the listener directly.
        mINewSearchViolate = iNewSearchViolate;
    }

    /**
     * 查询违章<br>
     *
     * @param useCache
     *            是否使用缓存
     * @param car
     *            违章车辆的对象
     * @param cityCodeIndex
     *            城市代号索引
     */
    public void searchViolate(final String useCache, final Car car, final int cityCodeIndex, CustomWaitDialog mDialog) {
        // cityCodeIndex must be a valid index into car.cityCode; the same index is passed back in
        // every callback so the caller can tell which city finished.
        final String cityCode = car.cityCode[cityCodeIndex];
        // A city whose mapping needs a captcha is reported at once as a failure with
        // ERROR_NEED_VERIFY_CODE, and no request is sent.
        if (isNeedYzm(cityCode)) {
            mINewSearchViolate
                    .onSearchFails(car, cityCode, "需要验证码", INewSearchViolate.ERROR_NEED_VERIFY_CODE, cityCodeIndex);
        } else {
            // Captcha, cookie and server-time arguments are all null here, so the eight-argument
            // overload builds the five-argument request.
            normalSearchViolate(useCache, cityCode, car, null, null, null, null, cityCodeIndex);
        }
    }

    /**
     * 最新的公安网查询违章<br>
     *
     * @param useCache
     *            是否使用缓存
     * @param cityCode
     *            城市代号
     * @param car
     *            车辆
     * @param yzm
     *            验证码
     * @param vcodeCookie
     *            cookie
     * @param captchaCode
     *            验证码code
     * @param setCookie
     *            验证码Cookie
     * @param cityCodeIndex
     *            城市代号索引
     */
    private void normalSearchViolate(final String useCache, final String cityCode, final Car car, final String yzm,
            final String vcodeCookie, final String captchaCode, final String setCookie, final int cityCodeIndex) {
        BaseHttpRequest request;
        // Captcha fields go into the request only when both captchaCode and setCookie are present;
        // if either is null the plain constructor is used.
        if (captchaCode == null || setCookie == null) {
            request = new NewestPeccanyRequest(useCache, cityCode, car, yzm, vcodeCookie);
        } else {
            request = new NewestPeccanyRequest(useCache, cityCode, car, yzm, vcodeCookie, null, null, null, captchaCode,
                    setCookie);
        }

        // Dispatches on mStatus: 4 retries with the server time, 3 starts a client-side fetch, 5
        // refreshes the show template, 6 and 10 fail, and any other status is treated as a result
        // list.
        IResponseListener receiver = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                NewPeccanyResponse newPeccanyResponse = (NewPeccanyResponse) response;
                int status = newPeccanyResponse.mStatus;
                /**
                 * 判断本地时间是否已调整与服务器时间同步
                 */
                if (4 == status) {
                    boolean systemTime = newPeccanyResponse.mSystemTime;
                    String serviceTime = newPeccanyResponse.mServiceTime;
                    // Only when mSystemTime is true is the query repeated, through the
                    // seven-argument overload with the server time; that overload treats a second
                    // status 4 as failure, so the retry happens at most once.
                    if (systemTime) {
                        normalSearchViolate(useCache, cityCode, car, yzm, vcodeCookie, serviceTime, cityCodeIndex);
                    }
                }
                /**
                 * 客户端查询
                 */
                else if (3 == status) {
                    Request tempRequest = newPeccanyResponse.request;
                    String callback = newPeccanyResponse.callback;
                    // serviceTime is null on this path because no time correction has happened
                    // yet.
                    clientSearch(useCache, cityCode, car, yzm, vcodeCookie, tempRequest, callback, null, cityCodeIndex);
                }
                /**
                 * 后台更新了展示模板
                 */
                else if (5 == status) {
                    String messageString = newPeccanyResponse.mMessageString;
                    // The new template is stored on the application before the listener is told,
                    // so a later searchViolate reads the updated captcha settings in isNeedYzm.
                    mAutoApplication.getNewShowTemplate(2, new IResponseListener() {

                        @Override
                        public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                                ControlRunnable currentThread) {
                            mAutoApplication.mNewShowTemplate = ((GetNewShowTemplateResponse) response).mNewShowTemplate;
                            if (null != mINewSearchViolate) {
                                mINewSearchViolate.onSearchFails(car, cityCode, messageString,
                                        INewSearchViolate.ERROR_UPDATE_SHOW_TEMPLATE, cityCodeIndex);
                            }
                        }
                    }, null, true);
                } else if (6 == status) {
                    // Status 6 and 10 carry no server text; the listener receives null for both
                    // message and error code and must handle that.
                    mINewSearchViolate.onSearchFails(car, cityCode, null, null, cityCodeIndex);
                } else if (status == 10) {
                    mINewSearchViolate.onSearchFails(car, cityCode, null, null, cityCodeIndex);
                } else {
                    List<Peccancy> peccancies = newPeccanyResponse.mPeccancies;
                    // The cast requires mPeccancies to be an ArrayList at runtime, and any earlier
                    // result for the same city is replaced; e.g. two records for city code A set
                    // the count under A to 2.
                    car.peccancyList.put(cityCode, (ArrayList<Peccancy>) peccancies);
                    car.peccanyNum.put(cityCode, peccancies.size());
                    if (null != mINewSearchViolate) {
                        mINewSearchViolate.onSearchSucceed(peccancies, car, cityCode, cityCodeIndex);
                    }
                }
            }
        };
        IErrorListener iErrorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
                if (null != errorResponse) {
                    // Only error type 100005 clears the stored records and count for this city;
                    // other error types keep the previous result.
                    if (100005 == errorResponse.getErrorType()) {
                        car.peccancyList.remove(cityCode);
                        car.peccanyNum.remove(cityCode);
                    }
                    if (null != mINewSearchViolate) {
                        // The numeric error type becomes a string error code, e.g. 100005 becomes
                        // "100005"; a null errorResponse produces no callback at all.
                        mINewSearchViolate.onSearchFails(car, cityCode, errorResponse.getErrorDesc(),
                                errorResponse.getErrorType() + "", cityCodeIndex);
                    }
                }
            }
        };
        // mWaitFlag selects between the three-argument asynGetResponse and the four-argument form
        // with a null last argument; every request method in this class makes the same choice.
        if (mWaitFlag) {
            ClientSession.getInstance().asynGetResponse(request, receiver, iErrorListener);
        } else {
            ClientSession.getInstance().asynGetResponse(request, receiver, iErrorListener, null);
        }
    }

    /**
     * 最新的公安网查询违章<br>
     *
     * @param useCache
     *            是否使用缓存
     * @param cityCode
     *            城市代号
     * @param car
     *            车辆
     * @param yzm
     *            验证码
     * @param vcodeCookie
     *            cookie
     * @param serviceString
     *            服务器返回的时间
     * @param cityCodeIndex
     *            城市代号索引
     */
    private void normalSearchViolate(final String useCache, final String cityCode, final Car car, final String yzm,
            final String vcodeCookie, final String serviceString, final int cityCodeIndex) {
        // Reached only from the status-4 branch above; serviceString carries the server's time
        // into this request and on to clientSearch and serviceParse.
        BaseHttpRequest request = new NewestPeccanyRequest(useCache, cityCode, car, yzm, vcodeCookie, serviceString);
        IResponseListener receiver = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                NewPeccanyResponse newPeccanyResponse = (NewPeccanyResponse) response;
                int status = newPeccanyResponse.mStatus;
                /**
                 * 客户端时间被调整
                 */
                if (4 == status) {
                    // A second status 4 ends the search as a failure with null message and code
                    // instead of retrying again.
                    mINewSearchViolate.onSearchFails(car, cityCode, null, null, cityCodeIndex);
                }
                /**
                 * 客户端查询
                 */
                else if (3 == status) {
                    Request tempRequest = newPeccanyResponse.request;
                    String callback = newPeccanyResponse.callback;
                    // Passes serviceString on so the follow-up serviceParse request keeps the
                    // corrected time.
                    clientSearch(useCache, cityCode, car, yzm, vcodeCookie, tempRequest, callback, serviceString,
                            cityCodeIndex);
                } else {
                    List<Peccancy> peccancies = newPeccanyResponse.mPeccancies;
                    car.peccancyList.put(cityCode, (ArrayList<Peccancy>) peccancies);
                    car.peccanyNum.put(cityCode, peccancies.size());
                    if (null != mINewSearchViolate) {
                        mINewSearchViolate.onSearchSucceed(peccancies, car, cityCode, cityCodeIndex);
                    }
                }
            }
        };

        IErrorListener iErrorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
                if (null != errorResponse) {
                    if (100005 == errorResponse.getErrorType()) {
                        car.peccancyList.remove(cityCode);
                        car.peccanyNum.remove(cityCode);
                    }
                    if (null != mINewSearchViolate) {
                        mINewSearchViolate.onSearchFails(car, cityCode, errorResponse.getErrorDesc(),
                                errorResponse.getErrorType() + "", cityCodeIndex);
                    }
                }
            }
        };
        if (mWaitFlag) {
            ClientSession.getInstance().asynGetResponse(request, receiver, iErrorListener);
        } else {
            ClientSession.getInstance().asynGetResponse(request, receiver, iErrorListener, null);
        }

    }

    /**
     * 客户端顺序查询<br>
     *
     * @param useCache
     *            是否使用缓存
     * @param cityCode
     *            城市代号
     * @param car
     *            车辆
     * @param yzm
     *            验证码
     * @param vcodeCookie
     *            cookie
     * @param request
     *            request实体类
     * @param callback
     *            回调索引
     * @param serviceTime
     *            上次服务器返回时间
     * @param cityCodeIndex
     *            城市代号索引
     */
    private void clientSearch(final String useCache, final String cityCode, final Car car, final String yzm,
            final String vcodeCookie, Request request, final String callback, final String serviceTime,
            final int cityCodeIndex) {
        // The server-supplied Request is sent as is; its raw reply body, not a parsed result, goes
        // to serviceParse together with the callback token from the status-3 response.
        BaseHttpRequest tempRequest = new NewCallbackPeccanyRequest(request);
        IResponseListener receiver = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                String responseJson = ((NewCallbackPeccanyResponse) response).responseJson;
                serviceParse(useCache, cityCode, car, yzm, vcodeCookie, callback, responseJson, serviceTime,
                        cityCodeIndex);
            }
        };

        IErrorListener iErrorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
                // Unlike the other error handlers, a failure here leaves the car's stored records
                // untouched, whatever the error type.
                if (null != errorResponse && null != mINewSearchViolate) {
                    mINewSearchViolate.onSearchFails(car, cityCode, errorResponse.getErrorDesc(),
                            errorResponse.getErrorType() + "", cityCodeIndex);
                }
            }
        };
        if (mWaitFlag) {
            ClientSession.getInstance().asynGetResponse(tempRequest, receiver, iErrorListener);
        } else {
            ClientSession.getInstance().asynGetResponse(tempRequest, receiver, iErrorListener, null);
        }
    }

    /**
     * 网络请求解析<br>
     *
     * @param useCache
     *            是否使用缓存
     * @param cityCode
     *            城市代号
     * @param car
     *            违法车辆
     * @param yzm
     *            验证码
     * @param vcodeCookie
     *            cookie
     * @param callback
     *            回调
     * @param responseJson
     *            响应json串
     * @param serviceTime
     *            服务器时间
     * @param cityCodeIndex
     *            城市代号索引
     */
    private void serviceParse(final String useCache, final String cityCode, final Car car, final String yzm,
            final String vcodeCookie, final String callback, String responseJson, final String serviceTime,
            final int cityCodeIndex) {

        // Sends the callback token and raw JSON back to the server with the carried server time;
        // the captcha fields are null.
        BaseHttpRequest request = new NewestPeccanyRequest(useCache, cityCode, car, yzm, vcodeCookie, callback,
                responseJson, serviceTime, null, null);
        IResponseListener response = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                // This reply is read as PeccanyForPushResponse; only status 3 is handled
                // specially, and any other status is taken as a result list.
                PeccanyForPushResponse newPeccanyResponse = (PeccanyForPushResponse) response;
                int status = newPeccanyResponse.mStatus;
                /**
                 * 客户端查询
                 */
                if (3 == status) {
                    Request tempRequest = newPeccanyResponse.request;
                    String callback = newPeccanyResponse.callback;
                    // Status 3 starts another client fetch with the new request and callback, so
                    // the clientSearch and serviceParse cycle repeats until the server returns
                    // another status or an error.
                    clientSearch(useCache, cityCode, car, yzm, vcodeCookie, tempRequest, callback, serviceTime,
                            cityCodeIndex);
                } else {
                    List<Peccancy> peccancies = newPeccanyResponse.mPeccancies;
                    car.peccancyList.put(cityCode, (ArrayList<Peccancy>) peccancies);
                    car.peccanyNum.put(cityCode, peccancies.size());
                    if (null != mINewSearchViolate) {
                        mINewSearchViolate.onSearchSucceed(peccancies, car, cityCode, cityCodeIndex);
                    }
                }
            }
        };
        IErrorListener iErrorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
                if (null != errorResponse) {
                    if (100005 == errorResponse.getErrorType()) {
                        car.peccancyList.remove(cityCode);
                        car.peccanyNum.remove(cityCode);
                    }
                    if (null != mINewSearchViolate) {
                        mINewSearchViolate.onSearchFails(car, cityCode, errorResponse.getErrorDesc(),
                                errorResponse.getErrorType() + "", cityCodeIndex);
                    }
                }
            }
        };
        if (mWaitFlag) {
            ClientSession.getInstance().asynGetResponse(request, response, iErrorListener);
        } else {
            ClientSession.getInstance().asynGetResponse(request, response, iErrorListener, null);
        }

    }

    /**
     * 获取当前车辆所对应城市中basic参数的值<br>
     *
     * @param cityCode
     *            当前城市
     * @param paramName
     *            参数名称
     * @param paramId
     *            参数id
     * @return 参数值
     */
    private NewBasicParam findCurrentParam(String cityCode, String paramName, int paramId) {

        // Reads the template from the application on each call, so it follows any refresh done in
        // the status-5 branch; a null template throws NullPointerException here.
        mNewShowTemplate = ((AutoApplication) mContext.getApplicationContext()).mNewShowTemplate;
        for (NewCityMapping newCityMapping : mNewShowTemplate.newCityMappings) {
            // The city code only gates the search: once any mapping matches, the whole
            // template-wide newBasicParams list is scanned, not just that mapping's paramIds.
            if (newCityMapping.cityeCode.equals(cityCode)) {
                for (NewBasicParam newBasicParam : mNewShowTemplate.newBasicParams) {
                    // The first parameter matching either the id or the name wins; e.g. with
                    // paramId 15 and an earlier entry named paramName, the named entry is
                    // returned. Null comes back when no mapping has this city code or no parameter
                    // matches.
                    if (paramId == newBasicParam.id) {
                        return newBasicParam;
                    } else if (newBasicParam.name.equals(paramName)) {
                        return newBasicParam;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 查询当前车辆所在城市是否需要验证码<br>
     *
     * @param cityCode
     *            当前城市
     * @return 是否需要输入验证码
     */
    private boolean isNeedYzm(String cityCode) {
        boolean result = false;
        // Requires the application's show template to be loaded; it is read fresh on each call and
        // cached in mNewShowTemplate.
        mNewShowTemplate = ((AutoApplication) mContext.getApplicationContext()).mNewShowTemplate;
        // The loop does not stop at the matching mapping, so if several mappings share this city
        // code, later ones can still change the result.
        for (int i = 0; i < mNewShowTemplate.newCityMappings.size(); i++) {
            if (cityCode.equals(mNewShowTemplate.newCityMappings.get(i).cityeCode)) {
                String[] paramIds = mNewShowTemplate.newCityMappings.get(i).paramIds;
                for (int j = 0; j < paramIds.length; j++) {
                    try {
                        // Ids are parsed in order and the first 15 ends the scan with true; e.g.
                        // {"3","15"} gives true, but {"3","x","15"} gives false because the
                        // non-numeric id stops the scan before 15 is reached.
                        int paramId = Integer.parseInt(paramIds[j]);
                        // 参数id为15表示需要验证码
                        if (15 == paramId) {
                            result = true;
                            break;
                        }
                    } catch (NumberFormatException e) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }
}
