/*
 * Shows, for one car from the app's car list, how many days or months remain until its insurance
 * and annual inspection expire, and sends the user to the car edit screen to set the dates. The
 * car is chosen by the "position" int in the "bundle" intent extra. setData fills both panels and
 * sets haveSet, which setListener then reads to choose the panel click behaviour, so setData must
 * run first. When the edit screen returns, onActivityResult closes the page if the car's number is
 * gone from the list, and otherwise re-reads the car at the same index and refreshes both panels.
 */
package com.sohu.auto.helper.modules.trunk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.onClick.OnClickListener;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.utils.AnnInsArithmetic;
import com.sohu.auto.helper.modules.carbarn.EditCarActivity;
import com.sohu.auto.helper.modules.carinsurancetool.CarInsuranceTool;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 年检及保险到期提醒页面
 */
public class TrafficRemindActivity extends BaseActivity {

    /**
     * 年检显示的天数或者月数 距离年检到期还有【】天后年检到期等等
     */
    private TextView verificationDes;

    /**
     * Unit text that follows the number, or the "not set" label when no dates exist.
     */
    private TextView verificationUnit;

    /**
     * 保险显示的天数或者月数 距离保险到期还有【】天后保险到期等等
     */
    private TextView insuranceDes;

    private TextView insuranceUnit;

    /**
     * Index of the car in autoApplication.sCarArrayList; it is also passed to the edit screen.
     */
    private int position;

    private Car car;

    private ViewGroup verificationLayout;

    private ViewGroup insuranceLayout;

    /**
     * 车的年检保险是否设置过
     */
    private boolean haveSet = false;

    private TitleNavBarView mTitleNavBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The car is read before setContentView and init, because setTitle and both panels read
        // its fields.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            position = bundle.getInt("position");
            car = autoApplication.sCarArrayList.get(position);
        }
        setContentView(R.layout.activity_traffic_remind);
        init();
    }

    private void init() {
        verificationDes = (TextView) findViewById(R.id.verificationDes);
        verificationUnit = (TextView) findViewById(R.id.verificationUnit);
        insuranceDes = (TextView) findViewById(R.id.insuranceDes);
        insuranceUnit = (TextView) findViewById(R.id.insuranceUnit);
        verificationLayout = (ViewGroup) findViewById(R.id.verificationLayout);
        insuranceLayout = (ViewGroup) findViewById(R.id.insuranceLayout);

        setData();
        setListener();
        setTitle();
    }

    private void setData() {
        // -1 tells both layout methods to keep the car already loaded rather than re-read it from
        // the list.
        setVerificationLayout(-1);
        setInsuranceLayout(-1);
    }

    /**
     * Fills the insurance panel only when certificateDate and certificateType are both non-null,
     * non-empty and not the literal text "null"; otherwise it shows the not-set label and hides
     * the number. CarInsuranceTool supplies a count and a type of "day" or "month". Example: day
     * with 3 shows "3" and the "days until expiry" text, day with 0 shows the "today" text, and
     * month with 2 shows "2" with the months text. Any other type leaves the old text.
     */
    private void setInsuranceLayout(int position) {
        if (position != -1) {
            car = autoApplication.sCarArrayList.get(position);
        }

        if (car.certificateDate != null && !car.certificateDate.equals("") && !car.certificateDate.equals("null") && car.certificateType != null && !car.certificateType.equals("") && !car.certificateType.equals("null")) {
            haveSet = true;
            insuranceDes.setVisibility(View.VISIBLE);
            insuranceUnit.setVisibility(View.VISIBLE);

            String carInsuranceSetDateString = car.certificateDate;
            CarInsuranceTool carInsuranceTool = new CarInsuranceTool(carInsuranceSetDateString);

            int countNum = carInsuranceTool.getCountMonthOrDay();
            if (carInsuranceTool.getCountType().equals("day")) {
                if (countNum == 0) {
                    insuranceDes.setText("今");
                    insuranceUnit.setText("天保险到期");
                } else {
                    insuranceDes.setText(countNum + "");
                    insuranceUnit.setText("天后保险到期");
                }
            } else if (carInsuranceTool.getCountType().equals("month")) {
                insuranceDes.setText(countNum + "");
                insuranceUnit.setText("个月后保险到期");
            }
        } else {
            haveSet = false;
            insuranceUnit.setText("未设置");
            insuranceDes.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same set-or-not test as the insurance panel. Integer.parseInt requires
     * certificateType to be numeric, or a NumberFormatException is thrown. The due date is
     * formatted as yyyy-MM-dd and compared with today's date in the same format by countDown2.
     * getCountUnit 1 means the count is in months; any other value means days. If the calendar is
     * null, both views are left visible with their earlier text.
     */
    private void setVerificationLayout(int position) {
        if (position != -1) {
            car = autoApplication.sCarArrayList.get(position);
        }

        if (car.certificateDate != null && !car.certificateDate.equals("") && !car.certificateDate.equals("null") && car.certificateType != null && !car.certificateType.equals("") && !car.certificateType.equals("null")) {
            haveSet = true;
            verificationUnit.setVisibility(View.VISIBLE);
            verificationDes.setVisibility(View.VISIBLE);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar carCheckCalendar = AnnInsArithmetic.getAnnInsArithmetic().getCarCheckCalendar(car.certificateDate, Integer.parseInt(car.certificateType), false, false);
            if (null != carCheckCalendar) {
                AnnInsArithmetic mAnnInsArithmetic = new AnnInsArithmetic();
                long distanceDate = mAnnInsArithmetic.countDown2(format.format(carCheckCalendar.getTime()), ToolUtil.getCurrentDate("yyyy-MM-dd"));
                // A distance of 0 shows the "today" character in place of a number.
                if (distanceDate == 0) {
                    verificationDes.setText("今");
                } else {
                    verificationDes.setText(distanceDate + "");
                }
                if (mAnnInsArithmetic.getCountUnit() == 1) {
                    verificationUnit.setText("个月后年审到期");
                } else {
                    verificationUnit.setText("天后年审到期");
                }
            }
        } else {
            haveSet = false;
            verificationUnit.setText("未设置");
            verificationDes.setVisibility(View.GONE);
        }
    }

    public void updateListView() {

    }

    /**
     * Titles the bar with the car's number; back closes the page, and the menu button opens the
     * editor with a hint to set both dates.
     */
    private void setTitle() {
        mTitleNavBarView = (TitleNavBarView) findViewById(R.id.carManageTitleNavBarView);
        mTitleNavBarView.setMessage(car.carNum);
        mTitleNavBarView.setCancelButton("", -1, new OnClickListener() {

            @Override
            public void onClick() {
                // 返回按钮
                finish();
            }
        });

        mTitleNavBarView.setOkButton("", R.drawable.bg_dot_dot_dot, new OnClickListener() {

            @Override
            public void onClick() {
                editCar(position, "请设置年检及保险日期");
            }
        });
    }

    /**
     * With no dates set, tapping either panel opens the editor; with dates set, the taps do
     * nothing. Because this runs only once from init, the choice is not revisited after
     * onActivityResult refreshes the panels.
     */
    private void setListener() {
        if (!haveSet) {
            insuranceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editCar(position, "请设置年检及保险提醒");
                }
            });
            verificationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editCar(position, "请设置年检及保险提醒");
                }
            });
        } else {
            insuranceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            verificationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }


    /**
     * 进入设置页面修改汽车信息
     *
     * @param position
     */
    private void editCar(int position, String weakHint) {
        // A status of -1 is treated as no network and shows an error toast instead of navigating.
        if (-1 == ToolUtil.netWorkStatus(mContext)) {
            HandlerToastUI.getHandlerToastUI(mContext,
                    mContext.getString(R.string.err_net));
        } else {
            // The car index, hint text and "enter" value 0 go to EditCarActivity under the keys
            // "posi", "weakHint" and "enter".
            Bundle bundle = new Bundle();
            bundle.putInt("posi", position);
            bundle.putString("weakHint", weakHint);
            bundle.putInt("enter", 0);
            IntentUtils.IntentRightToLeft(this, EditCarActivity.class,
                    0, bundle);
        }
    }

    /**
     * 判断车辆号码是否在车辆列表中
     */
    private boolean isCarNumInCarList(Car car) {
        // Matches by carNum only and returns at the first hit; an empty list gives false.
        boolean isExist;
        isExist = false;
        for (Car carFor :
                autoApplication.sCarArrayList) {
            if (carFor.carNum.equals(car.carNum)) {
                isExist = true;
                return isExist;
            }
        }
        return isExist;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returning activity whatever the codes are; a car whose number no longer
        // appears in the list closes this page.
        if (!isCarNumInCarList(car)) {
            finish();
        } else {
            setVerificationLayout(position);
            setInsuranceLayout(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause are paired so the Umeng analytics agent can track this screen's
        // visible time.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
