/*
 * Queries a car's violation records (Peccancy lists) for one of its city codes and reports the
 * result to an INewSearchViolate listener. searchViolate checks the application's show template to
 * decide whether the city needs a verification code. If it does, the code request may first
 * round-trip the server time, and a Handler message then shows a code dialog whose OK button
 * starts the query. The query can be answered directly, or with status 3, which makes the client
 * fetch a request the server described and post its JSON back, looping until another status
 * arrives. Each final answer replaces the request's cache entry and the car's per-city list and
 * count, and the listener field is shared by every step.
 */
package com.sohu.auto.helper.modules.home.violate.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.dialog.CustomWaitDialog;
import com.sohu.auto.helper.base.handleui.HandlerPostUI;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.NewBasicParam;
import com.sohu.auto.helper.entitys.NewCityMapping;
import com.sohu.auto.helper.entitys.NewShowTemplate;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.entitys.Request;
import com.sohu.auto.helper.modules.home.violate.cache.NewSearchViolateCacheDB;
import com.sohu.auto.helper.protocol.carbarn.GetYZMRequestNew;
import com.sohu.auto.helper.protocol.carbarn.GetYZMResponseNew;
import com.sohu.auto.helper.protocol.peccany.NewCallbackPeccanyRequest;
import com.sohu.auto.helper.protocol.peccany.NewCallbackPeccanyResponse;
import com.sohu.auto.helper.protocol.peccany.NewPeccanyResponse;
import com.sohu.auto.helper.protocol.peccany.NewestPeccanyRequest;
import com.sohu.auto.helper.protocol.template.GetNewShowTemplateResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-search values (useCache, car, cityCode, cityCodeIndex, code and cookies) travel as method
 * arguments and captured finals, not fields. Only the listener, wait flag, template reference and
 * cache helper live on the instance.
 */
public class NewSearchViolate {
    private Context mContext;
    /**
     * May be null. The network callbacks check it before reporting, so with no listener a success
     * still updates the cache and the car, but no one is told.
     */
    private INewSearchViolate mINewSearchViolate;//接口变量，其他类实现该接口
    /**
     * Read only by normalSearchViolate, clientSearch and serviceParse when they send. True sends
     * through the three-argument asynGetResponse, and false through the four-argument one with a
     * null last argument. The code requests in getYZM always use the four-argument form.
     */
    private boolean mWaitFlag = false;
    private AutoApplication mAutoApplication;
    /**
     * Reassigned from the application's template at the start of findCurrentParam and isNeedYzm,
     * so it follows the template refreshes made by the message and status-5 branches.
     */
    private NewShowTemplate mNewShowTemplate;
    /**
     * Each cache write in this class first calls deleteCache for the same request, then
     * addCacheToDB.
     */
    private NewSearchViolateCacheDB mNewSearchViolateCacheDB = new NewSearchViolateCacheDB();
    private ArrayList<Peccancy> peccancies = new ArrayList<Peccancy>();
    /**
     * Built with the constructor that takes no Looper, so messages run on the Looper of the thread
     * that created this object. Network callbacks send here to show the code dialog (what 0) or to
     * ask for the code again with the server time (what 1). The Bundle keys written in getYZM must
     * match the names read below.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Sent by either getYZM overload when the code response holds no records. The
                    // values are final so that the dialog listeners can capture them.
                    final String cityCode = msg.getData().getString("cityCode");
                    final Car car = (Car) msg.getData().getSerializable("car");
                    final String useCache = msg.getData().getString("useCache");
                    final int cityCodeIndex = msg.getData().getInt("cityCodeIndex");
                    // 获取验证码参数
                    NewBasicParam newBasicParam = findCurrentParam(cityCode, "yzm", 15);
                    YzmDialog yzmDialog = new YzmDialog(mContext, R.style.CustomDialog);
                    yzmDialog.setYzmEditText(newBasicParam, cityCode);
                    yzmDialog.setOkButtonListener(new YzmDialog.OnClickListener() {
                        @Override
                        public void onClickListener(View view, String yzm, String yzmSession) {
                            // The typed code and the dialog's session value fill yzm and
                            // vcodeCookie. captchaCode and setCookie stay null, so the
                            // five-argument request is built.
                            normalSearchViolate(
                                    useCache, cityCode, car, yzm, yzmSession, null, null, cityCodeIndex);
                        }
                    });
                    yzmDialog.setCancelButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel reports a failure that uses the same text as both description
                            // and code. It leaves the cache and the car's maps untouched.
                            mINewSearchViolate.onSearchFails(car, cityCode, "您取消了本次查询！", "您取消了本次查询！", cityCodeIndex);
                        }
                    });
                    yzmDialog.show();
                    break;
                // Sent only by the four-argument getYZM when its response sets the system-time
                // flag. The code is then requested again, carrying the server time.
                case 1:
                    String cityCode2 = msg.getData().getString("cityCode");
                    Car car2 = (Car) msg.getData().getSerializable("car");
                    String serviceTime2 = msg.getData().getString("serviceTime");
                    String useCache2 = msg.getData().getString("useCache");
                    int cityCodeIndex2 = msg.getData().getInt("cityCodeIndex");
                    getYZM(useCache2, cityCode2, car2, serviceTime2, cityCodeIndex2);
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing for a
            // plain Handler.
            return false;
        }
    });

    /**
     * The context's application must be an AutoApplication, or the cast throws ClassCastException.
     * The template is read from that application on each lookup.
     */
    public NewSearchViolate(Context context) {
        mContext = context;
        mAutoApplication = (AutoApplication) mContext.getApplicationContext();
    }

    /**
     * Replaces any earlier listener. Searches already in flight report to the new one, because the
     * field is read only when their callbacks fire.
     */
    public void setSearchViolateListener(INewSearchViolate listener) {
        mINewSearchViolate = listener;
    }

    /**
     * 如果要设置阻断界面，调用此方法
     */
    public void setWaitFlag(boolean waitFlag) {
        // Affects only requests sent after this call; getYZM ignores it.
        this.mWaitFlag = waitFlag;
    }

    /**
     * 查询违章
     */
    public void searchViolate(final String useCache, final Car car, final int cityCodeIndex,
                              CustomWaitDialog mDialog) {
        // cityCodeIndex must be a valid index into car.cityCode. The same index is passed
        // unchanged to every listener call, so the caller can tell which city finished.
        final String cityCode = car.cityCode[cityCodeIndex];
        boolean booleanYzm = isNeedYzm(cityCode);// 是否需要验证码
        //如果需要验证码点击查询，必须要重新获取验证码
        if (booleanYzm) {
            // The caller's wait dialog is closed only on the code path, which may show its own
            // code dialog. On the direct path this method does not touch it.
            if (mDialog != null) {
                mDialog.dismiss();
            }
            getYZM(useCache, cityCode, car, cityCodeIndex);
        } else {
            // 进行违章查询
            normalSearchViolate(useCache, cityCode, car, null, null, null, null, cityCodeIndex);
        }
    }

    /**
     * 先获取时间
     */
    //获取验证码携带时间
    private void getYZM(final String useCache, final String cityCode, final Car car, final String serviceTime, final int cityCodeIndex) {
        // Sends the server time with the code request. Which branch runs depends on the records
        // in this response.
        ClientSession.getInstance().asynGetResponse(new GetYZMRequestNew(cityCode, car, serviceTime),
                new IResponseListener() {
                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                                           ControlRunnable currentThread) {
                        List<Peccancy> peccancies = ((GetYZMResponseNew) response).peccancies;
                        //如果缓存不存在，则进验证码，如果缓存存在，则不进验证码，用此办法把验证码省去
                        if (peccancies == null || peccancies.size() == 0) {
                            Bundle bundle = new Bundle();
                            Message message = new Message();
                            bundle.putString("cityCode", cityCode);
                            bundle.putSerializable("car", car);
                            // useCache is stored with putSerializable but read back with
                            // getString, which works because the stored value is a String.
                            bundle.putSerializable("useCache", useCache);
                            bundle.putInt("cityCodeIndex", cityCodeIndex);
                            message.setData(bundle);
                            message.what = 0;
                            mHandler.sendMessage(message);
                        } else {
                            mNewSearchViolateCacheDB.deleteCache(request);
                            mNewSearchViolateCacheDB.addCacheToDB(request, response);
                            // The cast needs the response list to be an ArrayList at run time. The
                            // count stored beside it is that list's size.
                            car.peccancyList.put(cityCode, (ArrayList<Peccancy>) peccancies);
                            car.peccanyNum.put(cityCode, peccancies.size());
                            if (mINewSearchViolate != null) {
                                mINewSearchViolate
                                        .onSearchSucceed(peccancies, car, cityCode, cityCodeIndex);
                            }
                        }
                    }
                }, new IErrorListener() {
                    @Override
                    public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                                        ControlRunnable currentThread) {
                        // A null error response is ignored entirely, so the listener hears
                        // nothing.
                        if (errorResponse != null) {
                            if (errorResponse.getErrorType() == 100005) {
                                mNewSearchViolateCacheDB.deleteCache(request);
                                // 车辆无违章，清空违章信息
                                car.peccancyList.remove(cityCode);
                                car.peccanyNum.remove(cityCode);
                                NewPeccanyResponse response = new NewPeccanyResponse("");
                                //缓存返回空记录
                                mNewSearchViolateCacheDB.deleteCache(request);
                                mNewSearchViolateCacheDB.addCacheToDB(request, response);
                            }
                            // With a listener set, this runs for every error type, 100005
                            // included, after the block above. It deletes the request's cache
                            // entry, clears the car's entries for this city, and passes
                            // onSearchFails the description and the error type as a string. The
                            // same rule holds in the other error listeners except the one in
                            // clientSearch; those of the violation requests keep the empty record
                            // cached for 100005.
                            if (mINewSearchViolate != null) {
                                mNewSearchViolateCacheDB.deleteCache(request);
                                // 查询失败时，首先清空该车违章信息
                                car.peccancyList.remove(cityCode);
                                car.peccanyNum.remove(cityCode);
                                mINewSearchViolate.onSearchFails(car, cityCode,
                                        errorResponse.getErrorDesc(), errorResponse.getErrorType() + "", cityCodeIndex);
                            }
                        }
                    }
                }, null);
    }

    //获取验证码
    private void getYZM(final String useCache, final String cityCode, final Car car, final int cityCodeIndex) {
        // Branch order matters: a non-null message wins over the system-time flag, which wins over
        // the record list. For example, a response with both a message and records gets only the
        // toast and the template refresh, and its records are neither cached nor reported.
        ClientSession.getInstance().asynGetResponse(new GetYZMRequestNew(cityCode, car),
                new IResponseListener() {
                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                                           ControlRunnable currentThread) {
                        boolean systemTime = ((GetYZMResponseNew) response).mSystemTime;
                        String serviceTime = ((GetYZMResponseNew) response).mServiceTime;
                        String messageString = ((GetYZMResponseNew) response).mMessage;
                        List<Peccancy> peccancies = ((GetYZMResponseNew) response).peccancies;
                        if (messageString != null) {
                            //提示用户并且刷新模板
                            HandlerToastUI.getHandlerToastUI(mContext, messageString);
                            // The response to getNewShowTemplate (called with 2 and true) replaces
                            // the application's template, where later isNeedYzm and
                            // findCurrentParam calls read it.
                            mAutoApplication.getNewShowTemplate(2, new IResponseListener() {
                                @Override
                                public void onResponse(BaseHttpResponse response,
                                                       BaseHttpRequest request, ControlRunnable currentThread) {
                                    mAutoApplication.mNewShowTemplate = ((GetNewShowTemplateResponse) response).mNewShowTemplate;
                                }
                            }, null, true);
                        } else if (systemTime) {
                            Bundle bundle = new Bundle();
                            Message message = new Message();
                            bundle.putString("cityCode", cityCode);
                            bundle.putSerializable("car", car);
                            bundle.putSerializable("serviceTime", serviceTime);
                            bundle.putSerializable("useCache", useCache);
                            bundle.putInt("cityCodeIndex", cityCodeIndex);
                            message.setData(bundle);
                            message.what = 1;
                            mHandler.sendMessage(message);
                        } else if (peccancies == null || peccancies.size() == 0) {
                            Bundle bundle = new Bundle();
                            Message message = new Message();
                            bundle.putString("cityCode", cityCode);
                            bundle.putSerializable("car", car);
                            bundle.putSerializable("useCache", useCache);
                            bundle.putInt("cityCodeIndex", cityCodeIndex);
                            message.setData(bundle);
                            message.what = 0;
                            mHandler.sendMessage(message);
                        } else {
                            mNewSearchViolateCacheDB.deleteCache(request);
                            mNewSearchViolateCacheDB.addCacheToDB(request, response);
                            car.peccancyList.put(cityCode, (ArrayList<Peccancy>) peccancies);
                            car.peccanyNum.put(cityCode, peccancies.size());
                            if (mINewSearchViolate != null) {
                                mINewSearchViolate
                                        .onSearchSucceed(peccancies, car, cityCode, cityCodeIndex);
                            }
                        }
                    }
                }, new IErrorListener() {
                    @Override
                    public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                                        ControlRunnable currentThread) {
                        if (errorResponse != null) {
                            if (errorResponse.getErrorType() == 100005) {
                                mNewSearchViolateCacheDB.deleteCache(request);
                                // 车辆无违章，清空违章信息
                                car.peccancyList.remove(cityCode);
                                car.peccanyNum.remove(cityCode);
                                NewPeccanyResponse response = new NewPeccanyResponse("");
                                //缓存返回空记录
                                mNewSearchViolateCacheDB.deleteCache(request);
                                mNewSearchViolateCacheDB.addCacheToDB(request, response);
                            }
                            if (mINewSearchViolate != null) {
                                mNewSearchViolateCacheDB.deleteCache(request);
                                // 查询失败时，首先清空该车违章信息
                                car.peccancyList.remove(cityCode);
                                car.peccanyNum.remove(cityCode);
                                mINewSearchViolate.onSearchFails(car, cityCode,
                                        errorResponse.getErrorDesc(), errorResponse.getErrorType() + "", cityCodeIndex);
                            }
                        }
                    }
                }, null);
    }

    /**
     * 第一次尝试一次java端请求
     */
    private void normalSearchViolate(final String useCache, final String cityCode, final Car car, final String yzm,
                                     final String vcodeCookie, final String captchaCode, final String setCookie, final int cityCodeIndex) {
        // Both captchaCode and setCookie must be non-null to pick the ten-argument request, which
        // then passes nulls for callback, response body and server time. Only the status-6 dialog
        // below sets them.
        BaseHttpRequest request;
        if (captchaCode != null && setCookie != null) {
            request = new NewestPeccanyRequest(useCache, cityCode, car, yzm, vcodeCookie, null, null, null, captchaCode, setCookie);
        } else {
            request = new NewestPeccanyRequest(useCache, cityCode, car, yzm, vcodeCookie);
        }
        // The status decides the next step. 4 retries with the server time, 3 hands off to
        // client-side fetching, 5 refreshes the template and fails, 6 shows a captcha dialog, and
        // any other value is taken as the final answer.
        IResponseListener receiver = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                                   ControlRunnable currentThread) {
                NewPeccanyResponse newPeccanyResponse = (NewPeccanyResponse) response;
                int status = newPeccanyResponse.mStatus;
                if (4 == status) {
                    final boolean systemTime = newPeccanyResponse.mSystemTime;
                    final String serviceTime = newPeccanyResponse.mServiceTime;
                    // The retry goes through the seven-argument overload, whose answers are not
                    // checked for 4, 5 or 6.
                    if (systemTime) {
                        normalSearchViolate(useCache, cityCode, car, yzm, vcodeCookie, serviceTime, cityCodeIndex);
                    }
                } else if (3 == status) {
                    // The response supplies both the request to replay on the client and the
                    // callback value that must go back with its result.
                    Request tempRequest = newPeccanyResponse.request;
                    String callback = newPeccanyResponse.callback;
                    // 客户端解析
                    clientSearch(useCache, cityCode, car, yzm, vcodeCookie, tempRequest, callback, null, cityCodeIndex);
                } else if (5 == status) {
                    String messageString = newPeccanyResponse.mMessageString;
                    // The toast appears only for a non-empty message. The listener is told in
                    // either case, but only after the template response arrives, and always with
                    // the fixed code 1002.
                    if (messageString != null && (!"".equals(messageString))) {
                        HandlerToastUI.getHandlerToastUI(mContext, messageString);
                    }
                    mAutoApplication.getNewShowTemplate(2, new IResponseListener() {
                        @Override
                        public void onResponse(BaseHttpResponse response,
                                               BaseHttpRequest request, ControlRunnable currentThread) {
                            mAutoApplication.mNewShowTemplate = ((GetNewShowTemplateResponse) response).mNewShowTemplate;
                            if (mINewSearchViolate != null) {
                                mINewSearchViolate.onSearchFails(car, cityCode, messageString, "1002", cityCodeIndex);
                            }
                        }
                    }, null, true);
                } else if (6 == status) {
                    HandlerPostUI.getHandlerPostUI(mContext, new Runnable() {
                        @Override
                        public void run() {
                            // 请求验证码,防止频繁查询
                            String messageString = newPeccanyResponse.mMessageString;
                            String captchaUrl = newPeccanyResponse.mCaptchaUrl;
                            PreventFrequentlyVisitYzmDialog preventFrequentlyVisitYzmDialog = new PreventFrequentlyVisitYzmDialog(mContext, R.style.CustomDialog);
                            preventFrequentlyVisitYzmDialog.setYzmEditText(messageString, captchaUrl);
                            preventFrequentlyVisitYzmDialog.setOkButtonListener(new PreventFrequentlyVisitYzmDialog.OnClickListener() {
                                @Override
                                public void onClickListener(View view, String captchaCode, String setCookie) {
                                    // Resubmits with the first attempt's code and cookie plus the
                                    // captcha answer and its cookie. Both last arguments are now
                                    // set, so the ten-argument request is built, and another
                                    // status 6 would show the dialog again.
                                    normalSearchViolate(useCache, cityCode, car, yzm, vcodeCookie, captchaCode, setCookie, cityCodeIndex);
                                }
                            });
                            preventFrequentlyVisitYzmDialog.show();
                        }
                    });
                } else {
                    // Reached for every status not listed above. Here request is the callback's
                    // own parameter, which shadows the local built at the start of the method, so
                    // the cache is keyed by whatever request the session hands back.
                    mNewSearchViolateCacheDB.deleteCache(request);
                    mNewSearchViolateCacheDB.addCacheToDB(request, newPeccanyResponse);
                    List<Peccancy> peccancies = newPeccanyResponse.mPeccancies;
                    car.peccancyList.put(cityCode, (ArrayList<Peccancy>) peccancies);
                    car.peccanyNum.put(cityCode, peccancies.size());
                    if (mINewSearchViolate != null) {
                        mINewSearchViolate
                                .onSearchSucceed(peccancies, car, cityCode, cityCodeIndex);
                    }
                }
            }
        };
        // When no listener is set, a 100005 error still clears the car's entries and caches the
        // empty record, while any other error type changes nothing.
        IErrorListener iErrorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                                ControlRunnable currentThread) {
                if (errorResponse != null) {
                    if (errorResponse.getErrorType() == 100005) {
                        mNewSearchViolateCacheDB.deleteCache(request);
                        // 车辆无违章，清空违章信息
                        car.peccancyList.remove(cityCode);
                        car.peccanyNum.remove(cityCode);
                        NewPeccanyResponse response = new NewPeccanyResponse("");
                        //缓存返回空记录
                        mNewSearchViolateCacheDB.deleteCache(request);
                        mNewSearchViolateCacheDB.addCacheToDB(request, response);
                    }
                    if (mINewSearchViolate != null) {
                        if (errorResponse.getErrorType() != 100005) {
                            mNewSearchViolateCacheDB.deleteCache(request);
                        }
                        // 查询失败时，首先清空该车违章信息
                        car.peccancyList.remove(cityCode);
                        car.peccanyNum.remove(cityCode);
                        mINewSearchViolate.onSearchFails(car, cityCode,
                                errorResponse.getErrorDesc(), errorResponse.getErrorType() + "", cityCodeIndex);
                    }
                }
            }
        };
        if (mWaitFlag) {
            ClientSession.getInstance().asynGetResponse(
                    request, receiver, iErrorListener);
        } else {
            ClientSession.getInstance().asynGetResponse(
                    request, receiver, iErrorListener, null);
        }
    }


    /**
     * 携带服务器时间进行java端请求
     */
    private void normalSearchViolate(final String useCache, final String cityCode, final Car car, final String yzm,
                                     final String vcodeCookie, final String serviceString, final int cityCodeIndex) {
        // Sent with the server time taken from a status-4 answer. Only status 3 is special here:
        // every other status, including 4, 5 and 6, is cached and reported as a success with
        // whatever records the response holds.
        BaseHttpRequest request = new NewestPeccanyRequest(useCache, cityCode, car, yzm, vcodeCookie, serviceString);
        IResponseListener receiver = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                                   ControlRunnable currentThread) {
                NewPeccanyResponse newPeccanyResponse = (NewPeccanyResponse) response;
                int status = newPeccanyResponse.mStatus;
                if (3 == status) {
                    Request tempRequest = newPeccanyResponse.request;
                    String callback = newPeccanyResponse.callback;
                    // 客户端解析
                    clientSearch(useCache, cityCode, car, yzm, vcodeCookie, tempRequest, callback, serviceString, cityCodeIndex);
                } else {
                    mNewSearchViolateCacheDB.deleteCache(request);
                    mNewSearchViolateCacheDB.addCacheToDB(request, newPeccanyResponse);
                    List<Peccancy> peccancies = newPeccanyResponse.mPeccancies;
                    car.peccancyList.put(cityCode, (ArrayList<Peccancy>) peccancies);
                    car.peccanyNum.put(cityCode, peccancies.size());
                    if (mINewSearchViolate != null) {
                        mINewSearchViolate
                                .onSearchSucceed(peccancies, car, cityCode, cityCodeIndex);
                    }
                }
            }
        };
        IErrorListener iErrorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                                ControlRunnable currentThread) {
                if (errorResponse != null) {
                    if (errorResponse.getErrorType() == 100005) {
                        mNewSearchViolateCacheDB.deleteCache(request);
                        // 车辆无违章，清空违章信息
                        car.peccancyList.remove(cityCode);
                        car.peccanyNum.remove(cityCode);
                        NewPeccanyResponse response = new NewPeccanyResponse("");
                        //缓存返回空记录
                        mNewSearchViolateCacheDB.deleteCache(request);
                        mNewSearchViolateCacheDB.addCacheToDB(request, response);
                    }
                    if (mINewSearchViolate != null) {
                        if (errorResponse.getErrorType() != 100005) {
                            mNewSearchViolateCacheDB.deleteCache(request);
                        }
                        // 查询失败时，首先清空该车违章信息
                        car.peccancyList.remove(cityCode);
                        car.peccanyNum.remove(cityCode);
                        mINewSearchViolate.onSearchFails(car, cityCode,
                                errorResponse.getErrorDesc(), errorResponse.getErrorType() + "", cityCodeIndex);
                    }
                }
            }
        };
        if (mWaitFlag) {
            ClientSession.getInstance().asynGetResponse(
                    request, receiver, iErrorListener);
        } else {
            ClientSession.getInstance().asynGetResponse(
                    request, receiver, iErrorListener, null);
        }
    }

    private void clientSearch(final String userCache, final String cityCode, final Car car, final String yzm, final String vcodeCookie,
                              Request request, final String callback, final String serviceTime, final int cityCodeIndex) {
        // Sends the request the server described in its status-3 answer. The raw JSON that comes
        // back goes to serviceParse together with the callback value.
        BaseHttpRequest tempRequest = new NewCallbackPeccanyRequest(request);
        IResponseListener receiver = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                                   ControlRunnable currentThread) {
                // The JSON string is forwarded without being parsed.
                String reponse = ((NewCallbackPeccanyResponse) response).responseJson;
                serviceParse(userCache, cityCode, car, yzm, vcodeCookie, callback, reponse, serviceTime, cityCodeIndex);
            }
        };
        // Only reports the failure. A null error response or a missing listener leaves no trace,
        // and the cache and the car's maps are never touched here.
        IErrorListener iErrorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                                ControlRunnable currentThread) {
                if (errorResponse != null) {
                    if (mINewSearchViolate != null) {
                        mINewSearchViolate
                                .onSearchFails(car, cityCode, errorResponse.getErrorDesc(), errorResponse.getErrorType() + "", cityCodeIndex);
                    }
                }
            }
        };
        if (mWaitFlag) {
            ClientSession.getInstance().asynGetResponse(
                    tempRequest, receiver, iErrorListener);
        } else {
            ClientSession.getInstance().asynGetResponse(
                    tempRequest, receiver, iErrorListener, null);
        }

    }

    private void serviceParse(final String useCache, final String cityCode, final Car car, final String yzm, final String vcodeCookie,
                              String callback, String response, final String serviceTime, final int cityCodeIndex) {
        // Posts the fetched JSON back with its callback and server time, through the ten-argument
        // request with null captcha fields. A status-3 answer starts another clientSearch, so the
        // clientSearch and serviceParse pair repeats until the server answers with another status
        // or fails.
        BaseHttpRequest request = new NewestPeccanyRequest(useCache, cityCode, car, yzm, vcodeCookie, callback, response, serviceTime, null, null);
        IResponseListener response2 = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                                   ControlRunnable currentThread) {
                NewPeccanyResponse newPeccanyResponse = (NewPeccanyResponse) response;
                int status = newPeccanyResponse.mStatus;
                if (3 == status) {
                    Request tempRequest = newPeccanyResponse.request;
                    String callback = newPeccanyResponse.callback;
                    // 客户端解析
                    clientSearch(useCache, cityCode, car, yzm, vcodeCookie, tempRequest, callback, serviceTime, cityCodeIndex);
                } else {
                    // Any status other than 3 counts as the final answer, as in the seven-argument
                    // query.
                    mNewSearchViolateCacheDB.deleteCache(request);
                    mNewSearchViolateCacheDB.addCacheToDB(request, newPeccanyResponse);
                    List<Peccancy> peccancies = newPeccanyResponse.mPeccancies;
                    car.peccancyList.put(cityCode, (ArrayList<Peccancy>) peccancies);
                    car.peccanyNum.put(cityCode, peccancies.size());
                    if (mINewSearchViolate != null) {
                        mINewSearchViolate
                                .onSearchSucceed(peccancies, car, cityCode, cityCodeIndex);
                    }
                }
            }
        };
        IErrorListener iErrorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                                ControlRunnable currentThread) {
                if (errorResponse != null) {
                    if (errorResponse.getErrorType() == 100005) {
                        mNewSearchViolateCacheDB.deleteCache(request);
                        // 车辆无违章，清空违章信息
                        car.peccancyList.remove(cityCode);
                        car.peccanyNum.remove(cityCode);
                        NewPeccanyResponse response = new NewPeccanyResponse("");
                        //缓存返回空记录
                        mNewSearchViolateCacheDB.deleteCache(request);
                        mNewSearchViolateCacheDB.addCacheToDB(request, response);
                    }
                    if (mINewSearchViolate != null) {
                        if (errorResponse.getErrorType() != 100005) {
                            mNewSearchViolateCacheDB.deleteCache(request);
                        }
                        // 查询失败时，首先清空该车违章信息
                        car.peccancyList.remove(cityCode);
                        car.peccanyNum.remove(cityCode);
                        mINewSearchViolate.onSearchFails(car, cityCode,
                                errorResponse.getErrorDesc(), errorResponse.getErrorType() + "", cityCodeIndex);
                    }
                }
            }
        };
        if (mWaitFlag) {
            ClientSession.getInstance().asynGetResponse(
                    request, response2, iErrorListener);
        } else {
            ClientSession.getInstance().asynGetResponse(
                    request, response2, iErrorListener, null);
        }
    }


    /**
     * 查找当前模板中该cityCode对应的验证码参数
     *
     * @return 返回城市所对应的参数（验证码参数）
     */
    private NewBasicParam findCurrentParam(String cityCode, String name, int id) {
        // Any matching city mapping leads to the same scan of all basic params, and the city's own
        // paramIds are not consulted. With id 15 and name yzm, the first param whose id is 15 or
        // whose name is yzm is returned. A city missing from the mappings gives null.
        mNewShowTemplate = ((AutoApplication) mContext.getApplicationContext()).mNewShowTemplate;
        for (NewCityMapping newCityMapping : mNewShowTemplate.newCityMappings) {
            if (newCityMapping.cityeCode.equals(cityCode)) {
                for (NewBasicParam param : mNewShowTemplate.newBasicParams) {
                    if (id == param.id || param.name.equals(name)) {
                        return param;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 通过model的cityCode判断是否需要验证码
     *
     * @return 是否需要验证码，true 需要，false不需要
     */
    private boolean isNeedYzm(String cityCode) {
        // Every mapping is scanned, even after a match, and the break leaves only the inner loop.
        // A parse failure sets the result to false for that mapping. For example, paramIds
        // {"3","15"} gives true, while {"x","15"} throws on "x" before 15 is reached and gives
        // false. An unknown city gives false, and a later mapping with the same code whose ids
        // fail to parse resets an earlier true.
        boolean result = false;
        mNewShowTemplate = ((AutoApplication) mContext.getApplicationContext()).mNewShowTemplate;
        for (int i = 0; i < mNewShowTemplate.newCityMappings.size(); i++) {
            if (cityCode.equals(mNewShowTemplate.newCityMappings.get(i).cityeCode)) {
                String[] paramIds = mNewShowTemplate.newCityMappings.get(i).paramIds;
                try {
                    for (int j = 0; j < paramIds.length; j++) {
                        int paramId = Integer.parseInt(paramIds[j]);
                        if (15 == paramId) {
                            result = true;
                            break;
                        }
                    }
                } catch (NumberFormatException ex) {
                    result = false;
                }
            }
        }
        return result;
    }
}
