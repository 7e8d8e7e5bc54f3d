/*
 * Drives a form for adding one car. The user picks violation-query cities, fills a per-city field
 * template built by NewTrendsTemplateLayout, and chooses a vehicle type, a registration date and,
 * for one type, a brand and model. Nearly all control passes through mHandler: click listeners and
 * request callbacks post numbered messages, and the handler builds the template, opens pickers,
 * shows toasts and starts the save. Message 15 re-runs validation after each edit and swaps the
 * add button's listener between a reminder toast and the real save. The city selection lives in
 * three lists that must stay in step (mSelectedCityCodeList, mSelectContentList, mShowCityList),
 * and oldCarInfo holds a snapshot taken after the first template build, used on back to detect
 * unsaved input. A successful save appends the car to the application's list, sets reminders,
 * uploads the car, and finishes with a result.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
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
import com.sohu.auto.helper.modules.home.dialog.DialogCarStyle;
import com.sohu.auto.helper.modules.home.dialog.MyDatePickerDialog;
import com.sohu.auto.helper.modules.moresettings.HelpActivity;
import com.sohu.auto.helper.modules.pushswitcher.PushSwitcher;
import com.sohu.auto.helper.protocol.carbarn.AdminCarRequest;
import com.sohu.auto.helper.protocol.carbarn.AdminCarResponse;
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
 * One screen instance edits one new Car (mCar). Its fields are filled from the template and the
 * pickers only when the user saves or leaves the screen.
 */
public class AddCarActivity extends BaseActivity
{
    /**
     * Keys read from the brand picker's result extras in onActivityResult for request code 0. The
     * two ID keys are read with getInt and turned into strings there.
     */
    public static final String RESULT_DATA_BRAND_ID = "brandID";
    public static final String RESULT_DATA_BRAND_NAME = "brandName";
    public static final String RESULT_DATA_MODEL_ID = "modelID";
    public static final String RESULT_DATA_MODEL_NAME = "modelName";
    public static final String RESULT_DATA_MODEL_PIC = "modelPic";

    /**
     * Assigned in onCreate to the instance being created, so other code can reach the live screen
     * through it.
     */
    public static AddCarActivity sInstance;

    /**
     * Picture value from the brand picker result, handed to ImageLoadTask along with a cache path
     * built from the model ID.
     */
    private String mPic;

    /**
     * Maps each vehicle type label to the certificate type code stored on the car. The dialog
     * returns a label and this map turns it into a number; for example, the third label gives 2,
     * which is saved as the string "2".
     */
    public Map<String, Integer> mCarTypeMap = new HashMap<String, Integer>();

    /**
     * The same labels in code order (index equals the map value), which is the list DialogCarStyle
     * shows.
     */
    public List<String> mCarTypeList = new ArrayList<String>();

    {
        // The instance initializer runs before the constructor body, so both collections are
        // filled before onCreate. If a label is added, it must go into both, with the map value
        // equal to its list index.
        mCarTypeMap.put("营运载客汽车", 0);
        mCarTypeMap.put("载货汽车和大型、中型非营运载客汽车", 1);
        mCarTypeMap.put("小型、微型非营运载客汽车", 2);
        mCarTypeMap.put("摩托车", 3);
        mCarTypeMap.put("拖拉机和其他机动车", 4);

        mCarTypeList.add("营运载客汽车");
        mCarTypeList.add("载货汽车和大型、中型非营运载客汽车");
        mCarTypeList.add("小型、微型非营运载客汽车");
        mCarTypeList.add("摩托车");
        mCarTypeList.add("拖拉机和其他机动车");

    }

    /**
     * Null until trendsTemplateLayout first runs. It is rebuilt each time the city selection
     * changes, so addCarInfo, saveCarInfo and onActivityResult check for null before using it.
     */
    private NewTrendsTemplateLayout mTrendsTemplateLayout;

    /** 车辆识别代码编辑框 */
    private EditText mCarDistinguishCodeEditText;
    /** 注册时间布局 */
    private RelativeLayout mRegisterTimeLayout;
    /**
     * Placeholder row shown until a brand is chosen; onActivityResult for request 0 hides it and
     * shows haveContentLy with the brand and model text.
     */
    private RelativeLayout noContentRl;
    private LinearLayout haveContentLy;
    /**
     * Brand and model row, made visible by isCarInfoRight only for the "small/mini non-commercial"
     * type label. While it is visible, a brand is required and addCarInfo copies the brand fields.
     */
    private LinearLayout carModleLl;
    private RelativeLayout mBrandSeriesLayout;
    private RelativeLayout mCarTypeLayout;

    /** 车辆类型文本 */
    private TextView mCarTypeTextView;

    /** 注册时间文本 */
    private TextView mRegisterTimeTextView;

    /** 支持城市文本 */
    private TextView mOptionalCityTextView;
    /** 违章查询城市文本 */
    private TextView mRequiredCityTextView;
    /** vin帮助查询按钮 */
    private ImageButton mVinTipsImageButton;
    /** 添加车辆按钮 */
    private Button mAddCarButton;
    /**
     * Shows "brand-model" after a pick; isCarInfoRight treats empty text here as missing brand
     * when the model row is visible.
     */
    private TextView mBrandSeriesTextView;
    /** 购买时间 */
    private String mBuyDateString;
    /** 注册日期 */
    private String mCertificateDate;
    /** 车辆信息布局 */
    private LinearLayout mCarInfoLayout;
    /** 车系编号 */
    private String mSeriesIdString;
    /** 车系名称 */
    private String mSeriesNameString;

    private String mBrandIdString;
    private String mBrandNameString;

    private int mBrandPosition;

    /** 车型图片 */
    private ImageView mCarImageView;
    /** 添加车编辑内容父布局 */
    private LinearLayout mMainLayout;
    /** 车辆实体 */
    private Car mCar;
    /** 车辆类型 */
    private String mCertificateType;
    /** 初始车辆信息，用于判断是否有修改 */
    private Car oldCarInfo;
    /** 修改城市时保存的车辆信息 */
    private Car oldCarInfo2;
    /** 城市集合 */
    private List<City> mShowCityList = new ArrayList<City>();

    /**
     * Set true whenever a brand or city picker is launched.
     */
    private boolean mFlagEdit = false;

    private Button okButton;
    /** 违章查询城市 */
    private String mRequiredCityNameString = "北京";
    /**
     * These defaults are overwritten in init by the application's admin code and name before
     * anything reads them.
     */
    private String mRequiredCityCodeString = "110000";

    /**
     * Selection records exchanged with RTAMultiChoiceActivity; goRTAActivity rebuilds it from
     * mSelectedCityCodeList, and results for request 1 and 4 replace it.
     */
    private List<SelectRtaContent> mSelectContentList = new ArrayList<SelectRtaContent>();
    /**
     * Codes of the chosen query cities, in selection order. goRTAActivity reads it to pre-check
     * the picker.
     */
    private List<String> mSelectedCityCodeList = new ArrayList<String>();

    /**
     * Target of the single-choice dialog and of request 2's result. Both cast it to TextView, so
     * message 6 must carry a TextView.
     */
    private View mRadioButtonView;

    /**
     * When true, the add button reads "save and query violations", and goBack passes the flag back
     * in the result intent.
     */
    private boolean mIsWZCX = false;

    private LinearLayout carInformationLayout;

    /**
     * Read only from the "bundle" extra; it defaults to true, and true makes goBack return the new
     * car's list position.
     */
    private boolean mAutoQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must be called before setContentView, or Android throws, so this
        // order is fixed.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.earliergarage_add_car);

        sInstance = this;
        init(mContext);
    }

    /**
     * 初始化界面
     */

    private void init(Context context)
    {
        // The flags can come wrapped in a "bundle" extra or as plain extras. isWZCX is read from
        // whichever is present; autoQuery is read only from the bundle.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null != bundle)
        {
            mIsWZCX = bundle.getBoolean("isWZCX", false);
        }
        else
        {
            mIsWZCX = getIntent().getBooleanExtra("isWZCX", false);
        }

        mAutoQuery = null != bundle ? bundle.getBoolean("autoQuery", true) : true;

        mMainLayout = (LinearLayout)findViewById(R.id.mainLayout);
        mCarInfoLayout = (LinearLayout)findViewById(R.id.carInfoLayout);
        mCarDistinguishCodeEditText = (EditText)findViewById(R.id.carDistinguishCodeEditText);

        mBrandSeriesLayout = (RelativeLayout)findViewById(R.id.brandSeriesLayout);
        mBrandSeriesTextView = (TextView)findViewById(R.id.brandSeriesTextView);
        mOptionalCityTextView = (TextView)findViewById(R.id.optionalCityTextView);
        mRequiredCityTextView = (TextView)findViewById(R.id.requiredCityTextView);
        mVinTipsImageButton = (ImageButton)findViewById(R.id.vinTipsImageButton);
        mCarImageView = (ImageView)findViewById(R.id.carImageView);

        mAddCarButton = (Button)findViewById(R.id.addCarButton);

        noContentRl = (RelativeLayout)findViewById(R.id.no_content_rl);
        haveContentLy = (LinearLayout)findViewById(R.id.have_content_ly);
        carModleLl = (LinearLayout)findViewById(R.id.carModleLl);
        // Starting state: brand placeholder visible, brand text and model row hidden until a brand
        // is picked and the qualifying type is chosen.
        noContentRl.setVisibility(View.VISIBLE);
        haveContentLy.setVisibility(View.GONE);
        carModleLl.setVisibility(View.GONE);

        carInformationLayout = (LinearLayout)findViewById(R.id.carInformationLayout);
        mCarTypeLayout = (RelativeLayout)findViewById(R.id.carTypeLayout);
        mRegisterTimeLayout = (RelativeLayout)findViewById(R.id.registerTimeLayout);
        mCarTypeTextView = (TextView)findViewById(R.id.carTypeTextView);
        mRegisterTimeTextView = (TextView)findViewById(R.id.registerTimeTextView);

        if (mIsWZCX)
        {
            mAddCarButton.setText("保存并查询违章");
        }

        // Car 实体
        mCar = new Car();

        // 初始化
        mSeriesIdString = null;
        // Brand and model fields start null; saveCarInfo copies them as they are, so a car saved
        // without a brand pick carries nulls.
        mSeriesNameString = null;
        mBrandIdString = null;
        mBrandNameString = null;
        mBrandPosition = 0;

        // 获取默认当前年月
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        Date curDate = new Date(System.currentTimeMillis());
        // Default is year-month only. After a date is picked, setBuyDate replaces it with a
        // zero-padded year-month-day string.
        mBuyDateString = formatter.format(curDate);

        // setTitleNavBar calls setOkButtonUnClick, which needs mAddCarButton, so the views must be
        // looked up first.
        setTitleNavBar();

        setListener();
        
        // 自动选择车牌省内城市
        mRequiredCityCodeString = autoApplication.sAdminCode;
        mRequiredCityNameString = autoApplication.sAdminName;

        // With no default city, or one not among the loaded query cities (not loaded yet), the
        // template is built with the save button and car details hidden (message 14). Otherwise the
        // default city is preselected and the full form is built (message 3).
        if (StringUtils.isEmpty(mRequiredCityCodeString) || null == getCity(mRequiredCityCodeString))
        {
            mHandler.sendMessage(mHandler.obtainMessage(14, mShowCityList));
        }
        else
        {
            // Seeding the selection means goRTAActivity pre-checks the default city, and the
            // template is built for it as the first city.
            mSelectedCityCodeList.add(mRequiredCityCodeString);

            mShowCityList.add(getCity(mRequiredCityCodeString));

            // Posted rather than called so the template is built once the current main-thread
            // message, onCreate, has returned.
            mHandler.sendMessage(mHandler.obtainMessage(3, mShowCityList));
        }

    }

    // 加载界面布局
    private void trendsTemplateLayout(boolean init)
    {
        // init true is the no-city state: the save button and car details are hidden. Otherwise
        // they are shown and the joined city names are written to the required-city text.
        if (init)
        {
            mAddCarButton.setVisibility(View.GONE);
            carInformationLayout.setVisibility(View.GONE);
        }
        else
        {
            mAddCarButton.setVisibility(View.VISIBLE);
            carInformationLayout.setVisibility(View.VISIBLE);
            mRequiredCityTextView.setText(mRequiredCityNameString);

        }

        setOptionalCity();

        // oldCarInfo2 holds input saved before a city change (request 1), so the new template can
        // refill fields. It is cleared right after so a later rebuild starts blank.
        mTrendsTemplateLayout = NewTrendsTemplateLayout.getFactory(this, mShowCityList, mMainLayout, mCarInfoLayout,
                oldCarInfo2, mHandler);

        mTrendsTemplateLayout.createTrendsTemplate();

        oldCarInfo2 = null;

        // Message 12 drops the template's last child, takes the first baseline snapshot, and
        // re-validates.
        mHandler.sendEmptyMessage(12);
    }

    // 设置可选城市
    private void setOptionalCity()
    {
        // Joins the selected city names for display, shortening any name longer than four
        // characters to its first three plus "...". For example, a five-character name shows as
        // three characters and "...", while a four-character name is kept. The trailing
        // one-character separator is then deleted; with no selection the text is cleared.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mSelectContentList.size(); i++)
        {
            SelectRtaContent selectRtaContent = mSelectContentList.get(i);

            String string;
            if (selectRtaContent.string.length() > 4)
            {
                string = selectRtaContent.string.substring(0, 3);
                string = string + "...";
            }
            else
            {
                string = selectRtaContent.string;
            }

            stringBuffer.append(string).append("、");
        }

        if (0 != stringBuffer.length())
        {
            // 删除最后一个顿号
            stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());

            mOptionalCityTextView.setText(stringBuffer);
        }
        else
        {
            mOptionalCityTextView.setText("");
        }
    }

    /**
     * Linear search over the application's city lists, province by province, returning the first
     * City whose code matches, or null when none does. The province bound comes from
     * mProvincesCount, which message 10 sets when it loads the lists.
     */
    private City getCity(String cityCodeString)
    {
        for (int i = 0; i < autoApplication.mProvincesCount; i++)
        {
            for (int j = 0; j < autoApplication.mCitiesList.get(i).size(); j++)
            {
                if (autoApplication.mCitiesList.get(i).get(j).code.equals(cityCodeString))
                {
                    return autoApplication.mCitiesList.get(i).get(j);
                }
            }
        }

        return null;
    }

    // 设置导航栏
    private void setTitleNavBar()
    {
        // The title-bar OK button is hidden; saving goes through mAddCarButton only.
        TitleNavBarView titleNavBarView = (TitleNavBarView)findViewById(R.id.editCarTitleNavBarView);

        okButton = titleNavBarView.getOkButton();
        okButton.setVisibility(View.GONE);
        titleNavBarView.setMessage("添加车辆");

        setOkButtonUnClick();

        // Back in the title bar works like the hardware back key. saveCarInfo writes the current
        // input into mCar itself, and any difference from the oldCarInfo baseline triggers message
        // 7's discard dialog instead of closing.
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                saveCarInfo(mCar);

                if (!mCar.isSame(oldCarInfo))
                {
                    mHandler.sendEmptyMessage(7);
                }
                else
                {
                    IntentUtils.finishLeftToRight(AddCarActivity.this, null, null);
                }
            }
        });

        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

    // 添加车辆信息
    private void addCarInfo()
    {
        // Collects validated input and starts the save. A null template aborts with a toast, and a
        // null result from getTrendsTemplate aborts silently without sending any request.
        if (null == mTrendsTemplateLayout)
        {
            HandlerToastUI.getHandlerToastUI(mContext, "模板下载失败，无法保存");
            return;
        }

        NewTrendsTemplateLayout.CarInfo carInfo = mTrendsTemplateLayout.getTrendsTemplate();
        if (null == carInfo)
        {
            return;
        }

        mCar.carNum = carInfo.carNum;
        mCar.ecarBelong = carInfo.ecarBelong;
        mCar.ecarPart = carInfo.ecarPart;
        mCar.engineNum = carInfo.engineNum;
        mCar.ecarType = carInfo.ecarType;
        mCar.evin = carInfo.evin;
        mCar.ecarOwner = carInfo.ecarOwner;
        mCar.passportList = carInfo.passportList;
        mCar.ecarinfo1 = carInfo.ecarinfo1;
        mCar.ecarinfo2 = carInfo.ecarinfo2;
        mCar.ecarinfo3 = carInfo.ecarinfo3;
        mCar.ecarinfo4 = carInfo.ecarinfo4;
        mCar.ecarinfo5 = carInfo.ecarinfo5;
        mCar.ecarinfo6 = carInfo.ecarinfo6;

        // 车牌号相同 返回
        if (null != autoApplication.getCarByNum(mCar.carNum))
        {
            Message message = mHandler.obtainMessage(1, getResString(R.string.car_add_repeat));
            mHandler.sendMessage(message);
            return;
        }
        // Brand and model are copied only while the model row is visible, i.e. for the one
        // qualifying vehicle type; otherwise this method doesn't set them.
        if (carModleLl.getVisibility() == View.VISIBLE)
        {
            mCar.brandName = mBrandNameString;
            mCar.brandId = mBrandIdString;
            mCar.modelName = mSeriesNameString;
            mCar.modelId = mSeriesIdString;
        }
        // Until a date is picked this is the year-month default from init; afterwards it equals
        // the certificate date.
        mCar.buyDate = mBuyDateString;

        mCar.carDistinguishCode = mCarDistinguishCodeEditText.getText().toString();
        mCar.certificateDate = mCertificateDate;
        mCar.certificateType = mCertificateType;

        // City codes go to the car in mShowCityList order and into a comma-joined string for the
        // request. For example, codes A and B give "A,B" once the trailing comma is deleted.
        mCar.cityCode = new String[mShowCityList.size()];
        final StringBuffer cityCodeStringBuffer = new StringBuffer();
        for (int i = 0; i < mShowCityList.size(); i++)
        {
            City city = mShowCityList.get(i);
            mCar.cityCode[i] = city.code;
            cityCodeStringBuffer.append(city.code).append(",");
        }
        cityCodeStringBuffer.delete(cityCodeStringBuffer.length() - 1, cityCodeStringBuffer.length());

        final String carNumString = mCar.carNum;
        final String last5String = carNumString.substring(carNumString.length() - 5, carNumString.length());

        if (carNumString.contains("I") || last5String.contains("O"))
        {
            CustomAlertDialog
                    .getCustomAlertDialog(mContext, R.style.CustomDialog)
                    .setTitle("温馨提示")
                    .setMessage(
                            "由于车牌号中的字母O和I与数字0和1容易混淆，请再次确认您输入的车牌为【" + carNumString + "】")
                    .setOkButton("确定", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            adminCarRequest(mCar, cityCodeStringBuffer.toString());
                        }
                    }).setCancelButton(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            return;
                        }
                    }).show();
        }
        else
        {
            adminCarRequest(mCar, cityCodeStringBuffer.toString());
        }

    }

    /**
     * Shows a wait dialog and sends the car with its comma-joined city codes. On success it stores
     * the server-assigned ID, appends the car, sets reminders, uploads, returns a result, and
     * marks the application for a full update. On error it hides the dialog and, through message
     * 4, shows the server's description or the generic network message when that is empty. A null
     * errorResponse only hides the dialog.
     */
    private void adminCarRequest(final Car car, String cityCode)
    {
        mStateAlert.setTitle("正在保存...");
        mStateAlert.showWaitDialog("正在保存...");
        ClientSession.getInstance().asynGetResponse(
                new AdminCarRequest(0, car, Version.version, cityCode),
                new IResponseListener()
                {
                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread)
                    {
                        mStateAlert.hidenWaitDialog();
                        AdminCarResponse adminCarResponse = (AdminCarResponse)response;
                        mCar.id = adminCarResponse.carID;
                        Message message = mHandler.obtainMessage(1, "添加成功");
                        mHandler.sendMessage(message);

                        // Inserting at size() appends. goBack reads size() - 1 as the new car's
                        // position, so this append must come before goBack.
                        autoApplication.sCarArrayList.add(autoApplication.sCarArrayList.size(), mCar);

                        // 开关按钮开启车验，保险闹钟
                        setCarAnnualInspection(mCar);

                        sendCarInfo(mCar);

                        goBack();

                        // finish() doesn't stop this callback, so the flag is still set after
                        // goBack.
                        autoApplication.shouldUpdateAll = true;
                    }

                },
                new IErrorListener()
                {
                    @Override
                    public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread)
                    {
                        mStateAlert.hidenWaitDialog();
                        if (null != errorResponse)
                        {
                            if (null == errorResponse.getErrorDesc() || errorResponse.getErrorDesc().equals(""))
                            {
                                Message msg = mHandler.obtainMessage(4, getResString(R.string.err_net));
                                mHandler.sendMessage(msg);
                            }
                            else
                            {
                                Message msg = mHandler.obtainMessage(4, errorResponse.getErrorDesc());
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                });
    }

    /**
     * 根据通知设置开启或关闭车验、保险闹钟
     */
    private void setCarAnnualInspection(Car car)
    {
        // Reminders are touched only when both a registration date and a vehicle type were chosen.
        // With notifications on, the inspection and insurance pushes are opened; with them off,
        // both are closed.
        if (StringUtils.isNotEmpty(car.certificateDate) && StringUtils.isNotEmpty(car.certificateType))
        {
            if (autoApplication.sSettingsUtil.getInform())
            {
                PushSwitcher.getPushSwitcher(autoApplication).openVerificationPush(car);
                PushSwitcher.getPushSwitcher(autoApplication).openInsurancePush(car);
            }
            else
            {
                // 通知关闭，闹钟取消
                PushSwitcher.getPushSwitcher(autoApplication).closeVerificationPush(car);
                PushSwitcher.getPushSwitcher(autoApplication).closeInsurancePush(car);
            }
        }
    }

    /**
     * Uploads the saved car with the device IMEI and the user ID, using "0" when there is no ID,
     * since Long.parseLong needs digits. The response is ignored and no error listener is passed.
     */
    private void sendCarInfo(Car car)
    {
        // 判断是否注册
        String said = ClientSession.getInstance().getNewuserid();

        if (StringUtils.isEmpty(said))
        {
            said = "0";
        }

        Log.v("lq", "said:" + said + ", carNum:" + car.carNum);

        ClientSession.getInstance().asynGetResponse(
                new CarInfoUploadRequest(ClientSession.getInstance().IMEI, Long.parseLong(said), car, 1),
                new IResponseListener()
                {
                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread)
                    {
                    }
                }, null, null);
    }

    /**
     * With mAutoQuery true, the result carries isWZCX and "posi", the new car's index. For
     * example, two cars before the save gives posi 2. Otherwise the result is RESULT_OK with no
     * data.
     */
    private void goBack()
    {
        if (mAutoQuery)
        {
            mStateAlert.hidenWaitDialog();
            Intent intent = new Intent();
            intent.putExtra("isWZCX", mIsWZCX);

            intent.putExtra("posi", autoApplication.sCarArrayList.size() - 1);

            IntentUtils.finishLeftToRight(AddCarActivity.this, Activity.RESULT_OK, intent);
        }
        else
        {
            mStateAlert.hidenWaitDialog();
            IntentUtils.finishLeftToRight(AddCarActivity.this, Activity.RESULT_OK, null);
        }
    }

    // 设置点击监听事件
    private void setListener()
    {
        // vin帮助查询按键
        mVinTipsImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(AddCarActivity.this, HelpActivity.class);
                intent.putExtra("selectPosition", 4);
                startActivity(intent);
            }
        });
        // 选择必选城市
        mRequiredCityTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mHandler.sendMessage(mHandler.obtainMessage(10, Integer.valueOf(0)));
            }
        });
        // 选择可选城市
        mOptionalCityTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mHandler.sendMessage(mHandler.obtainMessage(10, Integer.valueOf(1)));
            }
        });

        // The empty placeholder and the filled brand row both post message 8, which loads brand
        // data if needed before opening the picker.
        noContentRl.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                mHandler.sendEmptyMessage(8);
            }
        });

        mBrandSeriesLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                mHandler.sendEmptyMessage(8);
            }
        });

        mCarTypeLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                showDialogCarStyle(mCarTypeList);
            }
        });

        mRegisterTimeLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                setBuyDate();

            }
        });

    }

    /**
     * 选择司机车型
     */
    private void showDialogCarStyle(List<String> list)
    {
        // The dialog's window width is set to the screen width before show. On OK the label is
        // turned into its code through mCarTypeMap, and message 15 re-validates, which also shows
        // or hides the model row for the new type.
        DialogCarStyle dialog = new DialogCarStyle(mContext, R.style.CustomDialog);

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高  
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值  
        p.width = d.getWidth(); //宽度设置为屏幕  
        dialog.getWindow().setAttributes(p); //设置生效

        dialog.setStyleStrings(list);

        dialog.setDialogCarStyleOnOkListener(new DialogCarStyle.DialogCarStyleOnOkListener()
        {
            @Override
            public void onOkListener(String positionStr)
            {
                mCertificateType = String.valueOf(mCarTypeMap.get(positionStr)); 
                
                mCarTypeTextView.setText(positionStr);

                mHandler.sendEmptyMessage(15);
            }
        });

        dialog.show();
    }

    /** 跳转品牌、车系、车型选择页面 */
    private void goBrandActivity()
    {
        // Request code 0; the result is handled in onActivityResult's case 0.
        mFlagEdit = true;

        Intent intent = new Intent(this, BaseBrandActivity.class);
        startActivityForResult(intent, 0);

    }

    /** 跳转RTA选择页面 */
    private void goRTAActivity(int flag)
    {
        // Rebuilds the selection records from the chosen codes. Each code is resolved to a City,
        // then every province's city list is scanned for the same name, recording group and child
        // positions for the picker. A name found in two provinces yields two records. The list
        // goes out as a Serializable extra with request code 1.
        mFlagEdit = true;
        mSelectContentList.clear();

        City city;

        for (int k = 0; k < mSelectedCityCodeList.size(); k++)
        {
            city = getCity(mSelectedCityCodeList.get(k));

            for (int i = 0; i < autoApplication.mProvincesList.size(); i++)
            {
                for (int j = 0; j < autoApplication.mCitiesList.get(i).size(); j++)
                {
                    if (city.name.equals(autoApplication.mCitiesList.get(i).get(j).name))
                    {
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
        intent.putExtra("selectContent", (Serializable)mSelectContentList);
        startActivityForResult(intent, 1);
    }

    /**
     * Bundle carries "strings" (the choices) and "title". A tapped item's text is written into
     * mRadioButtonView; cancel closes without changes.
     */
    private void TrendsDialog(Bundle bundle)
    {
        String[] strings = bundle.getStringArray("strings");
        String titleString = bundle.getString("title");

        TrendsRadioListDialog.getTrendsRadioListActivity(mContext, R.style.CustomDialog).setTitle(titleString)
                .setContentDialog(strings).setContentDialog(strings).setListListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        String string = ((TextView)view).getText().toString();

                        ((TextView)mRadioButtonView).setText(string);
                    }
                }).setCancelButton(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        return;
                    }
                }).show();
    }

    /** 弹出注册时间选择框 */
    private void setBuyDate()
    {
        // Opens a full-width date picker. The picked date is built unpadded as year-month-day and
        // parsed with yyyy-MM-dd to compare with now. A future date shows a toast and opens a
        // fresh picker, so the user loops until a past or current date is chosen.
        String[] strings = mBuyDateString.split("-");

        Date curDate = new Date(System.currentTimeMillis());

        MyDatePickerDialog dialog = MyDatePickerDialog.getMyDatePickerDialog(mContext, R.style.CustomDialog);

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高  
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值  
        p.width = d.getWidth(); //宽度设置为屏幕  
        dialog.getWindow().setAttributes(p); //设置生效

        dialog.setDatePickerDialogListener(new MyDatePickerDialog.DatePickerDialogListener()
        {

            @Override
            public void onOkListener(int year, int month, int day)
            {
                String monthOfYearString = Integer.toString(month);
                String dayOfMonthString = Integer.toString(day);

                String dateString = year + "-" + monthOfYearString + "-" + dayOfMonthString;

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                Date date = null;
                Date curDate = new Date();
                try
                {
                    date = simpleDateFormat.parse(dateString);
                }
                catch (ParseException e)
                {
                }

                if (date.getTime() > curDate.getTime())
                {
                    HandlerToastUI.getHandlerToastUI(mContext, "您选择注册时间大于当前时间！");
                    setBuyDate();
                }
                else
                {
                    // Padding happens only after the check. For example, month 3 and day 7 become
                    // "03" and "07", giving year-03-07 for both the buy date and the certificate
                    // date.
                    if (10 > month)
                    {
                        monthOfYearString = "0" + monthOfYearString;
                    }

                    if (10 > day)
                    {
                        dayOfMonthString = "0" + dayOfMonthString;

                    }
                    mBuyDateString = year + "-" + monthOfYearString + "-" + dayOfMonthString;

                    mCertificateDate = mBuyDateString;

                    mRegisterTimeTextView.setText(mCertificateDate);

                    mHandler.sendEmptyMessage(15);
                }
            }
        });

        dialog.show();
    }

    @Override
    public void onResume()
    {
        // Starts the MobclickAgent analytics session for this screen; onPause ends it.
        super.onResume();
        MobclickAgent.onResume(this);
        checkAccoutnEffective();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag;

        switch (keyCode)
        {

        // Back follows the same rule as the title-bar cancel button. Returning true consumes the
        // key, so the default finish doesn't also run.
        case KeyEvent.KEYCODE_BACK:
            saveCarInfo(mCar);

            if (!mCar.isSame(oldCarInfo))
            {
                mHandler.sendEmptyMessage(7);
            }
            else
            {
                IntentUtils.finishLeftToRight(AddCarActivity.this, null, null);
            }
            flag = true;
            break;
        default:
            flag = super.onKeyDown(keyCode, event);
            break;
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
        case 0:
            switch (resultCode)
            {
            case Activity.RESULT_OK:
                noContentRl.setVisibility(View.GONE);
                haveContentLy.setVisibility(View.VISIBLE);

                // getInt returns 0 for a missing key, so a result without IDs gives "0" rather
                // than null. For example, model ID 123 becomes "123".
                Bundle extras = data.getExtras();

                mSeriesIdString = "" + extras.getInt(RESULT_DATA_MODEL_ID);
                mSeriesNameString = extras.getString(RESULT_DATA_MODEL_NAME);

                mBrandIdString = "" + extras.getInt(RESULT_DATA_BRAND_ID);
                mBrandNameString = extras.getString(RESULT_DATA_BRAND_NAME);
                
                mPic = extras.getString(RESULT_DATA_MODEL_PIC);
                mBrandSeriesTextView.setText(mBrandNameString + "-" + mSeriesNameString);
                mHandler.sendEmptyMessage(15);

                // The first argument is a cache path in the app's files directory named after the
                // model ID, e.g. "<filesDir>/123.jpg"; mPic is the second argument.
                new ImageLoadTask().execute(getFilesDir().getPath() + "/" + mSeriesIdString + ".jpg", mPic,
                        mCarImageView, mCar);

                HandlerToastUI.getHandlerToastUI(mContext, "请确认您已选择正确的车型，否则可能会影响查询结果");

                break;

            default:
                break;
            }

            break;

        case 1:
            switch (resultCode)
            {
            case Activity.RESULT_OK:

                if (null == mTrendsTemplateLayout)
                {
                    HandlerToastUI.getHandlerToastUI(mContext, "模板下载失败，无法保存修改城市");
                    return;
                }

                // 保存已有数据
                oldCarInfo2 = saveCarInfo(oldCarInfo2);

                // 车牌号清除
                oldCarInfo2.ecarBelong = "";

                List<SelectRtaContent> selectContent = (List<SelectRtaContent>) data.getExtras().getSerializable(
                        "selectContent");
                // An empty selection clears the city codes and text and hides the form.
                // mShowCityList and mSelectContentList are left unchanged, and oldCarInfo2 stays
                // set for the next rebuild.
                if (selectContent.size() == 0)
                {
                    mSelectedCityCodeList.clear();
                    mRequiredCityTextView.setText("");
                    mHandler.sendEmptyMessage(15);

                    mAddCarButton.setVisibility(View.GONE);
                    carInformationLayout.setVisibility(View.GONE);

                    // 移除所有布局
                    mTrendsTemplateLayout.removeAllViews();

                    return;
                }

                mAddCarButton.setVisibility(View.VISIBLE);
                carInformationLayout.setVisibility(View.VISIBLE);

                // 移除所有布局
                mTrendsTemplateLayout.removeAllViews();

                // 取得城市名称
                String requireCityString = "";
                // Names are joined with a full-width comma and no trailing separator; for example,
                // A, B, C become "A，B，C".
                for (int i = 0; i < selectContent.size(); i++)
                {
                    if (i == selectContent.size() - 1)
                    {
                        requireCityString = requireCityString + selectContent.get(i).string;
                    }
                    else
                    {
                        requireCityString = requireCityString + selectContent.get(i).string + "，";
                    }

                }

                mSelectedCityCodeList.clear();
                mSelectContentList = selectContent;

                // 取得城市编号
                for (int i = 0; i < selectContent.size(); i++)
                {
                    mSelectedCityCodeList.add(selectContent.get(i).codeString);
                }

                mRequiredCityNameString = requireCityString;

                // The first selected city becomes the required city, and mShowCityList is rebuilt
                // in selection order, so it leads the new template.
                mRequiredCityCodeString = selectContent.get(0).codeString;

                // 重新生成城市列表
                mShowCityList.clear();
                for (int i = 0; i < selectContent.size(); i++)
                {
                    mShowCityList.add(i, getCity(selectContent.get(i).codeString));
                }

                mHandler.sendMessage(mHandler.obtainMessage(3, mShowCityList));

                break;

            default:
                break;
            }

            break;
        case 2:
            switch (resultCode)
            {
            case Activity.RESULT_OK:

                ((TextView)mRadioButtonView).setText(data.getExtras().getString("string"));

                break;

            default:
                break;
            }

            break;
        case 3:
            switch (resultCode)
            {
            default:
                break;
            }
            break;

        // 修改城市
        case 4:
            switch (resultCode)
            {
            case Activity.RESULT_OK:
                if (null == mTrendsTemplateLayout)
                {
                    HandlerToastUI.getHandlerToastUI(mContext, "模板下载失败，无法保存修改城市");
                    return;
                }

                // 移除所有布局
                mTrendsTemplateLayout.removeAllViews();

                mSelectContentList = (List<SelectRtaContent>) data.getSerializableExtra("selectContent");

                // Keeps the current first city and puts the returned cities after it. For example,
                // [X, Y] with result [P, Q] becomes [X, P, Q]. The template is then rebuilt
                // without oldCarInfo2, so inputs aren't carried over.
                City city = mShowCityList.get(0);

                mShowCityList.clear();
                mShowCityList.add(0, city);

                for (int i = 0; i < mSelectContentList.size(); i++)
                {
                    mShowCityList.add(getCity(mSelectContentList.get(i).codeString));
                }

                mHandler.sendMessage(mHandler.obtainMessage(3, mShowCityList));
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }

    }

    /**
     * Copies the current form into car, creating one if null, and returns it. Unlike addCarInfo,
     * it reads through getTrendsTemplate_null and copies brand and model whatever the vehicle
     * type. Without a template it returns car unchanged. It fills mCar for the unsaved-change
     * check, the oldCarInfo baseline and oldCarInfo2.
     */
    private Car saveCarInfo(Car car)
    {
        if (null == car)
        {
            car = new Car();
        }

        if (null != mTrendsTemplateLayout)
        {
            NewTrendsTemplateLayout.CarInfo carInfo = mTrendsTemplateLayout.getTrendsTemplate_null();

            if (null != carInfo)
            {
                car.carNum = carInfo.carNum;
                car.ecarBelong = carInfo.ecarBelong;
                car.ecarPart = carInfo.ecarPart;
                car.engineNum = carInfo.engineNum;
                car.ecarType = carInfo.ecarType;
                car.evin = carInfo.evin;
                car.ecarOwner = carInfo.ecarOwner;
                car.passportList = carInfo.passportList;
                car.ecarinfo1 = carInfo.ecarinfo1;
                car.ecarinfo2 = carInfo.ecarinfo2;
                car.ecarinfo3 = carInfo.ecarinfo3;
                car.ecarinfo4 = carInfo.ecarinfo4;
                car.ecarinfo5 = carInfo.ecarinfo5;
                car.ecarinfo6 = carInfo.ecarinfo6;
            }

            car.brandName = mBrandNameString;
            car.brandId = mBrandIdString;
            car.modelName = mSeriesNameString;
            car.modelId = mSeriesIdString;
            car.buyDate = mBuyDateString;

            car.carDistinguishCode = mCarDistinguishCodeEditText.getText().toString();
            car.certificateDate = mCertificateDate;
            car.certificateType = mCertificateType;

            car.cityCode = new String[mShowCityList.size()];
            for (int i = 0; i < mShowCityList.size(); i++)
            {
                City city = mShowCityList.get(i);
                car.cityCode[i] = city.code;
            }
        }

        return car;
    }

    /**
     * The add button is never disabled. Message 15 swaps its listener between this reminder toast
     * and setOkButtonClick's save.
     */
    private void setOkButtonUnClick()
    {
        mAddCarButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HandlerToastUI.getHandlerToastUI(mContext, "请输入车辆信息");
            }
        });
    }

    private void setOkButtonClick()
    {
        mAddCarButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                mHandler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 判断添加车辆信息是否填写完成
     */
    private boolean isCarInfoRight()
    {
        if (!StringUtils.isEmpty(mCarTypeTextView.getText().toString())
                && mCarTypeTextView.getText().equals("小型、微型非营运载客汽车"))
        {
            carModleLl.setVisibility(View.VISIBLE);
        }
        else
        {

            carModleLl.setVisibility(View.GONE);

        }

        if (carModleLl.getVisibility() == View.VISIBLE
                && (StringUtils.isEmpty(mBrandSeriesTextView.getText().toString())))
        {
            return false;
        }

        else if (StringUtils.isEmpty(mRequiredCityTextView.getText().toString()))
        {
            return false;
        }
        else if (mTrendsTemplateLayout.isHaveNullData())
        {
            return false;
        }

        else if (StringUtils.isEmpty(mCarTypeTextView.getText().toString()))
        {

            return false;
        }
        else if (StringUtils.isEmpty(mRegisterTimeTextView.getText().toString()))
        {
            return false;
        }
        return true;
    }

    /**
     * Created in a field initializer on the main thread, so messages posted from click listeners
     * and network callbacks are handled on the main looper. Returning false lets Handler's own
     * handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 0:
                mHandler.sendEmptyMessage(11);
                break;

            // 显示吐司
            case 1:
                HandlerToastUI.getHandlerToastUI(mContext, (String)msg.obj);
                break;

            // 添加车辆
            case 2:

                // netWorkStatus returning -1 is treated as offline, and message 13 shows the
                // network error instead of saving.
                if (-1 == ToolUtil.netWorkStatus(mContext))
                {
                    mHandler.sendMessage(mHandler.obtainMessage(13, getString(R.string.err_net)));
                    break;
                }

                // The details layout is hidden when no city is selected, so saving is refused with
                // a prompt to choose a city.
                if (carInformationLayout.getVisibility() == View.GONE)
                {
                    Toast.makeText(mContext, "请选择城市！", Toast.LENGTH_SHORT).show();
                    break;
                }

                addCarInfo();
                break;

            // 完善车辆模板
            case 3:
                trendsTemplateLayout(false);
                break;

            // Wait dialog is hidden here too, so an error arriving while it is shown clears it.
            case 4:
                mStateAlert.hidenWaitDialog();
                HandlerToastUI.getHandlerToastUI(mContext, (String)msg.obj);
                break;

            // 注册时间选择
            case 5:
                setBuyDate();
                break;

            case 6:
                // obj carries the radio button the list is for; the tapped item's text goes to it.
                mRadioButtonView = (View)msg.obj;
                // msg.getData must hold the "strings" and "title" entries that TrendsDialog reads.
                TrendsDialog(msg.getData());
                break;

            // 添加车:尚未保存
            case 7:
                CustomAlertDialog.getCustomAlertDialog(mContext, R.style.CustomDialog).setTitle("放弃添加车辆")
                        .setMessage("车辆信息尚未保存，确认要退出？").setOkButton("确定", new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                IntentUtils.finishLeftToRight(AddCarActivity.this, null, null);
                            }
                        }).setCancelButton(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                return;
                            }
                        }).show();
                break;

            // 选择品牌车系
            case 8:

                // Brands are cached on the application. When they must be fetched, the model map
                // is also loaded (message 9) if still null before the picker opens. When brands
                // are already cached, the picker opens at once without checking mModelMap.
                if (null == autoApplication.sCarBrands)
                {
                    ClientSession.getInstance().asynGetResponse(new CarBrandRequest(), new IResponseListener()
                    {
                        @Override
                        public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                                ControlRunnable currentThread)
                        {
                            CarBrandResponse carBrandResponse = (CarBrandResponse)response;
                            autoApplication.sCarBrands = carBrandResponse.carBrands;

                            if(autoApplication.mModelMap!=null)
                            {
                                goBrandActivity();
                            }
                            else
                            {
                                mHandler.sendEmptyMessage(9);
                            }
                        }
                    });
                }
                else
                {
                    goBrandActivity();
                }
                break;

            // 获取车型列表
            case 9:
                
                // Stores the fetched model map on the application and opens the picker; no error
                // listener is passed.
                ClientSession.getInstance().asynGetResponse(new GetModelListRequest(), new IResponseListener()
                {
                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                            ControlRunnable currentThread)
                    {
                        GetModelListResponse carBrandResponse = (GetModelListResponse)response;
                        autoApplication.mModelMap = carBrandResponse.modelMap;

                        goBrandActivity();
                    }
                }, null, null);
                break;

            // 选择城市
            case 10:
                // City lists load lazily on first use. The province count is stored alongside them
                // because getCity loops on it, and goRTAActivity runs only after they are set.
                final int flag = (Integer) msg.obj;
                if (null == autoApplication.mProvincesList)
                {
                    autoApplication.GetCityList(new IResponseListener()
                    {
                        @Override
                        public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread)
                        {
                            GetCityResponse getCityResponse = (GetCityResponse)response;
                            autoApplication.mProvincesList = getCityResponse.mProvincesList;
                            autoApplication.mCitiesList = getCityResponse.mCitiesList;
                            autoApplication.mProvincesCount = autoApplication.mProvincesList.size();
                            goRTAActivity(flag);
                        }
                    }, new IErrorListener()
                    {
                        @Override
                        public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                                ControlRunnable currentThread)
                        {
                            if (errorResponse != null)
                            {
                                HandlerToastUI.getHandlerToastUI(mContext, errorResponse.getErrorDesc());
                            }
                        }
                    }, true);
                }
                else
                {
                    goRTAActivity(flag);
                }
                break;

            // 移除最后一个子布局并记录初始车辆信息
            case 12:

                if(mCarInfoLayout.getChildCount()>0)
                {
                    mCarInfoLayout.removeViewAt(mCarInfoLayout.getChildCount() - 1);
                }

                // The baseline is taken only once, after the first template build, so later city
                // changes count as unsaved changes when the user backs out.
                if (null == oldCarInfo)
                {
                    oldCarInfo = saveCarInfo(oldCarInfo);
                }

                mHandler.sendEmptyMessage(15);

                break;

            case 13:
                HandlerToastUI.getHandlerToastUI(mContext, (String)msg.obj);
                break;

            // 无城市时加载模板
            case 14:
                // Builds the no-city template: the save button and car details stay hidden until a
                // city is chosen.
                trendsTemplateLayout(true);
                break;

            // 根据填写情况设置按钮是否有效
            case 15:

                // Sent after every change that can affect validity: template build, type or date
                // pick, brand result, and city clear.
                if (isCarInfoRight())
                {
                    setOkButtonClick();
                }
                else
                {
                    setOkButtonUnClick();
                }

                break;

            default:
                break;
            }
            return false;
        }
    });
}
