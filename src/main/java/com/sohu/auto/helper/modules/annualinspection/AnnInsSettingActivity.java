/*
 * Lets the user set the vehicle type and date for one car's annual-inspection reminder and sends
 * them to the server. initViews reads the car at the bundle's "position" from application.carList
 * and fills the two text views from its stored typeCode and inspectionDate. It also seeds
 * typeValue and dateValue, which stay null until a value is stored or picked. submit validates
 * both values, then sends an update request if the car already had either value stored and an add
 * request otherwise. saveAndExit writes the values back to the shared CarInfo and adds it to or
 * removes it from ReminderManager depending on login, while the one hintTimer runs every scheduled
 * hint task and is cancelled in onDestroy.
 */
package com.sohu.auto.helper.modules.annualinspection;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.net.http.RequestManager;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.log.Logger;
import com.sohu.auto.helper.base.dialog.CustomAlertDialog;
import com.sohu.auto.helper.base.dialog.CustomDatePickerDialog;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.protocol.inspection.InspectionAddRequest;
import com.sohu.auto.helper.protocol.inspection.InspectionUpdateRequest;
import com.sohu.auto.helper.modules.reminder.ReminderManager;
import com.sohu.auto.helper.utils.DateUtils;
import com.sohu.auto.helper.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AnnInsSettingActivity extends BaseActivity {
    Handler handler = new Handler(new SettingHandlerCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_ann_ins);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling discards hint tasks that are still pending, so none of them runs after the
        // activity is gone.
        hintTimer.cancel();
        super.onDestroy();
    }

    private void initViews() {
        // The flag is written every time the screen opens, before anything is read from the
        // intent.
        PreferenceHelper.getInstance().putBoolean(context, "annual_inspection", true);
        Intent intent = getIntent();
        // The intent must carry a "bundle" extra; without it, bundle is null and getInt throws. A
        // missing "position" falls back to the first car.
        Bundle bundle = intent.getBundleExtra("bundle");
        int listPos = bundle.getInt("position", 0);

        cancelButton = (TextView) findViewById(R.id.cancel_layout);
        hintText = (TextView) findViewById(R.id.nine_text);
        saveButton = (TextView) findViewById(R.id.save_layout);
        // This is the same CarInfo object held in the list, so the writes in saveAndExit are seen
        // wherever carList is read.
        vehicle = (CarInfo) application.carList.get(listPos);

        pickTypeLayout = (ViewGroup) findViewById(R.id.license_type_layout);
        pickDateLayout = (ViewGroup) findViewById(R.id.select_date_layout);

        typeText = (TextView) findViewById(R.id.license_type_txt);
        // The literal string "null" is treated like a missing value, the same as null and the
        // empty string.
        if (vehicle.typeCode == null || "null".equals(vehicle.typeCode)
                || "".equals(vehicle.typeCode)) {
            typeText.setText("");
        } else {
            // find the type name whose code matches the stored one
            for (Object key : typeCodes.keySet()) {
                String typeName = (String) key;
                // typeCode must be numeric or parseInt throws. For typeCode "2" the loop finds
                // "小型、微型非营运载客汽车", shows it and sets typeValue to "2". If no name maps to the code,
                // typeValue stays null and validation later asks for a type.
                if (((Integer) typeCodes.get(typeName)).intValue() == Integer.parseInt(vehicle.typeCode)) {
                    typeText.setText(typeName);
                    typeValue = vehicle.typeCode;
                    break;
                }
            }
        }

        dateText = (TextView) findViewById(R.id.select_date_txt);
        if (vehicle.inspectionDate == null || "null".equals(vehicle.inspectionDate)
                || "".equals(vehicle.inspectionDate)) {
            dateText.setText("");
        } else {
            dateText.setText(vehicle.inspectionDate);
            dateValue = vehicle.inspectionDate;
        }

        setupTitleBar();
        bindClickListeners();
        TimerTask task = new HintTimerTask(this);
        // The first hint task is scheduled two seconds after setup and runs on the Timer's own
        // background thread.
        hintTimer.schedule(task, 2000);

    }

    private void showHintBriefly() {
        // It acts only while the hint is invisible, so repeated calls while the hint is shown
        // don't pile up tasks.
        if (hintText.getVisibility() == View.INVISIBLE) {
            hintText.setVisibility(View.VISIBLE);
            TimerTask task = new HintTimerTask(this);
            hintTimer.schedule(task, 2000);
        }
    }

    private void setupTitleBar() {
        TitleNavBarView titleBar = (TitleNavBarView) findViewById(R.id.titlenavbar);
        titleBar.setTitle("设置年检提醒时间");
        titleBar.setLeftButton("", -1, new TitleBackListener(this));
        titleBar.setRightButtonVisibility(View.INVISIBLE);
    }

    /**
     * Chooses update or add on the server. && binds tighter than ||, so an update is sent if
     * either the stored date is non-null, not "null" and not empty, or the stored type is non-null,
     * not "null" and not empty. If validation fails, only the first missing field's message is shown.
     */
    void submit() {
        StringBuilder sb = new StringBuilder();
        if (validateInput(sb)) {
            if (vehicle.inspectionDate != null && !"null".equals(vehicle.inspectionDate) && !"".equals(vehicle.inspectionDate)
                    || (vehicle.typeCode != null && !"null".equals(vehicle.typeCode) && !"".equals(vehicle.typeCode))) {
                updateInspectionReminder();
            } else {
                addInspectionReminder();
            }
        } else {
            Logger.show(context, sb.toString());
        }
    }

    private void bindClickListeners() {
        pickTypeLayout.setOnClickListener(new OnSelectTypeClickListener(this));
        pickDateLayout.setOnClickListener(new OnSelectDateClickListener(this));
        saveButton.setOnClickListener(new OnSaveClickListener(this));
        hintText.setOnClickListener(new OnHintClickListener(this));
        cancelButton.setOnClickListener(new OnCancelClickListener(this));
    }

    void showDatePicker() {
        String today = DateUtils.formatDate("yyyy-MM-dd");
        String[] todayParts = today.split("-");
        int year = Integer.parseInt(todayParts[0]);
        // The month in the formatted string is 1-based; subtracting one gives the zero-based month
        // handed to setDate.
        int month = Integer.parseInt(todayParts[1]) - 1;
        int date = Integer.parseInt(todayParts[2]);

        CustomDatePickerDialog.create(context, R.style.dialog_spec).setDate(year, month, date, null)
                .setTitle(-1, "时间设置")
                .setPositiveButton(null, -1, "1990-01~" + todayParts[0] + "-" + todayParts[1],
                        new DateChangeListener(this), new DatePickListener(this, todayParts))
                .setNegativeButton(null, -1, new DatePickerCancelListener(this))
                .show();
    }

    private void addInspectionReminder() {
        RequestManager.getInstance().execute(
                new InspectionAddRequest(vehicle.carId, dateValue, typeValue),
                new AddSuccessCallback(this));
    }

    private void updateInspectionReminder() {
        RequestManager.getInstance().execute(
                new InspectionUpdateRequest(vehicle.carId, dateValue, typeValue),
                new UpdateSuccessCallback(this));
    }

    void saveAndExit() {
        // The values are written to the shared CarInfo before the reminder change, so
        // ReminderManager receives the updated values.
        vehicle.inspectionDate = dateValue;
        vehicle.typeCode = typeValue;
        // For a logged-in account the reminder is added; otherwise the car is removed from
        // ReminderManager.
        if (application.account.isLoggedIn()) {
            ReminderManager.getInstance(application).add(vehicle);
        } else {
            ReminderManager.getInstance(application).remove(vehicle);
        }
        setResult(RESULT_OK);
        finish();
    }

    private boolean validateInput(StringBuilder sb) {
        boolean isValid;
        // The builder is cleared first, so a message from an earlier call never carries over.
        sb.delete(0, sb.length());
        // The type is checked before the date, matching the order of the two messages.
        if (typeValue == null) {
            sb.append("请选择车辆类型");
            isValid = false;
        } else if (dateValue == null) {
            sb.append("请选择上牌时间");
            isValid = false;
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so leaving by the back key always goes through confirmExit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void confirmExit() {
        String dateTxt = dateText.getText().toString();
        String typeTxt = typeText.getText().toString();
        // edited is false only when both labels are empty. With either label filled and changed
        // set, the discard dialog appears; otherwise the screen closes at once.
        boolean edited = !(dateTxt.equals("") && typeTxt.equals(""));
        if (edited && changed) {
            CustomAlertDialog.create(context, R.style.dialog_spec)
                    .setTitle("温馨提示")
                    .setMessage("未保存设置，确定放弃吗？")
                    .setPositiveButton("确定", new DiscardConfirmListener(this))
                    .setNegativeButton(new DiscardCancelListener(this))
                    .show();
        } else {
            finish();
        }
    }

    /*--- fields ---*/
    private ViewGroup pickTypeLayout;
    private ViewGroup pickDateLayout;
    private TextView saveButton;
    TextView typeText;
    TextView dateText;
    TextView hintText;
    private TextView cancelButton;
    private CarInfo vehicle;
    private final Timer hintTimer = new Timer();

    /**
     * A raw map from type name to Integer code 0–4, so initViews casts both the key and the value.
     */
    public Map typeCodes = new HashMap();

    /**
     * Holds the same five names as typeCodes but in a different order, with code 2's name first,
     * so a list index here is not a type code.
     */
    public List typeNames = new ArrayList();
    {
        typeCodes.put("营运载客汽车", 0);
        typeCodes.put("载货汽车和大型、中型非营运载客汽车", 1);
        typeCodes.put("小型、微型非营运载客汽车", 2);
        typeCodes.put("摩托车", 3);
        typeCodes.put("拖拉机和其他机动车", 4);

        typeNames.add("小型、微型非营运载客汽车");
        typeNames.add("营运载客汽车");
        typeNames.add("载货汽车和大型、中型非营运载客汽车");
        typeNames.add("摩托车");
        typeNames.add("拖拉机和其他机动车");
    }

    /**
     * dateValue and typeValue are null until loaded from the car or picked, and validateInput
     * treats null as not chosen.
     */
    String dateValue;
    String typeValue;
    boolean changed = false;
}
