/*
 * Runs a form for adding a new car or editing a saved one, with the mode taken from the host
 * activity's intent bundle. Edits from the widgets, the child screens and the template listeners
 * collect in tempCar. The selected query cities in mShowCityList decide which TemplateUtils
 * sections (engine number/VIN, login, extra params) are shown and which plate prefixes and car
 * types are allowed. On save, saveCarInfo checks the plate, the template fields, the model and the
 * registration date, then checks the plate prefix and initial against each city's params. A valid
 * car goes to the server when a user is logged in, otherwise to the local CarInfoDB, and success
 * updates the violation view store, posts an EventBus event and leaves the screen.
 */
package com.sohu.auto.helpernew.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.widget.CustomDialog;
import com.sohu.auto.helpernew.activity.CarTypeActivity;
import com.sohu.auto.helpernew.activity.HelpActivity;
import com.sohu.auto.helpernew.activity.RTAActivity;
import com.sohu.auto.helpernew.activity.ViolationDetailActivity;
import com.sohu.auto.helpernew.adapter.CarAreaAdapter;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.controller.AddCarController;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.database.CarInfoDB;
import com.sohu.auto.helpernew.database.ViolationViewDataDB;
import com.sohu.auto.helpernew.entity.BasePlace;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.City;
import com.sohu.auto.helpernew.entity.Province;
import com.sohu.auto.helpernew.entity.garage.Model;
import com.sohu.auto.helpernew.entity.violate.LoginInfo;
import com.sohu.auto.helpernew.entity.violate.ViolationViewData;
import com.sohu.auto.helpernew.event.UpdateViolationViewEvent;
import com.sohu.auto.helpernew.fragment.base.BFragment;
import com.sohu.auto.helpernew.network.service.CarNetwork;
import com.sohu.auto.helpernew.network.service.DBNetwork;
import com.sohu.auto.helpernew.utils.AllCapTransformationMethod;
import com.sohu.auto.helpernew.utils.DebugLog;
import com.sohu.auto.helpernew.utils.SystemUtils;
import com.sohu.auto.helpernew.utils.TemplateUtils;
import com.sohu.auto.helpernew.utils.ToastUtil;
import com.sohu.auto.helpernew.widget.CarTypeSelectDialog;
import com.sohu.auto.helpernew.widget.DialogCarArea;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddCarFragment extends BFragment {
    private TextView tvCity, tvCarNumType;
    private Button btnProvince;
    private LinearLayout llCarInfo;
    private EditText etCarNum, etEngineNum;
    private TextView tvCarModel, tvRegisterDate;
    private ImageView ivEngineHelp, ivCarModel, ivAnnualCheck;
    private RelativeLayout rlCarModel, rlAnnualCheck, rlCarType;
    private LinearLayout llAnnualCheckView;
    private RadioGroup rgCarType;
    private RadioButton rbInspectionFalse, rbInspectionTrue;
    private TextView tvHelpTips;
    private Button btnSave;
    private LinearLayout llLoginInfo;
    private LinearLayout llParams;
    private LinearLayout llProgress;

    /**
     * Shared controller that supplies province short names, province lookups by code and the
     * current dialog position.
     */
    private AddCarController mAddCarController;

    /**
     * Car loaded or being saved; in edit mode it is the same object as tempCar, and saveCarInfo
     * replaces it with tempCar before dispatching.
     */
    private Car mCar;
    /**
     * Holds exactly the one car that addCars sends; it is cleared and refilled on each successful
     * validation.
     */
    private List<Car> mListCars;
    private List<Province> provinces;
    /**
     * Currently selected query cities; every template build, car-type list and prefix check reads
     * this list.
     */
    private List<City> mShowCityList;
    /**
     * City codes used to rebuild mShowCityList when provinces refresh; in edit mode it is the
     * car's own queryCities list, not a copy.
     */
    private List<Integer> mShowCityCode;
    /**
     * Entries in "label#code" form handed to CarTypeSelectDialog, rebuilt by getSupportCarType
     * each time the dialog opens.
     */
    private List<String> carTypes;

    /**
     * Working copy that collects every edit; initData gives it defaults where zero ids and a zero
     * date mean "not chosen yet".
     */
    private Car tempCar;
    /**
     * Plate as it was when editing began, used to find and replace the stored record and its
     * violation data.
     */
    private String tempLpn;

    /**
     * Minimum engine-number and VIN lengths reported by the template; -1 means none was reported,
     * and saveCarInfo then falls back to 5 and exactly 17 characters.
     */
    private int esnNum = -1;
    private int vinNum = -1;
    /**
     * Toggle state for the annual inspection reminder; setAnnualCheck flips it and mirrors it into
     * tempCar.inspectionReminder.
     */
    private boolean mInspectionReminder = true;
    private List<String> mProvinceShortName;
    private static final int REQUEST_CODE_BRAND = 2;
    private static final int REQUEST_CODE_RTA = 1;
    /**
     * City code to field-name/value map from the login template; the listener replaces the whole
     * map, and getQueryLoginInfo merges it into tempCar.loginInfos on save.
     */
    private Map<Integer, Map<String, String>> mLoginInfoMap = new HashMap<Integer, Map<String, String>>();
    private TemplateUtils mTemplateUtils;
    /**
     * Reset at the start of each save and set by any failed check; when true only the generic
     * error toast is shown.
     */
    private boolean infoError = false;
    /**
     * Becomes true on any user edit and is never reset in this class; the host reads it through
     * isInfoChange.
     */
    private boolean infoChange = false;
    private String mPic;
    /**
     * Both flags are cleared before getSupportPrefix runs and become true if at least one selected
     * city accepts the prefix or initial.
     */
    private boolean prefixSupport = false;
    private boolean initialsSupport = false;
    public AutoApplication autoApplication;
    /**
     * Defaults to add mode, so a missing intent bundle behaves like adding a car.
     */
    private boolean isAddCar = true;
    /**
     * Names of selected cities that reject the entered prefix or initial, joined into the
     * rejection toast.
     */
    private List<String> unSupportCity;
    /**
     * Schedules the reset of isShowing; it is cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * True for two seconds after a toast so that repeated taps on save do not stack toasts.
     */
    private boolean isShowing = false;
    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads data before any view exists, so onCreateView can fill the widgets from
        // mShowCityList, mCar and isAddCar.
        initData();
    }

    @Override
    public void onDestroy() {
        // Cancelling drops any pending isShowing reset so the timer thread does not outlive the
        // fragment.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager attaches the returned view.
        view =
                inflater.inflate(R.layout.fragment_add_car, container,
                        false);

        // Widgets must be bound before listeners are set on them, and findViewById already reads
        // the state prepared by initData.
        findViewById();
        setListener();
        return view;
    }

    /**
     * Chooses the mode from the intent bundle: add mode preselects the located city when it is
     * supported, edit mode unwraps the chosen car and uses it as the working copy.
     */
    public void initData() {
        mAddCarController = AddCarController.getInstance(getActivity());
        autoApplication = (AutoApplication) getActivity().getApplication();
        mTemplateUtils =
                TemplateUtils.createNewTemplate(getActivity().getApplicationContext());
        if (mCar == null) {
            mCar = new Car();
        }

        // Defaults mark the car as type 2 with the reminder on, and use zero brand, model and
        // date, which saveCarInfo treats as missing.
        tempCar = new Car();

        tempCar.vehicleType = 2;
        tempCar.esn = "";
        tempCar.vin = "";
        tempCar.inspectionReminder = true;
        tempCar.inspectionVehicleType = false;
        tempCar.rootBrandId = 0;
        tempCar.subBrandId = 0;
        tempCar.modelId = 0;
        tempCar.registerDate = 0l;
        tempCar.queryCities = new ArrayList<Integer>();
        tempCar.loginInfos = new ArrayList<LoginInfo>();
        tempCar.extraInfo = new HashMap<String, String>();

        provinces = CityLocationHelper.getInstance(getActivity().getApplicationContext()).getProvinces();
        mShowCityList = new ArrayList<City>();
        mShowCityCode = new ArrayList<Integer>();
        new ArrayList<List<Integer>>();
        mProvinceShortName = new ArrayList<String>();
        unSupportCity = new ArrayList<String>();
        mListCars = new ArrayList<Car>();
        carTypes = new ArrayList<String>();

        // Needs mAddCarController, which is assigned at the top of this method.
        initCarNumArea();
        timer = new Timer();

        Bundle bundle =
                getActivity().getIntent().getBundleExtra(AddCarFragment.ADD_CAR_BUNDLE);
        if (bundle != null) {
            // A bundle without the ADD_CAR flag reads as false, so it opens in edit mode; only a
            // missing bundle keeps add mode.
            isAddCar = bundle.getBoolean(AddCarFragment.ADD_CAR, false);
            if (isAddCar) {
                // The lookup may return a province instead of a city; Object2City turns either one
                // into a City so the supported flag can be read.
                BasePlace object = CityLocationHelper.getCityOrProvinceByCityName(provinces, CityLocationHelper.getInstance(getContext()).getCityName());
                City city = Object2City(object);
                if (city != null && city.supported) {
                    mShowCityCode.add(city.code);
                    mShowCityList.add(city);
                }
            } else {
                mCar =
                        (Car) Parcels.unwrap(bundle.getParcelable(AddCarFragment.SELECTED_CAR));
                // From here tempCar and mCar are one object, so every edit changes the car being
                // edited directly.
                tempCar = mCar;
                tempLpn = mCar.lpn;

                DebugLog.d("======initData", mCar.lpn);
                // Shares the car's queryCities list, which setQueryCities later clears and refills
                // from mShowCityList.
                mShowCityCode = mCar.queryCities;
            }
        }
    }

    /**
     * Binds all widgets, registers the province-refresh handler, fills the first view state for
     * the current mode and then requests a province update.
     */
    private void findViewById() {
        tvCity =
                (TextView) view.findViewById(R.id.tv_add_car_activity_city);
        tvCarNumType =
                (TextView) view.findViewById(R.id.tv_add_car_activity_car_num_type);
        btnProvince =
                (Button) view.findViewById(R.id.btn_add_car_activity_province);
        llCarInfo =
                (LinearLayout) view.findViewById(R.id.ll_add_car_activity_car_info);
        etCarNum =
                (EditText) view.findViewById(R.id.et_add_car_activity_car_num);

        etEngineNum =
                (EditText) view.findViewById(R.id.et_add_car_activity_engine_num);
        ivEngineHelp =
                (ImageView) view.findViewById(R.id.iv_add_car_activity_engine_help);

        rlCarModel =
                (RelativeLayout) view.findViewById(R.id.rl_add_car_activity_car_model);
        tvCarModel =
                (TextView) view.findViewById(R.id.tv_add_car_activity_model_edit);
        ivCarModel =
                (ImageView) view.findViewById(R.id.iv_add_car_activity_car_pic);

        rlAnnualCheck =
                (RelativeLayout) view.findViewById(R.id.rl_add_car_activity_annual_check_flag);
        ivAnnualCheck =
                (ImageView) view.findViewById(R.id.iv_add_car_activity_annual_check_flag);
        llAnnualCheckView =
                (LinearLayout) view.findViewById(R.id.ll_add_car_activity_annual_check_view);
        rlCarType =
                (RelativeLayout) view.findViewById(R.id.rl_add_car_activity_car_type);
        rgCarType =
                (RadioGroup) view.findViewById(R.id.rg_add_car_activity_operation);
        rbInspectionFalse =
                (RadioButton) view.findViewById(R.id.rb_add_car_activity_un_operation);
        rbInspectionTrue =
                (RadioButton) view.findViewById(R.id.rb_add_car_activity_operation);

        tvRegisterDate =
                (TextView) view.findViewById(R.id.tv_add_car_activity_register_date_edit);

        tvHelpTips =
                (TextView) view.findViewById(R.id.tv_add_car_activity_tips);
        btnSave =
                (Button) view.findViewById(R.id.btn_add_car_activity_save);

        llLoginInfo =
                (LinearLayout) view.findViewById(R.id.ll_add_car_activity_login_info);
        llParams =
                (LinearLayout) view.findViewById(R.id.ll_add_car_activity_params);
        llProgress =
                (LinearLayout) view.findViewById(R.id.ll_add_car_fragment_progress);
        // Stays visible until the province-refresh handler below hides it.
        llProgress.setVisibility(View.VISIBLE);
        // On refresh, rebuilds mShowCityList from the stored codes against the new province data
        // and redraws the templates. A code that is not found still adds a blank City, because
        // Object2City returns an empty City for null.
        CityLocationHelper.getInstance(getActivity()).setOnUpdateProvinceListener(() -> {
                    provinces = CityLocationHelper.getInstance(getActivity()).getProvinces();
                    mShowCityList.clear();
                    for (Integer code : mShowCityCode) {
                        BasePlace object = CityLocationHelper.getCityOrProvinceByCityCode(provinces, code);
                        mShowCityList.add(Object2City(object));
                    }
                    updateTemplate();
                    llProgress.setVisibility(View.GONE);
                });

        initHelpTip();

        // Add mode shows the first city and takes the province button text from the first two
        // digits of its code; for example, code 110100 looks up "11".
        if (isAddCar) {
            if (mShowCityList != null && mShowCityList.size() > 0 && mShowCityList.get(0) != null) {
                tvCity.setText(mShowCityList.get(0).name);
                btnProvince.setText(mAddCarController.getShortNameByProvinceCode((mShowCityCode.get(0) + "").substring(0, 2)));
            } else {
                tvCity.setText("");
            }
            // Copies the preselected city codes into tempCar before the templates are built.
            setQueryCities();
            updateTemplate();
        } else {
            if (mCar != null) {
                initViewData(mCar);
            }
            btnSave.setText(getString(R.string.add_car_fragment_btn_save));
        }
        // Requested last, after the refresh handler is registered and the initial views are
        // filled.
        CityLocationHelper.getInstance(getActivity()).updateProvince();
    }

    /**
     * Fills the form from a saved car: cities, vehicle type label, plate split, the three
     * templates, and the reminder state with its date.
     */
    private void initViewData(Car mCar) {
        if (mCar.queryCities != null && mCar.queryCities.size() > 0) {
            mShowCityList = getShowCityListByCitiesCode(mCar.queryCities);
            tvCity.setText(getCitiesString(mShowCityList));
        }

        if (mCar.vehicleType != null) {
            // Codes 1, 2 and 7 are the three types getSupportCarType offers; only type 2 shows the
            // model row and loads its picture.
            switch (mCar.vehicleType) {
            case 1:
                tvCarNumType.setText("大型汽车");
                rlCarModel.setVisibility(View.GONE);
                break;
            case 2:
                tvCarNumType.setText("小型汽车");
                rlCarModel.setVisibility(View.VISIBLE);
                DBNetwork.getInstance()
                         .getModelDetailById(mCar.modelId, new Callback<Model>() {
                            @Override
                            public void success(Model model, Response response) {
                                // The response can arrive after the fragment has detached, so it
                                // is dropped when there is no activity.
                                if (getActivity() == null) {
                                    return;
                                }
                                Picasso.with(getActivity().getApplicationContext())
                                       .load(model.pic).into(ivCarModel);
                                ivCarModel.setVisibility(View.VISIBLE);
                            }
                            @Override
                            public void failure(RetrofitError retrofitError) {
                            }
                        });
                tvCarModel.setText(mCar.subBrandName + "-"
                        + mCar.modelName);
                break;
            case 7:
                tvCarNumType.setText("摩托车");
                rlCarModel.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
        DebugLog.d("======initViewData", mCar.lpn);
        // The first character goes to the province button and the rest to the number field; a
        // 7-character plate gives the 6-character number that saveCarInfo requires.
        if (mCar.lpn != null) {
            String province = mCar.lpn.substring(0, 1);
            btnProvince.setText(province);
            String carNum = mCar.lpn.substring(1);
            etCarNum.setText(carNum);
        }

        // Built with both error flags cleared so a saved car opens without error marks.
        mTemplateUtils.setActivity(getActivity())
                      .setCar(mCar).setEsnError(false).setVinError(false)
                      .createInfoTemplate(llCarInfo, mShowCityList);

        // Login and extra-param sections are only made visible here, never hidden, since their
        // views start in whatever state the layout gives them.
        if (mTemplateUtils.setActivity(getActivity())
                          .createLoginTemplate(llLoginInfo, mShowCityList)) {
            llLoginInfo.setVisibility(View.VISIBLE);
        }

        if (mTemplateUtils.setActivity(getActivity())
                          .createExtraInfoTemplate(llParams, mShowCityList)) {
            llParams.setVisibility(View.VISIBLE);
        }

        if (mCar.inspectionReminder) {
            llAnnualCheckView.setVisibility(View.VISIBLE);
            ivAnnualCheck.setImageResource(R.drawable.btn_radio_on);
            tempCar.inspectionReminder = true;
            if (mCar.inspectionVehicleType) {
                rbInspectionTrue.setChecked(true);
            } else {
                rbInspectionFalse.setChecked(true);
            }
            tvRegisterDate.setText(SystemUtils.getDateString("yyyy-MM-dd",
                    mCar.registerDate));
        } else {
            llAnnualCheckView.setVisibility(View.GONE);
            ivAnnualCheck.setImageResource(R.drawable.btn_radio_off);
            tempCar.inspectionReminder = false;
            // Keeps the toggle state in line with the car so the first tap on the reminder row
            // turns it back on.
            mInspectionReminder = false;
        }

    }

    /**
     * Turns codes into City objects in order; codes not found in provinces are skipped, unlike in
     * the province-refresh handler.
     */
    private List<City> getShowCityListByCitiesCode(List<Integer> citiesCode) {
        BasePlace object;
        List<City> citiesList = new ArrayList<City>();
        for (int i = 0; i < citiesCode.size(); i++) {
            Integer cityCode = citiesCode.get(i);
            object = CityLocationHelper.getCityOrProvinceByCityCode(provinces, cityCode);
            if (object != null)
                citiesList.add(Object2City(object));
        }
        return citiesList;
    }

    /**
     * A Province is copied field by field into a new City; a City is returned as is; anything
     * else, null included, gives a blank City.
     */
    private City Object2City(Object object) {
        City city = new City();
        if (object instanceof Province) {
            Province province = (Province) object;
            city.name = province.name;
            city.code = province.code;
            city.params = province.params;
            city.supported = province.supported;
        } else if (object instanceof City) {
            city = (City) object;
        }
        return city;
    }

    private void setListener() {
        tvCity.setOnClickListener((v) -> goRTAActivity());
        tvCarNumType.setOnClickListener((v) -> showDialogCarStyle(mShowCityList));
        btnProvince.setOnClickListener((v) -> showDialogCarArea((Button) v));

        // A transformation method only changes how the text is shown, which is why the plate is
        // upper-cased again in code before it is saved or checked.
        etCarNum.setTransformationMethod(new AllCapTransformationMethod());
        etCarNum.addTextChangedListener(new OnCarNumChangeListener());
        ivEngineHelp.setOnClickListener((v) -> engineNumInfo());

        tvCarModel.setOnClickListener((v) -> goBrandsActivity());
        rlAnnualCheck.setOnClickListener((v) -> setAnnualCheck());
        rgCarType.setOnCheckedChangeListener((group, checkedId) -> setOperationStatus(checkedId));

        tvRegisterDate.setOnClickListener((v) -> setBuyDate());

        btnSave.setOnClickListener((v) -> saveCarInfo());

        // These listeners push template input into tempCar, mCar and mLoginInfoMap as the user
        // types.
        mTemplateUtils.setOnUpdateCarInfoListener(new UpdateCarInfoListener());
        mTemplateUtils.setOnUpdateLoginInfoListener(new UpdateLoginInfoListener());
        mTemplateUtils.setOnUpdateExtraInfoListener(new UpdateExtraInfoListener());
    }

    /**
     * Validates in stages: cities first, then plate length, then engine number, VIN, model and
     * date, then prefix and initial support per city; only when all pass does it dispatch to the
     * server or the database for add or update.
     */
    private void saveCarInfo() {
        // Refreshes tempCar.queryCities from the current selection so the empty check below sees
        // the latest cities.
        setQueryCities();
        infoError = false;

        if (tempCar.queryCities.size() == 0) {
            tvCity.setHintTextColor(ContextCompat.getColor(getContext(), R.color.R2));
            if (!isShowing) {
                ToastUtil.shortShow(getContext(), getString(R.string.add_car_fragment_city_null_tip));
                resetToastStatus();
            }

        } else {
            // Only the number part is counted, without the province character, so exactly 6
            // characters are required.
            if (etCarNum.getText().toString().length() != 6) {
                etCarNum.setHintTextColor(ContextCompat.getColor(getContext(), R.color.R2));
                etCarNum.setTextColor(ContextCompat.getColor(getContext(), R.color.R2));
                etCarNum.setFocusable(true);
                etCarNum.requestFocus();
                infoError = true;
            } else {
                DebugLog.d("======saveCarInfo", tempCar.lpn);
                tempCar.lpn = btnProvince.getText() + etCarNum.getText().toString();

                if (mTemplateUtils.isNeedEsn()) {
                    // With esnNum at -1 any non-empty value passes here, so the next block adds
                    // the 5-character minimum. For example, with esnNum 6 the value "1234" fails
                    // here; with -1 it passes here but fails below because 4 < 5.
                    if (tempCar.esn != null && (tempCar.esn.equals("") || tempCar.esn.length() < esnNum)) {
                        // The info template is rebuilt with the error flag set so the field shows
                        // as wrong.
                        mTemplateUtils.setActivity(getActivity())
                                      .setCar(mCar).setEsnError(true)
                                      .createInfoTemplate(llCarInfo, mShowCityList);
                        infoError = true;
                    }
                }

                // no length set by the template: require at least 5 characters
                if (mTemplateUtils.isNeedEsn() && esnNum == -1) {
                    if (tempCar.esn.length() < 5) {
                        mTemplateUtils.setActivity(getActivity())
                                      .setCar(mCar).setEsnError(true)
                                      .createInfoTemplate(llCarInfo, mShowCityList);
                        infoError = true;
                    }
                }

                if (mTemplateUtils.isNeedVin()) {
                    // Same scheme as the engine number: an empty value or one shorter than vinNum
                    // fails, and with -1 the block below requires exactly 17.
                    if (tempCar.vin != null && (tempCar.vin.equals("") || tempCar.vin.length() < vinNum)) {
                        mTemplateUtils.setActivity(getActivity())
                                      .setCar(mCar).setVinError(true)
                                      .createInfoTemplate(llCarInfo, mShowCityList);
                        infoError = true;
                    }
                }

                // no length set by the template: a full VIN has 17 characters
                if (mTemplateUtils.isNeedVin() && vinNum == -1) {
                    if (tempCar.vin.length() != 17) {
                        mTemplateUtils.setActivity(getActivity())
                                      .setCar(mCar).setVinError(true)
                                      .createInfoTemplate(llCarInfo, mShowCityList);
                        infoError = true;
                    }
                }

                if (tempCar.vehicleType == 2) {
                    // Only type 2 cars need a model; null or 0 means nothing was picked in
                    // CarTypeActivity.
                    if ((tempCar.rootBrandId == null || tempCar.modelId == null)
                            || tempCar.rootBrandId == 0 || tempCar.modelId == 0) {
                        tvCarModel.setHintTextColor(ContextCompat.getColor(getContext(), R.color.R2));
                        infoError = true;
                    }
                }

                // A reminder needs a registration date; 0 is the unset default from initData.
                if (tempCar.inspectionReminder
                        && tempCar.registerDate == 0l) {
                    tvRegisterDate.setHintTextColor(ContextCompat.getColor(getContext(), R.color.R2));
                    infoError = true;
                }

                // Writes the login template values into tempCar.loginInfos; the returned list is
                // the same list.
                getQueryLoginInfo(mLoginInfoMap);
                // Later steps (upload, database, success handlers) all read mCar, so it must point
                // at the validated working copy.
                mCar = tempCar;
            }
            if (!infoError) {
                String prefix = btnProvince.getText().toString();
                // The initial is the first character of the number, upper-cased because the field
                // only displays capitals.
                String initial = etCarNum.getText().toString().substring(0, 1).toUpperCase();
                prefixSupport = false;
                initialsSupport = false;
                getSupportPrefix(mShowCityList, prefix, initial);
                String unSupportString = "";
                // Joins the rejecting city names with "、"; for example, two names A and B give
                // "A、B".
                for (int i = 0; i < unSupportCity.size(); i++) {
                    unSupportString += unSupportCity.get(i);
                    if (i < unSupportCity.size() - 1) {
                        unSupportString += "、";
                    }
                }

                // The prefix is checked before the initial, so only one rejection toast appears
                // per save; the list is cleared so names do not pile up across attempts.
                if (!prefixSupport) {
                    btnProvince.setTextColor(ContextCompat.getColor(getContext(), R.color.R2));
                    if (!isShowing) {
                        ToastUtil.shortShow(getContext(), unSupportString + "交管局不支持"
                                + "‘" + prefix + initial + "’" + "牌查询");
                        resetToastStatus();
                    }
                    unSupportCity.clear();
                } else if (!initialsSupport) {
                    etCarNum.setTextColor(ContextCompat.getColor(getContext(), R.color.R2));
                    if (!isShowing) {
                        ToastUtil.shortShow(getContext(), unSupportString + "交管局不支持"
                                + "‘" + prefix + initial + "’" + "牌查询");
                        resetToastStatus();
                    }
                    unSupportCity.clear();
                } else {
                    mListCars.clear();
                    mListCars.add(mCar);
                    // A logged-in user saves to the server; otherwise the car is kept only in the
                    // local database.
                    if (AutoApplication.mSession.getUser() != null) {
                        if (isAddCar) {
                            addCars();
                        } else {
                            updateCar();
                        }
                    } else {
                        if (isAddCar) {
                            addCarInDB();
                        } else {
                            updateCarInDB();
                        }
                    }
                    // Runs right after dispatch, while the server calls are still pending.
                    mTemplateUtils.clearInfo();
                }
            } else {
                if (!isShowing) {
                    ToastUtil.shortShow(getContext(), getString(R.string.add_car_fragment_info_error_tip));
                    resetToastStatus();
                }
            }
        }
    }

    /**
     * Blocks further toasts for 2000 ms; the flag is cleared on the Timer's own thread. For
     * example, a second failed save within two seconds shows no toast.
     */
    private void resetToastStatus() {
        isShowing = true;
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                isShowing = false;
            }
        }, 2000);
    }

    private void updateCarInDB() {
        DebugLog.d("======updateCarInDB", "tempLpn:" + tempLpn + "--car.lpn:" + mCar.lpn);
        // A changed plate is saved as delete-old-then-add, since the local record is found by
        // plate; because of && the add is skipped if the delete fails.
        if (!tempLpn.equals(mCar.lpn)) {
            if (CarInfoDB.getInstance(getActivity()).deleteCarByLpn(tempLpn)
                    && CarInfoDB.getInstance(getActivity()).addCar(mCar)) {
                updateCarSuccess();
            }
        } else {
            if (CarInfoDB.getInstance(getActivity()).updateCar(mCar)) {
                updateCarSuccess();
            }
        }
    }

    /**
     * Moves the violation data from the old plate to the car, notifies listeners, and returns the
     * car to the caller under "update_success".
     */
    private void updateCarSuccess() {
        DebugLog.d("======updateCarSuccess", mCar.lpn);
        ViolationViewDataDB.getInstance(mContext).updateCarByLPN(mCar, tempLpn);
        EventBus.getDefault()
                .post(new UpdateViolationViewEvent(mCar.lpn, UpdateViolationViewEvent.EVENT_TYPE_EDIT_CAR));
        Bundle bundle = new Bundle();
        bundle.putParcelable("update_success", Parcels.wrap(mCar));
        Intent intent = new Intent();
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void addCarInDB() {
        // The number field only displays capitals, so the stored plate is upper-cased here.
        mCar.lpn = mCar.lpn.toUpperCase();
        if (CarInfoDB.getInstance(getActivity()).addCar(mCar)) {
            addCarSuccess();
        } else {
            ToastUtil.shortShow(getActivity().getApplicationContext(),
                    getString(R.string.add_car_fragment_add_error));
        }
    }

    /**
     * Rebuilds the codes from the selection without duplicates, keeping the first order; for
     * example, codes [a, b, a] give [a, b].
     */
    private void setQueryCities() {
        tempCar.queryCities.clear();
        for (int i = 0; i < mShowCityList.size(); i++) {
            City c = mShowCityList.get(i);
            if (!tempCar.queryCities.contains(c.code)) {
                tempCar.queryCities.add(c.code);
            }
        }
    }

    /**
     * The cars go to the server as JSON, built by Gson and parsed back into a fastjson array. Only
     * the first response entry is read: status 0 stores the server car id and completes the add,
     * any other status shows the server's message. An empty response does nothing, and a network
     * failure shows the add error message.
     */
    private void addCars() {
        // Upper-cases plates before upload for the same display-only reason as in addCarInDB.
        for (int i = 0; i < mListCars.size(); i++) {
            String lpn = mListCars.get(i).lpn;
            mListCars.get(i).lpn = lpn.toUpperCase();
        }

        Gson gson = new Gson();
        JSONArray params = JSON.parseArray(gson.toJson(mListCars));

        CarNetwork.getInstance(AutoApplication.mSession).addCars(
            Session.getInstance(mContext).getHelperToken()
                                         .getAuthToken(), params, new Callback<List<CarNetwork.AddCarsResponse>>() {
                                 @Override
                                 public void success(List<CarNetwork.AddCarsResponse> addCarsResponses, Response response) {
                                     if (addCarsResponses.size() > 0) {
                                         CarNetwork.AddCarsResponse addCarsResponse = addCarsResponses.get(0);
                                         if (addCarsResponse.status == 0) {
                                             mCar.id = addCarsResponse.carID;
                                             addCarSuccess();
                                         } else {
                                             ToastUtil.shortShow(mContext, addCarsResponse.msg);
                                         }
                                     }
                                 }
                                 @Override
                                 public void failure(RetrofitError retrofitError) {
                                     ToastUtil.shortShow(mContext,
                                             mContext.getString(R.string.add_car_fragment_add_error));
                                }
                             });
    }

    /**
     * Records a violation view entry keyed by plate, posts the add event, opens the detail screen
     * with the car under "user_car" and closes this screen.
     */
    private void addCarSuccess() {
        mCar.lpn = mCar.lpn.toUpperCase();
        DebugLog.d("======addCarSuccess", mCar.lpn);
        ViolationViewData violationViewData = new ViolationViewData();
        violationViewData.car = mCar;
        violationViewData.lpn = mCar.lpn;
        ViolationViewDataDB.getInstance(mContext).add(violationViewData);
        EventBus.getDefault().post(new UpdateViolationViewEvent(mCar.lpn, UpdateViolationViewEvent.EVENT_TYPE_ADD_CAR));
        Bundle bundle = new Bundle();
        bundle.putParcelable("user_car",
                Parcels.wrap(mCar));
        Intent toViolationDetailActivity =
                new Intent(getActivity(), ViolationDetailActivity.class);
        toViolationDetailActivity.putExtra("bundle",
                bundle);
        startActivity(toViolationDetailActivity);
        getActivity().finish();
    }

    /**
     * Sends the whole car as a JSON object to the server under its id; a response of any content
     * counts as success, and a failure leaves the screen open.
     */
    private void updateCar() {
        mCar.lpn = mCar.lpn.toUpperCase();
        Gson gson = new Gson();
        JSONObject params = JSON.parseObject(gson.toJson(mCar));
        CarNetwork.getInstance(AutoApplication.mSession).updateCar(Session.getInstance(getActivity()
                                .getApplicationContext())
                                .getHelperToken().getAuthToken(), mCar.id, params,
                        new Callback<CarNetwork.GetCarsResponse>() {
                                @Override
                                public void success(CarNetwork.GetCarsResponse getCarsResponse, Response response) {
                                    updateCarSuccess();
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                               }
                            });

    }

    /**
     * For each city in the template map, takes the car's existing entry for that city or a new
     * one, overlays only non-null fields, removes every entry for that city, then appends the
     * merged one. For example, an entry for city 1 with account "a" plus a map value
     * {tmb_password: "p"} becomes one city 1 entry with "a" and "p".
     */
    private List<LoginInfo> getQueryLoginInfo(Map<Integer, Map<String, String>> loginInfoMap) {
        LoginInfo info;
        Set<Integer> set = loginInfoMap.keySet();
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            Integer cityCode = iterator.next();
            // Looked up before the removal below, so the fields the map leaves out are kept from
            // the old entry.
            info = getLoginInfo(tempCar.loginInfos, cityCode);
            info.cityCode = cityCode;

            Map<String, String> info1 = loginInfoMap.get(cityCode);
            info.tmbAccount = info1.get("tmb_account") != null ? info1.get("tmb_account") : info.tmbAccount;
            info.tmbPassword = info1.get("tmb_password") != null ? info1.get("tmb_password") : info.tmbPassword;
            info.ownerName = info1.get("owner_name") != null ? info1.get("owner_name") : info.ownerName;

            removeDuplicateLoginInfo(tempCar.loginInfos, info.cityCode);
            tempCar.loginInfos.add(info);
        }
        return tempCar.loginInfos;
    }

    /**
     * Walks backwards so removing an index does not skip the next element.
     */
    private List<LoginInfo> removeDuplicateLoginInfo(List<LoginInfo> loginInfos, Integer cityCode) {
        LoginInfo loginInfo;
        for (int i = loginInfos.size() - 1; i >= 0; i--) {
            loginInfo = loginInfos.get(i);
            if (loginInfo.cityCode.equals(cityCode)) {
                loginInfos.remove(i);
            }
        }
        return loginInfos;
    }

    /**
     * Returns the last matching entry itself, not a copy, or a new empty LoginInfo when none
     * matches.
     */
    private LoginInfo getLoginInfo(List<LoginInfo> loginInfos, Integer cityCode) {
        LoginInfo loginInfo;
        for (int i = loginInfos.size() - 1; i >= 0; i--) {
            loginInfo = loginInfos.get(i);
            if (loginInfo.cityCode.equals(cityCode)) {
                return loginInfos.get(i);
            }
        }
        return new LoginInfo();
    }

    private void setOperationStatus(int checkedId) {
        infoChange = true;
        // Any other id leaves the inspection vehicle type unchanged.
        if (checkedId == R.id.rb_add_car_activity_operation) {
            tempCar.inspectionVehicleType = true;
        } else if (checkedId == R.id.rb_add_car_activity_un_operation) {
            tempCar.inspectionVehicleType = false;
        }
    }

    private void setAnnualCheck() {
        infoChange = true;
        // The toggle follows mInspectionReminder, not tempCar, so both are written on every flip.
        if (!mInspectionReminder) {
            llAnnualCheckView.setVisibility(View.VISIBLE);
            ivAnnualCheck.setImageResource(R.drawable.btn_radio_on);
            mInspectionReminder = true;
            tempCar.inspectionReminder = true;
        } else {
            llAnnualCheckView.setVisibility(View.GONE);
            ivAnnualCheck.setImageResource(R.drawable.btn_radio_off);
            mInspectionReminder = false;
            tempCar.inspectionReminder = false;
        }
    }

    /**
     * Passes the current selection so the city screen can show it; the result comes back under
     * REQUEST_CODE_RTA.
     */
    private void goRTAActivity() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(AddCarFragment.SELECTED_CITIES,
                Parcels.wrap(mShowCityList));
        Intent intent = new Intent(getActivity(), RTAActivity.class);
        intent.putExtra(AddCarFragment.SELECTED_CITY_BUNDLE,
                bundle);
        startActivityForResult(intent, REQUEST_CODE_RTA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a cancelled child screen arrives with null or empty data,
        // which both handlers treat as no change.
        switch (requestCode) {
        case REQUEST_CODE_RTA:
            setSelectCities(data);
            break;
        case REQUEST_CODE_BRAND:
            setSelectedCarType(data);
            break;
        default:
            break;
        }
    }

    /**
     * Replaces the selection, resets the vehicle type to 2 with the model row shown, updates the
     * province button in add mode only, and redraws the templates for the new cities.
     */
    private void setSelectCities(Intent data) {
        infoChange = true;
        Bundle bundle =
                data != null ? data.getBundleExtra(AddCarFragment.SELECTED_CITY_BUNDLE) : null;
        if (bundle != null) {
            mShowCityList =
                    (List<City>) Parcels.unwrap(bundle.getParcelable(AddCarFragment.SELECTED_CITIES));
            String selectCitiesName = getCitiesString(mShowCityList);
            tvCity.setText(selectCitiesName);
            tvCarNumType.setText("小型汽车");
            tempCar.vehicleType = 2;
            rlCarModel.setVisibility(View.VISIBLE);
            if (isAddCar && mShowCityList.size() > 0) {
                // The first two digits of the first city's code select the province, as in
                // findViewById.
                String pCode = ("" + mShowCityList.get(0).code).substring(0, 2);
                btnProvince.setText(mAddCarController.getShortNameByProvinceCode(pCode));
            }
            updateTemplate();
        }
    }

    /**
     * Shows each of the three template sections that has fields for the selected cities; a hidden
     * section's stored data is cleared so values from removed cities are not saved.
     */
    private void updateTemplate() {
        if (mTemplateUtils.setActivity(getActivity())
                          .setCar(mCar).setEsnError(false).setVinError(false)
                          .createInfoTemplate(llCarInfo, mShowCityList)) {
            llCarInfo.setVisibility(View.VISIBLE);
        } else {
            llCarInfo.setVisibility(View.GONE);
            tempCar.esn = "";
            tempCar.vin = "";
        }

        if (mTemplateUtils.setActivity(getActivity())
                          .createLoginTemplate(llLoginInfo, mShowCityList)) {
            llLoginInfo.setVisibility(View.VISIBLE);
        } else {
            llLoginInfo.setVisibility(View.GONE);
            if (mLoginInfoMap != null) {
                mLoginInfoMap.clear();
            }
        }

        if (mTemplateUtils.setActivity(getActivity())
                          .createExtraInfoTemplate(llParams, mShowCityList)) {
            llParams.setVisibility(View.VISIBLE);
        } else {
            llParams.setVisibility(View.GONE);
            if (tempCar.extraInfo != null) {
                tempCar.extraInfo.clear();
            }
        }
    }

    /**
     * Joins city names with a single space, in list order.
     */
    @NonNull private String getCitiesString(List<City> cityList) {
        String selectCitiesName = "";
        for (int i = 0; i < cityList.size(); i++) {
            City city = cityList.get(i);
            String cityName = city.name;
            selectCitiesName += cityName;
            if (i < mShowCityList.size() - 1) {
                selectCitiesName += " ";
            }
        }
        return selectCitiesName;
    }

    /**
     * Reads the pick from CarTypeActivity; note the model id key is spelled "modelID".
     */
    private void setSelectedCarType(Intent data) {
        infoChange = true;
        if (data != null) {
            Bundle bundle = data.getExtras();
            tempCar.rootBrandId = bundle.getInt("rootBrandId");
            tempCar.rootBrandName = bundle.getString("rootBrandName");
            tempCar.subBrandId = bundle.getInt("subBrandId");
            tempCar.subBrandName = bundle.getString("subBrandName");
            tempCar.modelId = bundle.getInt("modelID");
            tempCar.modelName = bundle.getString("modelName");
            mPic = bundle.getString("modelPic");
            tvCarModel.setText(tempCar.subBrandName + "-"
                    + tempCar.modelName);
            ivCarModel.setVisibility(View.VISIBLE);
            // Loads the picked model picture from the URL that came back in the result.
            Picasso.with(getContext()).load(mPic).into(ivCarModel);
        }
    }

    private void showDialogCarStyle(List<City> cityList) {
        // Types depend on the cities, so a city must be picked first.
        if (cityList.isEmpty()) {
            ToastUtil.shortShow(getContext(), "请先选择查询城市");
        } else {
            getSupportCarType(cityList);
            CarTypeSelectDialog carTypeSelectDialog =
                    new CarTypeSelectDialog(getActivity(), carTypes);
            carTypeSelectDialog.setOnCarTypeSelectListener((carType, typeCode) -> {
                        infoChange = true;
                        // Code "2" shows the model row; "1" maps to type 1, and any other code to
                        // type 7.
                        if (typeCode != null) {
                            if (typeCode.equals("2")) {
                                rlCarModel.setVisibility(View.VISIBLE);
                                tempCar.vehicleType = 2;
                            } else {
                                rlCarModel.setVisibility(View.GONE);
                                if (typeCode.equals("1")) {
                                    tempCar.vehicleType = 1;
                                } else {
                                    tempCar.vehicleType = 7;
                                }
                            }
                            tvCarNumType.setText(carType);
                        }
                    });
            carTypeSelectDialog.show();
        }
    }

    /**
     * Takes the union of vehicle types over the selected cities, always listed as 2, 1, 7. A city
     * with no type list allows all three and stops the loop; for example, cities allowing [1] and
     * [2] give the type 2 entry then the type 1 entry.
     */
    private void getSupportCarType(List<City> cityList) {
        boolean support1 = false;
        boolean support2 = false;
        boolean support7 = false;
        carTypes.clear();

        for (City city : cityList) {
            if (city.params.vehicleType == null) {
                support1 = true;
                support2 = true;
                support7 = true;
                break;
            } else {
                if (city.params.vehicleType.contains(1)) {
                    support1 = true;
                }
                if (city.params.vehicleType.contains(2)) {
                    support2 = true;
                }
                if (city.params.vehicleType.contains(7)) {
                    support7 = true;
                }
            }
        }
        if (support2) {
            carTypes.add("小型汽车#2");
        }
        if (support1) {
            carTypes.add("大型汽车#1");
        }
        if (support7) {
            carTypes.add("摩托车#7");
        }
    }

    private void showDialogCarArea(Button button) {
        DialogCarArea dialog =
                new DialogCarArea(getActivity(), R.style.CustomDialog);
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Widens the dialog to the full display width.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);

        CarAreaAdapter carAreaAdapter =
                new CarAreaAdapter(getContext(), mProvinceShortName);
        carAreaAdapter.setOnDialogSelectedListener(position -> {
                    infoChange = true;
                    button.setTextColor(ContextCompat.getColor(mContext,R.color.c_33aefc));
                    button.setText(mProvinceShortName.get(position));
                    dialog.dismiss();
                });
        // Highlights the entry matching the button's current text.
        carAreaAdapter.setSelectedPosition(mAddCarController.getCurrentPosition(mProvinceShortName, button));
        dialog.setAreaStrings(carAreaAdapter);
        dialog.show();
    }

    private void initCarNumArea() {
        // Index 0 holds province short names, which fill the plate prefix dialog; index 1 holds
        // full names.
        List<List<String>> mProvinceName = mAddCarController.getProvinceName();
        mProvinceShortName = mProvinceName.get(0);
        @SuppressWarnings("unused")
        List<String> mProvinceFullName = mProvinceName.get(1);
    }

    /**
     * A city passes if its prefix or initial list contains the value; any city that rejects either
     * one is added to unSupportCity once. A city without a prefix list never sets prefixSupport,
     * while one without an initials list accepts every initial, and a city without params adds
     * nothing.
     */
    private void getSupportPrefix(List<City> cityList, String pre,
            String initial) {
        if (cityList != null) {
            for (City city : cityList) {
                if (city.params != null && city.params.prefix != null) {
                    List<String> prefix = city.params.prefix;
                    if (prefix.contains(pre)) {
                        prefixSupport = true;
                    } else if (!unSupportCity.contains(city.name)) {
                        unSupportCity.add(city.name);
                    }
                }
                if (city.params != null) {
                    if (city.params.initialsSupported != null) {
                        if (city.params.initialsSupported.contains(initial)) {
                            initialsSupport = true;
                        } else if (!unSupportCity.contains(city.name)) {
                            unSupportCity.add(city.name);
                        }
                    } else {
                        initialsSupport = true;
                    }
                }
            }
        }
    }

    /**
     * Shows an image of where the engine number is found.
     */
    private void engineNumInfo() {
        CustomDialog cd =
                new CustomDialog(getActivity(), R.style.CustomDialog);
        ImageView iv = new ImageView(getContext());
        iv.setBackgroundResource(R.drawable.engine_num);
        cd.setContent(iv);
        cd.show();
    }

    private void goBrandsActivity() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasSpecs", false);
        bundle.putBoolean("isAddCar", true);
        Intent intent =
                new Intent(getActivity(), CarTypeActivity.class);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, REQUEST_CODE_BRAND);
    }

    private void setBuyDate() {
        // The picker opens on today's date.
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd =
                DatePickerDialog.newInstance(new OnDateSelectListener(),
                        now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
        dpd.show(getActivity().getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Builds the tip text: an image span replaces the 4-character placeholder "icon", and the tip
     * string is appended after it.
     */
    private void initHelpTip() {
        Bitmap b = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_info_help_tip);
        ImageSpan imgSpan = new ImageSpan(getActivity().getApplicationContext(), b);
        SpannableString spanString = new SpannableString("icon");
        spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String str = getResources().getString(R.string.add_car_fragment_tips);
        SpannableString spannableString =
                new SpannableString(str);
        // the last six characters of the tip link to the help screen
        ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                    public void updateDrawState(TextPaint ds) {
                        // Removes the default link underline; the colour comes from the span set
                        // below.
                        ds.setUnderlineText(false);
                    }
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), HelpActivity.class);
                    getActivity().startActivity(intent);
                }
            };
        spannableString.setSpan(clickableSpan, str.length() - 6,
                str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_33aefc)),
                str.length() - 6, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText then append puts the icon before the tip text.
        tvHelpTips.setText(spanString);
        tvHelpTips.append(spannableString);
        // ClickableSpan only gets taps when the TextView has a LinkMovementMethod.
        tvHelpTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Any edit restores the normal text and hint colours after saveCarInfo has marked the plate
     * red, and marks the form changed.
     */
    class OnCarNumChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            etCarNum.setTextColor(ContextCompat.getColor(mContext, R.color.c_33aefc));
            etCarNum.setHintTextColor(ContextCompat.getColor(mContext, R.color.c_d6d6d6));
            infoChange = true;
        }
    }

    class OnDateSelectListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePickerDialog view, int year,
                int monthOfYear,
                int dayOfMonth) {
            infoChange = true;
            // monthOfYear is zero-based, hence the +1.
            String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            long dateLong;
            // Future dates are clamped to now; for example, picking a day next year stores and
            // shows today.
            if (SystemUtils.getDateLong("yyyy-MM-dd", date) > System.currentTimeMillis()) {
                dateLong = System.currentTimeMillis();
                tvRegisterDate.setText(SystemUtils.getDateString("yyyy-MM-dd",
                                System.currentTimeMillis()));
            } else {
                dateLong = SystemUtils.getDateLong("yyyy-MM-dd", date);
                tvRegisterDate.setText(SystemUtils.getDateString("yyyy-MM-dd",
                        SystemUtils.getDateLong("yyyy-MM-dd", date)));
            }
            tempCar.registerDate = dateLong;
        }
    }

    class UpdateExtraInfoListener implements TemplateUtils.OnUpdateExtraInfoListener {
        @Override
        public void updateExtraInfo(Map<String, String> extraInfo) {
            infoChange = true;
            // The template's map replaces tempCar's extra info entirely.
            tempCar.extraInfo = extraInfo;
        }
    }

    class UpdateLoginInfoListener implements TemplateUtils.OnUpdateLoginInfoListener {
        @Override
        public void updateLoginInfo(Map<Integer, Map<String, String>> info) {
            infoChange = true;
            // Replaces the whole map; saveCarInfo merges it into the car's login entries.
            mLoginInfoMap = info;
        }
    }

    /**
     * Engine number and VIN are written to both tempCar and mCar so the two agree in add mode,
     * where they are different objects.
     */
    class UpdateCarInfoListener implements TemplateUtils.OnUpdateCarInfoListener {
        @Override
        public void updateEsn(String e) {
            infoChange = true;
            tempCar.esn = e;
            mCar.esn = e;
        }

        @Override
        public void setEsnNum(int num) {
            // Minimum length from the template, checked by saveCarInfo; -1 is kept if this is
            // never called.
            esnNum = num;
        }

        @Override
        public void updateVin(String v) {
            infoChange = true;
            tempCar.vin = v;
            mCar.vin = v;
        }

        @Override
        public void setVinNum(int num) {
            vinNum = num;
        }
    }

    /**
     * Intent and bundle keys shared with the screens that open this one and with RTAActivity for
     * the city selection.
     */
    public static final String ADD_CAR = "add_car";
    public static final String EDIT_CAR = "edit_car";
    public static final String ADD_CAR_BUNDLE = "bundle";
    public static final String SELECTED_CITIES = "selected_cities";
    public static final String SELECTED_CAR = "selected_car";
    public static final String SELECTED_CITY_BUNDLE = "selected_city_bundle";

    /**
     * Lets the host check whether the user changed anything on the form.
     */
    public boolean isInfoChange() {
        return infoChange;
    }

}
