/*
 * Lets the user edit the delivery details held in the shared AppSession.emailInfo (name, city,
 * number, code and phone) and submit them. Tapping a row either sets up the InputDialog singleton
 * and starts InfoEditerActivity, or starts CityListActivity. The request code tells
 * onActivityResult which field to write back. onActivityResult copies a non-empty result into
 * AppSession.emailInfo and calls refreshViews, which also runs on every onResume, so the rows are
 * redrawn from that shared object after each edit. AppSession.emailInfo must be non-null before
 * this screen resumes, because refreshViews dereferences it at once.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.CityListActivity;
import com.sohu.auto.helper.base.view.MyTextView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.protocol.agent.SubmitEmailInfoRequest;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;

public class EmailInfoEditActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * Each row view gets its label once in onCreate and its value from refreshViews.
     */
    private MyTextView nameView;
    private MyTextView cityView;
    private MyTextView numberView;
    private MyTextView codeView;
    private MyTextView phoneView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_info_edit);
        nameView = (MyTextView) findViewById(R.id.email_name_view);
        cityView = (MyTextView) findViewById(R.id.email_city_view);
        numberView = (MyTextView) findViewById(R.id.email_number_view);
        codeView = (MyTextView) findViewById(R.id.email_code_view);
        phoneView = (MyTextView) findViewById(R.id.email_phone_view);
        nameView.setLabel(getString(R.string.email_name));
        cityView.setLabel(getString(R.string.email_city));
        numberView.setLabel(getString(R.string.email_number));
        codeView.setLabel(getString(R.string.email_code));
        phoneView.setLabel(getString(R.string.email_phone));
        
        // All five rows share this activity as their listener, and onClick tells them apart by
        // view id.
        nameView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        numberView.setOnClickListener(this);
        codeView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        
        initTitleBar();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        refreshViews();
    }
    
    private void initTitleBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView)findViewById(R.id.title_nav_bar);
        titleNavBarView.setTitle(getResString(R.string.my_invoice));
        titleNavBarView.setLeftButton("", -1, new EmailInfoBackClickListener(this));
        titleNavBarView.setRightButton(getResString(R.string.btn_submit), -1,
                new EmailInfoSubmitClickListener(this));
    }
    
    /**
     * Sends AppSession.emailInfo as it stands, with no checks of its own here;
     * EmailInfoSubmitCallback receives this activity and handles the reply.
     */
    final void submitInfo() {
        RequestManager.getInstance().send(new SubmitEmailInfoRequest(this, AppSession.emailInfo),
                new EmailInfoSubmitCallback(this));
    }
    
    @Override
    public void onBackPressed() {
	    goBack();
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.email_name_view:
                editName();
                break;
            case R.id.email_city_view:
                // Request code 2 pairs with case 2 in onActivityResult, which reads the chosen
                // city from the returned extras.
                IntentUtils.startForResult(this, CityListActivity.class, 2, null);
                break;
            case R.id.email_number_view:
            	editNumber();
            	break;
            case R.id.email_code_view:
            	editCode();
            	break;
            case R.id.email_phone_view:
            	editPhone();
            	break;
        }
    }
    
    /**
     * Every edit method follows the same order: reset the shared InputDialog, fill in title, hint,
     * label, current value and validator, then start InfoEditerActivity, which reads that state
     * back. Request code 1 here selects the onActivityResult case that copies InputDialog's result
     * into the name.
     */
    private void editName() {
        InputDialog.reset();
        InputDialog inputDialog = InputDialog.getInstance();
        inputDialog.setTitle(getString(R.string.edit_email_name));
        inputDialog.setHint(getString(R.string.input_hint_profile_email_name));
        inputDialog.setLabel(getString(R.string.hint_profile_email_name));
        inputDialog.setValue(AppSession.emailInfo.getName());
        inputDialog.setValidator(new EmailNameValidator(this));
        IntentUtils.startForResult(this, InfoEditerActivity.class, 1, null);
    }
    
    /**
     * Same steps as editName with request code 3; unlike editCode and editPhone it sets no input
     * kind.
     */
    private void editNumber() {
    	InputDialog.reset();
    	InputDialog inputDialog = InputDialog.getInstance();
    	inputDialog.setTitle(getString(R.string.edit_email_number));
    	inputDialog.setHint(getString(R.string.input_hint_profile_emali_number));
    	inputDialog.setLabel(getString(R.string.hint_profile_email_number));
    	inputDialog.setValue(AppSession.emailInfo.getNumber());
        inputDialog.setValidator(new EmailNumberValidator(this));
    	IntentUtils.startForResult(this, InfoEditerActivity.class, 3, null);
    }
    
    private void editCode() {
    	InputDialog.reset();
    	InputDialog inputDialog = InputDialog.getInstance();
    	inputDialog.setTitle(getString(R.string.edit_email_code));
    	inputDialog.setHint(getString(R.string.input_hint_profile_email_code));
    	inputDialog.setLabel(getString(R.string.hint_profile_email_code));
    	inputDialog.setValue(AppSession.emailInfo.getCode());
    	// The "code" kind makes InfoEditerActivity use a phone keypad capped at 6 characters.
    	inputDialog.setInputKind("code");
    	inputDialog.setValidator(new EmailCodeValidator(this));
    	IntentUtils.startForResult(this, InfoEditerActivity.class, 4, null);
    }
    
    private void editPhone() {
    	InputDialog.reset();
    	InputDialog inputDialog = InputDialog.getInstance();
    	inputDialog.setTitle(getString(R.string.edit_email_phone));
    	inputDialog.setHint(getString(R.string.input_hint_profile_email_phone));
    	inputDialog.setLabel(getString(R.string.hint_profile_email_phone));
    	inputDialog.setValue(AppSession.emailInfo.getPhone());
    	// The "phone" kind gives a phone keypad capped at 11 characters.
    	inputDialog.setInputKind("phone");
    	inputDialog.setValidator(new EmailPhoneValidator(this));
    	IntentUtils.startForResult(this, InfoEditerActivity.class, 5, null);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String newName = null;
        String newNumber = null;
        String newCode = null;
        String newPhone = null;
        // resultCode is not checked. For cases 1, 3, 4 and 5, only an empty InputDialog result
        // leaves the stored field as it was.
        switch (requestCode) {
            case 1: {
                InputDialog dialog = InputDialog.getInstance();
                newName = dialog.getResult();
                if (!StringUtils.isEmpty(newName)) {
                    AppSession.emailInfo.setName(newName);
                }
                break;
            }
            case 2:
                // A null Intent leaves the city as it was. A missing "provinces" extra is stored
                // as "" rather than null, and city name and code are always stored together.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String cityCode = bundle.getString("code");
                    String cityName = bundle.getString("name");
                    String cityDistrict = bundle.getString("provinces");
                    if (StringUtils.isEmpty(cityDistrict))
                        cityDistrict = "";
                    AppSession.emailInfo.setProvinces(cityDistrict);
                    AppSession.emailInfo.setCity(cityName, cityCode);
                } 
                break;
            case 3: {
            	InputDialog dialog = InputDialog.getInstance();
            	newNumber = dialog.getResult();
            	if (!StringUtils.isEmpty(newNumber)) {
            		AppSession.emailInfo.setNumber(newNumber);
            	}
            	break;
            }
            case 4: {
            	InputDialog dialog = InputDialog.getInstance();
            	newCode = dialog.getResult();
            	if (!StringUtils.isEmpty(newCode)) {
                    AppSession.emailInfo.setCode(newCode);
                }
            	break;
            }
            case 5: {
            	InputDialog dialog = InputDialog.getInstance();
            	newPhone = dialog.getResult();
            	if (!StringUtils.isEmpty(newPhone)) {
            		AppSession.emailInfo.setPhone(newPhone);
            	}
            	break;
            }
        }
        // Runs for every request code, including unknown ones; onResume follows and redraws the
        // rows again.
        refreshViews();
    }

    /**
     * Reads each field from AppSession.emailInfo and pushes it into its row view; a null emailInfo
     * fails at the first getter.
     */
    private void refreshViews() {
        String name = AppSession.emailInfo.getName();
        String cityDisplayString = AppSession.emailInfo.getCityText();
        String number = AppSession.emailInfo.getNumber();
        String code = AppSession.emailInfo.getCode();
        String phone = AppSession.emailInfo.getPhone();
        if (StringUtils.isEmpty(name) && AppSession.emailInfo != null) {
        	name = AppSession.emailInfo.getName();
        	AppSession.emailInfo.setName(name);
        }
        // An empty city falls back to AppSession.defaultCityName and defaultCityCode. That default
        // is also written into emailInfo, so submitInfo sends it unless the user picks a city.
        if (StringUtils.isEmpty(cityDisplayString)) {
            cityDisplayString = AppSession.defaultCityName;
            AppSession.emailInfo.setCity(AppSession.defaultCityName, AppSession.defaultCityCode);
        } 
        if (StringUtils.isEmpty(phone) && AppSession.emailInfo != null) {
        	phone = AppSession.emailInfo.getPhone();
        	AppSession.emailInfo.setPhone(phone);
        }
        nameView.setValue(name);
        cityView.setValue(cityDisplayString);
        numberView.setValue(number);
        codeView.setValue(code);
        phoneView.setValue(phone);
    }
    
    /**
     * Finishes with RESULT_OK whether or not anything was submitted; onBackPressed also comes
     * here.
     */
    final void goBack() {
        IntentUtils.finishWithResult(this, RESULT_OK, null);
    }
    
}
