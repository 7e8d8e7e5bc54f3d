/*
 * Shows the unprocessed traffic violations of one car, queried city by city, and starts the
 * fine-payment flows for them. updateViolations checks each of the car's query cities against the
 * plate prefix and queues the ones that pass. It then queries the queued cities one at a time:
 * onSuccess, onFailure and cancelInputCaptcha each record their city's outcome, advance
 * queryCityNum, and either query the next city or call updateView. When every city is done,
 * updateView merges and de-duplicates the per-city lists, sums the header totals and asks the
 * payment service for order status; that reply shows the list, the one-key pay bar and the first
 * city's error tip. Agent availability comes from a separate asynchronous getAgentList call that
 * sets supportAgentPay. Pull-to-refresh, an edited car, pay-order events and login events all
 * rerun updateViolations.
 */
package com.sohu.auto.helpernew.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.kevin.wraprecyclerview.WrapAdapter;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.agentrelated.PeccancyPayAgent;
import com.sohu.auto.helper.modules.pay.OrderInfoActivity;
import com.sohu.auto.helper.modules.pay.SelectAgentActivity;
import com.sohu.auto.helper.protocol.pay.OrderDetailRequest;
import com.sohu.auto.helper.protocol.pay.OrderDetailResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helpernew.activity.HelpActivity;
import com.sohu.auto.helpernew.activity.NAddCarActivity;
import com.sohu.auto.helpernew.activity.NBindPhoneActivity;
import com.sohu.auto.helpernew.activity.NLoginActivity;
import com.sohu.auto.helpernew.activity.ViolationDetailSecondaryActivity;
import com.sohu.auto.helpernew.adapter.BaseAdapter;
import com.sohu.auto.helpernew.adapter.ViolationDetailAdapter;
import com.sohu.auto.helpernew.controller.AddCarController;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.data.OrderManager;
import com.sohu.auto.helpernew.data.ViolationQueryManager;
import com.sohu.auto.helpernew.database.ViolationViewDataDB;
import com.sohu.auto.helpernew.entity.AgentListNetworkResult;
import com.sohu.auto.helpernew.entity.BasePlace;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.NetworkError;
import com.sohu.auto.helpernew.entity.OrderStatusCheck;
import com.sohu.auto.helpernew.entity.PayViolation;
import com.sohu.auto.helpernew.entity.violate.DelegationCaptcha;
import com.sohu.auto.helpernew.entity.violate.Violation;
import com.sohu.auto.helpernew.entity.violate.ViolationQueryResult;
import com.sohu.auto.helpernew.event.PayViolationEvent;
import com.sohu.auto.helpernew.event.SessionChangeEvent;
import com.sohu.auto.helpernew.fragment.base.BFragment;
import com.sohu.auto.helpernew.listener.OnViolationQueryListener;
import com.sohu.auto.helpernew.network.service.AgentListNetwork;
import com.sohu.auto.helpernew.network.service.ViolationPaymentNetwork;
import com.sohu.auto.searchcar.utils.ActionbarUtils;
import com.sohu.auto.helpernew.utils.NetworkUtil;
import com.sohu.auto.helpernew.utils.UpdateUtil;
import com.sohu.auto.helpernew.view.LoadingHeaderView;
import com.sohu.auto.helpernew.widget.CaptchaDialog;
import com.sohu.auto.helpernew.widget.SimpleDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements OnViolationQueryListener so queryManager reports each city's result back to this
 * fragment, and PtrHandler so the pull-to-refresh layout asks it whether a pull may start and what
 * a refresh does.
 */
public class ViolationDetailFragment extends BFragment implements OnViolationQueryListener, PtrHandler {

    /**
     * Kept so initActionbar and onActivityResult can set the title on the same action bar view
     * after the car changes.
     */
    private View actionbarView;

    /**
     * Read from the host activity's intent in onCreate and replaced when the edit screen returns
     * an updated car. Its lpn needs at least two characters: the first is used as the province
     * prefix and the second, uppercased, as the plate letter.
     */
    private Car mCar;

    //下拉刷新先关
    private PtrClassicFrameLayout pcflRefreshLayout;
    private LoadingHeaderView headerView;

    /**
     * Takes no arguments, because onCreate reads the car from the host activity's intent rather
     * than from fragment arguments.
     */
    public static ViolationDetailFragment newInstance() {
        ViolationDetailFragment fragment = new ViolationDetailFragment();
        return fragment;
    }

    private View mView;

    //查询界面相关
    private ViolationQueryManager queryManager;

    /**
     * One dialog is reused for every captcha prompt. onCaptchaCallback checks whether it is
     * showing to decide between swapping in a new image and opening a new prompt.
     */
    private CaptchaDialog mCaptchaDialog;

    private RelativeLayout rlErrorTip;
    private TextView tvErrorPrefix;
    private TextView tvErrorCities;
    private TextView tvErrorSuffix;
    private TextView tvModify;

    //违章信息列表
    private RecyclerView rvViolationList;
    private RelativeLayout rvhHeader;
    private RelativeLayout rlOneKeyPay;
    private TextView tvOneKeyPay;
    private RelativeLayout rlNoViolationInfo;
    private TextView  tvToHelperActivity;

    private WrapAdapter mWrapAdapter;
    private ViolationDetailAdapter mViolationDetailAdapter;

    /**
     * The adapter's current data. updateView assigns it a merged list, and resetTempParams does
     * not clear it, so it can still hold the previous run's results.
     */
    private List<Violation> violations;

    //录入验证吗
    private Map<Integer, VerificationCodeInput> verificationCodeInputMap;

    //订单状态相关
    private Map<String, Integer> orderStatus;

    //dialog
    private RelativeLayout rlLoadingDialog;

    /**
     * Index into queryCityCodes of the city being queried; each finished city adds one. Example:
     * with three queued cities the queries use indexes 0, 1 and 2, and the third result raises it
     * to 3, which equals queryCityTotal and triggers updateView.
     */
    private int queryCityNum = 0;
    private List<Integer> queryCityCodes;
    private int queryCityTotal;

    /**
     * Names of cities rejected by isSupportPrefix in this run; this list also stops a name from
     * being recorded twice.
     */
    private List<String> unSupportPreCity;

    /**
     * City name to that city's unprocessed violations. Only cities with at least one such
     * violation are entered; cities with none go to noViolationCity.
     */
    private Map<String, List<Violation>>violationMap;
    /**
     * Maps the vioQueryID of each city result to the ids of its unprocessed violations that deduct
     * no points. These ids are the only ones sent for the order-status check and collected by
     * oneKeyPay.
     */
    private Map<Integer, List<Integer>> violationsCodeMap;

    /**
     * City code to the error recorded for it in this run. setMultiCitiesTip reads it in the order
     * of mCar.queryCities.
     */
    private Map<Integer, NetworkError> errorCities;
    private List<String> noViolationCity;

    /**
     * Header totals: zeroed by resetTempParams and summed over the merged list in updateView
     * before updateHeaderView shows them.
     */
    private int totalFineNum = 0;
    private int totalNotDealNum = 0;
    private int totalPoints = 0;

    //违章头
    private TextView tvTotalNotDealNum;
    private TextView tvTotalFineNum;
    private TextView tvTotalPoints;

    //代缴相关
    private List<PeccancyPayAgent> mAgents;
    /**
     * Starts true and is then set from each getAgentList reply. setOneKeyPayStatus shows nothing
     * while it is false.
     */
    boolean supportAgentPay = true;

    /**
     * Must run after mCar is set, because it reads mCar.lpn. It must also run before onCreateView,
     * because it inflates the header view in which findViewById looks up the total TextViews.
     */
    private void initData() {
        violations = new ArrayList<>();
        mAgents = new ArrayList<>();
        errorCities = new HashMap<>();
        noViolationCity = new ArrayList<>();

        queryCityCodes = new ArrayList<>();

        unSupportPreCity = new  ArrayList<>();


        //按城市名存放未处理违章
        violationMap = new HashMap<>();

        //存放验证码输入框
        verificationCodeInputMap =new HashMap<>();

        //按查询号存放违章id
        violationsCodeMap = new HashMap<>();

        //订单状态
        orderStatus = new HashMap<>();

        // The adapter gets this list instance. updateView later assigns a new list to the field
        // and hands it over through updateViolations, so the click handler below indexes the
        // fragment's current list.
        mViolationDetailAdapter = new ViolationDetailAdapter(getActivity().getApplicationContext(),violations);
        mViolationDetailAdapter.setOnPayListener(new OnPayFineListener());
        mViolationDetailAdapter.setItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int itemPos) {
                MobclickAgent.onEvent(mContext, "WZ_ViolationDetail_Info");
                Bundle bundle = new Bundle();
                // itemPos is taken as an index into violations. The car's plate goes along so the
                // detail screen can show which car the violation belongs to.
                bundle.putParcelable(VIOLATION, Parcels.wrap(violations.get(itemPos)));
                bundle.putString(VIOLATION_CAR, mCar.lpn);
                Intent toViolationDetailSecondaryActivity = new Intent(getActivity(),ViolationDetailSecondaryActivity.class);
                toViolationDetailSecondaryActivity.putExtra(VIOLATION_BUNDLE, bundle);
                startActivity(toViolationDetailSecondaryActivity);
            }
        });
        AddCarController.getInstance(getActivity()).getProvinceName();
        //获取代缴列表
        getAgentList(AddCarController.getInstance(getActivity()).getProvinceCodeByShortName(mCar.lpn.substring(0, 1)));

        // Inflated with no parent. setData adds it to the WrapAdapter as the list header, and
        // findViewById reads the three total TextViews from it.
        rvhHeader = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.header_violation_detail, null);

        mCaptchaDialog = new CaptchaDialog(getActivity());
    }

    /**
     * Bundle keys shared with ViolationDetailSecondaryActivity and with the result extras of the
     * edit-car screen. EDIT_CAR_REQUEST_CODE is the code onActivityResult switches on.
     */
    public static final String VIOLATION = "violation";
    public static final String VIOLATION_CAR = "violation_car";
    public static final String VIOLATION_BUNDLE = "violation_bundle";
    public static final String UPDATE_CAR_SUCCESS = "update_success";
    public static final String DELETE_CAR_SUCCESS = "delete_success";
    public static final int EDIT_CAR_REQUEST_CODE = 1;

    ///////////////////////////////////life cycle methods begin//////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must put a bundle under "bundle" holding the car under "user_car".
        // getBundleExtra returns null when the extra is absent, and this line would then throw.
        Bundle bundle = getActivity().getIntent().getBundleExtra("bundle");
        mCar = Parcels.unwrap(bundle.getParcelable("user_car"));

        initData();
        // Created after initData has built the lists. The fragment registers as the listener, so
        // every city result comes back through onSuccess, onFailure or onCaptchaCallback.
        queryManager = ViolationQueryManager.withCar(mCar);
        queryManager.addQueryListener(this);
        // 注册事件接收
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views are bound first, then listeners attached, then setData starts the
        // first query, whose callbacks write to those views.
        findViewById( inflater,  container);
        setClickListener();
        setData();
        return mView;
    }

    private void setData(){
        // Wrapping the adapter lets rvhHeader sit in the list as a header item above the
        // violations.
        mWrapAdapter = new WrapAdapter<>(mViolationDetailAdapter);
        mWrapAdapter.adjustSpanSize(rvViolationList);

        rvViolationList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mWrapAdapter.addHeaderView(rvhHeader);
        rvViolationList.setAdapter(mWrapAdapter);
        // Pay actions stay disabled until the getAgentList reply below sets supportAgentPay.
        mViolationDetailAdapter.setSupportAgentPay(false);
        mWrapAdapter.notifyDataSetChanged();

        getAgentList(AddCarController.getInstance(getActivity()).getProvinceCodeByShortName(mCar.lpn.substring(0, 1)));
        // First query run for this car, started as soon as the view hierarchy exists.
        updateViolations();
    }

    /**
     * Decides whether a city can be queried for this plate; pre is the plate's first character and
     * initial its uppercased second. A non-null prefix list lacking pre, or a non-null
     * initialsSupported list lacking initial, rejects the city and records its name in
     * unSupportPreCity. Missing params or lists reject nothing. Example: a prefix list of [X] and
     * a plate starting with Y give a new entry in unSupportPreCity and a result of false. A name
     * already recorded takes neither rejecting branch and yields true.
     */
    private boolean isSupportPrefix(BasePlace city, String pre, String initial){
        boolean result = false;
        if(city.params != null && city.params.prefix != null){
            List<String> prefix = city.params.prefix;
            if(prefix != null && !prefix.contains(pre) && !unSupportPreCity.contains(city.name)){
                unSupportPreCity.add(city.name);
                return result;
            }
        }
        if(city.params != null && city.params.initialsSupported != null
                && !city.params.initialsSupported.contains(initial) && !unSupportPreCity.contains(city.name)){
            unSupportPreCity.add(city.name);
        }else{
            result = true;
        }
        return result;
    }

    private void updateHeaderView(){
        // Concatenating with an empty string passes a CharSequence; setText with a bare int would
        // treat the number as a string resource id.
        tvTotalPoints.setText(""+totalPoints);
        tvTotalNotDealNum.setText(""+totalNotDealNum);
        tvTotalFineNum.setText(""+totalFineNum);
    }

    /**
     * Inflates the root layout and binds every view field. It leaves the loading overlay visible
     * and the list header hidden until updateView or the order-status reply changes them.
     */
    private void findViewById(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_violation_detail, container, false);
        //actionbar
        initActionbar(inflater);
        //下拉刷新控件
        pcflRefreshLayout = (PtrClassicFrameLayout)mView.findViewById(R.id.pcfl_violation_detail_refresh_layout);
        //错误提示区
        rlErrorTip = (RelativeLayout) mView.findViewById(R.id.rl_violation_detail_fragment_error_tip);
        tvErrorPrefix = (TextView) mView.findViewById(R.id.tv_error_prefix);
        tvErrorCities = (TextView) mView.findViewById(R.id.tv_error_cities);
        tvErrorSuffix = (TextView) mView.findViewById(R.id.tv_error_suffix);
        tvModify = (TextView) mView.findViewById(R.id.tv_modify);
        //违章列表
        rvViolationList = (RecyclerView) mView.findViewById(R.id.rv_fragment_violation_detail);
        //全部处理布局
        rlOneKeyPay = (RelativeLayout) mView.findViewById(R.id.rl_violation_detail_deal);
        tvOneKeyPay = (TextView) mView.findViewById(R.id.tv_violation_detail_deal_violation);
        //无违章信息布局
        rlNoViolationInfo = (RelativeLayout) mView.findViewById(R.id.rl_new_violation_activity_no_violation);
        tvToHelperActivity = (TextView) rlNoViolationInfo.findViewById(R.id.tv_to_helper_activity);
        //违章头
        tvTotalFineNum = (TextView) rvhHeader.findViewById(R.id.tv_violation_detail_total_fine);
        tvTotalNotDealNum = (TextView) rvhHeader.findViewById(R.id.tv_violation_detail_total_not_deal_num);
        tvTotalPoints = (TextView) rvhHeader.findViewById(R.id.tv_violation_detail_total_points);
        //查询弹窗
        rlLoadingDialog = (RelativeLayout) mView.findViewById(R.id.rl_violation_detail_progress);
        // The visible overlay also makes checkCanDoRefresh refuse a pull while a query run is
        // under way.
        rlLoadingDialog.setVisibility(View.VISIBLE);

        // The same LoadingHeaderView is both the refresh header and a UI handler, so it follows
        // the pull and refresh states of the layout.
        headerView = new LoadingHeaderView(mContext);
        pcflRefreshLayout.addPtrUIHandler(headerView);
        pcflRefreshLayout.setHeaderView(headerView);
    {
        // The header stays hidden until results arrive, so the zero totals are never shown.
        rvhHeader.setVisibility(View.GONE);
    }
    }

    private void setClickListener() {
        // Pull events go to checkCanDoRefresh and onRefreshBegin in this fragment.
        pcflRefreshLayout.setPtrHandler(this);

        tvToHelperActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "WZ_ViolationDetail_Help");
                Intent intent = new Intent(getActivity(),HelpActivity.class);
                startActivity(intent);
            }
        });

        tvOneKeyPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneKeyPay();
            }
        });
    }
///////////////////////////////////life cycle methods end////////////////////////////////////////



///////////////////////////////////widget event methods begin//////////////////////////////////////
    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, including the return from a pay screen, before any pay action
        // here adds violations to the shared OrderManager.
        OrderManager.getInstance().resetOrder();
    }
    /**
     * The title is the uppercased plate. The right-hand text opens the edit-car screen, and its
     * result comes back to onActivityResult.
     */
    private void initActionbar(LayoutInflater inflater){
        actionbarView = inflater.inflate(R.layout.actionbar_back_title_text, null);
        TextView tvActionbarEditCar = (TextView) actionbarView.findViewById(R.id.actionbar_right_text);
        tvActionbarEditCar.setText(R.string.actionbar_edit);
        tvActionbarEditCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "WZ_ViolationDetail_Edit");
                toAddCarActivity();
            }
        });
        ActionbarUtils.initActionBarContent(mBActivity, actionbarView);
        actionbarView.findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        setActionTitle(actionbarView, mCar.lpn.toUpperCase());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent changes nothing. A delete flag finishes the host activity. An updated
        // car under UPDATE_CAR_SUCCESS replaces mCar, hides every result area behind the loading
        // overlay, clears the old list and starts a new query run.
        switch (requestCode) {
            case EDIT_CAR_REQUEST_CODE:
                if(data != null){
                    Bundle bundle = data.getExtras();
                    //删除车辆后关掉界面
                    if (bundle.getBoolean(DELETE_CAR_SUCCESS, false)) {
                        // finish does not return from this method, so the update check below still
                        // runs.
                        getActivity().finish();
                    }

                    //更新车辆信息
                    Car car = Parcels.unwrap(bundle.getParcelable(UPDATE_CAR_SUCCESS));
                    if(car != null){
                        // The car is unwrapped from the same extra a second time; the first unwrap
                        // only served the null check.
                        mCar = Parcels.unwrap(bundle.getParcelable(UPDATE_CAR_SUCCESS));
                        mViolationDetailAdapter.setSupportAgentPay(false);
                        mWrapAdapter.notifyDataSetChanged();
                        getAgentList(AddCarController.getInstance(getActivity()).getProvinceCodeByShortName(mCar.lpn.substring(0, 1)));
                        rlLoadingDialog.setVisibility(View.VISIBLE);
                        rlErrorTip.setVisibility(View.GONE);
                        rvhHeader.setVisibility(View.GONE);
                        rvViolationList.setVisibility(View.GONE);
                        rlOneKeyPay.setVisibility(View.GONE);
                        rlNoViolationInfo.setVisibility(View.GONE);
                        // Clearing violations stops the previous car's list from being shown again
                        // by updateView's fallback branch, which reuses old violations when every
                        // city fails.
                        violations.clear();
                        updateViolations();
                        setActionTitle(actionbarView, mCar.lpn.toUpperCase());
                    }
                }
                break;
    
            default:
                break;
        }
    }
///////////////////////////////////widget event methods end//////////////////////////////////////
    
///////////////////////////////////logic methods begin//////////////////////////////////////
     private void updateViolations(){

         // Starts a full query run. It hides one-key pay, gives the manager the current car and
         // clears per-run state. Each of the car's query cities then goes either into the query
         // queue or into errorCities.
         rlOneKeyPay.setVisibility(View.GONE);

         queryManager.setCar(mCar);

         resetTempParams();

         // The run always restarts at the first queued city.
         queryCityNum = 0;
         // Example: for query cities A, B and C, where A resolves to no place and C's prefix is
         // unsupported, A gets status 2100, C gets status 2002, and queryCityCodes holds only B.
         for (Integer code : mCar.queryCities) {
             BasePlace basePlace = CityLocationHelper.getCityOrProvinceByCityCode(code);
             if (basePlace == null) {
                 NetworkError networkError = new NetworkError();
                 networkError.status = 2100;
                 errorCities.put(code, networkError);
             } else if (isSupportPrefix(basePlace, mCar.lpn.substring(0, 1), mCar.lpn.substring(1, 2).toUpperCase())) {
                 queryCityCodes.add(code);
             } else {
                 NetworkError networkError = new NetworkError();
                 networkError.status = 2002;
                 errorCities.put(code, networkError);
                 // The unsupported-prefix error is also stored in the database for this plate and
                 // city. The unknown-place error above is kept only in memory.
                 ViolationViewDataDB.getInstance(mContext).updateNetworkErrorByLPN(networkError, code, mCar.lpn);
             }

         }

         // With no queued city, updateView runs at once; violationMap is empty, so it shows the
         // error or no-violation state.
         queryCityTotal = queryCityCodes.size();
         if (queryCityNum < queryCityTotal) {
             queryManager.query(queryManager.getLoginInfoByCityCode(queryCityCodes.get(queryCityNum), mCar.loginInfos), queryCityCodes.get(queryCityNum));
         }else{
             updateView();
         }
     }

    /**
     * Clears all per-run state except violations and orderStatus. violations is kept so that
     * updateView can fall back to the previous list when no city returns data.
     */
    private void resetTempParams(){
        totalNotDealNum = 0;
        totalFineNum = 0;
        totalPoints =0;
        violationMap.clear();
        errorCities.clear();
        noViolationCity.clear();
        unSupportPreCity.clear();
        queryCityCodes.clear();
        verificationCodeInputMap.clear();
        violationsCodeMap.clear();
    }

    /**
     * Opens the edit-car screen for the current car, passed under "selected_car". Its result is
     * handled by onActivityResult under EDIT_CAR_REQUEST_CODE.
     */
    private void toAddCarActivity(){
        Bundle bundle = new Bundle();

        Parcelable wrapCar = Parcels.wrap(mCar);
        bundle.putParcelable("selected_car", wrapCar);

        Intent toNAddCarActivity = new Intent(mBActivity, NAddCarActivity.class);
        toNAddCarActivity.putExtra("bundle", bundle);

        startActivityForResult(toNAddCarActivity, EDIT_CAR_REQUEST_CODE);
    }


    ///////////////////////////////////logic methods end////////////////////////////////////////




    ///////////////////////////////////network methods begin////////////////////////////////////////
    @Override
    public void onSuccess(ViolationQueryResult violationQueryResult, int cityCode) {

        // Only queued codes are queried, and their places resolved in updateViolations, so
        // basePlace is expected to be non-null here; its name is used below.
        BasePlace basePlace = CityLocationHelper.getCityOrProvinceByCityCode(cityCode);
        List<Violation> tempViolations = new ArrayList<>();
        List<Integer> violationIds = new ArrayList<>();
        if(violationQueryResult.violations != null){
            for (Violation violation : violationQueryResult.violations) {

                // A violation is kept when it has no processState or its state is "未处理". Any other
                // state drops it.
                if(violation.processState == null) {
                    tempViolations.add(violation);
                    // Of the kept violations, only those deducting no points (null or 0) have
                    // their ids recorded for the status check and for paying.
                    if((violation.deductPoints == null || (violation.deductPoints != null && violation.deductPoints.intValue() == 0))){
                        violationIds.add(violation.id);
                    }
                }
                if(violation.processState != null && violation.processState.equals("未处理")){
                    tempViolations.add(violation);
                    if(violation.deductPoints == null || violation.deductPoints.intValue() == 0){
                        violationIds.add(violation.id);
                    }
                }


            }
        }
        // Example: a result with two unprocessed violations, one deducting 3 points, puts both
        // under the city name but only the other id under vioQueryID. A result with none adds the
        // city to noViolationCity.
        if(tempViolations.size() > 0 ) {
            violationMap.put(basePlace.name, tempViolations);
            violationsCodeMap.put(violationQueryResult.vioQueryID, violationIds);
        }else{
            noViolationCity.add(basePlace.name);
        }

        // The next queued city is queried only after this one has answered, so the cities are
        // queried strictly one after another.
        queryCityNum ++ ;
        if (queryCityNum < queryCityTotal) {
            queryManager.query(queryManager.getLoginInfoByCityCode(queryCityCodes.get(queryCityNum),
                    mCar.loginInfos), queryCityCodes.get(queryCityNum));
        } else {
            // When no city had violations, an empty list is stored for the plate so the database
            // no longer holds earlier violations.
            if(violationMap.size() == 0) {
                ViolationViewDataDB.getInstance(mContext).updateViolationsByLPN(new ArrayList<Violation>(), mCar.lpn);
            }
            updateView();
        }
    }

    @Override
    public void onFailure(NetworkError networkError, int cityCode) {
        // The error is stored for this plate and city, and also kept in errorCities for the tip
        // shown after the run.
        ViolationViewDataDB.getInstance(mContext).updateNetworkErrorByLPN(networkError, cityCode, mCar.lpn);

        errorCities.put(cityCode, networkError);
        // Results are hidden at once on any city failure; getPayOrderStatus shows them again if
        // other cities return data.
        hideViolationList();

        queryCityNum++;
        if (queryCityNum < queryCityTotal) {
            queryManager.query(queryManager.getLoginInfoByCityCode(queryCityCodes.get(queryCityNum),
                    mCar.loginInfos), queryCityCodes.get(queryCityNum));
        } else {
            updateView();
        }
     }

    @Override
    public void onCaptchaCallback(String rid, DelegationCaptcha delegationCaptcha, int cityCode) {
        // A showing dialog means this answers a captcha refresh, so only the image is replaced.
        // Otherwise a new prompt is built for this city and request id.
        if(mCaptchaDialog.isShowing()){
            // The captcha content is Base64 text without line wraps, decoded into the image bytes.
            byte[] decodedString = Base64.decode(delegationCaptcha.content, Base64.NO_WRAP);
            Bitmap image = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            mCaptchaDialog.withCaptchaImage(image);
        }else{
            String tipMesssage = "";
            tipMesssage += CityLocationHelper.getCityOrProvinceByCityCode(cityCode).name;
            tipMesssage += "查询需输入验证码";
            // Stops the pull-to-refresh spinner so the prompt is not shown under a running refresh
            // animation.
            pcflRefreshLayout.refreshComplete();
            VerificationCodeInput verificationCodeInput = new VerificationCodeInput();
            verificationCodeInput.cityCode = cityCode;
            verificationCodeInput.rid = rid;
            verificationCodeInput.delegationCaptcha = delegationCaptcha;
            showCaptchaDialog(verificationCodeInput, tipMesssage);

        }

    }

    /**
     * 不支持的查询类型的回调
     * @param cityCode
     */
    @Override
    public void unsupportedProxyType(final int cityCode) {
         // Only starts an app update check; cityCode is not used.
         UpdateUtil.checkUpdate(getActivity(),false);
    }


    private void showCaptchaDialog(final VerificationCodeInput verificationCodeInput,String content){
        // Returns when the fragment is not attached, because the dialog and the views it changes
        // need a live activity.
        if(!isAdded()){
            return;
        }
        byte[] decodedString = Base64.decode(verificationCodeInput.delegationCaptcha.content, Base64.NO_WRAP);
        Bitmap image = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        mCaptchaDialog.withCaptchaImage(image)
                .onRefreshCaptcha(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null code is submitted to get a new image. If the manager answers
                        // through onCaptchaCallback while this dialog is showing, only the image
                        // is swapped.
                        queryManager.submitCaptchaImage(verificationCodeInput.cityCode, verificationCodeInput.rid, null);
                    }
                })
                .onCancelClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelInputCaptcha(verificationCodeInput);
                    }
                })
                .onOkClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty entry counts as cancelling, which records an error for the city
                        // and moves on to the next one.
                        if (mCaptchaDialog.getCaptcha().equals("")) {
                            cancelInputCaptcha(verificationCodeInput);
                        } else {
                            // The loading state is shown before the code is submitted, so the list
                            // and header stay hidden until the run finishes.
                            rlLoadingDialog.setVisibility(View.VISIBLE);
                            rvhHeader.setVisibility(View.GONE);
                            rvViolationList.setVisibility(View.GONE);

                            queryManager.submitCaptchaImage(
                                    verificationCodeInput.cityCode,
                                    verificationCodeInput.rid,
                                    mCaptchaDialog.getCaptcha());
                            rlNoViolationInfo.setVisibility(View.GONE);
                            mCaptchaDialog.dismiss();
                        }
                    }
                })
                .withContentMessage(content)
                .show();
    }

    private void cancelInputCaptcha(VerificationCodeInput verificationCodeInput){
        // Records status 9002 for the city in memory and in the database. Like a failed query, it
        // then advances to the next city or ends the run.
        NetworkError networkError = new NetworkError();
        networkError.status = 9002;
        errorCities.put(verificationCodeInput.cityCode, networkError);
        ViolationViewDataDB.getInstance(mContext).updateNetworkErrorByLPN(networkError,
                verificationCodeInput.cityCode, mCar.lpn);
        queryCityNum++;
        if (queryCityNum < queryCityTotal) {
            queryManager.query(queryManager.getLoginInfoByCityCode(queryCityCodes.get(queryCityNum),
                    mCar.loginInfos), queryCityCodes.get(queryCityNum));
        } else {
            updateView();
        }
        mCaptchaDialog.dismiss();
    }

    private void updateView(){
        // Runs only when every queued city has answered, because onSuccess, onFailure and
        // cancelInputCaptcha all call it only then; refreshComplete is called in either case. With
        // data, the list stays behind the loading overlay until getPayOrderStatus replies.
        if(queryCityNum == queryCityTotal) {
            if (violationMap.size() > 0){
                violations.clear();
                violations = filterViolations();

                for(Violation violation :violations){
                    // Example: two violations with points 3 and null and fines 200 and 100 give
                    // totalPoints 3, totalFineNum 300 and totalNotDealNum 2.
                    totalPoints += violation.deductPoints == null ? 0 : violation.deductPoints;
                    totalFineNum += violation.fineNumber == null ? 0 : violation.fineNumber;
                }
                totalNotDealNum += violations.size();
                rlErrorTip.setVisibility(View.GONE);
                getPayOrderStatus();

            } else {
                hideViolationList();
                rlErrorTip.setVisibility(View.GONE);
                // At least one city answered with no violations, so the no-violation layout is
                // shown along with any error tip.
                if(noViolationCity.size() > 0){
                    rlNoViolationInfo.setVisibility(View.VISIBLE);
                    setMultiCitiesTip();
                }else{
                    // Every city failed. If violations still holds an earlier run's list, it is
                    // summed and shown again; otherwise the no-violation layout is shown.
                    if(violations.size()>0){
                        for(Violation violation :violations){
                            totalPoints += violation.deductPoints == null ? 0 : violation.deductPoints;
                            totalFineNum += violation.fineNumber == null ? 0 : violation.fineNumber;
                        }
                        totalNotDealNum += violations.size();
                        rvhHeader.setVisibility(View.VISIBLE);
                        rvViolationList.setVisibility(View.VISIBLE);
                        rlNoViolationInfo.setVisibility(View.GONE);
                    }else{
                        rlNoViolationInfo.setVisibility(View.VISIBLE);
                    }
                    setMultiCitiesTip();
                }
                rlLoadingDialog.setVisibility(View.GONE);
            }

        }
        pcflRefreshLayout.refreshComplete();
    }


    /////////////////////查询订单状态相关/////////////
    private void getPayOrderStatus(){

        // Builds one PayViolation per query id, holding that query's no-point violation ids, as
        // the body of the status check.
        OrderStatusCheck orderStatusCheck = new OrderStatusCheck();
        orderStatusCheck.violations = new ArrayList<>();
        Set<Integer> set = violationsCodeMap.keySet();
        for (Iterator it = set.iterator(); it.hasNext();) {
            Integer queryId = (Integer) it.next();
            PayViolation payViolation = new PayViolation();
            payViolation.violationQueryId = queryId;
            payViolation.violationIds = violationsCodeMap.get(queryId);
            orderStatusCheck.violations.add(payViolation);
        }
        // The request object is serialized with Gson and parsed back with fastjson to get the
        // JSONObject the payment service takes.
        JSONObject params = JSON.parseObject(new Gson().toJson(orderStatusCheck));
        ViolationPaymentNetwork.ViolationPaymentService violationPaymentService =  ViolationPaymentNetwork.getInstance();
        violationPaymentService.checkStatus(AutoApplication.mSession.getSaid(), params, new Callback<Map<String,Integer>>() {
            @Override
            public void success(Map<String, Integer> statusMap, Response response) {
                // The status map is keyed by the violation id as a string. setOneKeyPayStatus and
                // oneKeyPay treat a value of 0 as payable.
                orderStatus = statusMap;
                mViolationDetailAdapter.setOrderStatusMap(statusMap);
                mViolationDetailAdapter.updateViolations(violations);
                ViolationViewDataDB.getInstance(mContext).updateViolationsByLPN(violations, mCar.lpn);
                mWrapAdapter.notifyDataSetChanged();
                rlLoadingDialog.setVisibility(View.GONE);
                rvhHeader.setVisibility(View.VISIBLE);
                rvViolationList.setVisibility(View.VISIBLE);
                setOneKeyPayStatus(violations);
                updateHeaderView();
                setMultiCitiesTip();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the list is still shown and saved; orderStatus keeps its earlier
                // value, so one-key pay depends on the last successful reply.
                mViolationDetailAdapter.updateViolations(violations);
                ViolationViewDataDB.getInstance(mContext).updateViolationsByLPN(violations, mCar.lpn);
                mWrapAdapter.notifyDataSetChanged();
                rlLoadingDialog.setVisibility(View.GONE);
                rvhHeader.setVisibility(View.VISIBLE);
                rvViolationList.setVisibility(View.VISIBLE);
                setOneKeyPayStatus(violations);
                updateHeaderView();
                setMultiCitiesTip();
            }
        });
    }

    //////////////////////工具方法/////////////////////////////////////////////////////
    private List<Violation> filterViolations() {
        // Precondition: violationMap is non-empty, because the first iterator step is not guarded.
        // updateView only calls this when the map has entries.
        List<Violation> violations = new ArrayList<>();
        List<Violation> tempViolations = new ArrayList<>();

        Set<String> set = violationMap.keySet();
        Iterator<String> it = set.iterator();
        // The first city in HashMap order is taken whole. Each later city's violations are added
        // only if no entry already in the result has the same time, address and behavior.
        violations.addAll(violationMap.get(it.next()));
        while (it.hasNext()) {
            tempViolations.addAll(violationMap.get(it.next()));
        }
        if (tempViolations.size() > 0) {
            for (int i = 0; i < tempViolations.size(); i++) {
                boolean has = false;
                Violation temp = tempViolations.get(i);
                for (int j = 0; j < violations.size(); j++) {
                    Violation v = violations.get(j);
                    // All three fields must be non-null and equal for a match. An entry with any
                    // of them null never matches and is always added.
                    if (temp.time != null && v.time != null && temp.time.equals(v.time)) {
                        if (temp.address != null && v.address != null && temp.address.equals(v.address)) {
                            if (temp.behavior != null && v.behavior != null && temp.behavior.equals(v.behavior)) {
                                has = true;
                                break;
                            }
                        }
                    }
                }
                // Added entries join the list being compared against, so a violation repeated in
                // two later cities is also kept only once.
                if (!has) {
                    violations.add(temp);
                }
            }
        }
        // Sorted with ViolationDescComparator. Example: times t1 < t2 come out as t2, t1.
        ViolationDescComparator v = new ViolationDescComparator();
        Collections.sort(violations, v);
        return violations;
    }

    class ViolationDescComparator implements Comparator<Violation> {
        @Override
        public int compare(Violation v1, Violation v2) {
            // Reverses the natural order of time, so later times come first. Every compared
            // violation needs a non-null time.
            return v2.time.compareTo(v1.time);
        }
    }

   private void setOneKeyPayStatus(List<Violation> violations){
       // Shown only when agents are available and some violation deducts no points and has status
       // 0. Example: points null and a status of 0 for its id make the bar visible; positive
       // points or a missing status do not.
       rlOneKeyPay.setVisibility(View.GONE);
       if (supportAgentPay) {
           for (Violation v : violations) {
               if (((v.deductPoints == null || (v.deductPoints != null && v.deductPoints <= 0))) && (orderStatus.get("" + v.id) != null && orderStatus.get("" + v.id) == 0)) {
                   rlOneKeyPay.setVisibility(View.VISIBLE);
                   break;
               }
           }
       }
   }
    private void setMultiCitiesTip(){

        // Only the first city in mCar.queryCities order that has an error gets a tip; errors for
        // other cities are not shown.
        Integer errorCode = null;
        NetworkError networkError = null;
        for (Integer code : mCar.queryCities) {
            if(errorCities.get(code) != null){
                errorCode = code;
                networkError = errorCities.get(code);
                break;
            }
        }
        if(networkError != null && errorCode != null) {

            BasePlace place = CityLocationHelper.getCityOrProvinceByCityCode(errorCode);
            // Fallback label used when the error's code resolves to no place.
            String cityName = "该城市";
            if(place != null){
                cityName = place.name;
            }
            // getErrorType groups raw statuses into these tip cases. An unmatched type leaves the
            // tip area as it was.
            switch (ViolationQueryManager.getErrorType(networkError.status)) {
                case 100001:
                case 100002:
                    String regexString = "车辆信息填写有误";
                    // Shows a "vehicle information is wrong" message with a link that opens the
                    // edit-car screen.
                    setErrorTip(View.VISIBLE,View.VISIBLE,regexString,View.GONE,"",View.GONE,"",View.VISIBLE,"去修改 >",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext, "WZ_ViolationDetail_Error");
                            toAddCarActivity();
                        }
                    });
                    break;
                case 100003:
                    setErrorTip(View.VISIBLE,View.VISIBLE,"暂不支持",View.VISIBLE,cityName,View.VISIBLE,"的违章查询",View.VISIBLE,"去修改城市 >",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toAddCarActivity();
                        }
                    });
                    break;
                case 100004:
                    // No action link. A null listener also replaces any listener left on tvModify
                    // by an earlier tip.
                    setErrorTip(View.VISIBLE,View.GONE,"",View.VISIBLE,cityName,View.VISIBLE,"交管局异常，请稍后再试",View.GONE,"",null);
                    break;
                case 100005:
                    // Retrying clears errorCities, the totals and the per-city results, and restarts
                    // the query sequence at the first queued city.
                    setErrorTip(View.VISIBLE,View.GONE,"",View.VISIBLE,cityName,View.VISIBLE,"的验证码输入错误",View.VISIBLE,"重新输入 >",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorCities.clear();
                            totalNotDealNum = 0;
                            totalFineNum = 0;
                            totalPoints = 0;
                            violationMap.clear();
                            queryCityNum = 0;
                            queryManager.query(queryManager.getLoginInfoByCityCode(queryCityCodes.get(queryCityNum),
                                    mCar.loginInfos), queryCityCodes.get(queryCityNum));
                        }
                    });
                    break;
                case 100006:
                    // Only the prefix text is shown; the city and the link are hidden.
                    setErrorTip(View.VISIBLE,View.VISIBLE,"刷新失败，请稍后再试",View.GONE,"",View.GONE,"",View.GONE,"",null);
                    break;
                case 100007:
                    String message = "交管局不支持“";
                    // The message quotes the first two plate characters in upper case.
                    message += mCar.lpn.substring(0, 2).toUpperCase();
                    message += "”牌查询";
                    setErrorTip(View.VISIBLE,View.GONE,"",View.VISIBLE,cityName,View.VISIBLE,message,View.VISIBLE,"修改城市 >",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toAddCarActivity();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    private void setErrorTip(int rlErrorTipVisible,int tvErrorPrefixVisible,String tvErrorPrefixText,
                             int tvErrorCitiesVisible,String tvErrorCitiesText,int tvErrorSuffixVisible,
                             String tvErrorSuffixText,int tvModifyVisible,String tvModifyText,View.OnClickListener onClickListener){
        // Parameters come in visibility and text pairs for the prefix, city, suffix and link
        // views. A null listener removes any earlier click listener from the link.
        rlErrorTip.setVisibility(rlErrorTipVisible);
        tvErrorPrefix.setVisibility(tvErrorPrefixVisible);
        tvErrorPrefix.setText(tvErrorPrefixText);
        tvErrorCities.setVisibility(tvErrorCitiesVisible);
        tvErrorCities.setText(tvErrorCitiesText);
        tvErrorSuffix.setVisibility(tvErrorSuffixVisible);
        tvErrorSuffix.setText(tvErrorSuffixText);
        tvModify.setVisibility(tvModifyVisible);
        tvModify.setText(tvModifyText);
        tvModify.setOnClickListener(onClickListener);
    }

    private void hideViolationList(){
        // Leaves the error tip and the loading overlay as they are; callers set those separately.
        rvhHeader.setVisibility(View.GONE);
        rvViolationList.setVisibility(View.GONE);
        rlOneKeyPay.setVisibility(View.GONE);
    }
///////////////////////////////////network methods end////////////////////////////////////////
    
    
    
///////////////////////////////////model methods begin////////////////////////////////////////
    class VerificationCodeInput{
        /**
         * Holds what one captcha prompt needs. The dialog listeners capture it to resubmit or
         * cancel for the right city and request id.
         */
        Integer cityCode;
        String rid;
        DelegationCaptcha delegationCaptcha ;
    }
///////////////////////////////////model methods end////////////////////////////////////////


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        boolean result = false;
        // No pull is allowed while the loading overlay is up, so a query run cannot be restarted
        // mid-way.
        if (rlLoadingDialog.getVisibility() == View.VISIBLE) {
            result = false;
        } else if (rvViolationList.getVisibility() == View.VISIBLE) {
            // While the list is visible, a pull is allowed only when the first laid-out child sits
            // at the very top, meaning the list is scrolled to the start.
            if(rvViolationList.getChildAt(0).getY() == 0){
                result = true;
            }
        } else {
            // With the list hidden, the library's default test decides from the content view.
            result = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
        return result;
    }


    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        MobclickAgent.onEvent(mContext, "WZ_ViolationDetail_Refresh");
        // Turns agent pay off until the new agent list arrives, then starts a new query run.
        rlErrorTip.setVisibility(View.GONE);
        mViolationDetailAdapter.setSupportAgentPay(false);
        mWrapAdapter.notifyDataSetChanged();
        getAgentList(AddCarController.getInstance(getActivity()).getProvinceCodeByShortName(mCar.lpn.substring(0, 1)));
        updateViolations();
    }



    private void getAgentList(String code){
        AgentListNetwork.AgentListService  mAgentListService =  AgentListNetwork.getInstance();
        mAgentListService.getAgentList("" + AutoApplication.mSession.getSaid(), code, new Callback<AgentListNetworkResult>() {
            @Override
            public void success(AgentListNetworkResult result, Response response) {
                // The old list is cleared, then the field takes the reply's list, so later bundles
                // carry the new agents. supportAgentPay is true exactly when that list is
                // non-empty.
                mAgents.clear();
                mAgents = result.result;
                if (mAgents.size() > 0) {
                    supportAgentPay = true;
                }else {
                    supportAgentPay = false;
                }
                mViolationDetailAdapter.setSupportAgentPay(supportAgentPay);
                mWrapAdapter.notifyDataSetChanged();
                // Stores the user's name, gender and mobile from the reply in OrderManager for the
                // pay screens.
                OrderManager.getInstance().setUserInfo(result.name, result.gender, result.mobile);
            }

            @Override
            public void failure(RetrofitError error) {
                // Any failure turns agent pay off. The toast is only shown while the fragment is
                // attached, because getString needs it.
                supportAgentPay = false;
                mViolationDetailAdapter.setSupportAgentPay(supportAgentPay);
                mWrapAdapter.notifyDataSetChanged();
                Log.d("=====log",   NetworkUtil.parseToJsonError(error) + "" );
                if (isAdded()) {
                    HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.toast_traffic_system_error));
                }
            }
        });
    }

    private void oneKeyPay() {

        // checkUserStatus returns true when it has shown a login or bind-phone dialog, and paying
        // stops there.
        if(checkUserStatus())
            return;
        List<Violation> violationList = new ArrayList<>();
        List<PayViolation> payPeccancies = new ArrayList<>();
        Set<Integer> set = violationsCodeMap.keySet();
        for (Iterator it = set.iterator(); it.hasNext(); ) {
            Integer queryId = (Integer) it.next();
            List<Integer> tempViolations = violationsCodeMap.get(queryId);
            List<Integer> payViolations = new ArrayList<>();
            for(Integer id : tempViolations){
                // Only ids whose order status is 0 are paid. Each one is matched to its Violation,
                // which is added to OrderManager with the car.
                if(orderStatus.get("" + id) == 0){
                    payViolations.add(id);
                    for(Violation v : violations){
                        if(v.id.equals(id)){
                            violationList.add(v);
                            OrderManager.getInstance().addViolation(v, mCar);
                            break;
                        }
                    }
                }
            }
            // A PayViolation is added for every query id, even one whose payable list ended up
            // empty.
            PayViolation payViolation = new PayViolation();
            payViolation.violationIds = new ArrayList<>();
            payViolation.violationIds.addAll(payViolations);
            payViolation.violationQueryId = queryId;
            OrderManager.getInstance().addPayViolation(payViolation);
            payPeccancies.add(payViolation);

        }
        // The selected violations, the per-query pay lists and the agent list go to
        // SelectAgentActivity in one bundle.
        Bundle bundle = new Bundle();
        bundle.putParcelable("violation_list", Parcels.wrap(violationList));
        bundle.putParcelable("pay_violation_list", Parcels.wrap(payPeccancies));
        bundle.putSerializable("pay_agents", (Serializable) mAgents);
        Intent toSelectAgentActivity = new Intent(getActivity(),SelectAgentActivity.class);
        toSelectAgentActivity.putExtra("one_key_pay_bundle", bundle);
        startActivity(toSelectAgentActivity);
    }
    /**
     * 检查用户状态是否允许付款
     */
    private boolean checkUserStatus(){
        // true means blocked. Not logged in shows a login prompt; a user without a mobile number
        // shows a bind-phone prompt; only a logged-in user with a mobile gets false.
        boolean result = true;
        if(AutoApplication.mSession.getUser() == null){
            SimpleDialog.getCustomAlertDialog(getActivity(),R.style.CustomDialog)
                    .setTitle("登录提示")
                    .setMessage("使用快捷交罚款需要登录")
                    .setOkButton("去登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.IntentRightToLeft(getActivity(), NLoginActivity.class, null,null);
                        }
                    })
                    .setCancelButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();
        } else if(AutoApplication.mSession.getUser().mobile == null || AutoApplication.mSession.getUser().mobile.equals("")){
            SimpleDialog.getCustomAlertDialog(getActivity(),R.style.CustomDialog)
                    .setTitle("绑定提示")
                    .setMessage("使用快捷交罚款需要绑定手机")
                    .setOkButton("绑定手机", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.IntentRightToLeft(getActivity(), NBindPhoneActivity.class, null, null);
                        }
                    })
                    .setCancelButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();
        } else{
            result = false;
        }
        return result;
    }

    /**
     * Handles the adapter's per-row actions: paying one fine and opening an existing order.
     */
    class OnPayFineListener implements ViolationDetailAdapter.OnPayListener {
        @Override
        public void payFine(Violation violation,int position) {
            if(checkUserStatus())
                return;
            List<PayViolation> payPeccancies = new ArrayList<>();
            // Stays 0 when the violation's id is in no query list, for example a violation that
            // deducts points.
            Integer violationQueryId = 0;
            Set<Integer> set = violationsCodeMap.keySet();
            for (Iterator it = set.iterator(); it.hasNext(); ) {
                Integer queryId = (Integer) it.next();
                List<Integer> vs = violationsCodeMap.get(queryId);
                if(vs.contains(violation.id)){
                    violationQueryId = queryId;
                    break;
                }
            }
            PayViolation payViolation = new PayViolation();
            payViolation.violationIds = new ArrayList<>();
            payViolation.violationIds.add(violation.id);
            payViolation.violationQueryId = violationQueryId;
            payPeccancies.add(payViolation);
            Bundle bundle = new Bundle();
            bundle.putSerializable("agents", (Serializable) mAgents);
            bundle.putParcelable("violations", Parcels.wrap(payPeccancies));
            // The single fine amount travels with the agents and the one-item pay list, and
            // OrderManager gets the same pay list and violation.
            bundle.putSerializable("fine_num", violation.fineNumber);
            OrderManager.getInstance().setPayViolations(payPeccancies);
            OrderManager.getInstance().addViolation(violation, mCar);
            IntentUtils.IntentRightToLeft(getActivity(), SelectAgentActivity.class, null,bundle);
     }

        @Override
        public void checkOrder(int orderId) {
            startOrderDetailActivity(orderId);
        }
    }


    /**
     * 启动orderInfoActivity
     * @param orderId
     */
    public void startOrderDetailActivity(int orderId){
        // Fetches the order asynchronously. Status 0 stores the order in OrderManager and opens
        // OrderInfoActivity; any other status toasts the server's error message.
        ClientSession.getInstance().asynGetResponse(new OrderDetailRequest(orderId),
                new IResponseListener() {
                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                                           ControlRunnable currentThread) {
                        OrderDetailResponse oeir = (OrderDetailResponse) response;
                        if (oeir.getStatus() == 0) {
                            OrderManager.getInstance().setOrder(
                                    oeir.getMyOrderInfo());

                            IntentUtils.IntentRightToLeft(getActivity(),
                                    OrderInfoActivity.class, Integer.valueOf(0), null);
                        } else {
                            HandlerToastUI.getHandlerToastUI(getActivity(),
                                    oeir.getErrMsg());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, matching the register call in onCreate, so events stop
        // reaching a destroyed fragment.
        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers events to public onEvent methods by parameter type. A submitted or closed
     * pay order reruns the query so statuses and the list refresh.
     */
    public void onEvent(PayViolationEvent event) {
        switch (event.type) {
            case PayViolationEvent.PAY_ORDER_SUBMIT:
            case PayViolationEvent.PAY_ORDER_CLOSE:
                updateViolations();
                break;
            default:
                break;
        }
    }

    /**
     * Only a login reruns the query; other session changes are ignored.
     */
    public void onEvent(SessionChangeEvent event){
        if(event.type == SessionChangeEvent.LOGIN){
            updateViolations();
        }
    }

}
