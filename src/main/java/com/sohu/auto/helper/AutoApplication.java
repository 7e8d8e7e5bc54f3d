/*
 * Holds the app-wide state that the screens share and starts the shared services. The framework
 * constructs it first, and the constructor publishes it through getInstance. onCreate registers
 * push only in the main process, builds the session, the cache database, the settings and the
 * inbox databases, and composes the User-Agent header. It then starts background loads of the root
 * brand groups and of one brand's model groups. The other methods send ClientSession or DBNetwork
 * requests and store each result in a public field that screens read later. The class also keeps
 * message listeners, the reminder alarms, orders and pay types.
 */
package com.sohu.auto.helper;

import com.sohu.auto.helper.base.AppState;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;

import com.amap.api.location.AMapLocation;
import com.sohu.auto.framework.db.CacheDB;
import com.sohu.auto.framework.img.bus.SimpleBus;
import com.sohu.auto.framework.img.cache.CacheBase;
import com.sohu.auto.framework.img.cache.WebImageCache;
import com.sohu.auto.framework.include.APN;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.INetConnectionListener;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.database.NewInBoxMessageDB;
import com.sohu.auto.helper.database.NewInBoxNewsDB;
import com.sohu.auto.helper.entitys.Address;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.CarBrand;
import com.sohu.auto.helper.entitys.City;
import com.sohu.auto.helper.entitys.NewShowTemplate;
import com.sohu.auto.helper.entitys.Recommand;
import com.sohu.auto.helper.entitys.User;
import com.sohu.auto.helper.entitys.Weather;
import com.sohu.auto.helper.entitys.newentity.NewWeather;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.entitys.Message;
import com.sohu.auto.helper.protocol.callback.CallBackRequest;
import com.sohu.auto.helper.protocol.config.GetConfigRequest;
import com.sohu.auto.helper.protocol.config.GetConfigResponse;
import com.sohu.auto.helper.protocol.carbarn.CarBrandRequest;
import com.sohu.auto.helper.protocol.carbarn.CarBrandResponse;
import com.sohu.auto.helper.protocol.carbarn.GetModelListRequest;
import com.sohu.auto.helper.protocol.carbarn.GetModelListResponse;
import com.sohu.auto.helper.protocol.peccany.GetCityRequest;
import com.sohu.auto.helper.protocol.peccany.GetCityResponse;
import com.sohu.auto.helper.protocol.template.GetNewShowTemplateRequest;
import com.sohu.auto.helper.protocol.template.GetNewShowTemplateResponse;
import com.sohu.auto.helper.protocol.violation_third.PromotionsResponse;
import com.sohu.auto.helper.service.AlertMessageReceiver;
import com.sohu.auto.helper.service.INoticeActivity;
import com.sohu.auto.helper.service.MessageListener;
import com.sohu.auto.helper.utils.SettingsUtil;
import com.sohu.auto.helper.entitys.agentToPay.PayType;
import com.sohu.auto.helper.protocol.pay.OrderListResponse;
import com.sohu.auto.helpernew.Base;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helper.include.Version;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.data.UserCarHelper;
import com.sohu.auto.helpernew.entity.Banner;
import com.sohu.auto.helpernew.entity.RestrictionResult;
import com.sohu.auto.helpernew.entity.garage.BrandGroup;
import com.sohu.auto.helpernew.entity.garage.ModelGroup;
import com.sohu.auto.helpernew.network.service.DBNetwork;
import com.sohu.auto.helpernew.push.PushManager;
import com.sohu.auto.helpernew.receiver.AlertRestrictionReceiver;
import com.sohu.auto.helpernew.social.ShareManager;
import com.sohu.auto.helpernew.social.WechatShare;
import com.sohu.auto.helper.utils.ResponseMsgUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Core class of Application (Singleton) */
public class AutoApplication extends AppState implements INetConnectionListener {

    /** Which encapsulates some of system's information */
    public static Session mSession;

    /**
     * 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, which fits in an int (below 2,147,483,647). The
     * disk policy compares it with a long difference of timestamps.
     */
    private static final int ONE_WEEK_IN_MILLIS = 1000 * 60 * 60 * 24 * 7;

    /**
     * Passed as the size limit when getCache builds the WebImageCache; its unit is whatever
     * WebImageCache gives it.
     */
    private static final int MAX_CACHE_SIZE = 100;
    /**
     * Built lazily in getCache, never here, so it only exists after the first call.
     */
    private WebImageCache imageCache;
    /** 缓存文件超过一周即淘汰 */
    private CacheBase.DiskCachePolicy policy = (file) -> (System.currentTimeMillis() - file.lastModified()) > ONE_WEEK_IN_MILLIS;
    /** 动态改变Handler对象 */
    public static Handler currentHandler;
    /** Singleton object */
    public static AutoApplication sInstance;
    /**
     * APN setting of android system
     */
    public static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    /**
     * Network monitor
     */
    private ConnectivityManager mConnectivityManager;
    /** 系统消息广播 - 限行提醒 */
    private AlertRestrictionReceiver mAlertRestrictionReceiver;
    /** 是否需要全部更新 */
    public boolean shouldUpdateAll = false;
    /** 生命周期，标识首次查询 */
    public boolean firstQuery = true;
    /** 当前最新的 限行记录  ，*/
    public RestrictionResult mRestrictionResult;
    /** 品牌组 */
    public List<BrandGroup> mBrandGroups = new ArrayList<>();
    /** 日产品牌 id */
    public final int NISSAN_BRAND_ID = 205;
    /** 日产车型组 */
    public List<ModelGroup> mNissanModelGroup = new ArrayList<>();
    /** banner 信息 */
    public List<Banner> banners = new ArrayList<>();
    /** 本地广播 */
    public LocalBroadcastManager mLocalBroadcastManager;
    public String sAdminName = "";
    public String sAdminCode = "";
    /** 分享内容 */
    public String mShareContentString;

    /**
     * The framework instantiates the Application before any activity, receiver or service, so
     * setting sInstance here makes getInstance usable everywhere after that.
     */
    public AutoApplication() {
        sInstance = this;
    }

    /**
     * get instance of the Application
     */
    public static AutoApplication getInstance() {
        // Returns null only if called before the framework has constructed the Application.
        return sInstance;
    }

    /**
     * Event bus handed to the WebImageCache that getCache creates.
     */
    private SimpleBus bus = new SimpleBus();
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so that classes in secondary dex files
        // can load on platforms without native multidex.
        MultiDex.install(this);
    }

    /**
     * Set in onCreate and passed to the image cache, so a getCache call before onCreate would give
     * the cache a null placeholder.
     */
    public Drawable placeholder;

    @Override
    public void onCreate() {
        super.onCreate();
        Base.initialize(this);
        ShareManager.withConfig(this, WechatShare.class);
        // Application.onCreate runs in every process of the app; shouldInit limits push
        // registration to the process named after the package.
        if (shouldInit()) {
            /* 推送初始化 */
            PushManager.getInstance(this).register();
        }
        mSession = Session.getInstance(this);
        CityLocationHelper.getInstance(this);

        placeholder = ResourcesCompat.getDrawable(getResources(), R.drawable.bg_splash, null);
        // ClientSession calls back into getConnectivityManager and getCurrentAPN through this
        // listener.
        ClientSession.getInstance().setNetConnectionListener(this);
        mConnectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Static cache store; GetCityList and sendTemplate delete entries from it when the server
        // asks for its time.
        ClientSession.cacheDBHelper = new CacheDB(this);
        sSettingsUtil = new SettingsUtil(this);
        // The older screens' state: its settings become sSettingsUtil.
        initState();
        // The inbox databases are opened after the settings and initState, and before any screen
        // reads mNewInBoxMessageDB or mNewInBoxNewsDB.
        mNewInBoxMessageDB = NewInBoxMessageDB.getNewInBoxMessageDB(this);
        mNewInBoxNewsDB = NewInBoxNewsDB.getNewInBoxNewsDB(this);
        // Example of the shape: "driverhelper_<versionDesc>_android_<release>_20_<IMEI>_<brand>".
        // The IMEI is whatever ClientSession holds at this moment.
        ClientSession.sHeaderUserAgent = "driverhelper_" + Version.versionDesc + "_android_" + Build.VERSION.RELEASE
                + "_20_" + ClientSession.getInstance().IMEI + "_" + Build.BRAND;
        /* 车辆限行提醒 */
        mAlertRestrictionReceiver = new AlertRestrictionReceiver();
        /* 本地广播 */
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        /* 获取品牌 */
        getBrandGroups();
        /* 获取日产车型 */
        getNissanModelGroup();
        UserCarHelper.getInstance(this);
    }

    /**
     * Appends the "brandModels" entry of the response map to mNissanModelGroup instead of
     * replacing the list, so the list object that screens hold stays the same.
     */
    public void getNissanModelGroup(){
        DBNetwork.getInstance().getBrandModels(NISSAN_BRAND_ID, new Callback<Map<String, List<ModelGroup>>>() {
            @Override
            public void success(Map<String, List<ModelGroup>> stringListMap, Response response) {
                // The server's message is passed on to ResponseMsgUtils after the data is stored;
                // on failure the list is left as it was.
                mNissanModelGroup.addAll(stringListMap.get("brandModels"));
                ResponseMsgUtils.d(getApplicationContext(),response);
            }

            @Override
            public void failure(RetrofitError error) {
                ResponseMsgUtils.d(getApplicationContext(),error);
            }
        });
    }

    /**
     * Replaces mBrandGroups with the "brands" entry of the response, so a reference to the old
     * list that someone already took keeps the old contents.
     */
    public void getBrandGroups(){
        DBNetwork.getInstance().getRootBrands(new Callback<Map<String, List<BrandGroup>>>() {
            @Override
            public void success(Map<String, List<BrandGroup>> brandGroupCallBack, Response response) {
                mBrandGroups = brandGroupCallBack.get("brands");
                ResponseMsgUtils.d(getApplicationContext(),response);
            }

            @Override
            public void failure(RetrofitError error) {

                ResponseMsgUtils.d(getApplicationContext(),error);
            }
        });
    }


    /**
     * Returns the connectivity manager, creating it if needed
     */
    @Override
    public ConnectivityManager getConnectivityManager() {
        // Covers calls made before onCreate has set the field.
        if (mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return this.mConnectivityManager;
    }

    /**
     * @see com.sohu.auto.framework.net.INetConnectionListener
     */
    @Override
    public APN getCurrentAPN() {
        // Reads the preferred APN row (selection "current=1") and maps the four projection columns
        // in order, so indexes 0 to 3 are name, apn, proxy and port. A null cursor or any
        // exception gives null, and the cursor is closed in every case.
        APN currentAPN = null;
        final String[] projection = new String[]{"name", "apn", "proxy", "port"};
        Cursor cursor = null;

        try {
            cursor = this.getContentResolver().query(PREFERRED_APN_URI, projection, "current=1", null, null);
            if (cursor != null) {
                currentAPN = new APN();
                cursor.moveToFirst();
                currentAPN.name = cursor.getString(0);
                currentAPN.apn = cursor.getString(1);
                currentAPN.proxy = cursor.getString(2);
                currentAPN.port = cursor.getInt(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            currentAPN = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return currentAPN;
    }

    /**
     * 启动限行服务
     */
    public void startLimitPushService(){
        // The receiver is created in onCreate; the check covers calls that come before it.
        if (mAlertRestrictionReceiver != null){
            mAlertRestrictionReceiver.setAlarm(this);
        }
    }

    /**取消限行服务  */
    public void cancelLimitPushService(){
        if (mAlertRestrictionReceiver != null){
            mAlertRestrictionReceiver.clearAlarm();
        }
    }


    /**
     * synchronized so that two threads cannot each build a cache. The first call creates it with
     * the cache directory, the bus, the one-week eviction policy, the size limit and the
     * placeholder; later calls return the same object.
     */
    public synchronized WebImageCache getCache() {
        if (imageCache == null) {
            imageCache = new WebImageCache(getCacheDir(), bus, policy, MAX_CACHE_SIZE, placeholder);
        }
        return imageCache;
    }



    /** 当前订单列表 */
    private ArrayList<OrderListResponse.OrderListItem> myCurrentOrderList;

    /**
     * 获取当前订单列表，未设置时返回空列表
     */
    public ArrayList<OrderListResponse.OrderListItem> getMyCurrentOrderList() {
        // When nothing has been set, a new empty list is returned each time, so items added to it
        // are not kept.
        if (myCurrentOrderList == null){
            return new ArrayList<>();
        }
        return myCurrentOrderList;
    }

    /**
     * 初始化 订单列表
     * @param myCurrentOrderList
     */
    public void setMyCurrentOrderList(ArrayList<OrderListResponse.OrderListItem> myCurrentOrderList) {
        // Keeps the caller's list object itself, so later changes by the caller show up here.
        this.myCurrentOrderList = myCurrentOrderList;

    }

    /**
     * 支付方式列表
     * **/
    private ArrayList<PayType> payTpyeList;
    /**
     * 获取支付方式集合
     */
    public ArrayList<PayType> getPayTpyeList() {
        // null until setPayTypeList is called.
        return payTpyeList;
    }

    /**
     * 设置支付方式集合
     * @param payTpyeList
     */
    public void setPayTypeList(ArrayList<PayType> payTpyeList) {
        this.payTpyeList = payTpyeList;
    }

    /** 检测当前是否为主进程，推送需在主进程中初始化 */
    private boolean shouldInit(){
        // Compares this process's pid and name with the package name. The method returns false
        // when no running-process entry matches, for example in a ":push"-style secondary process.
        ActivityManager am = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for(ActivityManager.RunningAppProcessInfo info : processInfos){
            if(info.pid == myPid && mainProcessName.equals(info.processName)){
                return true;
            }
        }
        return false;
    }
    /** 当前定位 */
    public AMapLocation aMapLocation ;

    /* ---- state the earlier screens share through the Application ---- */

    /** Device description sent as the MDInfo header: brand, model and Android version. */
    public static String mDInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE;
    /** Names of the hot cities the city pickers list first. */
    public static final String[] HOT_CITY = {"北京", "上海", "广州", "深圳", "天津", "重庆", "杭州", "南京", "成都", "武汉"};
    /**
     * Starts as the same array object as HOT_CITY, not a copy, so changing its elements changes
     * HOT_CITY too; assigning a new array does not.
     */
    public static String[] hotCityNames = HOT_CITY;
    /** Last known position (set by the location helpers). */
    public static double currentLatitude;
    public static double currentLongitude;

    /** Settings of the signed-in user (set once the device id is known). */
    public SettingsUtil sSettingsUtil;
    /** The signed-in user, null when anonymous. */
    public User sUser;
    /** The user's cars: the same list as {@link #cars}. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public ArrayList<Car> sCarArrayList = (ArrayList) cars;
    /**
     * Set to true by BaseActivity.loginSucced; BaseActivity.checkAccoutnEffective compares it with
     * the session's user name.
     */
    public boolean isLogined;
    public boolean shouldGetCarList;
    public int widthPixels;
    public int heightPixels;
    /** 0 until the home screen has started. */
    public int sMainActivityStart;
    public int sNewMessage;
    /** Provinces, and per province its cities, of the violation query. */
    public ArrayList<City> mProvincesList;
    /**
     * Entry i holds the cities of province i of mProvincesList. Both are set together by
     * keepCities, and mProvincesCount bounds the loop in BaseActivity.getCityCode.
     */
    public ArrayList<ArrayList<City>> mCitiesList;
    public int mProvincesCount;
    /** Template of the query form fields per city. */
    public NewShowTemplate mNewShowTemplate;
    public List<CarBrand> sCarBrands;
    /** Model id to picture URL. */
    public HashMap<String, String> mModelMap;
    public List<Weather> sWeather;
    public NewWeather todayWeather;
    public List<Recommand> sRecommands;
    public List<Recommand> sOwnerMust;
    public List<Address> mAddresses;
    public ArrayList<HashMap<String, String>> bannerList = new ArrayList<>();
    public ArrayList<HashMap<String, String>> onlineToolBoxItemList;
    public ArrayList<PromotionsResponse.PromotionEntity> promotionEntities = new ArrayList<>();
    public NewInBoxMessageDB mNewInBoxMessageDB;
    public NewInBoxNewsDB mNewInBoxNewsDB;
    /** The screen told when new messages arrive. */
    public INoticeActivity iNoticeActivity;
    public boolean isMaintenanceActivited;
    /**
     * A fixed pool of 5 threads, created with the application and shared by every caller.
     */
    public ExecutorService fixedThreadPool = Executors.newFixedThreadPool(5);

    private Order myOrder;
    private boolean autoLoginSuccess;

    public Order getMyOrder() {
        return myOrder;
    }

    public void setMyOrder(Order order) {
        this.myOrder = order;
    }

    public void setAutoLoginSuccess(boolean success) {
        this.autoLoginSuccess = success;
    }

    public boolean isAutoLoginSuccess() {
        return autoLoginSuccess;
    }

    /** Whether a network connection is up. */
    public boolean isNetworkAvailable() {
        // Goes through getConnectivityManager so that the manager is created if needed. A null
        // active network means no connection.
        NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 开启消息提醒: the message receiver's repeating alarm. */
    public void startMessageService() {
        // A new receiver object is created only to call startAlarm; stopMessageService likewise
        // uses its own new object for cancelAlarm.
        new AlertMessageReceiver().startAlarm(this);
    }

    /** 关闭消息提醒 */
    public void stopMessageService() {
        new AlertMessageReceiver().cancelAlarm(this);
    }

    /** The city of the code among the loaded cities; a city named by its code when unknown. */
    public City getCityByCode(String code) {
        // Scans every province's cities in order and returns the first code match. It never
        // returns null: an unknown code "X" gives a new City whose code and name are both "X", and
        // a null code gives one with both null.
        if (mCitiesList != null && code != null) {
            for (ArrayList<City> cities : mCitiesList) {
                for (City city : cities) {
                    if (code.equals(city.code)) {
                        return city;
                    }
                }
            }
        }
        City unknown = new City();
        unknown.code = code;
        unknown.name = code;
        return unknown;
    }

    /** The pushed messages the device holds (AlertMessageReceiver reports them and adds new ones). */
    public List<Message> messageList = new ArrayList<>();
    /**
     * Kept in registration order; add does not check for duplicates, so a listener added twice is
     * called twice until it is removed twice.
     */
    private final List<MessageListener> messageListeners = new ArrayList<>();
    /** Push rule of AlarmPushPeccancy: days a user counts as active ("30D") and days of silence ("7D"). */
    public String activePeroidString = "30D";
    public String noopsString = "7D";
    /** The switch configuration, null until loaded. */
    public GetConfigResponse config;

    public void addMessageListener(MessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Tells the listening screens that messages of the type arrived. */
    public void onMessageArrived(int type) {
        // Iterates over a copy so that a listener may remove itself, or add others, during its
        // callback without a ConcurrentModificationException.
        for (MessageListener listener : new ArrayList<>(messageListeners)) {
            listener.onMessageArrived(type);
        }
    }

    /** Loads the switch configuration into config. */
    public void loadConfig() {
        // Only a success listener is given, so after a failure config keeps its previous value,
        // which is null before the first success.
        ClientSession.getInstance().asynGetResponse(new GetConfigRequest(),
                (response, request, currentThread) -> config = (GetConfigResponse) response, null, null);
    }

    /** Tells the server that a push message was opened. */
    public void setPushCallBack(String type, String newuserid, String saaid, String carNum, String deviceId) {
        // No listeners at all: the result of the call is not observed.
        ClientSession.getInstance().asynGetResponse(new CallBackRequest(type, newuserid, saaid, carNum, deviceId),
                null, null, null);
    }

    /**
     * Loads the cities of the violation query into mProvincesList/mCitiesList. When the server
     * asks for its time first, the cached list is dropped and the list fetched again with it.
     */
    public void GetCityList(final IResponseListener listener, final IErrorListener errorListener, boolean isWait) {
        // The first response is checked for mSystemTime. When it is set, the cached copy under the
        // request URL is deleted so it is not served again, and the list is fetched once more with
        // the server's time. Otherwise the response is stored directly. The caller's listener gets
        // whichever response was stored, and errors of either request go to errorListener.
        ClientSession.getInstance().asynGetResponse(new GetCityRequest(), new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                GetCityResponse cityResponse = (GetCityResponse) response;
                if (cityResponse.mSystemTime) {
                    if (ClientSession.cacheDBHelper != null && request.cacheData != null) {
                        ClientSession.cacheDBHelper.deleteCache(request.cacheData.url);
                    }
                    // The second response is stored without checking mSystemTime again, so there
                    // is at most one retry here.
                    ClientSession.getInstance().asynGetResponse(new GetCityRequest(cityResponse.mServiceTime),
                            new IResponseListener() {
                                @Override
                                public void onResponse(BaseHttpResponse r, BaseHttpRequest q, ControlRunnable t) {
                                    keepCities((GetCityResponse) r);
                                    if (listener != null) {
                                        listener.onResponse(r, q, t);
                                    }
                                }
                            }, errorListener, null);
                } else {
                    // The listener is called after keepCities, so callers can read mProvincesList
                    // and mCitiesList inside it.
                    keepCities(cityResponse);
                    if (listener != null) {
                        listener.onResponse(response, request, currentThread);
                    }
                }
            }
        }, errorListener, null);
    }

    /**
     * mProvincesCount becomes 0 when the provinces list is null. syncCities runs only after all
     * three fields are set.
     */
    private void keepCities(GetCityResponse response) {
        mProvincesList = response.mProvincesList;
        mCitiesList = response.mCitiesList;
        mProvincesCount = mProvincesList != null ? mProvincesList.size() : 0;
        syncCities();
    }

    /**
     * Both overloads go through sendTemplate; the type one sends GetNewShowTemplateRequest(type).
     */
    public void getNewShowTemplate(IResponseListener listener, IErrorListener errorListener, boolean isWait) {
        sendTemplate(new GetNewShowTemplateRequest(), listener, errorListener);
    }

    public void getNewShowTemplate(int type, IResponseListener listener, IErrorListener errorListener, boolean isWait) {
        sendTemplate(new GetNewShowTemplateRequest(type), listener, errorListener);
    }

    /** Loads the query form template into mNewShowTemplate (again with the server's time when it asks). */
    private void sendTemplate(GetNewShowTemplateRequest templateRequest, final IResponseListener listener,
            final IErrorListener errorListener) {
        // Unlike GetCityList, the retry calls sendTemplate itself, so every response is checked
        // for mSystemTime. The request repeats as long as the server keeps setting it, and the
        // caller's listener is called once, with the final response only.
        ClientSession.getInstance().asynGetResponse(templateRequest, new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                GetNewShowTemplateResponse templateResponse = (GetNewShowTemplateResponse) response;
                if (templateResponse.mSystemTime) {
                    if (ClientSession.cacheDBHelper != null && request.cacheData != null) {
                        ClientSession.cacheDBHelper.deleteCache(request.cacheData.url);
                    }
                    sendTemplate(new GetNewShowTemplateRequest(templateResponse.mServiceTime), listener, errorListener);
                    // Returning here keeps the flagged response from overwriting mNewShowTemplate
                    // or reaching the listener.
                    return;
                }
                mNewShowTemplate = templateResponse.mNewShowTemplate;
                if (listener != null) {
                    listener.onResponse(response, request, currentThread);
                }
            }
        }, errorListener, null);
    }

    /** Loads the car brands into sCarBrands. */
    public void getCarBrand() {
        // No error listener, so sCarBrands keeps its old value, null at first, when the request
        // fails.
        ClientSession.getInstance().asynGetResponse(new CarBrandRequest(), new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                sCarBrands = ((CarBrandResponse) response).carBrands;
            }
        }, null, null);
    }

    /** Loads the model pictures into mModelMap. */
    public void getModelList() {
        // As with getCarBrand, a failure leaves mModelMap unchanged.
        ClientSession.getInstance().asynGetResponse(new GetModelListRequest(), new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                mModelMap = ((GetModelListResponse) response).modelMap;
            }
        }, null, null);
    }

    /** getPayCityList 的结果回调 */
    public interface GetPayCityListener {
        void onFinished();

        void onFailed();
    }

    /**
     * 查询车辆当前城市是否支持代缴罚款，结果写入每辆车的 cityIsSupportPay（1 支持，0 不支持）
     */
    public void getPayCityList(int queryRange, final List<Car> cars, final GetPayCityListener listener) {
        // The request carries each car's current city code, cityCode[cityPosition]. Cars whose
        // cityCode is null or whose position is past the array end are left out of it.
        List<String> cityCodes = new ArrayList<String>();
        for (Car car : cars) {
            if (car.cityCode != null && car.cityPosition < car.cityCode.length) {
                cityCodes.add(car.cityCode[car.cityPosition]);
            }
        }
        ClientSession.getInstance().asynGetResponse(
                new com.sohu.auto.helper.protocol.pay.AgentPayCityListRequest(queryRange, cityCodes),
                (response, request, currentThread) -> {
                    List<com.sohu.auto.helper.entitys.agentrelated.EnabledRegion> regions =
                            ((com.sohu.auto.helper.protocol.pay.AgentPayCityListResponse) response).getEnabledRegions();
                    // Each car is first reset to 0 and then set to 1 if any region has the same
                    // city code and status 1. For example, cityCode {"A","B"} with cityPosition 1
                    // gives "B": regions [("B",1)] give 1, and [("B",0)] or [("C",1)] give 0.
                    for (Car car : cars) {
                        car.cityIsSupportPay = 0;
                        for (com.sohu.auto.helper.entitys.agentrelated.EnabledRegion region : regions) {
                            if (car.cityCode != null && car.cityPosition < car.cityCode.length
                                    && car.cityCode[car.cityPosition].equals(region.getCityCode())
                                    && region.getRegionStatus() == 1) {
                                car.cityIsSupportPay = 1;
                            }
                        }
                    }
                    // listener must be non-null. onFinished runs after every car has been updated;
                    // on a request error only onFailed runs, and the cars keep their previous
                    // values.
                    listener.onFinished();
                }, (errorResponse, request, currentThread) -> listener.onFailed());
    }

    /** 按上次年检日期和车辆类型为这辆车设下一次年检提醒（闹钟以车的id区分） */
    public void startCarCheckAlarm(String lastCheckDate, int carType, int carId) {
        // A new AlarmManagerBroadcastReceiver object is used only to set the alarm; the two
        // trailing false flags are passed as they stand.
        new com.sohu.auto.helper.service.AlarmManagerBroadcastReceiver().setAlarmCarCheck(this, lastCheckDate, carType,
                carId, false, false);
    }

    public void stopCarCheckAlarm(int carId) {
        new com.sohu.auto.helper.service.AlarmManagerBroadcastReceiver().cancelAlarmCarCheck(this, carId);
    }

    /** 按日期为这辆车设保险到期提醒 */
    public void startCarInsuranceAlarm(String date, int carId) throws java.text.ParseException {
        // Passes on the ParseException that setAlarmCarInsurance may throw for a date it cannot
        // parse.
        new com.sohu.auto.helper.service.AlarmManagerBroadcastReceiver().setAlarmCarInsurance(this, date, carId);
    }

    public void stopCarInsuranceAlarm(int carId) {
        new com.sohu.auto.helper.service.AlarmManagerBroadcastReceiver().cancelAlarmCarInsurance(this, carId);
    }

    /** 车库（sCarArrayList）中车牌为carNum的车，没有时为null */
    public Car getCarByNum(String carNum) {
        // Returns the first car with an equal plate; a null carNum argument matches nothing, so
        // the result is null.
        for (Car car : sCarArrayList) {
            if (car.carNum != null && car.carNum.equals(carNum)) {
                return car;
            }
        }
        return null;
    }
}
