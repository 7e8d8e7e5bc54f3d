/*
 * Hosts a web page for one maintenance dealer, one maintenance item or a pushed URL, and gives
 * that page native services through a JavaScript bridge. onCreate reads the launch bundle and the
 * saved car selection, then builds the action bar, loads the page and registers every bridge
 * handler. When loading reaches 100, the page's bridge is initialised and sent a ready call.
 * Action bar buttons do not act directly: they dispatch DOM events into the page, and the page
 * answers through handlers such as favorite, share and reportError. Handlers share mutable state
 * with the activity: the selected-car bundle, the pending change-car and share callbacks, and the
 * error-report prefix.
 */
package com.sohu.auto.helpernew.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.Jsbridge.BridgeHandler;
import com.sohu.auto.helper.utils.Jsbridge.BridgeWebView;
import com.sohu.auto.helper.utils.Jsbridge.CallBackFunction;
import com.sohu.auto.helper.utils.Jsbridge.DefaultHandler;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helper.utils.UmengShare;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.data.UserCarHelper;
import com.sohu.auto.helpernew.database.MaintenanceDealerFavoriteDB;
import com.sohu.auto.helpernew.database.MaintenanceFavoriteDB;
import com.sohu.auto.helpernew.database.SelectedCarListDB;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.FeedBack;
import com.sohu.auto.helpernew.entity.SelectedCarInfo;
import com.sohu.auto.helpernew.entity.account.User;
import com.sohu.auto.helpernew.entity.maintenance.Maintenance;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealerType;
import com.sohu.auto.helpernew.listener.WebViewDownLoadListener;
import com.sohu.auto.helpernew.network.service.MaintenanceNetwork;
import com.sohu.auto.helpernew.utils.DebugLog;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helpernew.utils.SharedPreferenceHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.parceler.Parcels;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Click listener for the action bar, the overflow popup and the report-error dialog, all routed
 * through onClick by view id.
 */
public class MaintenanceBridgeActivity extends BaseActivity implements View.OnClickListener {

    public final static String INTENT_EXTRA_MAINTENANCE_DEALER = "maintenanceDealer";
    public final static String INTENT_EXTRA_MAINTENANCE = "maintenance";

    /**
     * Request code for ChangeCarModelActivity; onActivityResult reacts to this code only, so
     * results from the login (1) and bind-phone (2) screens are ignored here.
     */
    private static final Integer REQUEST_CODE = 100;

    /**
     * Bridge-aware WebView; every handler registered in initJsBridge is attached to this instance.
     */
    private BridgeWebView webView;
    private ProgressBar progressBar;

    /**
     * Fallback URL from the launch bundle, used only when neither a dealer nor a maintenance item
     * was passed.
     */
    private String mPushUrl;

    //Actionbar Menu
    TextView tvActionbarTitle;
    /**
     * Menu container that the page can hide or show through the hideOptionButton and
     * showOptionButton handlers.
     */
    private LinearLayout llActionbarMenu;
    /**
     * Overflow popup anchored under the "more" icon, holding the share and report-error entries.
     */
    private PopupWindow pwActionbarMenu;

    private ImageView ivFavorite;
    private ImageView ivMore;


    /**
     * Bottom sheet of error categories; the page opens it through the reportError handler.
     */
    private Dialog mReportErrorDialog;
    /**
     * Text from the page's contentPrefix; each submitted error report starts with it.
     */
    private String mErrorDetailHeader;

    //维修主体
    private MaintenanceDealer mDealer;

    //维修项目
    private Maintenance mMaintenance;

    //维修主体收藏
    private MaintenanceDealerFavoriteDB mDealerFavoriteDB;

    //维修项目收藏
    private MaintenanceFavoriteDB mMaintenanceFavoriteDB;


    private SelectedCarInfo mSelectedCarInfo;
    /**
     * Car selection in the key layout that getSelectedCarInfoJson reads; filled from the database
     * at start and replaced by ChangeCarModelActivity's result extras.
     */
    private Bundle mBundleSelectedCarInfo;
    /**
     * Database used once at start to look up the saved specs id.
     */
    private SelectedCarListDB mSelectedCarListDB;

    //更换车型回调
    private CallBackFunction mCallBackFunction;
    /**
     * Callback from the latest share request, answered once the share reports status 200.
     */
    private CallBackFunction mShareCallBackFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initParams must run before initViews, because initWebView picks the URL from the dealer,
        // maintenance item and push URL read there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_bridge);
        initParams();
        initViews();
    }

    private void initParams() {
        // Requires the launch intent to carry a Bundle extra under "bundle"; without it the
        // getString call that follows fails.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        mPushUrl = bundle.getString("url");
        // Dealer and maintenance item arrive as Parceler wrappers and are unwrapped back to
        // entities; either may be absent.
        mDealer = Parcels.unwrap(bundle.getParcelable(INTENT_EXTRA_MAINTENANCE_DEALER));
        mMaintenance = Parcels.unwrap(bundle.getParcelable(INTENT_EXTRA_MAINTENANCE));

        mDealerFavoriteDB = MaintenanceDealerFavoriteDB.getInstance(this);
        mMaintenanceFavoriteDB = MaintenanceFavoriteDB.getInstance(this);
        mSelectedCarListDB = SelectedCarListDB.getInstance(this);

        // Specs id of the car chosen earlier, kept in shared preferences; it is turned into a
        // string for the database lookup.
        int specsId = SharedPreferenceHelper.getInstance(getApplicationContext()).getInt("spSaveSelectedCarKey");

        mSelectedCarInfo = mSelectedCarListDB.getSelectedCarInfoBySpecsId(specsId + "");
        if (mSelectedCarInfo != null) {
            // Copies the stored car into a Bundle with the same keys that ChangeCarModelActivity's
            // result extras are read with, so both sources feed getSelectedCarInfoJson the same
            // way.
            mBundleSelectedCarInfo = new Bundle();
            mBundleSelectedCarInfo.putInt("rootBrandId", mSelectedCarInfo.brandId);
            mBundleSelectedCarInfo.putString("rootBrandName", mSelectedCarInfo.brandName);
            mBundleSelectedCarInfo.putInt("modelID", mSelectedCarInfo.modelId);
            mBundleSelectedCarInfo.putString("modelName", mSelectedCarInfo.modelName);
            mBundleSelectedCarInfo.putInt("specsID", mSelectedCarInfo.specsId);
            mBundleSelectedCarInfo.putString("specsName", mSelectedCarInfo.specsName);
            mBundleSelectedCarInfo.putInt("specsYear", mSelectedCarInfo.specsYear);
        }
    }

    /**
     * Action bar first, so the views that handlers later touch exist; then the web view; then the
     * bridge handlers.
     */
    private void initViews() {
        initActionbar();
        initWebView();
        initJsBridge();
    }

    /**
     * Registers one named handler per helper; each handler runs when page script calls that name
     * through the bridge.
     */
    private void initJsBridge() {
        hideOptionMenu();
        showOptionMenu();
        currentUser();
        currentCars();
        currentCity();
        getLocation();
        selectedCarModel();
        login();
        bindPhone();
        feedback();
        jsShare();
        changeCarModel();
        initFavorite();
        reportError();
        setWebTitle();

        // Registered last and then the default handler is set again; it answers calls that carry
        // no handler name.
        event();

        //default method will be called when passing null value to js
        webView.setDefaultHandler(new DefaultHandler());
    }

    /**
     * Finds the bridge web view, configures it, adds a progress bar and loads the page chosen from
     * the launch data.
     */
    private void initWebView() {
        webView = (BridgeWebView) findViewById(R.id.webView);
        webView.setDefaultHandler(new DefaultHandler());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        //启用javascript
        webView.getSettings().setJavaScriptEnabled(true);
        //启用地理定位
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setUserAgentString(ClientSession.sHeaderUserAgent);
        // Clearing the cache and using LOAD_NO_CACHE makes each visit fetch the page fresh from
        // the network.
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setDownloadListener(new WebViewDownLoadListener(this));
        // Horizontal bar 3dp tall, added as a child of the web view so it is drawn over the page
        // top; WebChromeClient updates and hides it.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolUtil.dipToPx(mContext, 3)));
        webView.addView(progressBar);
        webView.setWebChromeClient(new WebChromeClient());

        String url = null;

        // Dealer wins over maintenance item, which wins over the push URL; for a dealer with id 12
        // the path is the base constant plus "/dealers/12".
        if (mDealer != null) {
            url = ProtocolDef.AVES_HOSE + "/dealers/" + mDealer.id;
        } else if (mMaintenance != null) {
            url = ProtocolDef.AVES_HOSE + "/maintenances/" + mMaintenance.id;
        } else {
            url = mPushUrl;
        }

        // With no dealer, no item and no push URL, nothing is loaded and the web view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Wires back, close, favorite and more icons, and builds the overflow popup and report-error
     * dialog, which all report to onClick.
     */
    private void initActionbar() {
        findViewById(R.id.actionbar_back).setOnClickListener(this);

        llActionbarMenu = (LinearLayout) findViewById(R.id.actionbar_menu);

        tvActionbarTitle = (TextView) findViewById(R.id.actionbar_title);
        findViewById(R.id.actionbar_close).setOnClickListener(this);


        ivFavorite = (ImageView) findViewById(R.id.actionbar_menu_collect);
        ivMore = (ImageView) findViewById(R.id.actionbar_menu_more);
        ivFavorite.setOnClickListener(this);
        ivMore.setOnClickListener(this);


        // Popup needs explicit width and height from dimensions; focusable and outside-touchable
        // let a tap outside close it.
        View vMore = getLayoutInflater().inflate(R.layout.popup_window_actionbar_more, null);
        pwActionbarMenu = new PopupWindow(vMore);
        pwActionbarMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_actionbar_menu));
        pwActionbarMenu.setOutsideTouchable(true);
        pwActionbarMenu.setFocusable(true);
        pwActionbarMenu.setWidth((int) getResources().getDimension(R.dimen.actionbar_more_list_item_width));
        pwActionbarMenu.setHeight((int) getResources().getDimension(R.dimen.actionbar_more_menu_height));

        // Dialog is pinned to the bottom at full width; tapping outside cancels it without sending
        // a report.
        mReportErrorDialog = new Dialog(mContext, R.style.ReportErrorDialogItemStyle);
        View contentView = View.inflate(mContext, R.layout.dialog_report_error, null);
        mReportErrorDialog.setContentView(contentView);
        mReportErrorDialog.getWindow().setGravity(Gravity.BOTTOM);
        mReportErrorDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mReportErrorDialog.getWindow().setWindowAnimations(R.style.DialogStyleAnimation);
        mReportErrorDialog.setCanceledOnTouchOutside(true);
        contentView.findViewById(R.id.tv_report_error_dealer_close).setOnClickListener(this);
        contentView.findViewById(R.id.tv_report_error_maintenance_unavailable).setOnClickListener(this);
        contentView.findViewById(R.id.tv_report_error_not_correct).setOnClickListener(this);
        contentView.findViewById(R.id.tv_report_error_other).setOnClickListener(this);
        contentView.findViewById(R.id.tv_report_error_cancel).setOnClickListener(this);

        vMore.findViewById(R.id.actionbar_menu_share).setOnClickListener(this);
        vMore.findViewById(R.id.actionbar_menu_report_error).setOnClickListener(this);
    }

    //绑定onCallback
    //绑定 SOHUWZBridgeReady 事件
    private void onLoadComplete() {
        // Script that, when the page defines SOHUWZBridge.init, registers a default receiver that
        // hands each message straight back to its callback.
        final String initCallbackJs = "" +
                "if (SOHUWZBridge.init != null) {\n" +
                "SOHUWZBridge.init(function (msg, callback) {\n" +
                "callback(msg);\n" +
                "});\n" +
                "}";
        // Runs the script inside the current page, then calls the page's SOHUWZBridgeReady handler
        // with an empty payload and ignores the reply.
        webView.loadUrl("javascript:" + initCallbackJs);
        // Runs each time progress reports 100, so the ready call can be sent more than once per
        // page.
        webView.callHandler("SOHUWZBridgeReady", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * Answers the page with the logged-in user as a JSON string built by getCurrentUser.
     */
    private void currentUser() {
        webView.registerHandler("currentUser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(getCurrentUser());
            }
        });
    }

    /**
     * Reads the user from the session held by BaseActivity; id comes from the session's said value
     * parsed as an integer.
     */
    private String getCurrentUser() {
        User user = mSession.getUser();
        JSONObject jsonObject = new JSONObject();
        // Integer.valueOf throws NumberFormatException if said is not numeric.
        jsonObject.put("id", Integer.valueOf(mSession.getSaid()));
        jsonObject.put("nickname", user.nickName);
        jsonObject.put("uname", user.realName);
        jsonObject.put("mobile", user.mobile);
        return jsonObject.toJSONString();
    }

    /**
     * Payload is an optional limit; text that does not parse leaves n at -1, which returns every
     * car.
     */
    private void currentCars() {
        webView.registerHandler("currentCars", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Default -1 means no limit.
                int n = -1;
                try {
                    n = Integer.parseInt(data);
                } catch (Exception e) {
                }
                function.onCallBack(getCarsJson(n));

            }
        });
    }

    /**
     * Builds a JSON array of the user's cars, keeping indices 0 through n; with three cars and n =
     * 1, cars 0 and 1 are returned and car 2 is skipped.
     */
    private String getCarsJson(int n) {
        List<Car> sCarArrayList = UserCarHelper.getInstance(mContext).getUserCars();
        JSONArray carsJsonArray = new JSONArray();
        for (int i = 0; i < sCarArrayList.size(); i++) {
            Car car = sCarArrayList.get(i);
            org.json.JSONObject carJson = getCarJson(car);
            // Cars whose JSON could not be built (null) are also skipped.
            if ((n != -1 && i > n) || carJson == null) continue;
            carsJsonArray.put(carJson);
        }
        return carsJsonArray.toString();
    }

    /**
     * Maps one Car to the snake_case keys the page expects; trim_id is always sent as an empty
     * string here.
     */
    private org.json.JSONObject getCarJson(Car car) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("licence_no", car.lpn);
            jsonObject.put("engine_no", car.esn);
            jsonObject.put("evin", car.vin);
            jsonObject.put("brand_id", car.rootBrandId);
            jsonObject.put("model_id", car.modelId);
            jsonObject.put("brand_name", car.rootBrandName);
            jsonObject.put("model_name", car.modelName);
            jsonObject.put("trim_id", "");
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning null on a JSON error lets getCarsJson drop just this car.
            jsonObject = null;
        }
        return jsonObject;
    }

    private void currentCity() {
        webView.registerHandler("currentCity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(getCurrentCity());
            }
        });
    }

    /**
     * Both values come from CityLocationHelper's current city; this method does no lookup of its
     * own.
     */
    private String getCurrentCity() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("city_code", CityLocationHelper.getInstance(mContext).getCityCode());
        jsonObject.put("city_name", CityLocationHelper.getInstance(mContext).getCityName());
        return jsonObject.toJSONString();
    }

    /**
     * Sends the current selection or null; it does not open any screen.
     */
    private void selectedCarModel() {
        webView.registerHandler("selectedCarModel", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(getSelectedCarInfoJson(mBundleSelectedCarInfo));
            }
        });
    }

    /**
     * Returns the last known AMap position.
     */
    private void getLocation() {
        webView.registerHandler("getLocation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(getCurrentLocation());
            }
        });
    }

    /**
     * Without a location fix the page receives an empty object "{}" rather than null.
     */
    private String getCurrentLocation() {
        AMapLocation aMapLocation = CityLocationHelper.getInstance(mContext).getAmapLocation();
        JSONObject jsonObject = new JSONObject();
        if (aMapLocation != null) {
            jsonObject.put("latitude", aMapLocation.getLatitude());
            jsonObject.put("longitude", aMapLocation.getLongitude());
        }
        return jsonObject.toJSONString();
    }

    /**
     * Opens the login screen and never answers the callback, so the page must learn the outcome
     * some other way.
     */
    private void login() {
        webView.registerHandler("login", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                startLoginActivity();
            }
        });
    }

    private void bindPhone() {
        webView.registerHandler("bindPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                startBindPhoneActivity();
            }
        });
    }

    /**
     * Request code 2 is not handled in onActivityResult.
     */
    private void startBindPhoneActivity() {
        IntentUtils.IntentBottomToTop(this, NBindPhoneActivity.class, 2, null);
    }

    /**
     * Request code 1 is not handled in onActivityResult.
     */
    private void startLoginActivity() {
        IntentUtils.IntentBottomToTop(this, NLoginActivity.class, 1, null);
    }

    /**
     * Payload is passed unchanged to UmengShare; the callback is kept so a successful share can
     * answer later.
     */
    private void jsShare() {
        webView.registerHandler("share", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // A newer share request overwrites the stored callback, so only the latest request
                // is answered.
                mShareCallBackFunction = function;
                shareByYm(data);
            }
        });
    }

    /**
     * Opens the Umeng feedback conversation screen with the default conversation's id.
     */
    private void feedback() {
        webView.registerHandler("feedback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent();
                intent.setClass(MaintenanceBridgeActivity.this, ConversationDetailActivity.class);
                // getDefaultConversation is used without a null check before getId.
                String id = new FeedbackAgent(MaintenanceBridgeActivity.this).getDefaultConversation().getId();
                intent.putExtra("conversation_id", id);
                startActivity(intent);
            }
        });
    }

    /**
     * Logs the share payload and starts the share through UmengShare with a listener for the
     * result.
     */
    private void shareByYm(String shareStr) {
        DebugLog.d("====ShareStr", shareStr);
        UmengShare.share(this, shareStr, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                // Only status 200 counts as success; the page then gets an empty string, and other
                // statuses send nothing back.
                if (200 == i) {
                    if (mShareCallBackFunction != null)
                        mShareCallBackFunction.onCallBack("");
                }
            }
        });
    }

    /**
     * Answers at once with the current selection (or null), keeps the callback, then opens the
     * model picker; onActivityResult answers the same callback a second time with the new choice.
     */
    private void changeCarModel() {
        webView.registerHandler("changeCarModel", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                mCallBackFunction = function;
                if (mBundleSelectedCarInfo != null) {
                    function.onCallBack(getSelectedCarInfoJson(mBundleSelectedCarInfo));
                } else {
                    function.onCallBack(null);
                }
                // The picker gets the current SelectedCarInfo wrapped by Parceler; it may be null
                // when nothing was stored.
                Bundle bundle = new Bundle();
                bundle.putParcelable("selectedCarInfo", Parcels.wrap(mSelectedCarInfo));
                IntentUtils.IntentRightToLeft(MaintenanceBridgeActivity.this, ChangeCarModelActivity.class, REQUEST_CODE, bundle);
            }
        });
    }

    /**
     * Sets the native action bar title from the page.
     */
    private void setWebTitle() {
        webView.registerHandler("setTitle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Payload must be a JSON object; only its "title" field is read.
                JSONObject jsonObject = JSON.parseObject(data);
                String title = jsonObject.getString("title");
                tvActionbarTitle.setText(title);
            }
        });
    }

    /**
     * Handles the model picker result: the returned extras become the new selection, the stored
     * callback is answered and the page reloads to reflect the car.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave the selection, callback and page untouched.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            mBundleSelectedCarInfo = data.getExtras();
            mCallBackFunction.onCallBack(getSelectedCarInfoJson(mBundleSelectedCarInfo));
            webView.reload();
        }
    }

    /**
     * Flattens the selection bundle to JSON, renaming specs fields to trim_id, trim_name and
     * trim_year.
     */
    private String getSelectedCarInfoJson(Bundle bundle) {
        String selectedCarInfoJson = null;
        // The guard checks the field, not the argument; all callers pass the field, so a missing
        // selection yields null.
        if (mBundleSelectedCarInfo != null) {
            JSONObject jsonObject = new JSONObject();

            int modelID = bundle.getInt("modelID");
            String modelName = bundle.getString("modelName");
            int rootBrandId = bundle.getInt("rootBrandId");
            String rootBrandName = bundle.getString("rootBrandName");
            int specsID = bundle.getInt("specsID");
            String specsName = bundle.getString("specsName");
            int specsYear = bundle.getInt("specsYear");
            jsonObject.put("brand_id", rootBrandId);
            jsonObject.put("brand_name", rootBrandName);
            jsonObject.put("model_id", modelID);
            jsonObject.put("model_name", modelName);
            jsonObject.put("trim_id", specsID);
            jsonObject.put("trim_name", specsName);
            jsonObject.put("trim_year", specsYear);
            selectedCarInfoJson = jsonObject.toJSONString();
        }
        return selectedCarInfoJson;
    }

    /**
     * Hides the menu with INVISIBLE, so it keeps its space and the title does not shift.
     */
    private void hideOptionMenu() {
        webView.registerHandler("hideOptionButton", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                llActionbarMenu.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Restores the menu hidden by hideOptionButton.
     */
    private void showOptionMenu() {
        webView.registerHandler("showOptionButton", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                llActionbarMenu.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Page sends a JSON object; its contentPrefix is stored for onClick to prefix each report,
     * then the category dialog is shown.
     */
    private void reportError() {
        webView.registerHandler("reportError", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction function) {

                // Gson parses into a raw HashMap; a non-string contentPrefix value would not be a
                // String when read.
                HashMap<String, String> map = new Gson().fromJson(data, HashMap.class);
                mErrorDetailHeader = map.get("contentPrefix");
                mReportErrorDialog.show();

            }
        });
    }


    /**
     * Logs a Umeng analytics event, then saves the favorite described by the payload.
     */
    protected void initFavorite() {
        webView.registerHandler("favorite", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction function) {
                MobclickAgent.onEvent(MaintenanceBridgeActivity.this, "wzcx_Mine_Favorites");
                doFavorite(data);
            }
        });
    }

    //处理收藏
    private void doFavorite(String data) {
        // Stores a maintenance item or a dealer locally and shows a toast chosen by the database
        // add call's result.
        boolean isFavorite = false;
        JSONObject jsonObject = JSON.parseObject(data);
        // fastjson's getIntValue returns 0 for a missing key, so a payload without "type" takes
        // the dealer branch.
        int type = jsonObject.getIntValue("type");
        Maintenance maintenance;
        // Type 2 means a maintenance item; every other value is treated as a dealer.
        if (type == 2) {
            maintenance = new Maintenance();
            maintenance.id = jsonObject.getIntValue("maintenance_id");
            maintenance.name = jsonObject.getString("maintenance_name");
            maintenance.originalPrice = jsonObject.getDoubleValue("original_price");
            maintenance.discountedPrice = jsonObject.getDoubleValue("discounted_price");
            maintenance.dealerName = jsonObject.getString("dealer_name");
            maintenance.dealerType = jsonObject.getInteger("dealer_type");
            isFavorite = mMaintenanceFavoriteDB.addMaintenance(maintenance);
        } else {
            MaintenanceDealer dealer = new MaintenanceDealer();
            dealer.id = jsonObject.getIntValue("dealer_id");
            dealer.name = jsonObject.getString("dealer_name");
            int brandType = jsonObject.getIntValue("brand_type");
            // Brand type 0, 1 and 2 map to the three dealer types; any other value leaves type
            // unassigned by this method.
            switch (brandType) {
                case 0:
                    dealer.type = MaintenanceDealerType.TYPE_4S;
                    break;
                case 1:
                    dealer.type = MaintenanceDealerType.TYPE_PORT;
                    break;
                case 2:
                    dealer.type = MaintenanceDealerType.COMPREHENSIVE;
                    break;
            }
            dealer.subBrandsDesc = jsonObject.getString("sale_brand");
            dealer.address = jsonObject.getString("address");
            isFavorite = mDealerFavoriteDB.addMaintenanceDealer(dealer);

        }
        // A true result from the add call selects the first toast text, false selects the second.
        String msg;
        if (isFavorite) {
            msg = getResString(R.string.maintenance_dealer_detail_activity_favorite_toast);
        } else {
            msg = getResString(R.string.maintenance_dealer_detail_activity_favorited_toast);
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Forwards page analytics to Umeng using the payload's eventId and label.
     */
    public void event() {
        webView.registerHandler("event", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = JSON.parseObject(data);
                String eventID = jsonObject.getString("eventId");
                String eventLabel = jsonObject.getString("label");
                // Missing keys give null id or label straight to MobclickAgent.
                MobclickAgent.onEvent(MaintenanceBridgeActivity.this, eventID, eventLabel);
            }
        });
    }

    /**
     * Defines a JS function that dispatches the given DOM event with the bridge attached, then calls it.
     */
    protected void injectJsEvent(String eventName, String eventID) {
        // The generated function creates a generic 'Events' event with eventID as its type,
        // attaches the bridge object, and dispatches it on document; for ("shareEvent",
        // "shareButtonClick") it defines shareEvent().
        String jsEvent = "" +
                "function " + eventName + "() {\n" +
                "var doc = document;\n" +
                "var " + eventName + " = doc.createEvent('Events');\n" +
                eventName + ".initEvent('" + eventID + "');\n" +
                eventName + ".bridge = SOHUWZBridge;\n" +
                "doc.dispatchEvent(" + eventName + ");\n" +
                "}";
        // Two loads are needed: the first only defines the function, the second calls it.
        webView.loadUrl("javascript:" + jsEvent);
        // Arguments are pasted into script text unescaped, so callers pass plain identifiers.
        webView.loadUrl("javascript:" + eventName + "()");
    }

    /**
     * Native buttons either handle navigation directly, notify the page through injectJsEvent, or
     * drive the report-error dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                goBack();
                break;
            case R.id.actionbar_close:
                finish();
                break;
            case R.id.actionbar_menu_collect:
                // Favorite is decided by the page, which is expected to answer through the
                // favorite handler.
                injectJsEvent("favoriteEvent", "favoriteButtonClick");
                break;

            case R.id.actionbar_menu_more:
                // Opens the overflow popup below the tapped icon.
                pwActionbarMenu.showAsDropDown(v);
                break;
            case R.id.tv_report_error_dealer_close:
                // Report text is the page's prefix, a dash, then the category string; the dialog
                // closes after the request finishes.
                submitError(mErrorDetailHeader + "-" + getResString(R.string.maintenance_report_error_1));
                break;
            case R.id.tv_report_error_maintenance_unavailable:
                submitError(mErrorDetailHeader + "-" + getResString(R.string.maintenance_report_error_2));
                break;
            case R.id.tv_report_error_not_correct:
                submitError(mErrorDetailHeader + "-" + getResString(R.string.maintenance_report_error_3));
                break;
            case R.id.tv_report_error_other:
                // Free-form report: the prefix is handed to ReportErrorActivity and the dialog
                // closes at once.
                Bundle bundle = new Bundle();
                bundle.putString("errorHeader", mErrorDetailHeader);
                IntentUtils.IntentRightToLeft(MaintenanceBridgeActivity.this, ReportErrorActivity.class, null,
                        bundle);
                mReportErrorDialog.dismiss();
                break;
            case R.id.tv_report_error_cancel:
                mReportErrorDialog.dismiss();
                break;
            case R.id.actionbar_menu_share:
                injectJsEvent("shareEvent", "shareButtonClick");
                break;
            case R.id.actionbar_menu_report_error:
                injectJsEvent("reportErrorEvent", "reportErrorButtonClick");
                pwActionbarMenu.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Steps back in web history when possible, otherwise closes the screen; the back icon and
     * system back share this.
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Sends the report through MaintenanceNetwork; both outcomes close the dialog and pass the
     * response or error to ResponseMsgUtils.
     */
    private void submitError(String detail) {
        MaintenanceNetwork.getInstance().feedBacks(detail, new retrofit.Callback<FeedBack>() {
            @Override
            public void success(FeedBack feedBack, Response response) {
                Toast.makeText(mContext, getResString(R.string.maintenance_report_error_toast), Toast.LENGTH_SHORT).show();
                mReportErrorDialog.dismiss();
                ResponseMsgUtils.d(mContext, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure closes the dialog without the thank-you toast.
                mReportErrorDialog.dismiss();
                ResponseMsgUtils.d(mContext, error);
            }
        });
    }

    /**
     * System back walks web history before leaving.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Shows page load progress on the bar and runs onLoadComplete at 100.
     */
    private class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar hides and the bridge is set up and sent the ready call for the loaded
            // page.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                onLoadComplete();
            } else {
                // A new load after a finished one makes the bar visible again before its progress
                // is set.
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }
}
