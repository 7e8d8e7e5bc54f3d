/*
 * Edits one car that is held in the application's shared car list. It reads the car's list
 * position and entry context from the launching intent, fills the brand/model, vehicle type,
 * registration date and query-city rows, and builds a dynamic field template for the chosen
 * cities. Most steps go through two main-thread handlers: mHandler dispatches numbered actions
 * (save, picker launches, lazy loading of brands, models and cities, template rebuilds, toasts),
 * while myHandler handles only code 15, which re-checks whether the form is complete. Saving
 * builds a fresh Car from the template and the picked values, sends it to the server, replaces the
 * list entry and leaves the screen. Deleting removes the car after a confirmation. Brand and city
 * sub-screens report back through onActivityResult, which updates the shared selection lists and
 * asks for the template to be rebuilt.
 */
package com.sohu.auto.helper.modules.carbarn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.debug.Print;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.modules.home.NewHelperActivity;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.dialog.CustomAlertDialog;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.City;
import com.sohu.auto.helper.include.Version;
import com.sohu.auto.helper.modules.carbarn.dialog.TrendsRadioListDialog;
import com.sohu.auto.helper.modules.carbarn.entitys.SelectRtaContent;
import com.sohu.auto.helper.modules.carbarn.trends.NewTrendsTemplateLayout;
import com.sohu.auto.helper.modules.home.BaseBrandActivity;
import com.sohu.auto.helper.modules.home.NewViolationActivity;
import com.sohu.auto.helper.modules.home.dialog.DialogCarStyle;
import com.sohu.auto.helper.modules.home.dialog.MyDatePickerDialog;
import com.sohu.auto.helper.modules.pushswitcher.PushSwitcher;
import com.sohu.auto.helper.protocol.carbarn.AdminCarRequest;
import com.sohu.auto.helper.protocol.carbarn.CarBrandRequest;
import com.sohu.auto.helper.protocol.carbarn.CarBrandResponse;
import com.sohu.auto.helper.protocol.carbarn.GetModelListRequest;
import com.sohu.auto.helper.protocol.carbarn.GetModelListResponse;
import com.sohu.auto.helper.protocol.init.CarInfoUploadRequest;
import com.sohu.auto.helper.protocol.peccany.GetCityResponse;
import com.sohu.auto.helper.task.ImageLoadTask;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑车辆界面
 */
public class EditCarActivity extends BaseActivity {
    /**
     * These values match the literal keys that onActivityResult reads from the brand picker's
     * result bundle under request code 0.
     */
    public static final String RESULT_DATA_BRAND_ID = "brandID";
    public static final String RESULT_DATA_BRAND_NAME = "brandName";
    public static final String RESULT_DATA_MODEL_ID = "modelID";
    public static final String RESULT_DATA_MODEL_NAME = "modelName";
    public static final String RESULT_DATA_MODEL_PIC = "modelPic";
    
    public static final String[] PARAM_TYPE = new String[] { "text", "password", "radio", "radio,text", "img,text", "hidden", "default", "other",
            "gridradio" };
    private ImageView mCarImageView;
    private EditText mCarDistinguishCodeEditText;
    private Button mDeleteCarButton, mSaveCarButton;
    private TextView mBrandSeriesTextView, mRequiredCityTextView;
    private RelativeLayout mBrandSeriesLayout, mCarTypeLayout, mRegisterTimeLayout;
    private LinearLayout carModleLl;
    private RelativeLayout no_content_rl;
    private LinearLayout have_content_ly;
    private LinearLayout mMainLayout, mCarInfoLayout;
    private TextView mRegisterTimeTextView, mCarTypeTextView;
    /**
     * Pending brand, model and date choices. changeCarInfo copies these into the saved car, not
     * the values on mCar. idString holds the comma-terminated id list that the delete request
     * sends.
     */
    private String mPic, mBuyDateString, mBrandIdString, mSeriesIdString, mSeriesNameString, mBrandNameString, idString;
    /**
     * changeCarInfo takes ecarinfo1 to ecarinfo5 from the template but carries this value over
     * unchanged from the original car.
     */
    private String mEcarInfo6;
    private String[] tempCityCodeStrings;
    /**
     * Maps each vehicle-type label to the numeric code stored in Car.certificateType. The list
     * gives the order the type dialog shows, which is not code order: its first entry has code 2.
     */
    public  Map<String, Integer> mCarTypeMap = new HashMap<String, Integer>();
    public  List<String> mCarTypeList = new ArrayList<String>();
    /**
     * The car being edited, taken from autoApplication.sCarArrayList at mCarPosition. A save
     * replaces the list entry with a new Car instead of changing this object.
     */
    private Car mCar;
    private NewTrendsTemplateLayout mTrendsTemplateLayout; // 车辆信息内容布局
    /**
     * The radio field that TrendsRadioListDialog, or a request-2 result, writes its chosen text
     * into. mHandler message 6 sets it.
     */
    private View mRadioButtonView;
    private Button okButton;

    /**
     * Set whenever a brand or city picker is opened. Together with the template's own isEdit, it
     * decides whether leaving asks for confirmation.
     */
    private boolean mFlagEdit = false;

    /**
     * mEnterFlag picks goBack's route: 0 returns a result intent, and 1 sets the reload flag and
     * navigates. mCarPosition indexes autoApplication.sCarArrayList, and mBrandPosition indexes
     * autoApplication.sCarBrands.
     */
    private int mEnterFlag = 0, mCarPosition = 0, mBrandPosition;
    /**
     * The cities passed to the template factory. On save they are joined by code into the request.
     * Request 4 keeps this list's first entry and replaces the rest.
     */
    private List<City> mShowCityList = new ArrayList<City>();

    /**
     * The required city handed to the city picker. init overwrites these defaults with the first
     * resolved city, and request 1 sets the name to the comma-joined names of all picked cities.
     */
    private String mFirstSearchCityCodeString, mRequiredCityNameString = "北京", mRequiredCityCodeString = "110000";
    private String mCertificateType;
    private String mCertificateDate;
    /**
     * City codes taken from the intent; when this is non-null, it overrides the car's own cityCode
     * in init.
     */
    private List<String> mCityCodeStrings = new ArrayList<String>();
    /**
     * Province and city index pairs given to the multi-choice picker. Entries are matched by city
     * name, so one code can produce several entries.
     */
    private List<SelectRtaContent> mSelectContentList = new ArrayList<SelectRtaContent>();
    /**
     * Codes shown in the required-city row by setCityViewText. goRTAActivity with flag 0 rebuilds
     * the picker selection from this list.
     */
    private List<String> mSelectedCityCodeList = new ArrayList<String>();
    /**
     * An optional hint from the launching intent. onCreate shows it as a toast once init has read
     * it.
     */
    private String mWeakHint = null;
    /**
     * True when the screen is entered from the violation query. It relabels the save button and is
     * echoed back in goBack's result bundle.
     */
    private boolean mIsWZCX = false;
    private boolean fromViolation = false;
    /**
     * Only the bundle launch path sets this. With enter flag 1, a successful save then goes to the
     * violation screen instead of simply finishing.
     */
    private boolean editCity = false;

    /**
     * The most recently created instance. onDestroy clears it only while it still points at the
     * instance being destroyed.
     */
    public static EditCarActivity sInstance = null;

    {
        // This instance initializer runs before onCreate, so the label-to-code map and the dialog
        // order are ready when init matches certificateType and when the type dialog opens.
        mCarTypeMap.put("营运载客汽车", 0);
        mCarTypeMap.put("载货汽车和大型、中型非营运载客汽车", 1);
        mCarTypeMap.put("小型、微型非营运载客汽车", 2);
        mCarTypeMap.put("摩托车", 3);
        mCarTypeMap.put("拖拉机和其他机动车", 4);
        mCarTypeList.add("小型、微型非营运载客汽车");
        mCarTypeList.add("营运载客汽车");
        mCarTypeList.add("载货汽车和大型、中型非营运载客汽车");
        mCarTypeList.add("摩托车");
        mCarTypeList.add("拖拉机和其他机动车");
    }

    /**
     * Sets up the window and layout, runs init, then shows the optional weak hint. The template
     * build and the completeness checks that init posts run only after onCreate returns, because
     * both handlers post to this thread's queue.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, or the platform refuses
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit_car);
        // Publishes this instance through the static field before init runs.
        sInstance = this;

        init(mContext);
        // 显示弱提示
        if (mWeakHint != null && !mWeakHint.equals("")) {
            // The hint is shown only when init found a non-empty string under "weakHint".
            HandlerToastUI.getHandlerToastUI(mContext, mWeakHint);
        }
    }

    /**
     * Two launch shapes are accepted. A "bundle" extra also carries fromViolation, mFlagEdit and
     * editCity; plain intent extras leave those at their defaults. In both cases "posi" must be a
     * valid index into autoApplication.sCarArrayList, because mCar is fetched from it directly.
     */
    private void init(Context context) {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            fromViolation = bundle.getBoolean("fromViolation");
            mFlagEdit = bundle.getBoolean("mFlagEdit");
            mCarPosition = bundle.getInt("posi", -1);
            mEnterFlag = bundle.getInt("enter", 0);
            // A missing "cityCode" list leaves this null, and the car's own cityCode is then used
            // below.
            mCityCodeStrings = bundle.getStringArrayList("cityCode");
            mFirstSearchCityCodeString = bundle.getString("firstCityCode");
            mCar = autoApplication.sCarArrayList.get(mCarPosition);
            mWeakHint = bundle.getString("weakHint");
            mIsWZCX = bundle.getBoolean("isWZCX", false);
            editCity = bundle.getBoolean("editCity", false);
        } else {
            mCarPosition = intent.getIntExtra("posi", -1);
            mEnterFlag = intent.getIntExtra("enter", 0);
            mCityCodeStrings = intent.getStringArrayListExtra("cityCode");
            mCar = autoApplication.sCarArrayList.get(mCarPosition);
            mFirstSearchCityCodeString = intent.getStringExtra("firstCityCode");
            mWeakHint = intent.getStringExtra("weakHint");
            mIsWZCX = intent.getBooleanExtra("isWZCX", false);
        }

        mMainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        mCarInfoLayout = (LinearLayout) findViewById(R.id.carInfoLayout);

        mCarImageView = (ImageView) findViewById(R.id.carImageView);
        mCarDistinguishCodeEditText = (EditText) findViewById(R.id.carDistinguishCodeEditText);
        mBrandSeriesLayout = (RelativeLayout) findViewById(R.id.brandSeriesLayout);
        mBrandSeriesTextView = (TextView) findViewById(R.id.brandSeriesTextView);
        mRequiredCityTextView = (TextView) findViewById(R.id.requiredCityTextView);
        mDeleteCarButton = (Button) findViewById(R.id.deleteCarButton);
        mSaveCarButton = (Button) findViewById(R.id.saveCarButton);
        no_content_rl = (RelativeLayout) findViewById(R.id.no_content_rl);
        have_content_ly = (LinearLayout) findViewById(R.id.have_content_ly);
        carModleLl = (LinearLayout) findViewById(R.id.carModleLl);
        no_content_rl.setVisibility(View.VISIBLE);
        have_content_ly.setVisibility(View.GONE);
        carModleLl.setVisibility(View.VISIBLE);

        mCarTypeLayout = (RelativeLayout) findViewById(R.id.carTypeLayout);
        mRegisterTimeLayout = (RelativeLayout) findViewById(R.id.registerTimeLayout);
        mCarTypeTextView = (TextView) findViewById(R.id.carTypeTextView);
        mRegisterTimeTextView = (TextView) findViewById(R.id.registerTimeTextView);

        // 设置通过违章查询跳入此界面时的按钮文字为“开始查询”
        if (mIsWZCX) {
            mSaveCarButton.setText("开始查询");
        }

        mShowCityList = new ArrayList<City>();
        // City sources in order of precedence: the intent's city list, then the car's cityCode,
        // then a code parsed from ext, then autoApplication.sAdminCode.
        tempCityCodeStrings = mCar.cityCode;
        if (mCityCodeStrings != null) {
            tempCityCodeStrings = mCityCodeStrings.toArray(new String[mCityCodeStrings.size()]);
        }

        // 如果车辆城市列表为空，则从扩展字段解析获得
        if (tempCityCodeStrings == null || tempCityCodeStrings.length == 0) {
            // The array built here always has exactly one element, so only a null parse result
            // from analysisExt reaches the sAdminCode fallback.
            tempCityCodeStrings = new String[] { analysisExt(mCar) };
            if (tempCityCodeStrings == null || tempCityCodeStrings.length == 0 || tempCityCodeStrings[0] == null) {
                tempCityCodeStrings = null;
                tempCityCodeStrings = new String[] { autoApplication.sAdminCode };
            }
        }
        // The first code becomes the required city. getCity returns null for an unknown code, so
        // this code must exist in autoApplication.mCitiesList.
        mRequiredCityNameString = getCity(tempCityCodeStrings[0]).name;
        mRequiredCityCodeString = getCity(tempCityCodeStrings[0]).code;

        for (int i = 0; i < tempCityCodeStrings.length; i++) {
            mSelectedCityCodeList.add(tempCityCodeStrings[i]);
        }
        // Matches by city name, not code, across every province. A name that appears in two
        // provinces therefore yields two entries: if one code's city name sits at mCitiesList
        // positions (3,0) and (7,2), two SelectRtaContent items are added, and the loop below adds
        // two cities to mShowCityList.
        for (int k = 0; k < tempCityCodeStrings.length; k++) {
            City city = getCity(tempCityCodeStrings[k]);
            for (int i = 0; i < autoApplication.mProvincesList.size(); i++) {
                for (int j = 0; j < autoApplication.mCitiesList.get(i).size(); j++) {
                    if (city.name.equals(autoApplication.mCitiesList.get(i).get(j).name)) {
                        SelectRtaContent selectRtaContent = new SelectRtaContent();
                        selectRtaContent.groupPosition = i;
                        selectRtaContent.childrenPosition = j;
                        selectRtaContent.string = autoApplication.mCitiesList.get(i).get(j).name;
                        selectRtaContent.codeString = autoApplication.mCitiesList.get(i).get(j).code;
                        mSelectContentList.add(selectRtaContent);
                    }
                }
            }
        }
        // Each selection entry is resolved back to its City by code. The result is the list the
        // template is built from and the list a save sends.
        for (SelectRtaContent selectRtaContent : mSelectContentList) {
            mShowCityList.add(getCity(selectRtaContent.codeString));
        }
        // The brand row is filled only when both names are real values. The placeholder "null" and
        // the no-information text count as missing, and then the empty-state row stays visible.
        if ((mCar != null) && (mCar.brandName != null) && (mCar.modelName != null)
                && ((!"null".equals(mCar.brandName)) && (!"null".equals(mCar.modelName)))) {
            if (!("暂无信息".equals(mCar.modelName)) && !("暂无信息".equals(mCar.brandName))
                    && !("null".equals(mCar.modelName)) && !("null".equals(mCar.brandName))) {
                mBrandSeriesTextView.setText(mCar.brandName + "-" + mCar.modelName);
                // Queues a completeness re-check on myHandler. Each text change in this class to a
                // row that isCarInfoRight reads is followed by one.
                myHandler.sendEmptyMessage(15);
                no_content_rl.setVisibility(View.GONE);
                have_content_ly.setVisibility(View.VISIBLE);
                carModleLl.setVisibility(View.VISIBLE);
                // A bitmap already cached on the car is used first. Otherwise ImageLoadTask gets a
                // file path named after the model id under getFilesDir() plus the model map's
                // value. The load is skipped when that value is absent or "0".
                if (mCar.modelBitmap != null) {
                    mCarImageView.setImageBitmap(mCar.modelBitmap);
                } else {
                    try {
                        String modelString = autoApplication.mModelMap.get(mCar.modelId);
                        if ((modelString != null) && !"0".equals(modelString)) {
                            new ImageLoadTask().execute(getFilesDir().getPath() + "/" + mCar.modelId + ".jpg", autoApplication.mModelMap.get(mCar.modelId),
                                    mCarImageView, mCar);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Seeds the pending selection from the car, so a save without opening the brand picker
        // keeps the current brand and model.
        mSeriesIdString = mCar.modelId;
        mSeriesNameString = mCar.modelName;
        mBrandIdString = mCar.brandId;
        if (mCar.brandName == null)
            mBrandNameString = mCar.brandName;
        else
            mBrandNameString = mCar.brandName.trim();
        // A stored buyDate counts only if it is longer than two characters. Otherwise the current
        // month is used in yyyy-MM form.
        if ((mCar.buyDate != null) && (mCar.buyDate.length() > 2)) {
            mBuyDateString = mCar.buyDate;
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
            Date curDate = new Date(System.currentTimeMillis());
            mBuyDateString = formatter.format(curDate);
        }

        // The last brand whose id matches wins. If none matches, or the brands are not loaded yet
        // (they load when the brand row is used), mBrandPosition keeps its default of 0.
        for (int i = 0; autoApplication.sCarBrands != null && i < autoApplication.sCarBrands.size(); i++) {
            if (autoApplication.sCarBrands.get(i).id.equals(mCar.brandId)) {
                mBrandPosition = i;
            }
        }
        // certificateType holds a numeric code, and the loop finds the label whose code matches.
        // Example: "2" equals String.valueOf(2) for the small/micro non-operating label, so that
        // label is shown and mCertificateType becomes "2". With no match, mCertificateType stays
        // null and the row keeps its layout text.
        if (StringUtils.isNotEmpty(mCar.certificateType) && !"null".equals(mCar.certificateType)) {
            for (String carType : mCarTypeMap.keySet()) {
                if (StringUtils.equals(mCar.certificateType, String.valueOf(mCarTypeMap.get(carType)))) {
                    mCertificateType = mCar.certificateType;
                    mCarTypeTextView.setText(carType);
                    myHandler.sendEmptyMessage(15);
                    break;
                }
            }
        } else {
            mCarTypeTextView.setText("");
            myHandler.sendEmptyMessage(15);
        }

        // A stored registration date is copied as shown. An empty or "null" value clears the row
        // and leaves mCertificateDate null.
        if (StringUtils.isNotEmpty(mCar.certificateDate) && !"null".equals(mCar.certificateDate)) {
            mCertificateDate = mCar.certificateDate;
            mRegisterTimeTextView.setText(mCar.certificateDate);
            myHandler.sendEmptyMessage(15);
        } else {
            mRegisterTimeTextView.setText("");
            myHandler.sendEmptyMessage(15);
        }

        // Kept aside so that changeCarInfo can put it back on the rebuilt car.
        mEcarInfo6 = mCar.ecarinfo6;

        setTitleNavBar();
        // After the listeners are set, a final message 15 on mHandler (not myHandler) builds the
        // template. It is queued behind the myHandler re-checks posted above.
        setListener();
        // 加载车辆信息模板
        mHandler.sendEmptyMessage(15);
    }

    /**
     * 车辆信息内容布局
     */
    private void trendsTemplateLayout() {
        // Refreshes the city row first, then builds the field template for mShowCityList. The
        // template receives myHandler and the car. Message 14 is queued afterwards and drops the
        // last child of mCarInfoLayout.
        setCityViewText(); // 设置city选框信息
        setOptionalCity();
        mTrendsTemplateLayout = NewTrendsTemplateLayout.getFactory(mContext, mShowCityList, mMainLayout, mCarInfoLayout, mCar, myHandler);
        mTrendsTemplateLayout.createTrendsTemplate();
        mHandler.sendEmptyMessage(14);
    }

    /**
     * 设置city选框显示信息
     */
    private void setCityViewText() {
        // Joins the names of the cities in mSelectedCityCodeList with a full-width comma and no
        // separator after the last one. For example, codes for cities A and B give "A，B". Every
        // code must resolve through getCity.
        String cityNameString = "";
        ArrayList<City> cities = new ArrayList<City>();
        for (int i = 0; i < mSelectedCityCodeList.size(); i++) {
            cities.add(getCity(mSelectedCityCodeList.get(i)));
        }
        for (int i = 0; i < cities.size(); i++) {
            if (i == cities.size() - 1) {
                cityNameString = cityNameString + cities.get(i).name;
            } else {
                cityNameString = cityNameString + cities.get(i).name + "，";
            }
        }
        mRequiredCityTextView.setText(cityNameString);
        myHandler.sendEmptyMessage(15);
    }

    /**
     * 设置选择城市
     */
    private void setOptionalCity() {
        // Builds a label list where names longer than four characters become their first three
        // characters plus "...". A five-character name, for example, becomes three characters and
        // "...". The trailing "、" is removed at the end.
        StringBuffer stringBuffer = new StringBuffer();
        SelectRtaContent selectRtaContent;
        String string;
        for (int i = 0; i < mSelectContentList.size(); i++) {
            selectRtaContent = mSelectContentList.get(i);
            if (selectRtaContent.string.length() > 4) {
                string = selectRtaContent.string.substring(0, 3);
                string += "...";
            } else {
                string = selectRtaContent.string;
            }
            stringBuffer.append(string).append("、");
        }
        if (stringBuffer.length() != 0) {
            stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
        }
    }

    /**
     * 根据code获取city
     */
    private City getCity(String cityCodeString) {
        // Scans the first mProvincesCount province lists for an exact code match. It returns null
        // when no city has the code, so callers that read .name need a known code.
        for (int i = 0; i < autoApplication.mProvincesCount; i++) {
            for (int j = 0; j < autoApplication.mCitiesList.get(i).size(); j++) {
                if (autoApplication.mCitiesList.get(i).get(j).code.equals(cityCodeString)) {
                    return autoApplication.mCitiesList.get(i).get(j);
                }
            }
        }
        return null;
    }

    /**
     * 解析ext
     */
    private String analysisExt(Car car) {
        // The six characters after the "citycode" marker and its separator; an ext without the marker
        // is read from its start.
        return (car != null && car.ext != null && !"".equals(car.ext)) ? car.ext.replaceFirst(".*?citycode\\D*", "").substring(0, 6) : null;
    }

    /**
     * 标题栏初始化
     */
    private void setTitleNavBar() {
        // Wires the title bar. Its back button asks for confirmation when anything was edited and
        // otherwise closes with the left-to-right transition. The OK button is labelled for
        // deleting and then hidden by the last call in this method.
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.editCarTitleNavBarView);
        okButton = titleNavBarView.getOkButton();
        okButton.setText("删除");
        okButton.setVisibility(View.VISIBLE);
        titleNavBarView.setMessage("编辑车辆信息");
        titleNavBarView.setCancelButton("", -1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same test as the hardware back key in onKeyDown: the flag set by the
                // pickers, or edits reported by the template.
                if ((true == mFlagEdit) || (null != mTrendsTemplateLayout && true == mTrendsTemplateLayout.isEdit())) {
                    mHandler.sendEmptyMessage(7);
                } else {
                    if (null != mTrendsTemplateLayout && (mFlagEdit || mTrendsTemplateLayout.isEdit())) {

                    } else {
                        IntentUtils.finishLeftToRight(EditCarActivity.this, null, null);
                    }

                }
            }
        });
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

    /**
     * 回到到指定页面
     */
    private void goBack(boolean finish, boolean deleteCar) {
        // 隐藏等待框
        mHandler.sendEmptyMessage(12);
        // 返回上一页面
        if (0 == mEnterFlag) {
            // Runs after message 12 hides the wait dialog. Flag 0 finishes with RESULT_OK and a
            // bundle holding the position, whether the car was deleted, the violation-query flag
            // and updated=true. Any flag other than 0 or 1 leaves the screen open with only the
            // dialog hidden.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isWZCX", mIsWZCX);
            bundle.putBoolean("deleteCar", deleteCar);
            bundle.putInt("posi", mCarPosition);
            bundle.putBoolean("updated", true);
            intent.putExtras(bundle);
            IntentUtils.finishLeftToRight(this, Activity.RESULT_OK, intent);
        } else if (1 == mEnterFlag) {
            // Tells other screens to reload the car list. A deletion returns to the home screen
            // and clears the screens above it. A city edit launched with editCity goes to the
            // violation screen. Anything else finishes with RESULT_OK and no data.
            autoApplication.shouldGetCarList = true;
            if (deleteCar) {
                // 跳入主界面
                Intent intent = new Intent(this, NewHelperActivity.class);
                // 设置启动模式
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // 清除其上的所有页面
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (editCity) {
                // 跳入新违章界面
                Intent intent = new Intent(this, NewViolationActivity.class);
                // 设置启动模式
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // 清除其上的所有页面
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                IntentUtils.finishLeftToRight(this, Activity.RESULT_OK, null);
            }
        }
    }

    /**
     * Routes row taps into mHandler codes: 3 for save, 11 with flag 0 for the city picker, and 9
     * for the brand picker. The type and date rows open their dialogs directly.
     */
    private void setListener() {
        // 删除车辆
        mDeleteCarButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCar();
            }
        });

        // 确认保存车辆信息
        mSaveCarButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(3);
            }
        });
        // 新违章城市
        mRequiredCityTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 0 makes goRTAActivity rebuild the picker selection from the shown codes and
                // use request code 1.
                mHandler.sendMessage(mHandler.obtainMessage(11, 0));
            }
        });
        // 车辆型号
        mBrandSeriesLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(9);
            }
        });
        // The empty-state row starts the same brand-loading flow as the brand row.
        no_content_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(9);
            }
        });

        // 车辆类型
        mCarTypeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogCarStyle(mCarTypeList);
            }
        });

        mRegisterTimeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setBuyDate();
            }
        });
    }

    /**
     * 车辆类型 dialog
     */
    private void showDialogCarStyle(List<String> list) {
        // Shows the type dialog at full display width. The label the user picks is stored as its
        // numeric code, so choosing the first list entry, small/micro non-operating, stores "2".
        DialogCarStyle dialog = new DialogCarStyle(mContext, R.style.CustomDialog);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.setStyleStrings(list);
        dialog.setDialogCarStyleOnOkListener(new DialogCarStyle.DialogCarStyleOnOkListener() {
            @Override
            public void onOkListener(String positionStr) {
                Log.e("EditCarActivity", "positionStr " + positionStr);
                // String.valueOf on the map lookup turns the Integer code into its decimal text,
                // the form that certificateType holds.
                mCertificateType = String.valueOf(mCarTypeMap.get(positionStr));
                mCarTypeTextView.setText(positionStr);
                myHandler.sendEmptyMessage(15);
            }
        });
        dialog.show();
    }

    /**
     * 删除车辆
     */
    private void deleteCar() {
        // The id list is the car's id followed by a comma: id 12 gives "12,". Nothing happens
        // until the user confirms. After a response, the alarms are cancelled, the delete is
        // reported, the car is dropped from the shared list, and message 0 with true makes goBack
        // treat the exit as a deletion.
        final List<Car> carList = new ArrayList<Car>();
        idString = "";
        carList.add(mCar);
        idString = mCar.id + "," + idString;
        if (carList.size() == 0) {
            HandlerToastUI.getHandlerToastUI(mContext, "请选择要删除的车辆");
        } else {
            CustomAlertDialog.getCustomAlertDialog(mContext, R.style.CustomDialog).setTitle("删除车辆").setMessage("确定要删除当前车辆")
                    .setOkButton("确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClientSession.getInstance().asynGetResponse(new AdminCarRequest(idString),
                                    new IResponseListener() {

                                        @Override
                                        public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                                            Print.println("response");
                                            for (Car car : carList) {
                                                // Alarms are stopped only for a car that has a
                                                // registration date or type. The car id must parse
                                                // as an int.
                                                if ((car.certificateDate != null && !"null".equals(car.certificateDate))
                                                        || (car.certificateType != null && !"null".equals(car.certificateType))) {
                                                    Print.println("删除车检闹钟 : " + car.id);
                                                    autoApplication.stopCarCheckAlarm(Integer.parseInt(car.id));

                                                    Print.println("删除车险闹钟 : " + car.id);
                                                    autoApplication.stopCarInsuranceAlarm(Integer.parseInt(car.id));
                                                }
                                            }
                                            // Operation code 2 reports a deletion. updateCarInfo
                                            // uses 3 after an edit.
                                            sendCarInfo(mCar, 2);
                                            // removeAll drops the car from the shared list. goBack
                                            // still reports the old mCarPosition to the caller.
                                            autoApplication.sCarArrayList.removeAll(carList);
                                            mHandler.sendMessage(mHandler.obtainMessage(0, true));
                                        }
                                    });
                        }
                    }).setCancelButton(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    /**
     * 保存修改车辆信息
     */
    private void changeCarInfo() {
        // Validates the form and assembles the replacement car. A missing template stops with a
        // toast, and a null CarInfo stops silently. Failures are shown as toasts through mHandler.
        // On success it calls updateCarInfo, after an extra confirmation when the plate may
        // contain a letter that is easily confused with a digit.
        if (mTrendsTemplateLayout == null) {
            HandlerToastUI.getHandlerToastUI(mContext, "模板下载失败，无法保存");
            return;
        }
        NewTrendsTemplateLayout.CarInfo carInfo = mTrendsTemplateLayout.getTrendsTemplate();
        if (carInfo == null)
            return;
        final Car car = new Car();
        car.carNum = carInfo.carNum;
        car.ecarBelong = carInfo.ecarBelong;
        car.ecarPart = carInfo.ecarPart;
        car.engineNum = carInfo.engineNum;
        car.ecarType = carInfo.ecarType;
        car.evin = carInfo.evin;
        car.ecarOwner = carInfo.ecarOwner;
        car.ecarinfo1 = carInfo.ecarinfo1;
        car.ecarinfo2 = carInfo.ecarinfo2;
        car.ecarinfo3 = carInfo.ecarinfo3;
        car.ecarinfo4 = carInfo.ecarinfo4;
        car.ecarinfo5 = carInfo.ecarinfo5;
        car.ecarinfo6 = mEcarInfo6;
        // The duplicate-plate check runs only when the plate changed, so keeping the car's own
        // plate passes.
        if (!car.carNum.equals(mCar.carNum)) {
            if (null != autoApplication.getCarByNum(car.carNum)) {
                Message message = mHandler.obtainMessage(4, "该车牌已存在");
                mHandler.sendMessage(message);
                return;
            }
        }
        // The id and cityPosition come from the shared list entry, not from the template.
        car.id = autoApplication.sCarArrayList.get(mCarPosition).id;
        car.cityPosition = autoApplication.sCarArrayList.get(mCarPosition).cityPosition;
        car.brandId = mBrandIdString;
        if (mBrandNameString == null)
            car.brandName = mBrandNameString;
        else
            car.brandName = mBrandNameString.trim();
        car.modelId = mSeriesIdString;
        car.modelName = mSeriesNameString;
        // An empty distinguish-code field is stored as null.
        car.carDistinguishCode = mCarDistinguishCodeEditText.getText().toString().length() == 0 ? null : new String(mCarDistinguishCodeEditText.getText()
                .toString());
        car.buyDate = mBuyDateString;
        car.passportList = carInfo.passportList;
        // Registration date and vehicle type must both be set or both be unset. An unset pair
        // leaves both fields null on the new car.
        if (StringUtils.isNotEmpty(mCertificateDate) && !"null".equals(mCertificateDate) && StringUtils.isEmpty(mCertificateType)) {
            Message message = mHandler.obtainMessage(1, "请填写车辆类型");
            mHandler.sendMessage(message);
            return;
        } else if (StringUtils.isNotEmpty(mCertificateType) && !"null".equals(mCertificateType) && StringUtils.isEmpty(mCertificateDate)) {
            Message message = mHandler.obtainMessage(1, "请填写注册时间");
            mHandler.sendMessage(message);
            return;
        }

        if (StringUtils.isNotEmpty(mCertificateDate) && !"null".equals(mCertificateDate) && StringUtils.isNotEmpty(mCertificateType)
                && !"null".equals(mCertificateType)) {
            car.certificateDate = mCertificateDate;
            car.certificateType = mCertificateType;
        }

        // Codes are joined with commas, the trailing comma is removed, and the string is split
        // back into an array. Cities with codes 110000 and 310000 give "110000,310000" for the
        // request and {"110000","310000"} on the car.
        StringBuffer cityCodeStringBuffer = new StringBuffer();
        for (City city : mShowCityList) {
            cityCodeStringBuffer.append(city.code).append(",");
        }
        cityCodeStringBuffer.delete(cityCodeStringBuffer.length() - 1, cityCodeStringBuffer.length());
        car.cityCode = cityCodeStringBuffer.toString().split(",");
        String carNumString = car.carNum;
        // Confusion check: an "I" anywhere, or an "O" within the last five characters. For a
        // seven-character plate the last five are characters 3 to 7, so an O only at position 2
        // does not prompt. The plate needs at least five characters for this substring.
        String last5String = carNumString.substring(carNumString.length() - 5, carNumString.length());
        if (carNumString.contains("I") || last5String.contains("O")) {
            CustomAlertDialog.getCustomAlertDialog(mContext, R.style.CustomDialog).setTitle("温馨提示")
                    .setMessage("由于车牌号中的字母O和I与数字0和1容易混淆，请再次确认您输入的车牌为【" + carNumString + "】").setOkButton("确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateCarInfo(car, cityCodeStringBuffer.toString());
                        }
                    }).setCancelButton(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling only hides the wait dialog. The form stays as it is and
                            // nothing is sent.
                            mStateAlert.hidenWaitDialog();
                        }
                    }).show();
        } else {
            updateCarInfo(car, cityCodeStringBuffer.toString());
        }
    }

    /**
     * Sends the edit as operation 1 with the app version and the comma-joined city codes, behind a
     * wait dialog. On success the shared list is updated, pushes are switched, the car is reported
     * with operation 3 and the screen is left through goBack.
     */
    private void updateCarInfo(final Car car, String cityCodeString) {
        mStateAlert.showWaitDialog("正在提交...");
        ClientSession.getInstance().asynGetResponse(new AdminCarRequest(1, car, Version.version, cityCodeString), new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                mStateAlert.hidenWaitDialog();
                // Before the new car replaces the list entry at mCarPosition, its cached bitmap,
                // violation maps and errors are cleared and queryStatus is set to 0.
                car.modelBitmap = null;
                car.peccanyNum = new HashMap<>();
                car.peccancyList = new HashMap<>();
                car.errorList.clear();
                car.queryStatus = 0;
                autoApplication.sCarArrayList.set(mCarPosition, car);
                autoApplication.shouldGetCarList = true;
                Message message = mHandler.obtainMessage(1, "修改成功");
                mHandler.sendMessage(message);

                // 手动更改车辆是否开启车险/车检提醒
                setCarAnnualInspection(car);

                // 向服务器提交修改车辆信息
                sendCarInfo(car, 3);
                // 回主界面
                goBack(false, false);
            }

        }, new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
                mStateAlert.hidenWaitDialog();
                // A null error only hides the dialog. Otherwise message 4 shows the server's
                // description or, when that is empty, the generic network error.
                if (errorResponse != null) {
                    mHandler.sendEmptyMessage(12);
                    if (errorResponse.getErrorDesc() != null && !errorResponse.getErrorDesc().equals("")) {
                        Message msg = mHandler.obtainMessage(4, errorResponse.getErrorDesc());
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage(4, getResString(R.string.err_net));
                        mHandler.sendMessage(msg);
                    }
                }
            }

        }, null);
    }

    /**
     * 设置车是否开启车险/车检提醒
     */
    private void setCarAnnualInspection(Car car) {
        // Only a car with both a registration date and a type has its pushes switched. Inspection
        // and insurance pushes are opened or closed together, following the app-wide inform
        // setting.
        if (StringUtils.isNotEmpty(car.certificateDate) && StringUtils.isNotEmpty(car.certificateType)) {
            if (autoApplication.sSettingsUtil.getInform()) { // 开启车险推送
                PushSwitcher.getPushSwitcher(autoApplication).openVerificationPush(car);
                PushSwitcher.getPushSwitcher(autoApplication).openInsurancePush(car);
            } else {
                PushSwitcher.getPushSwitcher(autoApplication).closeVerificationPush(car);
                PushSwitcher.getPushSwitcher(autoApplication).closeInsurancePush(car);
            }
        }
    }

    /**
     * 上传车辆信息
     */
    private void sendCarInfo(Car car, int operate) {
        // Reports the car with the device IMEI and the user id. An empty user id is sent as 0; any
        // other id must parse as a long. The response is ignored.
        String said = ClientSession.getInstance().getNewuserid();
        if (StringUtils.isEmpty(said)) {
            said = "0";
        }
        Log.v("lq", "said:" + said + ", carNum:" + car.carNum);
        ClientSession.getInstance().asynGetResponse(
                new CarInfoUploadRequest(ClientSession.getInstance().IMEI, Long.parseLong(said), car, operate), new IResponseListener() {
                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {

                    }

                }, null, null);
    }

    /**
     * 显示品牌选择页面
     */
    private void goBrandActivity() {
        // Marks the form as edited, so leaving now asks for confirmation. The brand picker is
        // started under request code 0.
        mFlagEdit = true;
        Intent intent = new Intent(this, BaseBrandActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * 显示城市多选页面
     */
    private void goRTAActivity(int flag) {
        // Opens the city multi-choice screen with the required city and the current selection, and
        // marks the form as edited. Flag 0 first rebuilds mSelectContentList by name from
        // mSelectedCityCodeList, as init does, and uses request code 1. Flag 1 sends the list as
        // it is and uses request code 4.
        mFlagEdit = true;
        if (flag == 0) {
            mSelectContentList.clear();
            for (int k = 0; k < mSelectedCityCodeList.size(); k++) {
                City city = getCity(mSelectedCityCodeList.get(k));
                for (int i = 0; i < autoApplication.mProvincesList.size(); i++) {
                    for (int j = 0; j < autoApplication.mCitiesList.get(i).size(); j++) {
                        if (city.name.equals(autoApplication.mCitiesList.get(i).get(j).name)) {
                            SelectRtaContent selectRtaContent = new SelectRtaContent();
                            selectRtaContent.groupPosition = i;
                            selectRtaContent.childrenPosition = j;
                            selectRtaContent.string = autoApplication.mCitiesList.get(i).get(j).name;
                            selectRtaContent.codeString = autoApplication.mCitiesList.get(i).get(j).code;
                            mSelectContentList.add(selectRtaContent);
                        }
                    }
                }
            }
            Intent intent = new Intent(this, RTAMultiChoiceActivity.class);
            intent.putExtra("requiredCityName", mRequiredCityNameString);
            intent.putExtra("requiredCityCode", mRequiredCityCodeString);
            // The list goes in as Serializable. mSelectContentList starts as an ArrayList, and
            // request 4 replaces it with the list the picker returns.
            intent.putExtra("selectContent", (Serializable) mSelectContentList);
            intent.putExtra("enter", 1);
            startActivityForResult(intent, 1);
        } else if (1 == flag) {
            Intent intent = new Intent(this, RTAMultiChoiceActivity.class);
            intent.putExtra("requiredCityName", mRequiredCityNameString);
            intent.putExtra("requiredCityCode", mRequiredCityCodeString);
            intent.putExtra("selectContent", (Serializable) mSelectContentList);
            intent.putExtra("enter", 1);
            startActivityForResult(intent, 4);
        }
    }

    /**
     * Shows a radio list titled from the bundle's "title" entry, with its "strings" as the items.
     * The tapped item's text is copied into mRadioButtonView, which message 6 sets first.
     */
    private void TrendsDialog(Bundle bundle) {
        String[] strings = bundle.getStringArray("strings");
        String titleString = bundle.getString("title");
        TrendsRadioListDialog.getTrendsRadioListActivity(mContext, R.style.CustomDialog).setTitle(titleString).setContentDialog(strings)
                .setContentDialog(strings).setListListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped item view must be a TextView, and so must mRadioButtonView.
                        String string = ((TextView) view).getText().toString();
                        ((TextView) mRadioButtonView).setText(string);
                    }
                }).setCancelButton(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * 获得日期
     */
    private void setBuyDate() {
        // Opens a full-width date picker. A future month is rejected and the picker reopens.
        // Otherwise the date is stored as yyyy-MM-dd in both mBuyDateString and mCertificateDate
        // and shown in the registration row.
        String[] split = mBuyDateString.split("-");
        Date date = new Date(System.currentTimeMillis());
        MyDatePickerDialog dialog = MyDatePickerDialog.getMyDatePickerDialog(mContext, R.style.CustomDialog);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.setDatePickerDialogListener(new MyDatePickerDialog.DatePickerDialogListener() {

            @Override
            public void onOkListener(int year, int month, int day) {
                String monthOfYearString = Integer.toString(month);
                String dayOfMonthString = Integer.toString(day);
                // Only year and month are compared. "year-month" parses with yyyy-MM to the first
                // day of that month at midnight, so any day in the current month passes and only
                // later months are refused. The month is read as a calendar month from 1 to 12.
                String dateString = year + "-" + monthOfYearString;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                Date date = null;
                Date currentDate = new Date();
                try {
                    date = simpleDateFormat.parse(dateString);
                } catch (ParseException e) {
                }
                // A rejected choice toasts and calls setBuyDate again, so the user stays in the
                // picker until a past or current month is chosen.
                if (date.getTime() > currentDate.getTime()) {
                    HandlerToastUI.getHandlerToastUI(mContext, "您选择注册时间大于当前时间！");
                    setBuyDate();
                } else {
                    // Zero padding: month 3 and day 7 become "03" and "07", while values of 10 and
                    // above are kept as they are.
                    if (10 > month) {
                        monthOfYearString = "0" + monthOfYearString;
                    }
                    if (10 > day) {
                        dayOfMonthString = "0" + dayOfMonthString;
                    }
                    // The picked value becomes the registration date as well as the buy date that
                    // the next picker opens from.
                    mBuyDateString = year + "-" + monthOfYearString + "-" + dayOfMonthString;
                    //保存注册时间
                    mCertificateDate = mBuyDateString;
                    mRegisterTimeTextView.setText(mCertificateDate);
                    myHandler.sendEmptyMessage(15);
                }
            }
        });
        dialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause for the analytics session. The account check runs on every return to
        // this screen.
        MobclickAgent.onResume(this);
        checkAccoutnEffective();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Clears the static only while it still refers to this instance, so destroying an older
        // instance does not clear a newer one.
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the title bar's back button and is always consumed by returning
        // true. Other keys go to the superclass.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if ((true == mFlagEdit) || (null != mTrendsTemplateLayout && true == mTrendsTemplateLayout.isEdit())) {
                    mHandler.sendEmptyMessage(7);
                } else {
                    if (null != mTrendsTemplateLayout && (mFlagEdit || mTrendsTemplateLayout.isEdit())) {

                    } else {
                        IntentUtils.finishLeftToRight(EditCarActivity.this, null, null);
                    }

                }
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 is the brand picker, 1 and 4 are the city picker (flags 0 and 1 of
        // goRTAActivity), 2 is a radio value and 3 does nothing. Results other than RESULT_OK are
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Bundle bundle = data.getExtras();
                        // The ids arrive as ints and are kept as strings. A missing key reads as 0
                        // and gives "0".
                        mSeriesIdString = "" + bundle.getInt("modelID");
                        mSeriesNameString = bundle.getString("modelName");
                        mBrandIdString = "" + bundle.getInt("brandID");
                        mBrandNameString = bundle.getString("brandName");
                        mPic = bundle.getString("modelPic");
                        // A null brand name brings back the empty-state row. Otherwise the brand
                        // and the series are shown on two lines.
                        if (mBrandNameString == null) {
                            mBrandSeriesTextView.setText("");
                            myHandler.sendEmptyMessage(15);
                            no_content_rl.setVisibility(View.VISIBLE);
                            have_content_ly.setVisibility(View.GONE);
                        } else {
                            mBrandSeriesTextView.setText(mBrandNameString.trim() + "\n" + mSeriesNameString);
                            myHandler.sendEmptyMessage(15);
                            no_content_rl.setVisibility(View.GONE);
                            have_content_ly.setVisibility(View.VISIBLE);
                        }
                        // The image file is named after the newly picked model id, and mPic is
                        // passed as the other source.
                        new ImageLoadTask().execute(getFilesDir().getPath() + "/" + mSeriesIdString + ".jpg", mPic, mCarImageView, mCar);
                        HandlerToastUI.getHandlerToastUI(mContext, "请确认您已选择正确的车型，否则可能会影响查询结果");
                        break;
                }
                break;
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The template must exist to be rebuilt. Without it the city choice is
                        // dropped after the toast.
                        if (mTrendsTemplateLayout == null) {
                            HandlerToastUI.getHandlerToastUI(mContext, "模板下载失败，无法保存修改城市");
                            return;
                        }
                        mTrendsTemplateLayout.removeAllViews();
                        Bundle bundle = data.getExtras();
                        // 必须城市
                        @SuppressWarnings("unchecked")
                        List<SelectRtaContent> selectContent = (List<SelectRtaContent>) bundle.getSerializable("selectContent");
                        // selectContent must have at least one entry. Its first code becomes the
                        // required city code.
                        Print.println("code = " + selectContent.get(0).codeString);
                        String firstCity = selectContent.get(0).codeString;
                        String requireCityString = "";
                        // The picked names are joined with a full-width comma, and this text
                        // becomes mRequiredCityNameString.
                        for (int i = 0; i < selectContent.size(); i++) {
                            if (i == selectContent.size() - 1)
                                requireCityString = requireCityString + selectContent.get(i).string;
                            else
                                requireCityString = requireCityString + selectContent.get(i).string + "，";

                        }
                        // The shown codes, the required city and mShowCityList are all replaced by
                        // the new selection, in the picker's order.
                        mSelectedCityCodeList.clear();
                        for (int i = 0; i < selectContent.size(); i++) {
                            mSelectedCityCodeList.add(selectContent.get(i).codeString);
                        }
                        mRequiredCityNameString = requireCityString;
                        mRequiredCityCodeString = selectContent.get(0).codeString;
                        mShowCityList.clear();
                        for (int i = 0; i < selectContent.size(); i++) {
                            mShowCityList.add(i, getCity(selectContent.get(i).codeString));
                        }
                        // Clears ecarBelong on mCar itself, the object the template factory
                        // receives.
                        mCar.ecarBelong = "";
                        // Message 15 on mHandler rebuilds the template. The handler does not read
                        // the list in obj.
                        mHandler.sendMessage(mHandler.obtainMessage(15, mShowCityList));
                        break;
                }
                break;
            case 2:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        ((TextView) mRadioButtonView).setText(data.getExtras().getString("string"));
                        break;
                }
                break;
            case 3:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        break;
                }
                break;
            case 4:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (mTrendsTemplateLayout == null) {
                            HandlerToastUI.getHandlerToastUI(mContext, "模板下载失败，无法保存修改城市");
                            return;
                        }
                        mTrendsTemplateLayout.removeAllViews();
                        // The first shown city is kept as the required one, and the newly picked
                        // cities follow it. mShowCityList must not be empty here.
                        mSelectContentList = (List<SelectRtaContent>) data.getSerializableExtra("selectContent");
                        City city = mShowCityList.get(0);
                        mShowCityList.clear();
                        mShowCityList.add(0, city);
                        for (int i = 0; i < mSelectContentList.size(); i++) {
                            mShowCityList.add(getCity(mSelectContentList.get(i).codeString));
                        }
                        // The first picked city becomes the first search city only if none was set
                        // at launch.
                        if ((null == mFirstSearchCityCodeString) && (0 < mSelectContentList.size())) {
                            mFirstSearchCityCodeString = mSelectContentList.get(0).codeString;
                        }
                        mHandler.sendMessage(mHandler.obtainMessage(15, mShowCityList));
                        break;
                }
                break;
        }
    }

    /**
     * Only code 15 is handled. It re-checks completeness and re-binds okButton's click listener to
     * match the result.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 15:
                    // 更新按钮点击
                    if (isCarInfoRight()) {
                        setOkButtonClick();
                    } else {
                        setOkButtonUnClick();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Dispatches numbered actions on the main thread. The callback always returns false, so the
     * Handler's own handleMessage also runs.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Code 0 leaves the screen. obj says whether the car was deleted.
                case 0:
                    boolean deleteCar = (Boolean) msg.obj;
                    goBack(true, deleteCar);
                    break;
                case 1:
                    HandlerToastUI.getHandlerToastUI(mContext, (String) msg.obj);
                    break;
                case 3:
                    // Code 3 saves, unless ToolUtil reports -1 for the network. In that case
                    // message 16 shows the network error.
                    if (-1 == ToolUtil.netWorkStatus(mContext)) {
                        mHandler.sendMessage(mHandler.obtainMessage(16, getString(R.string.err_net)));
                    } else {
                        changeCarInfo();
                    }
                    break;
                // Code 4 hides the wait dialog and then shows the error in obj, so a failed save
                // does not leave the dialog up.
                case 4:
                    mStateAlert.hidenWaitDialog();
                    HandlerToastUI.getHandlerToastUI(mContext, (String) msg.obj);
                    break;
                case 5:
                    setBuyDate();
                    break;
                case 6:
                    // obj carries the radio button the list is for; the tapped item's text goes to it.
                    mRadioButtonView = (View) msg.obj;
                    TrendsDialog(msg.getData());
                    break;
                case 7:
                    // Code 7 asks the user to confirm discarding the edits. OK closes without a
                    // result intent; cancel keeps editing.
                    CustomAlertDialog.getCustomAlertDialog(mContext, R.style.CustomDialog).setTitle("放弃编辑车辆").setMessage("确定要放弃当前编辑的车辆吗？")
                            .setOkButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IntentUtils.finishLeftToRight(EditCarActivity.this, null, null);
                                }
                            }).setCancelButton(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                    break;
                case 8:
                    mStateAlert.showWaitDialog(getResString(R.string.progress_text));
                    break;
                case 9:

                    // Code 9 opens the brand picker. Brands are loaded lazily the first time, and
                    // the shared list is filled from the response before the picker opens.
                    if (autoApplication.sCarBrands == null) {
                        ClientSession.getInstance().asynGetResponse(new CarBrandRequest(), new IResponseListener() {

                            @Override
                            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                                CarBrandResponse carbrandresponse = (CarBrandResponse) response;
                                autoApplication.sCarBrands = carbrandresponse.carBrands;
                                // If the model map is already loaded the picker opens at once.
                                // Otherwise message 10 fetches the map and then opens the picker.
                                if (autoApplication.mModelMap != null) {
                                    goBrandActivity();
                                } else {
                                    mHandler.sendEmptyMessage(10);
                                }
                            }
                        });
                    } else {
                        goBrandActivity();
                    }
                    break;
                case 10:
                    ClientSession.getInstance().asynGetResponse(new GetModelListRequest(), new IResponseListener() {

                        @Override
                        public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                            GetModelListResponse carbrandresponse = (GetModelListResponse) response;
                            autoApplication.mModelMap = carbrandresponse.modelMap;
                            goBrandActivity();
                        }
                    }, null, null);
                    break;
                case 11:
                    final int flag = (Integer) msg.obj;
                    // Code 11 carries the goRTAActivity flag in obj. When the province list is
                    // missing, cities are loaded first, filling the province and city lists and
                    // the count that getCity scans.
                    if (autoApplication.mProvincesList == null) {
                        autoApplication.GetCityList(new IResponseListener() {
                            @Override
                            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                                GetCityResponse getCityResponse = (GetCityResponse) response;
                                autoApplication.mProvincesList = getCityResponse.mProvincesList;
                                autoApplication.mCitiesList = getCityResponse.mCitiesList;
                                autoApplication.mProvincesCount = autoApplication.mProvincesList.size();
                                goRTAActivity(flag);
                            }
                        }, new IErrorListener() {

                            @Override
                            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
                                if (errorResponse != null) {
                                    HandlerToastUI.getHandlerToastUI(mContext, errorResponse.getErrorDesc());
                                }
                            }

                        }, true);
                    } else {
                        goRTAActivity(flag);
                    }
                    break;
                case 12:
                    mStateAlert.hidenWaitDialog();
                    break;
                // Codes 13 and 15 both rebuild the template through trendsTemplateLayout.
                case 13:
                    trendsTemplateLayout();
                    break;
                case 14:
                    // Code 14 removes the last child view of the car info layout, if there is one.
                    // trendsTemplateLayout queues this after each build.
                    if (mCarInfoLayout.getChildCount() > 0) {
                        mCarInfoLayout.removeViewAt(mCarInfoLayout.getChildCount() - 1);
                    }
                    break;
                case 15:
                    trendsTemplateLayout();
                    break;
                case 16:
                    HandlerToastUI.getHandlerToastUI(mContext, (String) msg.obj);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    // 确认按钮不可点击
    private void setOkButtonUnClick() {
        // While the form is incomplete, the title OK button only shows a toast asking for car
        // information.
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HandlerToastUI.getHandlerToastUI(mContext, "请输入车辆信息");
            }
        });
    }

    // 确认按钮设置监听器,开启点击事件
    private void setOkButtonClick() {
        // Once the form is complete, the title OK button deletes the car through the same
        // confirmation flow as the delete button.
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCar();
            }
        });
    }

    /**
     * 检测车辆信息是否填写完整
     */
    private boolean isCarInfoRight() {
        // 小型微型非营运车时，型号显示，否则隐藏
        if (!StringUtils.isEmpty(mCarTypeTextView.getText().toString()) && "小型、微型非营运载客汽车".equals(mCarTypeTextView.getText().toString())) {
            // As a side effect, the model row is shown only for the small/micro non-operating type
            // and hidden otherwise. Any other type, a truck for example, hides it.
            carModleLl.setVisibility(View.VISIBLE);
        } else {
            carModleLl.setVisibility(View.GONE);
        }
        // The brand/model text is required only while the model row is visible, so with a truck
        // type an empty brand still passes. The city row, the template's isHaveNullData check, the
        // type and the registration date must all pass as well.
        return (!((carModleLl.getVisibility() == View.VISIBLE) && StringUtils.isEmpty(mBrandSeriesTextView.getText().toString())))
                && (!StringUtils.isEmpty(mRequiredCityTextView.getText().toString()) && !mTrendsTemplateLayout.isHaveNullData()
                        && (!StringUtils.isEmpty(mCarTypeTextView.getText().toString())) && (!StringUtils.isEmpty(mRegisterTimeTextView.getText().toString())));
    }
}
