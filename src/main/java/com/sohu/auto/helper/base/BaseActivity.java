/*
 * Base class of the older screens, which ties each screen to the application object, the session
 * and a StateAlert. That StateAlert becomes ClientSession's default error and state receiver on
 * create, on resume and on activity result. Every screen listens for two finish broadcasts: a
 * local one that closes it unconditionally, and a global one carrying a list of class names to
 * close. Shared flows build on the login and phone-binding checks, which show dialogs. These flows
 * include login bookkeeping followed by a garage refresh, opening an order's details, and
 * preparing a fine-payment order before choosing an agent. A handler with fixed message codes
 * shows the common toasts and dialogs.
 */
package com.sohu.auto.helper.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.utils.ConfigManager;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.components.WaitDialog;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.City;
import com.sohu.auto.helper.entitys.agentrelated.PeccancyPayAgent;
import com.sohu.auto.helper.modules.pay.OrderInfoActivity;
import com.sohu.auto.helper.protocol.carbarn.ListCarRequest;
import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;
import com.sohu.auto.helper.protocol.pay.OrderDetailRequest;
import com.sohu.auto.helper.protocol.pay.OrderDetailResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helper.widget.StateAlert;
import com.sohu.auto.helpernew.activity.NBindPhoneActivity;
import com.sohu.auto.helpernew.activity.NLoginActivity;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.data.OrderManager;
import com.sohu.auto.helpernew.widget.SimpleDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.modules.pay.SelectAgentActivity;
import com.sohu.auto.helper.protocol.pay.AgentListRequest;
import com.sohu.auto.helper.protocol.pay.AgentListResponse;
import com.sohu.auto.helper.modules.pay.entity.Violation;
import com.sohu.auto.helper.utils.FastPayMD5;
import com.sohu.auto.helpernew.entity.PayViolation;
import java.math.BigDecimal;
import java.io.Serializable;

/**
 * Base Activity for all of derived Activity
 */
public class BaseActivity extends BActivity {
    /** 结束本界面广播 */
    public static String BROAD_CASET_FINISH = "finish";
    /** 结束指定的Activity广播 */
    public static String BROAD_CASET_CHOSE_FINISH = "broad.caset.chose.finish";
    /**
     * Set in onCreate; mLocalBroadcastManager and mSession are copied from it and from
     * AutoApplication.mSession.
     */
    public AutoApplication autoApplication;
    public LocalBroadcastManager mLocalBroadcastManager;
    public Session mSession;

    /**
     * Set in onCreate; getResString and the dialogs use it, so they need onCreate to have run.
     */
    protected Context mContext = null;

    /**
     * The app's state as the older screens read it: the application object
     * ({@link com.sohu.auto.helper.base.AppState}), like {@link #autoApplication}. appState, app and
     * application are the same object under the other names screens use.
     */
    public com.sohu.auto.helper.base.AppState AppState;
    /**
     * Same object as AppState and autoApplication, assigned in onCreate.
     */
    public com.sohu.auto.helper.base.AppState appState;
    public com.sohu.auto.helper.base.AppState app;
    public com.sohu.auto.helper.base.AppState application;
    /** This screen, as the older screens name it. */
    public Context context = this;
    /**
     * this is the activity itself, so the reference is valid from construction, though the
     * activity's context is attached only later.
     */
    public Context activityContext = this;
    /** The wait dialog of the older screens (show(text) while a request runs). */
    public WaitDialog loadingDialog;

    /**
     * 全局提醒对话框
     */
    protected StateAlert mStateAlert = null;

    /**
     * 支付代理点列表
     */
    private List<PeccancyPayAgent> mAgents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for a 32-bit RGBA window surface.
        getWindow().setFormat(PixelFormat.RGBA_8888);

        mStateAlert = new StateAlert(this);
        mContext = this;
        // The cast depends on AutoApplication being the app's Application; any other class would
        // throw ClassCastException.
        autoApplication = (AutoApplication) getApplicationContext();
        // Created in AutoApplication.onCreate, which runs before any activity.
        mLocalBroadcastManager = autoApplication.mLocalBroadcastManager;
        mSession = AutoApplication.mSession;
        AppState = autoApplication;
        appState = autoApplication;
        app = autoApplication;
        application = autoApplication;
        // Starts with empty text; screens show it with their own text while a request runs.
        loadingDialog = new WaitDialog(this, "");

        // Each screen installs its own alert, so the most recent screen to be created, resumed or
        // given a result owns ClientSession's default receivers.
        ClientSession.getInstance().setDefErrorReceiver(mStateAlert);
        ClientSession.getInstance().setDefStateReceiver(mStateAlert);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BROAD_CASET_FINISH);

        // This receiver is unregistered when the finish broadcast arrives, inside
        // mFinishReceiver, or in onDestroy.
        mLocalBroadcastManager.registerReceiver(mFinishReceiver, filter);
        // Registered with the context, not the local manager, so closeActivity reaches it through
        // a normal sendBroadcast.
        rhelper = new BroadcastReceiverHelper(this);
        rhelper.registerAction(BROAD_CASET_CHOSE_FINISH);
    }



    /**
     * BActivity.onCreate sets its empty base layout; the screens here set their own right after
     * asking for a window without title, which a window with content refuses. So the base layout
     * is left out for them.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID != R.layout.activity_b) {
            super.setContentView(layoutResID);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ClientSession.getInstance().setDefErrorReceiver(mStateAlert);
        ClientSession.getInstance().setDefStateReceiver(mStateAlert);
        // Points the shared handler at the resumed screen; onPause does not reset it, so it keeps
        // the last resumed screen's handler.
        AutoApplication.currentHandler = handler;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ClientSession.getInstance().setDefErrorReceiver(mStateAlert);
        ClientSession.getInstance().setDefStateReceiver(mStateAlert);
    }

    /**
     * 获取string.xml中定义的字符串
     */
    public String getResString(int res_string_id) {
        // Uses mContext, so it works only after onCreate.
        return mContext.getResources().getString(res_string_id);
    }





    private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the finish action is handled; the receiver unregisters itself before finishing.
            if (BROAD_CASET_FINISH.equals(intent.getAction())) {
                mLocalBroadcastManager.unregisterReceiver(mFinishReceiver);
                finish();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreate are released here: the local one through the
        // manager, the helper through the activity.
        mLocalBroadcastManager.unregisterReceiver(mFinishReceiver);
        this.unregisterReceiver(rhelper);
    }

    private BroadcastReceiverHelper rhelper;

    /**
     * Holds a reference to itself in receiver so registerAction can register this same object with
     * the context it was given.
     */
    class BroadcastReceiverHelper extends BroadcastReceiver {
        Context ct = null;
        BroadcastReceiverHelper receiver;

        public BroadcastReceiverHelper(Context c) {
            this.ct = c;
            this.receiver = this;

        }

        public void registerAction(String action) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(action);
            ct.registerReceiver(receiver, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BROAD_CASET_CHOSE_FINISH.equals(intent.getAction())) {
                // The class names, or "all", come from the "closeList" extra that closeActivity
                // puts in.
                ArrayList<String> list = intent.getStringArrayListExtra("closeList");

                finishChosedActivity(list);
            }
        }


    }

    /**
     * "all" finishes every screen without asking. Otherwise only screens whose exact class name is
     * listed react, and onFinish may keep one open by returning true. For example,
     * closeActivity("a.b.FooActivity") finishes each FooActivity whose onFinish returns false, but
     * not its subclasses.
     */
    private void finishChosedActivity(ArrayList<String> list) {
        if (list.contains("all"))
            finish();
        else if (list.contains(getClass().getName())) {
            if (!onFinish())
                finish();
        }


    }


    /**
     * With no names, nothing is sent. The names are packed into the "closeList" extra of a global
     * broadcast that every live BaseActivity receives.
     */
    public void closeActivity(String... arg) {
        if (arg == null || arg.length == 0)
            return;
        ArrayList<String> list = new ArrayList<String>();
        Collections.addAll(list, arg);
        Intent intent = new Intent();
        intent.setAction(BaseActivity.BROAD_CASET_CHOSE_FINISH);
        intent.putStringArrayListExtra("closeList", list);
        sendBroadcast(intent);
        return;

    }


    /**
     * Screens override this to handle a listed close themselves; returning true keeps
     * finishChosedActivity from calling finish.
     */
    public boolean onFinish() {
        return false;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, applies the left-to-right exit transition through
        // IntentUtils.
        IntentUtils.finishLeftToRight(this, null, null);
    }

    /**
     * 获取saId
     */
    public long getSaid() {
        // The session's newuserid is parsed as a decimal long; an empty id gives 0.
        long said = 0;
        if (!StringUtils.isEmpty(ClientSession.getInstance().getNewuserid())) {
            said = Long.parseLong(ClientSession.getInstance().getNewuserid());
        }
        return said;
    }

    /**
     * 检测用户是否已经登陆
     */
    public boolean baseIsLogin() {
        // With no session user, the login dialog is shown and false is returned, so callers simply
        // stop their action.
        if (mSession.getUser() == null) {
            showLoginAlartDialog();
            return false;
        }
        return true;
    }

    /**
     * 显示登录提示对话框
     */
    private void showLoginAlartDialog() {
        SimpleDialog.getCustomAlertDialog(mContext, R.style.CustomDialog).setTitle(getString(R.string.login_dialog_title))
                .setMessage(getString(R.string.login_dialog_content)).setOkButton(getString(R.string.login_dialog_login_now), v -> {
            // 跳转至登录界面
            IntentUtils.IntentBottomToTop(this, NLoginActivity.class, 0, null);
        }).show();
    }

    /**
     * 检测用户是否已经绑定手机
     */
    public boolean baseIsBindPhone() {
        // Reads the user's mobile without a null check on the user, so it is called after
        // baseIsLogin; the && at the call sites skips it when there is no login.
        if (mSession.getUser().mobile == null) {
            showBindAlartDialog();
            return false;
        }
        return true;
    }

    /**
     * 显示绑定手机提示对话框
     */
    private void showBindAlartDialog() {
        SimpleDialog.getCustomAlertDialog(mContext, R.style.CustomDialog).setTitle(getString(R.string.bind_dialog_title))
                .setMessage(getString(R.string.bind_dialog_content)).setOkButton(getString(R.string.bind_dialog_login_now), v -> {
            // 跳转至绑定手机界面
            MobclickAgent.onEvent(mContext, "wzcx_record_detail_bindPhoneNum", "button");
            IntentUtils.IntentRightToLeft(this, NBindPhoneActivity.class,Integer.valueOf(0), null);
        }).show();
    }

    public void startOrderDetailActivity(int orderId) {

        // Both checks show their own dialogs, so nothing else is needed on failure.
        if (baseIsLogin() && baseIsBindPhone()) {
            // 获取订单详情
            ClientSession.getInstance().asynGetResponse(new OrderDetailRequest(orderId), (response, request, currentThread) -> {
                OrderDetailResponse oeir = (OrderDetailResponse) response;

                // Status 0 counts as success: the order is placed in OrderManager before the order
                // screen opens, so that screen can read it.
                if (oeir.getStatus() == 0) {
                    // 设置当前订单
                    OrderManager.getInstance().setOrder(oeir.getMyOrderInfo());
                    IntentUtils.IntentRightToLeft(BaseActivity.this, OrderInfoActivity.class, Integer.valueOf(0), null);
                } else {
                    // 错误提示
                    HandlerToastUI.getHandlerToastUI(BaseActivity.this, oeir.getErrMsg());
                }

            });
        }
    }

    /**
     * 取intent中的附加数据，没有时为null
     */
    public Object getDataFromIntent(String key) {
        // Returns the same value as getData for the same key.
        Bundle extras = getIntent().getExtras();
        return extras == null ? null : extras.get(key);
    }

    /**
     * 登录成功：保存账号（自动登录用），标记已登录。from为null时（登录界面）再取车库，取完调用onloginSucced；
     * 启动界面传入自己的名字，自己继续。
     */
    public void loginSucced(String userName, String password, String loginType, String from) {
        // The credentials go both to the live ClientSession and to ConfigManager under "userid",
        // "password" and "logintype", with "anonymity" set to false.
        ClientSession.getInstance().setUserName(userName);
        ClientSession.getInstance().setPassword(password);
        ConfigManager.getInstance(mContext).putString("userid", userName);
        ConfigManager.getInstance(mContext).putString("password", password);
        ConfigManager.getInstance(mContext).putString("logintype", loginType);
        ConfigManager.getInstance(mContext).putBoolean("anonymity", false);
        autoApplication.isLogined = true;
        // With a null from, the garage is reloaded and onloginSucced follows from getCarList. With
        // a non-null from, onloginSucced is not called here.
        if (from == null) {
            getCarList();
        }
    }

    /**
     * 根据城市名（可带"市"）在已载入的城市列表中查找城市编码；没有时为null
     */
    public String getCityCode(String cityString) {
        // Drops one trailing "市", so "杭州市" and "杭州" both look up "杭州". The cities must have been
        // loaded by GetCityList; with mProvincesCount 0 the result is null.
        String name = cityString.endsWith("市") ? cityString.substring(0, cityString.length() - 1) : cityString;
        for (int i = 0; i < autoApplication.mProvincesCount; i++) {
            for (City city : autoApplication.mCitiesList.get(i)) {
                if (name.equals(city.name)) {
                    return city.code;
                }
            }
        }
        return null;
    }

    /** 登录并取完车库后调用，登录界面覆盖它来关闭自己 */
    public void onloginSucced() {
    }

    /**
     * 获得车库list：倒序存入sCarArrayList，然后onloginSucced
     */
    public void getCarList() {
        // Clears and refills the existing list instead of replacing it, keeping the shared object.
        // The order is reversed: a server list [a, b, c] becomes [c, b, a].
        ClientSession.getInstance().asynGetResponse(new ListCarRequest(), (response, request, currentThread) -> {
            List<Car> carList = ((ListCarResponse) response).carList;
            autoApplication.sCarArrayList.clear();
            for (int i = carList.size() - 1; i >= 0; i--) {
                autoApplication.sCarArrayList.add(carList.get(i));
            }
            onloginSucced();
        }, (errorResponse, request, currentThread) -> {
            // Only error type 100005 empties the garage; other errors leave it as it was.
            // onloginSucced runs in both branches.
            if (errorResponse != null && errorResponse.getErrorType() == 100005) {
                autoApplication.sCarArrayList.clear();
            }
            onloginSucced();
        }, null);
    }

    /**
     * Message codes: 0 shows a success toast, 1 shows a dialog whose message is msg.obj and whose
     * button opens the login screen, and 5 shows the five-car limit toast. Other codes are
     * ignored.
     */
    public Handler handler = new Handler(msg -> {
        switch (msg.what) {

            case 0:

                Toast.makeText(mContext, "修改成功！", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // msg.obj must be a String; checkAccoutnEffective sends one.
                SimpleDialog.getCustomAlertDialog(mContext, R.style.CustomDialog).setTitle("温馨提示").setMessage((String) msg.obj)
                        .setOkButton("确定", v -> {
                    Intent intent = new Intent(mContext, NLoginActivity.class);
                    startActivity(intent);
                        }).show();
                break;
            case 5:
                HandlerToastUI.getHandlerToastUI(mContext, "对不起,您最多只能添加5辆车!");
                break;

            default:
                break;
        }
        return false;
    });

    /** The same handler as {@link #handler}, as the older screens name it. */
    public Handler baseHandler = handler;

    /** The extra of the screen's intent under the key, null when there is none. */
    public Object getData(String key) {
        Bundle extras = getIntent().getExtras();
        return extras == null ? null : extras.get(key);
    }

    public Object getParam(String key) {
        // Same lookup as getData and getDataFromIntent.
        return getData(key);
    }

    public String loadString(int resId) {
        return getString(resId);
    }

    /** A screen's own loading steps (the older screens override and call them); nothing here. */
    public void fetchConfig() {
    }

    public void fetchData() {
    }

    public void refreshData() {
    }



    /**
     * 检查账号是否仍有效：标为已登录却已没有会话账号时（登录失效），提示重新登录（handler消息1）
     */
    public void checkAccoutnEffective() {
        // Sends message 1 when the app still counts as logged in but ClientSession has no user
        // name left.
        if (autoApplication.isLogined && StringUtils.isEmpty(ClientSession.getInstance().getUserName())) {
            handler.obtainMessage(1, "登录已失效，请重新登录").sendToTarget();
        }
    }

    /**
     * 车牌在车库（sCarArrayList）中的位置，不在车库中为-1
     */
    public int getCarPersion(String carNum) {
        // Returns the index of the first car with an equal plate. A null carNum, or cars without a
        // plate, never match, so the result is -1.
        for (int i = 0; i < autoApplication.sCarArrayList.size(); i++) {
            if (autoApplication.sCarArrayList.get(i).carNum != null
                    && autoApplication.sCarArrayList.get(i).carNum.equals(carNum)) {
                return i;
            }
        }
        return -1;
    }

    public int getCarPosition(Car car) {
        // A null car counts as not in the garage.
        return car == null ? -1 : getCarPersion(car.carNum);
    }

    /** 这辆车（车牌）是否还在用户的车库里 */
    public boolean isMyCar(String carNum) {
        return getCarPersion(carNum) != -1;
    }

    public boolean isMyCar(Car car) {
        return getCarPosition(car) != -1;
    }

    /**
     * 交罚款：违章放进订单，取违章所在城市的服务商（及联系人），打开选择服务商界面（需登录并绑定手机）
     */
    public void startServiceSelectedActivity(List<Peccancy> peccancies, String carNum) {
        // With a null or empty list, the method returns before the login checks, so no dialog
        // appears; a failed check returns after its dialog is shown.
        if (peccancies == null || peccancies.isEmpty() || !(baseIsLogin() && baseIsBindPhone())) {
            return;
        }
        // 订单：违章（可代缴的选中），交给服务器的是可代缴的违章，以其 FastPayMD5 键的前 28 位为 id
        OrderManager.getInstance().resetOrder();
        PayViolation pay = new PayViolation();
        pay.violationQueryId = 0;
        pay.violationIds = new ArrayList<Integer>();
        for (Peccancy p : peccancies) {
            Violation v = new Violation();
            v.setPlateNo(carNum);
            v.setDateTime(p.datestr);
            v.setLocation(p.area);
            v.setDescription(p.content);
            v.setFines(new BigDecimal(p.penalty));
            v.setPoints(p.deductScore);
            // Payable violations are marked 1 and all others 2.
            v.setIsSupportPay(p.isSupportPay ? 1 : 2);
            v.setRequestParam(p.requestParam);
            OrderManager.getInstance().getOrder().addViloation(v);
            if (p.isSupportPay) {
                // The first 7 hex digits of the key become the id; for example "1a2b3c4…" gives
                // 0x1a2b3c4 = 27456452. Seven hex digits are at most 0xFFFFFFF = 268435455, so the
                // int parse cannot overflow.
                pay.violationIds.add(Integer.parseInt(FastPayMD5.getMD5KEY(p, carNum).substring(0, 7), 16));
            }
        }
        OrderManager.getInstance().addPayViolation(pay);
        // Agents are requested for the first violation's city only, and that one list serves all
        // the violations.
        ClientSession.getInstance().asynGetResponse(new AgentListRequest(peccancies.get(0).cityCode),
                (response, request, currentThread) -> {
                    AgentListResponse agents = (AgentListResponse) response;
                    // The contact details returned with the agents are stored in OrderManager
                    // before the agent screen opens.
                    OrderManager.getInstance().setUserInfo(agents.getName(), agents.getGender(), agents.getMobile());
                    Bundle bundle = new Bundle();
                    // The agent list goes into the bundle as a Serializable under "agents", with
                    // the plate under "carNum".
                    bundle.putSerializable("agents", (Serializable) ((AgentListResponse) response).getAgents());
                    bundle.putString("carNum", carNum);
                    IntentUtils.IntentRightToLeft(BaseActivity.this, SelectAgentActivity.class, null, bundle);
                });
    }
}
