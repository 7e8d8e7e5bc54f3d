/*
 * Builds the vertical header of the home list: a banner, a function bar with a car-price entry and
 * a maintenance-or-used-car-estimate entry, and a block with one ViolationView row per user car.
 * The constructor adds these three parts in that order, then asks UserCarHelper for the latest
 * cars with this view as listener. The first onSuccess builds the rows, and later ones rebuild
 * them. The row block shows at most three rows until the expand bar is tapped; its height depends
 * on mViolationCount, violationViewItemHeight and isViolationsViewExpand, which the animation and
 * the layout reset share. Cars whose inspection count type is "day" trigger a system notification,
 * tracked in shared preferences so each car is reminded once.
 */
package com.sohu.auto.helpernew.view;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.CarInsuranceTool;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helpernew.MainActivity;
import com.sohu.auto.helpernew.activity.CarMaintenanceActivity;
import com.sohu.auto.helpernew.activity.NAddCarActivity;
import com.sohu.auto.helpernew.activity.SimpleWebViewActivity;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.data.UserCarHelper;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.network.service.MaintenanceNetwork;
import com.sohu.auto.helpernew.utils.DebugLog;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helpernew.utils.SharedPreferenceHelper;
import com.sohu.auto.helpernew.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HeaderView extends LinearLayout implements UserCarHelper.SyncCarListener{

    /**
     * Fixed notification id, so each new inspection reminder replaces any earlier one still
     * showing.
     */
    public static final int INSPECTION_NOTIFICATION_CODE = 1002;

    // 收起状态下最多显示的车辆行数
    private static final int VIOLATION_VIEW_USER_CAR_MAX = 3;

    //数据部分
    Context mContext;
    /**
     * Cars the rows were built from; replaced as a whole on each load rather than edited.
     */
    List<Car> mUserCars = new ArrayList<>();
    /**
     * Number of rows, set from mUserCars.size(); it drives the block height, the expand icon and
     * the row loops in updateViolationView and updateAllViolationViews.
     */
    int mViolationCount;

    // 视图 - viewGroup
    BannerView bannerView;
    LinearLayout llViolationsInfo;//整个车辆违章信息的view
    LinearLayout llExpand;//展开收缩的view
    LinearLayout llEmptyViolation;//空数据状态
    LinearLayout llCarQuote, llCarMaintenanceOrEstimate;

    // 视图 - 单个控件
    ImageView ivExpand;//展开收缩的view里的icon
    ImageView ivMaintenanceOrEstimateIcon;
    TextView tvMaintenanceOrEstimateTitle;

    // view
    List<ViolationView> vViolationViews = new ArrayList<>();

    //业务逻辑部分
    int violationViewItemHeight;// 每一行车辆的高度
    /**
     * Expanded state; the expand bar toggles it, and the animation and getViolationViewHeight read
     * it.
     */
    boolean isViolationsViewExpand=false;
    boolean isMaintenanceActivated;//保养功能是否开启
    /**
     * True until the first car-list callback, so onSuccess knows to build rows rather than rebuild
     * them.
     */
    boolean isUserCarInit = true;//初始化使用
    /**
     * Animates the row block between three rows and all rows. When expanding, time runs 0 to 1;
     * when collapsing, it is mirrored so the height runs back from full to three rows.
     */
    Animation mAnimation = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (!isViolationsViewExpand) {
                interpolatedTime=1f-interpolatedTime;
            }
            ViewGroup.LayoutParams params = llViolationsInfo.getLayoutParams();
            // Example with 5 cars and a row height of 100: height = 300 + 2*100*t, so 300 at t=0
            // and 500 at t=1.
            params.height = (int) (violationViewItemHeight * VIOLATION_VIEW_USER_CAR_MAX + (mViolationCount - VIOLATION_VIEW_USER_CAR_MAX) * violationViewItemHeight * interpolatedTime);
            llViolationsInfo.setLayoutParams(params);
            // The arrow turns from 0 to 180 degrees in step with the height.
            ivExpand.setRotation(180 * interpolatedTime);
        }
    };

    public HeaderView(Context context) {
        super(context);

        mContext=context;
        setOrientation(VERTICAL);
        //显示广告栏
        bannerView = new BannerView(context);
        // The banner goes first; the function bar and the violation block follow in the order they
        // are added.
        addView(bannerView);

        //显示功能条
        initFunctionBar(context);

        //显示违章
        initViolationsLayout(context);
    }

    // 初始化违章信息栏
    private void initViolationsLayout(Context context) {
        // Row height includes a one-pixel divider, so n rows take n times this value.
        violationViewItemHeight = (int) mContext.getResources().getDimension(R.dimen.violation_fragment_violation_view_item_height) + (int) mContext.getResources().getDimension(R.dimen.divider_1px);
        //初始化控件
        View vViolationsView = inflate(context, R.layout.header_violation_fragment_violation_info, null);
        llViolationsInfo = (LinearLayout) vViolationsView.findViewById(R.id.ll_violation_fragment_header_violation_info);
        llEmptyViolation = (LinearLayout) vViolationsView.findViewById(R.id.ll_violation_fragment_header_empty);
        ivExpand = (ImageView) vViolationsView.findViewById(R.id.iv_violation_fragment_header_expand);
        llExpand = (LinearLayout) vViolationsView.findViewById(R.id.ll_violation_fragment_header_expand);

        //展开收缩
        mAnimation.setDuration(200);
        // The same animation instance is reused for every toggle, running 200 ms with
        // deceleration.
        mAnimation.setInterpolator(new DecelerateInterpolator());

        // 点击事件
        // 点击添加车辆
        llEmptyViolation.setOnClickListener(v->{
            // The analytics event is logged before the add-car screen opens.
            MobclickAgent.onEvent(mContext, "WZ_Home_Addcar");
            toNAddCarActivity();
        });


        llExpand.setOnClickListener(v->{
            //控制整个展开收缩过程,包括展开收缩的icon
            llViolationsInfo.startAnimation(mAnimation);
            // Flipped after startAnimation, but frames are applied on later draw passes, so they
            // already read the new value.
            isViolationsViewExpand=!isViolationsViewExpand;

        });

        addView(vViolationsView);

        // Rows are not built here; they are built when UserCarHelper reports the cars back through
        // onSuccess.
        getLatestUserCars();

    }


    // 设置年检信息提醒
    private void setInspectionNotification(){
        // keys and remindCars grow together: each car to remind adds its plate to one list and its
        // preference key to the other.
        List<String> keys = new ArrayList<>();
        List<String> remindCars = new ArrayList<>();
        for(Car car : mUserCars){
            String key = car.lpn + "inspection";
            // A null registerDate is passed to the date formatter as 0.
            CarInsuranceTool carInsuranceTool = CarInsuranceTool.getCarInsuranceTool(
                    SystemUtils.getDateString("yyyy-MM",car.registerDate == null?0:car.registerDate));
            carInsuranceTool.getCountMonthOrDay();

            // 未提醒过的车辆加入提醒列表，否则清除已提醒标记
            if(carInsuranceTool.getCountType().equals("day")){
                // Only cars not already marked as reminded are added, so each car is notified once
                // while its count type stays "day".
                if(!SharedPreferenceHelper.getInstance(getContext()).getBoolean(key, false)){
                    remindCars.add(""+car.lpn.toUpperCase());
                    keys.add(key);
                }
            } else {
                // Any other count type clears the mark, so the car can be reminded again when it
                // next reaches "day".
                SharedPreferenceHelper.getInstance(getContext()).save(key, false);
            }
        }

        // No notification is sent when no car qualifies.
        if(remindCars.size() > 0){
            String tempContent = "您车牌号为";
            // Joins the plates with "、" and appends the suffix after the last one; plates A1 and
            // B2 give "您车牌号为A1、B2的车本月年检".
            for(int i=0; i<remindCars.size(); i++){
                tempContent += remindCars.get(i);
                if(i < remindCars.size() -1){
                    tempContent += "、";
                }else{
                    tempContent += "的车本月年检";
                }
            }

            sendNotification(getContext(), tempContent, keys);
        }
    }

    /**
     * The host context must be a BActivity for the cast below; the screen opens with request code
     * 0 and an "add_car" flag inside a nested "bundle" extra.
     */
    private void toNAddCarActivity() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("add_car", true);
        Intent intent = new Intent(mContext, NAddCarActivity.class);
        intent.putExtra("bundle", bundle);
        ((BActivity) mContext).startActivityForResult(intent, 0);
    }

    //功能，获得最新的车辆信息，用于违章view的初始化
    private void getLatestUserCars() {
        // Reset to true so the next callback builds the rows from scratch.
        isUserCarInit = true;
        UserCarHelper.getInstance(mContext).setOnGetUserCarListener(this).updateUserCars();
    }

    //功能 初始化新增车辆的view；resetViolationViewLayoutParams;set notification
    private void initViolationViews() {
        // Uses the helper's list directly, unlike whenCarChanged, which copies it.
        mUserCars = UserCarHelper.getInstance(mContext).getUserCars();
        mViolationCount = mUserCars.size();
        for (int i = 0; i < mUserCars.size(); i++) {
            Car car = mUserCars.get(i);
            ViolationView violationView = new ViolationView(mContext, car);//构建View
            vViolationViews.add(violationView);
        }
        // Each row loads inspection data and cached violation data from the database before it is
        // attached; no server request is made here.
        for (int i = 0; i < vViolationViews.size(); i++) {
            ViolationView violationView = vViolationViews.get(i);
            violationView.updateAnnualInspection();
            violationView.updateViolationInfoFromDB(violationView.getCar().lpn);//从数据库读取违章数据
            llViolationsInfo.addView(vViolationViews.get(i));
        }
        // Height and visibility are set only after every row is attached and mViolationCount is
        // known.
        resetViolationViewLayoutParams();
        setInspectionNotification();
    }

    //设置展开收缩按钮的layout
    private void resetViolationViewLayoutParams(){
        // Writes the height straight into the existing layout params; the view picks it up on its
        // next layout pass.
        llViolationsInfo.getLayoutParams().height = getViolationViewHeight();//设置行高用于使用展开收缩
        // The empty add-car view shows only with zero cars; the expand icon shows only with more
        // than three.
        llEmptyViolation.setVisibility(mViolationCount > 0 ? View.GONE : View.VISIBLE);
        ivExpand.setVisibility(mViolationCount <= VIOLATION_VIEW_USER_CAR_MAX ? View.GONE : View.VISIBLE);
    }

    // 设置行高
    private int getViolationViewHeight() {
        // With a row height of 100: 5 cars collapsed give 300, 5 cars expanded give 500, and 2
        // cars give 200 in either state.
        if (mViolationCount > VIOLATION_VIEW_USER_CAR_MAX && !isViolationsViewExpand) {
            return violationViewItemHeight * VIOLATION_VIEW_USER_CAR_MAX;
        } else {
            return mViolationCount * violationViewItemHeight;
        }
    }

    // 初始化功能条
    private void initFunctionBar(Context context) {
        View vFuncBar = inflate(context, R.layout.header_violation_fragment_function_bar, null);
        llCarQuote = (LinearLayout) vFuncBar.findViewById(R.id.ll_car_quote);
        llCarMaintenanceOrEstimate = (LinearLayout) vFuncBar.findViewById(R.id.ll_car_maintenance);
        ivMaintenanceOrEstimateIcon = (ImageView) vFuncBar.findViewById(R.id.iv_violation_fragment_maintenance_or_estimate);
        tvMaintenanceOrEstimateTitle = (TextView) vFuncBar.findViewById(R.id.tv_violation_fragment_maintenance_or_estimate);
        // Only the price entry gets a listener here; the maintenance-or-estimate entry gets one
        // after getMaintenanceStatus returns.
        llCarQuote.setOnClickListener(v->toCarQuoteActivity());
        addView(vFuncBar);
    }

    //功能，更新保养状态和年检提醒
    public void updateView() {
        // Network call; the function bar changes later, in its callback.
        getMaintenanceStatus();
        setInspectionNotification();
    }

    //功能 轮播
    public void updateBanners() {
        bannerView.updateView();
    }

    // 功能：车辆数量变化时重新获取车辆并更新violationView
    public void updateViolationViewWhenCarsNumChanged() {
        // The result arrives in onSuccess, and because isUserCarInit is false after the first
        // load, it goes to whenCarChanged.
        UserCarHelper.getInstance(mContext).setOnGetUserCarListener(this).updateUserCars();
    }

    //监听用户车辆的变化
    private void whenCarChanged() {
        // Copied so that later changes to the helper's list do not alter the list this view holds.
        mUserCars = new ArrayList<>(UserCarHelper.getInstance(mContext).getUserCars());

        mViolationCount = mUserCars.size();
        // Rows are recreated rather than reused, so every row is rebuilt for the new car list.
        vViolationViews.clear();
        // 重新添加 vViolationViews
        for (int i = 0; i < mUserCars.size(); i++) {
            Car car = mUserCars.get(i);
            ViolationView violationView = new ViolationView(mContext, car);
            vViolationViews.add(vViolationViews.size(), violationView);
        }
        // 重新添加 llViolationsInfo
        llViolationsInfo.removeAllViews();
        for (int i = 0; i < vViolationViews.size(); i++) {
            ViolationView violationView = vViolationViews.get(i);
            llViolationsInfo.addView(violationView);
        }
        // 重设计 llViolationsInfo 和 llEmptyViolation 和 ivExpand 高度
        resetViolationViewLayoutParams();
        // 更新年检信息
        updateAllViolationViews();
    }

    /**
     * Refreshes only the first row whose car plate equals lpn and does nothing if none matches; it
     * expects the first mViolationCount children of llViolationsInfo to be ViolationViews.
     */
    public void updateViolationView(String lpn) {
        for (int i = 0; i < mViolationCount; i++) {
            ViolationView violationView = ((ViolationView) llViolationsInfo.getChildAt(i));
            if (violationView.getCar().lpn.equals(lpn)) {
                violationView.updateAnnualInspection();
                violationView.updateViolationInfoFromDB(lpn);
                break;
            }
        }
    }

    public void updateAllViolationViews() {
        for (int i = 0; i < mViolationCount; i++) {
            ViolationView violationView = ((ViolationView) llViolationsInfo.getChildAt(i));
            violationView.updateAnnualInspection();
            // With more than three cars, rows read cached data from the database; with three or
            // fewer, each row requests fresh data from the server.
            if(mUserCars.size() > VIOLATION_VIEW_USER_CAR_MAX) {// 车辆过多
                violationView.updateViolationInfoFromDB(violationView.getCar().lpn);
            }else{
                violationView.updateViolationInfoFromServer();
            }
        }
    }

    //保养初始化，判断功能屏蔽
    private void getMaintenanceStatus(){
        // Skipped while no city code is known, which leaves the function bar unchanged.
        if (CityLocationHelper.getInstance(mContext).getCityCode() != null) {
            MaintenanceNetwork.getInstance().
                    getMaintenanceStatus(CityLocationHelper.getInstance(mContext).getCityCode(),
                            new Callback<Map<String, Boolean>>() {
                                @Override
                                public void success(Map<String, Boolean> stringBooleanMap, Response response) {
                                    initFunctionBar(stringBooleanMap);
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // Failures are passed to ResponseMsgUtils, and the bar is left
                                    // as it was.
                                    ResponseMsgUtils.d(mContext,error);
                                }
                            });
        }
    }

    private void initFunctionBar(Map<String, Boolean> stringBooleanMap){
        // Expects an "active" entry, since the Boolean is unboxed here.
        isMaintenanceActivated = stringBooleanMap.get("active");
        // One tile switches between maintenance and used-car estimate; its icon, title and click
        // target are replaced together.
        if (isMaintenanceActivated) {//保养功能开启
            ivMaintenanceOrEstimateIcon.setImageResource(R.drawable.icon_car_maintance);
            tvMaintenanceOrEstimateTitle.setText(R.string.violation_fragment_header_view_function_bar_maintenance);
            llCarMaintenanceOrEstimate.setOnClickListener(v->{
                toCarMaintenanceActivity();
            });
        } else {
            ivMaintenanceOrEstimateIcon.setImageResource(R.drawable.second_car_assessment);
            tvMaintenanceOrEstimateTitle.setText(R.string.violation_fragment_header_view_function_bar_used_car_estimate);
            llCarMaintenanceOrEstimate.setOnClickListener(v -> {
                toUsedCarEstimateActivity();
            });
        }
    }

    private void toCarMaintenanceActivity() {
        MobclickAgent.onEvent(mContext,"WZ_Home_Maintenance");
        // The context must be an Activity for the transition helper.
        IntentUtils.IntentRightToLeft((Activity) mContext, CarMaintenanceActivity.class, null, null);
    }

    private void toUsedCarEstimateActivity() {
        MobclickAgent.onEvent(mContext,"WZ_Home_UsedCarEvaluation");
        Bundle bundle = new Bundle();
        // The title and URL are passed in the bundle to the web view screen.
        bundle.putString("title", this.mContext.getResources().getString(R.string.simple_web_view_activity_used_car_estimation_title));
        bundle.putString("url", this.mContext.getResources().getString(R.string.simple_web_view_activity_used_car_estimation_url));
        IntentUtils.IntentRightToLeft((Activity) mContext, SimpleWebViewActivity.class, null, bundle);
    }

    private void toCarQuoteActivity(){
        MobclickAgent.onEvent(mContext,"WZ_Home_Price");
        Bundle bundle = new Bundle();
        bundle.putString("title",getResources().getString(R.string.simple_web_view_activity_car_price_title));
        bundle.putString("url",getResources().getString(R.string.simple_web_view_activity_car_price_url));
        IntentUtils.IntentRightToLeft((Activity)mContext,SimpleWebViewActivity.class,null,bundle);
    }

    //发送提醒
    private void sendNotification(Context context, String content, List<String> keys) {
        // 记录为已通知
        for (String key : keys) {
            // Keys are marked before the notification is posted, so these cars are not reminded
            // again on later calls.
            SharedPreferenceHelper.getInstance(getContext()).save(key, true);
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        Intent intent = new Intent(context, MainActivity.class);
        // Tapping opens MainActivity; FLAG_UPDATE_CURRENT keeps an existing pending intent with
        // request code 0 and replaces its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = builder.setContentTitle(context.getString(R.string.violation_fragment_annual_inspection_title))
                .setContentText(content)
                .setSmallIcon(R.drawable.logo_notification)
                .setColor(ContextCompat.getColor(context, R.color.B1))
                .setContentIntent(pendingIntent)
                .build();
        // The notification is removed from the tray once tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(INSPECTION_NOTIFICATION_CODE, notification);
    }

    /************** 回调 ***************/

    //监听用户的车辆变化
    @Override
    public void onSuccess(List<Car> cars, Response response) {
        // The first result builds the rows; every later result rebuilds them.
        if (isUserCarInit) {
            DebugLog.d("====init", isUserCarInit);
            initViolationViews();
        } else {
            DebugLog.d("====init", isUserCarInit);
            whenCarChanged();
        }
        // Cleared after either branch, so only the first result after getLatestUserCars counts as
        // the initial load.
        isUserCarInit=false;
    }

    @Override
    public void onFailure(RetrofitError error) {
        // Failures are only logged; the existing rows stay as they are.
        DebugLog.d("error", error);
    }
}
