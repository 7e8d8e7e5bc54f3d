/*
 * Form for editing the user's profile. fillForm copies app.userInfo into the fields, turning nulls
 * into empty strings, while cityCode and cityName hold the city values that are actually saved.
 * Save calls validateAndSave, which reports the first failing check through errorHandler. When the
 * form is valid and differs from the stored profile, it posts message 4 to saveHandler, which
 * sends a ProfileSaveRequest. Back posts message 3, whose confirmExit asks for confirmation only
 * after message 0 has set hasChanges.
 */
package com.sohu.auto.helper.modules.individualcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.debug.DebugLog;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.dialog.CustomAlertDialog;
import com.sohu.auto.helper.base.dialog.CustomDatePickerDialog;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.base.widget.CustomOnClickEditText;
import com.sohu.auto.helper.model.ProfileUpdateRequest;
import com.sohu.auto.helper.request.user.ProfileSaveRequest;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.PhoneValidator;
import com.umeng.analytics.MobclickAgent;

public class EditIndividualInfoActivity extends BaseActivity {
    EditText nameEdit;
    RadioButton maleRadio;
    RadioButton femaleRadio;
    CustomOnClickEditText birthdayEdit;
    CustomOnClickEditText cityEdit;
    CustomOnClickEditText licenseDateEdit;
    EditText plateEdit;

    String pendingName;
    /**
     * Filled from userInfo in fillForm and replaced by the city picker result; these values, not
     * the cityEdit text, go into the save request.
     */
    String cityCode;
    String cityName;
    String extraInfo;
    /**
     * Set only by saveHandler message 0 and never cleared here; it decides whether leaving the
     * form shows the discard dialog.
     */
    boolean hasChanges = false;
    boolean saving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_individual_info_activity);
        initViews(context);
    }

    private void initViews(Context c) {
        nameEdit = (EditText) findViewById(R.id.name);
        maleRadio = (RadioButton) findViewById(R.id.male);
        femaleRadio = (RadioButton) findViewById(R.id.female);
        birthdayEdit = (CustomOnClickEditText) findViewById(R.id.birthday);
        cityEdit = (CustomOnClickEditText) findViewById(R.id.city);
        licenseDateEdit = (CustomOnClickEditText) findViewById(R.id.license_date);
        plateEdit = (EditText) findViewById(R.id.plate);

        addListeners();
        setupTitleBar();
        fillForm();
    }

    private void fillForm() {
        if (app.userInfo == null) {
            return;
        }

        if (app.userInfo.name != null) {
            nameEdit.setText(app.userInfo.name);
        } else {
            nameEdit.setText("");
        }

        // A gender of 0 checks male; any other value checks female.
        if (app.userInfo.gender == 0) {
            maleRadio.setChecked(true);
        } else {
            femaleRadio.setChecked(true);
        }

        if (app.userInfo.birthday != null) {
            birthdayEdit.setText(app.userInfo.birthday);
        } else {
            birthdayEdit.setText("");
        }

        // A city name ending in "市" is shown without that last character, while the cityName field
        // keeps the full value, so trimming the display never changes what is saved.
        if (app.userInfo.cityName != null && app.userInfo.cityName.endsWith("市")) {
            cityEdit.setText(app.userInfo.cityName.substring(0, app.userInfo.cityName.length() - 1));
        } else if (app.userInfo.cityName != null) {
            cityEdit.setText(app.userInfo.cityName);
        } else {
            cityEdit.setText("");
        }

        if (app.userInfo.licenseDate != null) {
            licenseDateEdit.setText(app.userInfo.licenseDate);
        } else {
            licenseDateEdit.setText("");
        }

        if (app.userInfo.plate != null) {
            plateEdit.setText(app.userInfo.plate);
        } else {
            plateEdit.setText("");
        }

        // Null code or name becomes "", so the save request and the change comparison never hold
        // null for these two fields.
        if (app.userInfo.cityCode != null) {
            cityCode = app.userInfo.cityCode;
        } else {
        	cityCode ="";	
        }
        
        if (app.userInfo.cityName != null){
        	cityName = app.userInfo.cityName;
        }else {
        	cityName ="";
        }
    }

    private void setupTitleBar() {
        TitleNavBarView titleNavbar = (TitleNavBarView) findViewById(R.id.titlebar_header);
        titleNavbar.setTitle("编辑个人信息");
        titleNavbar.setLeftButton("", -1, new EditBackClickListener(this));
        titleNavbar.setRightButton("保存", -1, new SaveClickListener(this));
    }

    private void addListeners() {
        nameEdit.addTextChangedListener(new NameTextWatcher(this));
        birthdayEdit.addTextChangedListener(new BirthdayTextWatcher(this));
        cityEdit.addTextChangedListener(new CityTextWatcher(this));
        licenseDateEdit.addTextChangedListener(new LicenseDateTextWatcher(this));
        plateEdit.addTextChangedListener(new PlateTextWatcher(this));

        birthdayEdit.setItemClickListener(new BirthdayClickListener(this));
        cityEdit.setItemClickListener(new CityClickListener(this));
        licenseDateEdit.setItemClickListener(new LicenseDateClickListener(this));

        maleRadio.setOnCheckedChangeListener(new MaleCheckedListener(this));
        femaleRadio.setOnCheckedChangeListener(new FemaleCheckedListener(this));
    }

    /**
     * Messages use what 1 with the error text in obj; ErrorMessageHandler decides how that text is
     * shown.
     */
    Handler errorHandler = new ErrorMessageHandler(this);

    /**
     * Checks run in order and only the first failure is reported: an empty name is allowed, but a
     * non-empty one must pass checkName; birthday, city and licence date must be non-empty; the
     * plate is always passed to checkPlate. Both validators write their reason into the shared
     * error buffer.
     */
    final void validateAndSave() {
        StringBuffer error = new StringBuffer();
        if (!"".equals(nameEdit.getText().toString())
                && !PhoneValidator.checkName(nameEdit.getText().toString(), error)) {
            errorHandler.sendMessage(errorHandler.obtainMessage(1,
                    error.toString()));
        } else if (birthdayEdit.getText().toString().length() == 0) {
            errorHandler.sendMessage(errorHandler.obtainMessage(1, "生日不能为空"));
        } else if (cityEdit.getText().toString().length() == 0) {
            errorHandler.sendMessage(errorHandler.obtainMessage(1, "城市不能为空"));
        } else if (licenseDateEdit.getText().toString().length() == 0) {
            errorHandler.sendMessage(errorHandler.obtainMessage(1, "首次申领年月不能为空"));
        } else if (!PhoneValidator.checkPlate(plateEdit.getText()
                .toString(), error)) {
            errorHandler.sendMessage(errorHandler.obtainMessage(1,
                    error.toString()));
        } else {
            ProfileUpdateRequest info = new ProfileUpdateRequest();
            info.userId = app.userInfo.userId;
            info.name = nameEdit.getText().toString();
            // 0 when male is checked or neither is checked; 1 only when female is checked and male
            // is not.
            info.gender = (maleRadio.isChecked() || !femaleRadio
                    .isChecked()) ? 0 : 1;
            info.birthday = birthdayEdit.getText().toString();
            // The city comes from the fields instead of cityEdit, so the trimmed display text
            // never reaches the request.
            info.cityName = cityName;
            info.cityCode = cityCode;
            info.licenseDate = licenseDateEdit.getText()
                    .toString();
            info.plate = plateEdit.getText().toString();
            //所有项都没改变的话就直接退出
            if (!info.userId.equals(app.userInfo.userId)
            		|| !info.name.equals(app.userInfo.name)
	        		|| info.gender != (app.userInfo.gender)
	        		|| !info.birthday.equals(app.userInfo.birthday)
	        		|| !info.cityName.equals(app.userInfo.cityName)
	        		|| !info.cityCode.equals(app.userInfo.cityCode)
	        		|| !info.licenseDate.equals(app.userInfo.licenseDate)
	        		|| !info.plate.equals(app.userInfo.plate)){
                // If any of the eight compared fields differs, the request goes through
                // saveHandler as message 4; otherwise the screen finishes with RESULT_OK and sends
                // no request.
                Message message = saveHandler.obtainMessage(4, info);
                saveHandler.sendMessage(message);
            }else{
            	IntentUtils.finishWithResult(EditIndividualInfoActivity.this,
            			RESULT_OK, null);
            }

        }
    }

    /**
     * what 0 marks the form as changed, 4 saves the ProfileUpdateRequest carried in obj, and 3
     * handles leaving. Returning false lets the Handler's own handleMessage run afterwards.
     */
    Handler saveHandler = new Handler(new Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 0: {
                hasChanges = true;
                break;
            }
            case 4: {
                saveInfo((ProfileUpdateRequest) msg.obj);
                break;
            }
            case 3: {
                confirmExit();
                break;
            }
            default:
                break;
            }
            return false;
        }
    });

    /**
     * The outcome is handled by SaveResponseListener, which holds this activity.
     */
    private void saveInfo(ProfileUpdateRequest info) {
        RequestManager.getInstance().execute(
                new ProfileSaveRequest(info),
                new SaveResponseListener(this));
    }

    /**
     * With unsaved changes, the dialog listeners decide whether to leave; without them, the screen
     * finishes at once with RESULT_CANCELED and no data.
     */
    final void confirmExit() {
        if (hasChanges) {
            CustomAlertDialog.create(context,
                    R.style.custom_dialog)
                    .setTitle("温馨提示").setMessage("确定要放弃当前编辑的个人信息吗？")
                    .setPositiveButton("确定", new DiscardConfirmListener(this))
                    .setNegativeButton(new DiscardCancelListener(this)).show();
        } else if (!hasChanges) {
            IntentUtils.finishWithResult(EditIndividualInfoActivity.this,
                    RESULT_CANCELED, null);
        }
    }

    /**
     * The title is always the birthday label whatever the type; type is passed only to
     * DateSetListener, which applies the chosen date.
     */
    private void showBirthdayPicker(int type) {
        CustomDatePickerDialog.create(context,
                R.style.custom_dialog)
                .setTitle(-1, "生日")
                .setPositiveButton(null, -1,
                        new DateSetListener(this, type))
                .setNegativeButton(null, -1, new DateCancelListener(this))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Request code 0 is the city picker: "name" and "code" update cityName and cityCode,
        // "provinces" is only logged, and setting cityEdit also fires CityTextWatcher.
        case 0:
            switch (resultCode) {
            case RESULT_OK:
                DebugLog.log("REQUESTCODE_CHANGE_CITY");

                Bundle b = data.getExtras();
                String provinces = b.getString("provinces");
                String city = b.getString("name");
                cityName = city ;
                cityCode = b.getString("code");
                DebugLog.log(provinces);
                DebugLog.log(city);
                DebugLog.log(cityCode);
                cityEdit.setText(city);
                break;
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the analytics agent records the time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through saveHandler message 3, so leaving always runs confirmExit rather than
        // closing the screen directly.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            saveHandler.sendEmptyMessage(3);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
