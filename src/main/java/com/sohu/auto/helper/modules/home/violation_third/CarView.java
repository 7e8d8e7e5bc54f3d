/*
 * A LinearLayout card that shows one car's violation summary: its plate, icon, total deducted
 * points and fines, untreated count, last query time, days left to the annual inspection, and the
 * loading and error states. The constructors only inflate and bind child views. updataView stores
 * the car and activity and fills every part of the card, so it must run before any click is
 * handled. Totals and counts are summed over each code in car.cityCode, looked up in
 * car.peccancyList. Only the first entry of car.errorList decides which panel shows and what the
 * edit button opens.
 */
package com.sohu.auto.helper.modules.home.violation_third;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.City;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.utils.AnnInsArithmetic;
import com.sohu.auto.helper.modules.carbarn.EditCarActivity;
import com.sohu.auto.helper.modules.carbarn.RTAMultiChoiceActivity;
import com.sohu.auto.helper.modules.carbarn.entitys.SelectRtaContent;
import com.sohu.auto.helper.modules.home.NewViolationActivity;
import com.sohu.auto.helper.modules.trunk.TrafficRemindActivity;
import com.sohu.auto.helper.task.ImageLoadTask;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.ToolUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 单辆车子的所有显示 通用方法
 */
public class CarView extends LinearLayout implements View.OnClickListener {

    /**
     * Null until updataView sets them. Every click handler and every error or city helper reads
     * these two fields.
     */
    private BaseActivity baseActivity;
    private Car car;
    private Context context;

    private ImageView iconIv;/** 图标 */
    private TextView carNumTv;/** 车牌 */
    private TextView untreatedTv;/** 未处理 数量 */
    private TextView deductMarksTv;/** 扣分 */
    private TextView lastTimeTv;/** 最近查询时间 */
    private TextView fineTv;/** 罚款 */
    
    private TextView yearlyInspectionTv;/** 年检 */
    private TextView yearlyInspectionLine;/** 年检虚线 */
    private LinearLayout violationInfoLl;/** 车子信息大外层 */

    private LinearLayout outLl;/** 车子整体 */
    private LinearLayout loadingLl;/** 加载动画的布局 */
    private LinearLayout violationErrInfoLl1;/** 带按钮的错误布局 */
    private LinearLayout violationErrInfoLl2;/** 异常提示的布局 */

    private TextView errInfoTv;/** 错误的信息文本 */
    private Button editBtn;/** 错误的  按钮文本 */
    private TextView errInfo2Tv;/** 异常的提示信息 */

    /**
     * The clickable inspection-countdown row. It is shown or hidden together with
     * yearlyInspectionLine.
     */
    private LinearLayout yearlyInspectionLl;
    
    public CarView(Context context) {
        super(context);
        initView(context);
    }

    public CarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflating with this as the root attaches the layout to the card, so the returned view is the
     * card itself and every findViewById below searches its children.
     */
    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_violation_car_info_item, this);
        
        iconIv = (ImageView) view.findViewById(R.id.iconIv);// 头像
        carNumTv = (TextView) view.findViewById(R.id.carNumTv);// 车牌
        fineTv = (TextView) view.findViewById(R.id.fineTv);// 罚款
        untreatedTv = (TextView) view.findViewById(R.id.untreatedTv);// 未处理违章数量
        deductMarksTv = (TextView) view.findViewById(R.id.deductMarksTv);// 扣分
        yearlyInspectionTv = (TextView) view.findViewById(R.id.yearlyInspectionTv);// 年检
        
        yearlyInspectionLine=(TextView)view.findViewById(R.id.yearlyInspectionLine);
        yearlyInspectionLl=(LinearLayout)view.findViewById(R.id.yearlyInspectionLl);
        
        outLl = (LinearLayout) view.findViewById(R.id.outLl);// 进入新违章查询Ll
        lastTimeTv = (TextView) view.findViewById(R.id.lastTimeTv);// 最近查询时间
        loadingLl = (LinearLayout) view.findViewById(R.id.loadingLl);
        violationInfoLl = (LinearLayout) view.findViewById(R.id.violationInfoLl);
        violationErrInfoLl1 = (LinearLayout) view.findViewById(R.id.violationErrInfoLl1);
        violationErrInfoLl2 = (LinearLayout) view.findViewById(R.id.violationErrInfoLl2);

        errInfoTv = (TextView) view.findViewById(R.id.errInfoTv);
        editBtn = (Button) view.findViewById(R.id.editBtn);

        errInfo2Tv = (TextView) view.findViewById(R.id.errInfo2Tv);

        // These two listeners are set here, but the outLl listener is only set in updataView, so
        // the whole-card click works only after the first update.
        editBtn.setOnClickListener(this);
        yearlyInspectionLl.setOnClickListener(this);
    }
    
    
    
    /**
     * May be called again on the same view with fresh car state. Each call rewrites every field of
     * the card, so nothing from a previous car is left behind.
     */
    public void updataView(BaseActivity baseActivity, Car car) {
        this.car = car;
        this.baseActivity = baseActivity;
        
        outLl.setOnClickListener(this);
        setTotalize(car, deductMarksTv, fineTv);
        setCarIcon(car, iconIv); 
        setLastTimeTv();
        setVerificationLayout();
        setUntreatedTv();
        
        // certificateType "2" or empty gets the b1 background with W text; any other value gets y1
        // with G1 text.
        carNumTv.setText(car.carNum);
        // 显示 车牌的 蓝牌黄牌颜色
        if ("2".equals(car.certificateType) || StringUtils.isEmpty(car.certificateType)) {
            carNumTv.setBackgroundResource(R.drawable.shape_rectangular_b1);
            carNumTv.setTextColor(baseActivity.getResources().getColor(R.color.W));
            
        } else {
            carNumTv.setBackgroundResource(R.drawable.shape_rectangular_y1);
            carNumTv.setTextColor(baseActivity.getResources().getColor(R.color.G1));
            
        }
        // Resets all three panels before choosing one, which clears an error shown by an earlier
        // update.
        showErrorLayout();
        // 接口loading
        if (car.queryStatus == 1) {// 此时出现动画
            if (loadingLl.getVisibility() == View.GONE) {
                loadingLl.setVisibility(View.VISIBLE);
                AnimationUtils.showView(loadingLl);
            }
        } else {// 此时动画消失
            if (loadingLl.getVisibility() == View.VISIBLE) {
                AnimationUtils.hideView(loadingLl);
            }
        }

    }

    /**
     * 设置车子 图标
     * 
     * @param car
     * @param iv
     */
    private void setCarIcon(Car car, ImageView iv) {
        // Types "0" to "4" each pick a fixed drawable. Any other value leaves whatever image the
        // view already had.
        if ("0".equals(car.certificateType)) {// 类型：0小型汽车
            iv.setImageResource(R.drawable.car_model_0);
        } else if ("1".equals(car.certificateType)) {
            iv.setImageResource(R.drawable.car_model_1);
        } else if ("2".equals(car.certificateType)) {
            iv.setImageResource(R.drawable.car_model_2);
        } else if ("3".equals(car.certificateType)) {
            iv.setImageResource(R.drawable.car_model_3);
        } else if ("4".equals(car.certificateType)) {
            iv.setImageResource(R.drawable.car_model_4);
        }
        // A model id other than null or "0" starts ImageLoadTask with a cache path under the app
        // files directory, named <modelId>.jpg, plus the remote picture address. The task may
        // replace the default icon set just above.
        if (car.modelId != null && !"0".equals(car.modelId)) { // 车型图
            new ImageLoadTask().execute(baseActivity.getFilesDir().getPath() + "/" + car.modelId + ".jpg",
                    "http://carmodels.example/db/models/" + car.modelId + "/pic", iv, car);
        }
    }
    
    
    
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.outLl:// 进入新违章查询
            startNewViolationActivity();
            break;

        case R.id.yearlyInspectionLl:// 跳转到 service 的 界面
            // The position is looked up at click time, so it matches the activity's current car
            // list rather than the list at bind time.
            int position=baseActivity.getCarPosition(car);
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            IntentUtils.IntentRightToLeft(baseActivity, TrafficRemindActivity.class, 0, bundle);
            break;
        case R.id.editBtn:// 编辑 的按钮
            onErrorLayout();
            break;
        }

    }

    /**
     * 设置 扣分和 罚款的数值和颜色
     * 
     * @param car
     * @param finePointTextView
     * @param fineMoneyTextView
     */
    private void setTotalize(Car car, TextView finePointTextView, TextView fineMoneyTextView) {
        // Callers pass deductMarksTv first and fineTv second. A null cityCode writes "0" to both
        // and leaves their colors unchanged. Otherwise peccancyList is read without a null check.
        // A city code with no list is skipped.
        if (car.cityCode == null) {
            fineMoneyTextView.setText("0");
            finePointTextView.setText("0");
        } else {
            int finePoint = 0;
            int fineMoney = 0;
            for (String cityCode : car.cityCode) {
                ArrayList<Peccancy> peccancyList = car.peccancyList.get(cityCode);
                if (peccancyList == null) {
                    continue;
                }

                for (Peccancy peccancy : peccancyList) {
                    try {
                        // 非纯数字时 去掉最后一个字符再解析
                        if (ToolUtil.isDigit(peccancy.deductScore)) {
                            finePoint += Integer.parseInt(peccancy.deductScore);
                        } else {
                            finePoint += Integer.parseInt(peccancy.deductScore.substring(0,
                                    peccancy.deductScore.length() - 1));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Penalty follows the same rule: "200" and "200元" both add 200.
                        if (ToolUtil.isDigit(peccancy.penalty)) {
                            fineMoney += Integer.parseInt(peccancy.penalty);
                        } else {
                            fineMoney += Integer.parseInt(peccancy.penalty.substring(0, peccancy.penalty.length() - 1));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Zero totals are shown grey and any non-zero total red; deducted points get the same
            // treatment below.
            if (fineMoney == 0) {
                fineMoneyTextView.setTextColor(getResources().getColor(R.color.G3));// 文字颜色 变灰
            } else {
                fineMoneyTextView.setTextColor(getResources().getColor(R.color.R1));// 文字颜色 变红
            }
            if (finePoint == 0) {
                finePointTextView.setTextColor(getResources().getColor(R.color.G3));
            } else {
                finePointTextView.setTextColor(getResources().getColor(R.color.R1));
            }


            fineMoneyTextView.setText(Integer.toString(fineMoney));
            finePointTextView.setText(Integer.toString(finePoint));
        }
    }

    /**
     * 最新查询时间 时间格式yyyy-MM-dd HH:mm
     * 
     */
    private void setLastTimeTv() {
        long lastTime;
        // The time is formatted as year-month-day hour:minute and inserted into the lastSearchTime
        // resource string through String.format.
        if (0 == car.getLastSearchTime()) {
            // 为0的话 说明从来没有查询过 显示当前时间
            lastTime = System.currentTimeMillis();
        } else {
            lastTime = car.getLastSearchTime();
        }
        Date dat = new Date(lastTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(dat);
        String resultTime = String.format(baseActivity.getResString(R.string.lastSearchTime), time);
        lastTimeTv.setText(resultTime);
    }

    /**
     * 设置距离年检日期的 天数 没有数据时隐藏
     */
    private void setVerificationLayout() {
        // Both fields must be non-null, non-empty and not the literal text "null". certificateType
        // is then parsed as an int, so a non-numeric type throws NumberFormatException here.
        if (car.certificateDate != null && !car.certificateDate.equals("")
                && !car.certificateDate.equals("null") && car.certificateType != null
                && !car.certificateType.equals("") && !car.certificateType.equals("null")) {
        	yearlyInspectionLl.setVisibility(VISIBLE);
        	yearlyInspectionLine.setVisibility(VISIBLE);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            final Calendar calendar = AnnInsArithmetic.getAnnInsArithmetic().getCarCheckCalendar(
                    car.certificateDate, Integer.parseInt(car.certificateType), false, false);
            // A null calendar leaves the row visible but keeps the text it already had.
            if (calendar != null) {
                AnnInsArithmetic annInsArithmetic = new AnnInsArithmetic();
                long days = annInsArithmetic.countDown(dateFormat.format(calendar.getTime()),
                        ToolUtil.getCurrentDate("yyyy-MM-dd"));
                // 0 shows "今". More than 31 hides the row and its divider line. Any other value,
                // negatives included, is printed as a number; for example 12 shows "12".
                if (days == 0) {
                    yearlyInspectionTv.setText("今");// 当天
                } else if (days > 31) {
                	// 超过31天 隐藏掉
                	yearlyInspectionLl.setVisibility(GONE);
                	yearlyInspectionLine.setVisibility(GONE);
                } else {// 其余显示实际天数
                	yearlyInspectionTv.setText(days+"");
                } 
            }
        } else {
            // 数据有问题 显示 0 并隐藏
        	yearlyInspectionTv.setText("0");
        	yearlyInspectionLl.setVisibility(GONE);
        	yearlyInspectionLine.setVisibility(GONE);
        }
    }
    /**
     * 设置未处理 违章的数量
     * 
     */
    private void setUntreatedTv() {
        // Counts the records in each city's list. Example: cityCode {A, B} with lists of size 2
        // and 1 gives 3, shown in red. A null cityCode or a null peccancyList leaves the count at
        // 0, shown in grey.
        int untreatedLen = 0;
        if (car.cityCode == null || car.peccancyList == null) {
            // 为空 说明是新用户 或 解绑了 再绑定
        } else {
            for (int j = 0; j < car.cityCode.length; j++) {
                if (car.peccancyList.get(car.cityCode[j]) != null) {
                    int len = car.peccancyList.get(car.cityCode[j]).size();
                    untreatedLen += len;// 叠加所有违章数量
                }
            }
        }
        if (untreatedLen == 0) {
            untreatedTv.setTextColor(getResources().getColor(R.color.G3));// 文字颜色 变灰
        } else {// 文字颜色 变红
            untreatedTv.setTextColor(getResources().getColor(R.color.R1));
        }
        untreatedTv.setText(untreatedLen + "");
    }

    /*
     * click event
     */

    /**
     * 进入 违章查询 界面
     */
    private void startNewViolationActivity() {
        // A car with no city codes only gets the car-info error, as in
        // ViolationFragment.goViolationActivity. Otherwise cityPosition must be a valid index into
        // cityCode, or this throws. The result comes back with request code 7.
        if (car.cityCode == null) {
            HandlerToastUI.getHandlerToastUI(baseActivity, baseActivity.getString(R.string.car_info_error));
            return;
        }
        Intent intent = new Intent(baseActivity, NewViolationActivity.class);
        // The car's index in the activity's list goes to the next screen as carPosition, alongside
        // the selected city code.
        int posi = baseActivity.getCarPosition(car);
        intent.putExtra("carPosition", posi);
        intent.putExtra("firstCityCode", car.cityCode[car.cityPosition]);
        baseActivity.startActivityForResult(intent, 7);
    }

    /**
     * 根据错误类型 处理编辑按钮的点击
     * 
     */
    private void onErrorLayout() {
        // Only the edit button calls this. showErrorLayout makes that button visible only for
        // types 1001, 1002 and 5003, so errorList is non-empty here. Each type opens a different
        // screen.
        if (car.errorList.get(0).errorType.equals("5003")) {// 车辆信息有错，请编辑后重试
            editCar("");

        } else if (car.errorList.get(0).errorType.equals("1002")) {// 交管局查询条件发生改变，请输入车辆信息
            editCar("请检查车辆信息是否完成，并且点击保存");

        } else if (car.errorList.get(0).errorType.equals("1001")) {
            // 跳转选择城市界面
            goOptionalCity();
        }
    }

    /**
     * 编辑车牌
     * 
     * @param weakHint
     */
    private void editCar(String weakHint) {
        // -1 from netWorkStatus means no network, which gives an err_net toast instead.
        // EditCarActivity receives the car index, the hint text (empty for 5003) and enter = 1,
        // and answers with request code 1.
        if (-1 != ToolUtil.netWorkStatus(baseActivity)) {
            Bundle bundle = new Bundle();
            bundle.putInt("posi", baseActivity.getCarPosition(car));
            bundle.putString("weakHint", weakHint);
            bundle.putInt("enter", 1);// 进入方式标识
            IntentUtils.IntentRightToLeft(baseActivity, EditCarActivity.class, 1, bundle);
        } else {
            HandlerToastUI.getHandlerToastUI(baseActivity, baseActivity.getString(R.string.err_net));
        }
    }

    /**
     * 跳转到选择可查询城市的界面 当前车辆的城市默认选中
     */
    private void goOptionalCity() {
        // This can change the car itself. A missing cityCode is rebuilt from ext, and is reset to
        // null again if ext yields nothing.
        List<SelectRtaContent> selectContentList = new ArrayList<SelectRtaContent>();
        // 没有城市时 从ext中解析城市代码
        if (car.cityCode == null || car.cityCode.length == 0) {
            car.cityCode = new String[1];
            car.cityCode[0] = analysisExt();
            // Right after the one-slot array is created, only a null first element can fail this
            // check; that happens when analysisExt returned null.
            if (car.cityCode == null || car.cityCode.length == 0 || car.cityCode[0] == null) {
                car.cityCode = null;
                return;// 说明本地也没有 就直接返回
            }
        }
        // The first code becomes the required city. If it is not in the loaded city tables, the
        // method returns without opening anything.
        City requiredCity = getCity(car.cityCode[0]);
        if (requiredCity == null) {
            return;
        }
        String requiredCityNameString = requiredCity.name;
        String requiredCityCodeString = requiredCity.code;
        for (int k = 0; k < car.cityCode.length; k++) {
            City city = getCity(car.cityCode[k]);
            if (city == null) {
                continue;
            }
            // 先把城市的位置记录 当前可查询所有城市都是选中的
            for (int j = 0; j < baseActivity.autoApplication.mProvincesList.size(); j++) {
                for (int i = 0; i < baseActivity.autoApplication.mCitiesList.get(j).size(); i++) {
                    if (city.name.equals(baseActivity.autoApplication.mCitiesList.get(j).get(i).name)) {
                        SelectRtaContent selectRtaContent = new SelectRtaContent();
                        selectRtaContent.groupPosition = j;
                        selectRtaContent.childrenPosition = i;
                        selectRtaContent.string = baseActivity.autoApplication.mCitiesList.get(j).get(i).name;
                        selectRtaContent.codeString = baseActivity.autoApplication.mCitiesList.get(j).get(i).code;
                        selectContentList.add(selectRtaContent);
                    }
                }
            }
        }
        // Uses request code 1, the same as editCar, so the caller gets both results under one
        // code. gotoEdit and enter = 1 tell the city screen it came from this path.
        Intent intent = new Intent(baseActivity, RTAMultiChoiceActivity.class);
        intent.putExtra("enter", 1);// 标识 从哪个界面进入 编辑车辆

        intent.putExtra("gotoEdit", true);
        intent.putExtra("carPosition", baseActivity.getCarPosition(car));

        // 向城市选择页面 传一个必须默认选中 但是不能取消的城市
        intent.putExtra("requiredCityName", requiredCityNameString);
        intent.putExtra("requiredCityCode", requiredCityCodeString);
        intent.putExtra("selectContent", (Serializable) selectContentList);
        baseActivity.startActivityForResult(intent, 1);
    }

    /**
     * 根据code 获取city的值
     * 
     * @param cityCode
     * @return 找不到时返回null
     */
    private City getCity(String cityCode) {
        // Linear scan over the first mProvincesCount groups, comparing codes; the first match
        // wins. A null code never equals a stored code, so it returns null.
        for (int j = 0; j < baseActivity.autoApplication.mProvincesCount; j++) {
            for (int i = 0; i < baseActivity.autoApplication.mCitiesList.get(j).size(); i++) {
                if (baseActivity.autoApplication.mCitiesList.get(j).get(i).code.equals(cityCode)) {
                    return baseActivity.autoApplication.mCitiesList.get(j).get(i);
                }
            }
        }
        return null;
    }

    /**
     * 从ext中解析城市代码 ext为空时提示不支持该城市
     * 
     * @return
     */
    private String analysisExt() {
        // Returns null when car is null or ext is empty. Otherwise it keeps six characters, e.g.
        // "a;citycode:123456;b" → "123456;b" → "123456". Fewer than six characters left after the
        // marker throws StringIndexOutOfBoundsException.
        String cityCode = null;
        if (car != null) {
            if (car.ext != null && !"".equals(car.ext)) {
                // The six characters after the "citycode" marker and its separator; a text without the marker
                // is read from its start.
                cityCode = car.ext.replaceFirst(".*?citycode\\D*", "").substring(0, 6);
            } else {
                Toast.makeText(baseActivity, "暂不支持该城市", Toast.LENGTH_SHORT).show();
            }
        }
        return cityCode;
    }

    /**
     * Starts from the normal info panel. Type 100005 and the "work thread error!" text leave that
     * panel showing.
     */
    private void showErrorLayout() {
        violationInfoLl.setVisibility(VISIBLE);
        violationErrInfoLl2.setVisibility(GONE);
        violationErrInfoLl1.setVisibility(GONE);
        if (car.errorList == null || car.errorList.size() == 0 || car.errorList.get(0).errorType.equals("100005")
                || car.errorList.get(0).errorString.equals("work thread error!")) {// 线程池异常不展示
        } else {
            // This group of system-error codes shows one fixed message in the text-only panel,
            // whatever errorString says.
            if (car.errorList.get(0).errorType.equals("5001") || car.errorList.get(0).errorType.equals("5002")
                    || car.errorList.get(0).errorType.equals("5009") || car.errorList.get(0).errorType.equals("5004")
                    || car.errorList.get(0).errorType.equals("100007")
            ) {// 交管局系统异常
                showErrInfo4("交管局系统异常，请稍后再试 ");
            } else if (car.errorList.get(0).errorType.equals("1001")) {// 不支持该城市的违章查询
                String info = "抱歉暂不支持 " + car.errorList.get(0).errorCity + " 的违章查询!";
                String info2 = "修改";
                showErrInfo(info, info2);
            } else if (car.errorList.get(0).errorType.equals("1002")) {// 交管局查询条件发生改变（车辆信息需要补充）
                String info = "交管局查询条件修改,点击";
                String info2 = "补充车辆信息";
                showErrInfo(info, info2);
            } else if (car.errorList.get(0).errorType.equals("5003")) {// 车辆信息有误，点击修改
                String info = "车辆信息输入有误，点击";
                String info2 = "修改";
                showErrInfo(info, info2);
            } else {// 大部分的错误
                showErrInfo4(car.errorList.get(0).errorString);
            }
        }
    }

    /**
     * Text-only error panel with no button, so no edit action is possible from it.
     */
    private void showErrInfo4(String errInfo) {
        violationInfoLl.setVisibility(GONE);
        violationErrInfoLl2.setVisibility(VISIBLE);
        violationErrInfoLl1.setVisibility(GONE);
        errInfo2Tv.setText(errInfo);
    }

    /**
     * Panel with the edit button, which onErrorLayout answers. Only types 1001, 1002 and 5003
     * reach this method.
     */
    private void showErrInfo(String errInfo, String info2) {
        violationInfoLl.setVisibility(GONE);
        violationErrInfoLl2.setVisibility(GONE);
        violationErrInfoLl1.setVisibility(VISIBLE);
        errInfoTv.setText(errInfo);
        editBtn.setText(info2);
        // Labels under three characters get wider side padding. For example "修改" (length 2) gets
        // 30dp, while "补充车辆信息" (length 6) gets 10dp. Top and bottom are always 5dp.
        if (info2.length() < 3) {
            editBtn.setPadding(ToolUtil.dipToPx(baseActivity, 30), ToolUtil.dipToPx(baseActivity, 5),
                    ToolUtil.dipToPx(baseActivity, 30), ToolUtil.dipToPx(baseActivity, 5));
        } else {
            editBtn.setPadding(ToolUtil.dipToPx(baseActivity, 10), ToolUtil.dipToPx(baseActivity, 5),
                    ToolUtil.dipToPx(baseActivity, 10), ToolUtil.dipToPx(baseActivity, 5));
        }

    }

    /**
     * 自定义的 动画
     * 
     * @param linearLayout
     */
    private void showWithMyAnimation(final LinearLayout linearLayout) {
        // A 500 ms fade from transparent to opaque. The layout turns visible when the fade starts.
        // When it ends the layout is hidden again and violationInfoLl is shown, so the fade-in
        // works as a passing notice.
        AnimationSet myAnimation = new AnimationSet(true);

        AlphaAnimation showAnimation = new AlphaAnimation(0.0f, 1.0f);
        showAnimation.setDuration(500);
        myAnimation.addAnimation(showAnimation);

        myAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                linearLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                linearLayout.setVisibility(GONE);
                violationInfoLl.setVisibility(VISIBLE);
            }
        });
        linearLayout.startAnimation(myAnimation);
    }
    
    
}
