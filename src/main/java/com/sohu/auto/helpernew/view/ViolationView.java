/*
 * Shows one car's violation summary card: the constructor inflates the layout, fills the car
 * header and asks ViolationViewDataDB for this plate's cached record, which comes back through
 * onComplete and is shown as totals or as a stored per-city error. updateViolationInfoFromServer
 * builds a queue of the car's resolvable query cities and queries them one at a time through
 * ViolationQueryManager. The success, failure and unsupported-proxy callbacks each call
 * onceQueryComplete, which starts the next city and, once the queue is empty, hides the spinner
 * and stores the update time. New results are merged without duplicates, saved by plate and
 * redrawn. Error panels appear only while no violations are held.
 */
package com.sohu.auto.helpernew.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.CarInsuranceTool;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helpernew.activity.NAddCarActivity;
import com.sohu.auto.helpernew.activity.ViolationDetailActivity;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.data.ViolationQueryManager;
import com.sohu.auto.helpernew.database.ViolationViewDataDB;
import com.sohu.auto.helpernew.entity.BasePlace;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.NetworkError;
import com.sohu.auto.helpernew.entity.violate.DelegationCaptcha;
import com.sohu.auto.helpernew.entity.violate.LoginInfo;
import com.sohu.auto.helpernew.entity.violate.Violation;
import com.sohu.auto.helpernew.entity.violate.ViolationQueryErrorResult;
import com.sohu.auto.helpernew.entity.violate.ViolationQueryResult;
import com.sohu.auto.helpernew.entity.violate.ViolationViewData;
import com.sohu.auto.helpernew.listener.OnViolationQueryListener;
import com.sohu.auto.helpernew.utils.AnimationUtils;
import com.sohu.auto.helpernew.utils.DebugLog;
import com.sohu.auto.helpernew.utils.SystemUtils;
import com.sohu.auto.helpernew.utils.UpdateUtil;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.parceler.Parcels;

/**
 * Violation view display on violation fragment
 */
public class ViolationView extends LinearLayout implements OnViolationQueryListener, ViolationViewDataDB.OnCompleteListener {

    /**
     * Request code used when the detail screen is started for result, so the host activity can
     * tell that result apart in onActivityResult.
     */
    public static final Integer REQUEST_CODE_VIOLATION_DETAIL = 402;

    /**
     * Cast to Activity and to BActivity when navigating, so the view must be built with a context
     * of that kind.
     */
    private Context mContext;
    private Car mCar;
    private SimpleDateFormat mSimpleDateFormat;
    private View vViolationView;
    /**
     * Merged list from the cache and from every city queried so far; its size is the test used
     * everywhere to choose between totals and error panels.
     */
    private List<Violation> mViolations = new ArrayList<>();
    private ViolationQueryManager mViolationQueryManager;
    /**
     * Queue of city codes still to query; the head is the city whose query is in flight.
     */
    private List<Integer> mCityWaitQuery;
    /**
     * Cached record for this plate; when the cache has nothing for the plate, a new one is created
     * and added in initViolationData.
     */
    private ViolationViewData mViolationViewData;
    private ViolationViewDataDB mViolationViewDataDB;

    private LinearLayout llSearching;
    private LinearLayout llErrorInfo;
    private LinearLayout llViolationInfo;
    private LinearLayout llAnnualInspection;

    private ImageView ivCarImage;
    private TextView tvCarNumber;
    private TextView tvFine;
    private TextView tvUntreated;
    private TextView tvDeductMark;
    private TextView tvAnnualInspection;
    private TextView tvAnnualInspectionType;
    private TextView tvUpdateTime;
    private TextView tvErrorMessage;
    private Button btErrorAction;

    /**
     * The cache request is sent before the child views are looked up; its result is handled later
     * in onComplete, which is when the totals or the error panel get filled.
     */
    public ViolationView(Context context, Car car) {
        super(context);
        mContext = context;

        mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        mCar = car;
        // Registers this view so that the query results for this car come back to onSuccess,
        // onFailure, onCaptchaCallback and unsupportedProxyType.
        mViolationQueryManager = ViolationQueryManager.withCar(mCar).addQueryListener(this);
        mCityWaitQuery = new ArrayList<>();
        vViolationView = View.inflate(context, R.layout.item_violation_fragment_violation_info, null);
        mViolationViewDataDB = ViolationViewDataDB.getInstance(context);
        // setOnCompleteListener returns the DB so the call can be chained; the cached record
        // arrives in onComplete with OPERATE_TYPE_QUERY.
        mViolationViewDataDB.setOnCompleteListener(this).getViolationCacheByLPN(mCar.lpn);
        initCarInfo(vViolationView);
        llSearching = (LinearLayout) vViolationView.findViewById(R.id.ll_violation_fragment_violation_view_searching);
        initErrorLayout(vViolationView);
        initViolationView(vViolationView);
        addView(vViolationView);
    }

    public Car getCar() {
        return mCar;
    }

    private void initErrorLayout(View view) {
        llErrorInfo = (LinearLayout) view.findViewById(R.id.ll_violation_fragment_violation_view_error_visible);
        tvErrorMessage = (TextView) view.findViewById(R.id.tv_violation_fragment_violation_view_error_message);
        btErrorAction = (Button) view.findViewById(R.id.bt_violation_fragment_violation_view_error_action);
    }

    private void initViolationView(View view) {
        tvFine = (TextView) view.findViewById(R.id.tv_violation_fragment_violation_view_fine);
        tvUntreated = (TextView) view.findViewById(R.id.tv_violation_fragment_violation_view_untreated);
        tvDeductMark = (TextView) view.findViewById(R.id.tv_violation_fragment_violation_view_deduct_mark);
        llAnnualInspection = (LinearLayout) view.findViewById(R.id.ll_violation_fragment_view_annual_inspection);
        tvAnnualInspection = (TextView) view.findViewById(R.id.tv_violation_fragment_violation_view_annual_inspection);
        tvAnnualInspectionType = (TextView) view.findViewById(R.id.tv_violation_fragment_annual_inspection_type);
        tvUpdateTime = (TextView) view.findViewById(R.id.tv_violation_fragment_violation_view_update_time);
        llViolationInfo = (LinearLayout) view.findViewById(R.id.ll_violation_fragment_violation_view_violation_info);

        // Tapping the summary logs an analytics event and opens the detail screen for this car.
        llViolationInfo.setOnClickListener(v -> {
            MobclickAgent.onEvent(mContext, "WZ_Home_ViolationDetail");
            toViolationDetailActivity();
        });
    }

    /**
     * Only the query result changes the UI; results of add, update and delete are just logged with
     * their success flag.
     */
    @Override
    public void onComplete(List<ViolationViewData> cache, boolean result, int type) {
        switch (type) {
            case ViolationViewDataDB.OPERATE_TYPE_QUERY://查询缓存
                DebugLog.d("violationViewDataDB", "query" + "-" + result);
                initViolationData(cache);
                break;
            case ViolationViewDataDB.OPERATE_TYPE_ADD://添加缓存
                DebugLog.d("violationViewDataDB", "add" + "-" + result);
                break;
            case ViolationViewDataDB.OPERATE_TYPE_UPDATE://更新缓存
                DebugLog.d("violationViewDataDB", "update" + "-" + result);
                break;
            case ViolationViewDataDB.OPERATE_TYPE_DELETE://删除缓存
                DebugLog.d("violationViewDataDB", "delete" + "-" + result);
                break;
        }
    }

    /**
     * Uses only the first record returned. If it holds violations they replace mViolations,
     * otherwise mViolations is cleared, and the stored car is refreshed by plate. With no cached
     * record, a new one carrying the car and plate is added. Totals are shown when violations
     * exist, otherwise the stored errors are shown.
     */
    private void initViolationData(List<ViolationViewData> cache) {
        if (cache != null && cache.size() > 0) {
            mViolationViewData = cache.get(0);
            if (mViolationViewData.violations != null && mViolationViewData.violations.size() > 0) {
                mViolations.clear();
                mViolations.addAll(mViolationViewData.violations);
            } else {
                mViolations.clear();
            }
            mViolationViewDataDB.updateCarByLPN(mCar, mViolationViewData.lpn);
        } else {
            mViolationViewData = new ViolationViewData();
            mViolationViewData.car = mCar;
            mViolationViewData.lpn = mCar.lpn;
            mViolationViewDataDB.add(mViolationViewData);
        }
        DebugLog.d("ViolationViewData", mViolationViewData.car);
        DebugLog.d("ViolationViewData-error", mViolationViewData.networkErrors);
        if (mViolations != null && mViolations.size() > 0) {
            setViolationInfo();
        } else {
            setErrorInfo();
        }
    }

    /**
     * Stamps the current time and hides the error panel first, so with no stored errors the card
     * shows nothing but the time. The car's query cities are walked in their own order and only
     * the first city with a stored error is shown: for queryCities [A, B] with an error saved only
     * for B, B's error appears.
     */
    private void setErrorInfo() {
        tvUpdateTime.setText(mSimpleDateFormat.format(new Date()));
        List<ViolationQueryErrorResult> errorResults = mViolationViewData.networkErrors;
        llErrorInfo.setVisibility(View.GONE);
        if (errorResults == null || errorResults.size() <= 0) {
            return;
        }
        for (Integer cityCode : mCar.queryCities) {
            NetworkError error = getNetworkErrorByCityCode(errorResults, cityCode);
            if (error != null) {
                updateErrorLayout(error, cityCode);
                return;
            }
        }
    }

    /**
     * Linear search that returns the networkError of the first result whose cityCode equals the
     * given code, or null when no result matches.
     */
    private NetworkError getNetworkErrorByCityCode(List<ViolationQueryErrorResult> errorResults, Integer cityCode) {
        for (ViolationQueryErrorResult result : errorResults) {
            if (result.cityCode.equals(cityCode)) {
                return result.networkError;
            }
        }
        return null;
    }

    /**
     * Draws the totals from mViolations and then refreshes the annual inspection row.
     */
    private void setViolationInfo() {
        if (mViolations != null) {
            bindDataToView(mViolations);
        }
        updateAnnualInspection();
    }

    /**
     * The plate background defaults to Y1. Vehicle types 1 and 7 use bundled images. Type 2 loads
     * the model picture from ProtocolDef.AVES_HOSE + "/db/models/<modelId>/pic" with Picasso and
     * switches the background to B1. Any other type leaves the image as it was inflated. The plate
     * is shown in upper case.
     */
    private void initCarInfo(View view) {
        ivCarImage = (ImageView) view.findViewById(R.id.iv_violation_fragment_violation_view_car_image);
        tvCarNumber = (TextView) view.findViewById(R.id.tv_violation_fragment_violation_view_car_number);
        tvCarNumber.setBackgroundColor(ContextCompat.getColor(mContext, R.color.Y1));
        switch (mCar.vehicleType) {
            case 1:
                ivCarImage.setImageResource(R.drawable.ic_default_car_image_0);
                break;
            case 2:
                Picasso.with(mContext).load(ProtocolDef.AVES_HOSE + "/db/models/" + mCar.modelId + "/pic").into(ivCarImage);
                tvCarNumber.setBackgroundColor(ContextCompat.getColor(mContext, R.color.B1));
                break;
            case 7:
                ivCarImage.setImageResource(R.drawable.ic_default_car_image_3);
                break;
        }
        tvCarNumber.setText(mCar.lpn.toUpperCase());
    }

    /**
     * With the reminder on, CarInsuranceTool works out a count from the registration date
     * formatted as yyyy-MM, and the count type picks the suffix: "month" gives months, anything
     * else gives days. With the reminder off, the row is hidden.
     */
    public void updateAnnualInspection() {
            if (mCar.inspectionReminder) {
                tvAnnualInspection.setTextColor(ContextCompat.getColor(mContext, R.color.R1));
                CarInsuranceTool tool = CarInsuranceTool.getCarInsuranceTool(SystemUtils.getDateString("yyyy-MM", mCar.registerDate));
                int countMonthOrDay = tool.getCountMonthOrDay();
                tvAnnualInspection.setText(countMonthOrDay + "");
                tvAnnualInspectionType.setText(tool.getCountType().equals("month") ? "个月后" : "天后");
            } else {
                llAnnualInspection.setVisibility(View.GONE);
            }

    }

    /**
     * Shows the spinner and rebuilds the queue, keeping only the cities that CityLocationHelper
     * can resolve. Only the head city is queried here; the remaining cities are started one by one
     * from onceQueryComplete as each query finishes.
     */
    public void updateViolationInfoFromServer() {
        if (mViolations == null) mViolations = new ArrayList<>();
        llSearching.setVisibility(View.VISIBLE);
        mCityWaitQuery.clear();
        for (Integer cityTemp : mCar.queryCities) {
            BasePlace city = CityLocationHelper.getCityOrProvinceByCityCode(cityTemp);
            if (city != null) {
                mCityWaitQuery.add(cityTemp);
            }
        }
        if (mCityWaitQuery.size() > 0) {
            Integer cityTemp = mCityWaitQuery.get(0);
            mViolationQueryManager.query(getLoginInfoByCityCode(cityTemp), cityTemp);
        }
    }

    /**
     * Re-reads the cache for the plate; the record comes back through onComplete and
     * initViolationData just as it does at construction.
     */
    public void updateViolationInfoFromDB(String lpn) {
        mViolationViewDataDB.getViolationCacheByLPN(lpn);
    }

    /**
     * 根据城市代码获取 LoginInfo
     *
     * @param cityCode 城市代码
     * @return 当前城市对应的 LoginInfo
     */
    private LoginInfo getLoginInfoByCityCode(Integer cityCode) {
        // Returns null when the car has no login infos or none for this city; that null is passed
        // to query unchanged.
        if (mCar.loginInfos == null || mCar.loginInfos.size() == 0) return null;
        for (LoginInfo info : mCar.loginInfos) {
            if (info.cityCode.equals(cityCode)) {
                return info;
            }
        }
        return null;
    }

    /**
     * The queue is advanced first, so the next city's query may start before this result is
     * merged. Then the new violations are merged, the whole list is saved under the plate and the
     * totals are redrawn.
     */
    @Override
    public void onSuccess(ViolationQueryResult result, int cityCode) {
        onceQueryComplete(cityCode);
        duplicatedViolationRemove(result);
        mViolationViewDataDB.updateViolationsByLPN(mViolations, mCar.lpn);
        bindDataToView(mViolations);
    }

    /**
     * A failure is saved and shown only while no violations are held, so data from the cache or
     * from earlier cities wins over errors.
     */
    @Override
    public void onFailure(NetworkError networkError, int cityCode) {
        onceQueryComplete(cityCode);
        if (mViolations.size() <= 0 && networkError != null) {
            mViolationViewDataDB.updateNetworkErrorByLPN(networkError, cityCode, mCar.lpn);
            updateErrorLayout(networkError, cityCode);
        }
    }

    /**
     * Hides the spinner but does not call onceQueryComplete, so no further city is started from
     * here. When nothing is held, an error with status 9002 is saved for this city, so that a
     * later cache load shows an error for it, and the captcha prompt is shown.
     */
    @Override
    public void onCaptchaCallback(String rid, DelegationCaptcha captcha, int cityCode) {
        AnimationUtils.alphaOut(llSearching);
        if (mViolations.size() <= 0) {
            NetworkError networkError = new NetworkError();
            networkError.status = 9002;
            mViolationViewDataDB.updateNetworkErrorByLPN(networkError, cityCode, mCar.lpn);
            updateCaptchaInputLayout();
        }
    }

    /**
     * Advances the queue like the other callbacks; the update prompt appears only while no
     * violations are held.
     */
    @Override
    public void unsupportedProxyType(int cityCode) {
        onceQueryComplete(cityCode);
        if (mViolations.size() <= 0) {
            updateUnsupportedProxyTypeView();
        }
    }

    /**
     * The button runs UpdateUtil.checkUpdate with the context cast to Activity.
     */
    private void updateUnsupportedProxyTypeView() {
        llErrorInfo.setVisibility(View.VISIBLE);
        btErrorAction.setVisibility(View.VISIBLE);
        tvErrorMessage.setText("当前版本不支持该城市查询，请下载更新");
        btErrorAction.setText("更新");
        btErrorAction.setOnClickListener(v -> UpdateUtil.checkUpdate((Activity) mContext, false));
    }

    /**
     * 城市查询完成后使用
     *
     * @param cityCode 完成查询的城市代码
     */
    private void onceQueryComplete(Integer cityCode) {
        // The parameter is an Integer, so remove takes out this value rather than an index. For
        // the queue [A, B, C], finishing A removes A and queries B. Once the queue is empty the
        // spinner fades and the update time is saved.
        mCityWaitQuery.remove(cityCode);
        if (mCityWaitQuery != null && mCityWaitQuery.size() > 0) {
            cityCode = mCityWaitQuery.get(0);
            mViolationQueryManager.query(getLoginInfoByCityCode(cityCode), cityCode);
        }
        if (mCityWaitQuery.size() == 0) {
            AnimationUtils.alphaOut(llSearching);
            mViolationViewDataDB.updateUpdateTime(mCar.lpn);
        }
    }

    /**
     * 移除重复的violation
     *
     * @param result 查询回来待筛选的结果
     */
    private void duplicatedViolationRemove(ViolationQueryResult result) {
        // When the list is empty the whole result is added without checks, so repeats inside that
        // first result stay. Otherwise each item is checked against the list, including items
        // added earlier in this same loop, and only new ones are appended.
        if (mViolations.size() == 0) {
            mViolations.addAll(result.violations);
        } else {
            for (Violation resultItem : result.violations) {
                boolean isExistSame = isViolationExist(resultItem);
                if (!isExistSame) {
                    mViolations.add(resultItem);
                }
            }
        }
    }

    /**
     * 针对详细的对比判断是否存在相同的违章
     *
     * @param resultItem 筛选的单个违章
     * @return 是否存在相同
     */
    private boolean isViolationExist(Violation resultItem) {
        // Two violations count as the same when time, address and behavior all match; a null
        // address or behavior is read as "", so null and empty match each other. Each check scans
        // the whole list.
        long time1 = resultItem.time;
        String address1 = resultItem.address == null ? "" : resultItem.address;
        String behavior1 = resultItem.behavior == null ? "" : resultItem.behavior;
        for (Violation savedItem : mViolations) {
            long time2 = savedItem.time;
            String address2 = savedItem.address == null ? "" : savedItem.address;
            String behavior2 = savedItem.behavior == null ? "" : savedItem.behavior;
            if (time1 == time2 && address1.equals(address2) && behavior1.equals(behavior2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * show the violations information on layout
     *
     * @param violationResult violation query result
     */
    private void bindDataToView(List<Violation> violationResult) {
        // Only violations whose processState is null or "未处理" count toward the totals, and a null
        // fine or point value adds 0. Example: one such violation with fine 200 and 3 points plus
        // one already processed gives fine 200, untreated 1 and points 3.
        int untreatedViolation = 0;
        int deductPoints = 0;
        int fine = 0;
        // Any shown totals replace an error panel.
        llErrorInfo.setVisibility(View.GONE);
        for (Violation result : violationResult) {
            if ("未处理".equals(result.processState) || result.processState == null) {
                fine = fine + (result.fineNumber == null ? 0 : result.fineNumber.intValue());
                deductPoints = deductPoints + (result.deductPoints == null ? 0 : result.deductPoints.intValue());
                untreatedViolation++;
            }
        }
        // Each number is drawn in R1 when above zero and in G3 when zero; the same rule is used
        // for all three values.
        int iGreen = fine > 0 ? ContextCompat.getColor(mContext, R.color.R1) : ContextCompat.getColor(mContext, R.color.G3);
        tvFine.setText(fine + "");
        tvFine.setTextColor(iGreen);

        int fGreen = untreatedViolation > 0 ? ContextCompat.getColor(mContext, R.color.R1) : ContextCompat.getColor(mContext, R.color.G3);
        tvUntreated.setText(untreatedViolation + "");
        tvUntreated.setTextColor(fGreen);

        int dGreen = deductPoints > 0 ? ContextCompat.getColor(mContext, R.color.R1) : ContextCompat.getColor(mContext, R.color.G3);
        tvDeductMark.setText(deductPoints + "");
        tvDeductMark.setTextColor(dGreen);

        // The update time is the moment of drawing, in the format yyyy.MM.dd HH:mm:ss, not the
        // time stored in the cache.
        tvUpdateTime.setText(mSimpleDateFormat.format(new Date()));
    }

    /**
     * 更新界面显示状态，提示用户输入验证码
     */
    private void updateCaptchaInputLayout() {
        // The captcha is entered on the detail screen, so the button opens it.
        llErrorInfo.setVisibility(View.VISIBLE);
        btErrorAction.setVisibility(View.VISIBLE);
        tvErrorMessage.setText("此次查询需要输入验证码");
        btErrorAction.setText("输入");
        btErrorAction.setOnClickListener(v -> toViolationDetailActivity());
    }

    /**
     * 更新该界面信息显示已经异常类型
     *
     * @param networkError 异常类型
     * @param cityCode     查询失败的城市代码
     */
    private void updateErrorLayout(NetworkError networkError, int cityCode) {
        // Does nothing once violations are held. The status is mapped to an error type by
        // ViolationQueryManager.getErrorType. For the two unsupported cases the message is set
        // only when the city code resolves to a place.
        if (mViolations.size() <= 0) {
            MobclickAgent.onEvent(mContext, "WZ_Home_Error");
            llErrorInfo.setVisibility(View.VISIBLE);
            btErrorAction.setVisibility(View.VISIBLE);
            final BasePlace city = CityLocationHelper.getCityOrProvinceByCityCode(cityCode);
            switch (ViolationQueryManager.getErrorType(networkError.status)) {
                case ViolationQueryManager.ERROR_TYPE_MISSING_CAR_INFO://交管局查询条件改变
                    tvErrorMessage.setText("交管局查询条件修改");
                    btErrorAction.setText("补充车辆信息");
                    // Missing or wrong car details are fixed on the add-car screen, opened with
                    // this car preselected.
                    btErrorAction.setOnClickListener(v -> toAddCarActivity());
                    break;
                case ViolationQueryManager.ERROR_TYPE_WRONG_CAR_INFO://车辆信息有误
                    tvErrorMessage.setText("车辆信息有误");
                    btErrorAction.setText("修改");
                    btErrorAction.setOnClickListener(v -> toAddCarActivity());
                    break;
                case ViolationQueryManager.ERROR_TYPE_UNSUPPORTED_CITY://不支持该城市的查询
                    if (city != null) {
                        tvErrorMessage.setText("暂不支持 " + city.name + " 的违章查询");
                        btErrorAction.setVisibility(View.GONE);
                    }
                    break;
                case ViolationQueryManager.ERROR_TYPE_TRAFFIC_ERROR://系统异常
                    tvErrorMessage.setText("交管局系统异常,请稍后重试");
                    btErrorAction.setVisibility(View.GONE);
                    break;
                case ViolationQueryManager.ERROR_TYPE_CAPTCHA_ERROR://需要验证码
                    tvErrorMessage.setText("此次查询需要输入验证码");
                    btErrorAction.setText("输入");
                    btErrorAction.setOnClickListener(v -> toViolationDetailActivity());
                    break;
                case ViolationQueryManager.ERROR_TYPE_SERVER_ERROR_TRY_AGAIN://刷新失败
                    tvErrorMessage.setText("刷新失败,请稍后再试");
                    btErrorAction.setVisibility(View.GONE);
                    break;
                case ViolationQueryManager.ERROR_TYPE_UNSUPPORTED_LPN:
                    if (city != null) {
                        tvErrorMessage.setText(city.name + "暂不支持该车牌的违章查询");
                        btErrorAction.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Logs the car as JSON, wraps it with Parceler under "user_car" and starts the detail screen
     * for result with a right-to-left transition.
     */
    private void toViolationDetailActivity() {
        Log.d("ViolationDataCar", new Gson().toJson(mCar));

        Bundle mBundle = new Bundle();
        mBundle.putParcelable("user_car",
                Parcels.wrap(mCar));
        IntentUtils.IntentRightToLeft((Activity) mContext, ViolationDetailActivity.class,
                REQUEST_CODE_VIOLATION_DETAIL, mBundle);
    }

    /**
     * The car goes under "selected_car" inside a bundle stored as the "bundle" extra; the screen
     * is started for result with request code 101 and needs a BActivity context.
     */
    private void toAddCarActivity() {
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("selected_car", Parcels.wrap(mCar));
        Intent intent = new Intent(mContext, NAddCarActivity.class);
        intent.putExtra("bundle", mBundle);
        ((BActivity) mContext).startActivityForResult(intent, 101);
    }
}
