/*
 * Gathers a used-car valuation request (city, car trim, first licence date and mileage) on one
 * screen. It sends the request to a valuation service, fetches a picture for the chosen series,
 * stores a history record and opens the result screen. City and trim come back through
 * onActivityResult from picker screens, the date comes from a date dialog, and the mileage is
 * typed in. A shared text watcher re-checks completeness after each change and swaps the button's
 * listener between a toast and estimateUseCar. Estimation chains two network callbacks: the
 * valuation callback fills mUseCarEstimationResult and starts the picture request, whose callback
 * posts message 0 to mHandler, which saves history and navigates.
 */
package com.sohu.auto.helper.modules.trunk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.CityListAcitivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.onClick.OnClickListener;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.database.SaveEstimationDB;
import com.sohu.auto.helper.entitys.UsedCarEstimationForDB;
import com.sohu.auto.helpernew.entity.garage.Model;
import com.sohu.auto.helper.entitys.newentity.UsedCarEstimationResult;
import com.sohu.auto.helper.modules.home.CarSpecsActivity;
import com.sohu.auto.helper.modules.home.dialog.MyDatePickerDialog;
import com.sohu.auto.helper.network.DBNetwork;
import com.sohu.auto.helper.network.UsedCarEstimationNetWork;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UsedCarEstimationMainActivity extends BaseActivity
{
    /**
     * Tags the CarSpecsActivity launch, so onActivityResult knows to read the trim extras (year,
     * brand, series and trim ids and names) from the returned bundle.
     */
    private final static int REQUEST_CODE = 100;

    private TitleNavBarView mTitleNavBarView;

    private ViewGroup mCarCityLayout;
    private ViewGroup mCarModelLayout;
    private ViewGroup mLicenseDateLayout;
    private ViewGroup mMileAgeLayout;
    private ViewGroup mHistoryResultLayout;
    private TextView  mCarCityValueText;
    private TextView  mCarModelValueText;
    private TextView  mLicenseDateValue;
    private EditText mMileAgeValueTextView;
    private TextView  mHistoryNumVauleTextView;
    private Button mEstimationButton;

    private String mProvCode;
    private String mCityCode;
    /**
     * Passed to the city list under "city" as the current selection; mCityCode and mProvCode stay
     * null until changeCityReault receives a picked city.
     */
    private String mCityName = "北京";
    /**
     * Declared final with a constant initializer so it can serve as a case label in
     * onActivityResult; it tags the CityListAcitivity launch.
     */
    private final int cityRequestCode = 0;
    private final int carModelRequestCode = 1;
    /**
     * Zero-padded year-month-day text set only when the date dialog accepts a date; the handler
     * later splits it on "-" to build the stored licence-date label.
     */
    private String mDateString;

    private String mSeriesIdString;
    private String mSeriesNameString;

    private String mBrandIdString;
    private String mBrandNameString;

    private String mTrimmIdString;
    private String mTrimmNamesString;

    private String mCarNameString;
    /**
     * Decimal string of the picked trim's year, parsed in checkValidation and compared against
     * licenseYear.
     */
    private String mCarModelYear;

    /**
     * Boxed and null until a date is accepted; checkValidation reaches the year comparison only
     * after the date text is non-empty.
     */
    private Integer licenseYear;

    private SaveEstimationDB mSaveEstimationDB;
    /**
     * Number of stored history rows, read on create and on every resume; it gates the history link
     * and decides whether the oldest row is evicted when saving.
     */
    private int mSavedNum;
    /**
     * Mileage and licence date are copied from the fields by checkValidation or
     * checkWriteComplete, then used both as request parameters and in the stored record.
     */
    private String mMileage;
    private String mFirstLicenseDate;
    /**
     * Replaced by the response object when the valuation call succeeds; the request inputs are
     * then copied onto it for the result screen.
     */
    private UsedCarEstimationResult mUseCarEstimationResult = new UsedCarEstimationResult();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Android requires window features to be requested before content is added, so this comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usedcar_estimation_main);
        // 软键盘弹出时平移窗口内容
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must run first, because getDataFromDB, setTitleNaviView and setListener all use the
        // views looked up here.
        init();

        getDataFromDB();
        setTitleNaviView();
        setListener();
    }

    private void getDataFromDB()
    {
        // 从数据库中读取数据
        mSaveEstimationDB = SaveEstimationDB.getSaveEstimationDB(mContext);

        mSavedNum = mSaveEstimationDB.getList().size();
        // Shows the history count in parentheses, e.g. 3 rows gives "(3条)".
        mHistoryNumVauleTextView.setText("(" + mSavedNum + "条)");
    }

    private void init()
    {

        mCarCityLayout = (ViewGroup) findViewById(R.id.carCityLayout);
        mCarModelLayout = (ViewGroup) findViewById(R.id.carModelLayout);
        mLicenseDateLayout = (ViewGroup) findViewById(R.id.licenseDateLayout);
        mMileAgeLayout = (ViewGroup) findViewById(R.id.mileAgeLayout);
        mHistoryResultLayout = (ViewGroup) findViewById(R.id.historyResultLayout);

        mCarCityValueText = (TextView) findViewById(R.id.carCityValueText);
        mCarModelValueText = (TextView) findViewById(R.id.carModelValueText);
        mLicenseDateValue = (TextView) findViewById(R.id.licenseDateValue);
        mMileAgeValueTextView = (EditText) findViewById(R.id.mileAgeValueTextView);

        mHistoryNumVauleTextView = (TextView) findViewById(R.id.historyNumVauleTextView);

        mEstimationButton = (Button) findViewById(R.id.estimationButton);

        mMileAgeValueTextView = (EditText) findViewById(R.id.mileAgeValueTextView);

        // The button starts grey with a toast listener, although setListener later gives it
        // estimateUseCar until the first watched text change.
        setmEstimationButtonUnClick();
    }

    private void setTitleNaviView()
    {
        mTitleNavBarView = (TitleNavBarView) findViewById(R.id.titlePane);
        mTitleNavBarView.setMessage("二手车评估");
        mTitleNavBarView.setCancelButton("", -1, new OnClickListener()
        {
            @Override
            public void onClick()
            {
                finish();
            }
        });
    }

    private void setListener()
    {
        mHistoryResultLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick()
            {
                // With no saved rows, a toast is shown instead of opening the history screen.
                if (mSavedNum == 0)
                {
                    HandlerToastUI.getHandlerToastUI(mContext, "暂无历史车源评估记录!");
                } else
                {
                    Intent intent = new Intent(UsedCarEstimationMainActivity.this,
                            UsedCarEstimationHitoryActivity.class);
                    startActivity(intent);
                }

            }
        });
        // The listener sits on the city value text; the picked city returns through
        // onActivityResult under cityRequestCode.
        mCarCityValueText.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick()
            {
                Bundle bundle = new Bundle();
                bundle.putString("city", mCityName);
                IntentUtils.IntentRightToLeft(UsedCarEstimationMainActivity.this, CityListAcitivity.class,
                        cityRequestCode, bundle);
            }
        });

        mCarModelLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick()
            {
                // No bundle is sent; the chosen trim returns under REQUEST_CODE.
                IntentUtils.IntentRightToLeft(UsedCarEstimationMainActivity.this, CarSpecsActivity.class,
                        REQUEST_CODE, null);
            }
        });
        // setOnClickListener keeps only the latest listener, so this one is replaced whenever
        // checkWriteInfoCompleted runs; estimateUseCar still validates before sending.
        mEstimationButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick()
            {
                estimateUseCar();
            }
        });
        mLicenseDateLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick()
            {
                setBuyDate();
            }
        });

        mMileAgeValueTextView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
            }
        });

        // One watcher serves all four fields. setText calls from the pickers and the date dialog
        // also trigger it, so the button state follows every kind of input.
        TextChangeListener textChangeListener = new TextChangeListener();
        mCarCityValueText.addTextChangedListener(textChangeListener);
        mCarModelValueText.addTextChangedListener(textChangeListener);
        mLicenseDateValue.addTextChangedListener(textChangeListener);
        mMileAgeValueTextView.addTextChangedListener(textChangeListener);
    }

    private class TextChangeListener implements TextWatcher
    {

        @Override
        public void onTextChanged(CharSequence S, int start, int before, int count)
        {

        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }
        @Override
        public void afterTextChanged(Editable editable)
        {
            checkWriteInfoCompleted();
        }

    }

    /**
     * If all four fields have text, the button gets the filled drawable and a listener that
     * estimates; otherwise it gets the grey colour and a listener that only toasts.
     */
    public void checkWriteInfoCompleted()
    {
        if (checkWriteComplete())
        {
            setEstimationButtonClick();
        } else
        {
            setmEstimationButtonUnClick();
        }
    }

    public void setEstimationButtonClick()
    {
        mEstimationButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_new_xml));
        mEstimationButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick()
            {
                estimateUseCar();
            }
        });
    }

    public void setmEstimationButtonUnClick()
    {
        mEstimationButton.setBackgroundColor(getResources().getColor(R.color.G_D));
        mEstimationButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick()
            {
                HandlerToastUI.getHandlerToastUI(mContext, "车辆信息不完整");

            }
        });
    }

    /**
     * Checks the fields in screen order and toasts only the first problem. It then rejects a
     * licence year earlier than the model year, e.g. model 2015 with licence 2014 fails because
     * 2015 > 2014. Mileage and date are copied only when every check passes.
     */
    @SuppressWarnings("deprecation")
    private boolean checkValidation()
    {
        boolean isValid = false;
        if (mCarCityValueText.getText().toString().equals(""))
        {
            HandlerToastUI.getHandlerToastUI(mContext, "请选择城市！");
        } else if (mCarModelValueText.getText().toString().equals(""))
        {
            HandlerToastUI.getHandlerToastUI(mContext, "请选择车型名称！");
        } else if (mLicenseDateValue.getText().toString().equals(""))
        {
            HandlerToastUI.getHandlerToastUI(mContext, "请选择上牌日期！");
        } else if (mMileAgeValueTextView.getText().toString().equals(""))
        {
            HandlerToastUI.getHandlerToastUI(mContext, "请填写表显里程！");
        } else if (Integer.parseInt(mCarModelYear) > licenseYear)
        {
            HandlerToastUI.getHandlerToastUI(mContext, "上牌时间不能早于车款年份！");
        } else
        {
            mMileage = mMileAgeValueTextView.getText().toString();
            mFirstLicenseDate = mLicenseDateValue.getText().toString();
            isValid = true;
        }
        return isValid;
    }

    /**
     * Only non-emptiness is checked here, without the year comparison; that is left to
     * checkValidation when the button is pressed.
     */
    private boolean checkWriteComplete()
    {
        boolean isComplete = false;
        if (!mCarCityValueText.getText().toString().equals("") && !mCarModelValueText.getText().toString().equals("")
                && !mLicenseDateValue.getText().toString().equals("")
                && !mMileAgeValueTextView.getText().toString().equals(""))
        {
            mMileage = mMileAgeValueTextView.getText().toString();
            mFirstLicenseDate = mLicenseDateValue.getText().toString();
            isComplete = true;
        }
        return isComplete;
    }

    // 评估车辆
    private void estimateUseCar()
    {
        if (checkValidation())
        {
            mStateAlert.showWaitDialog("评估中...");
            // Sends trim id, province code, city code, licence date and mileage as strings; the
            // callback runs when the response or a network error arrives.
            UsedCarEstimationNetWork.getInstance().getUsedCarEstimationResult(mTrimmIdString, mProvCode, mCityCode,
                    mFirstLicenseDate, mMileage, "0", new Callback<UsedCarEstimationResult>()
                    {
                        @Override
                        public void success(UsedCarEstimationResult usedCarEstimationResult, Response response)
                        {
                            // The wait dialog is hidden before the picture request starts, and it
                            // is hidden again in that request's callbacks.
                            mStateAlert.hidenWaitDialog();
                            mUseCarEstimationResult = usedCarEstimationResult;
                            // The request inputs are copied onto the response so the result screen
                            // and the history record can show what was asked.
                            mUseCarEstimationResult.cityCode = mCityCode;
                            mUseCarEstimationResult.cityName = mCityName;
                            mUseCarEstimationResult.firstLicenseDate = mFirstLicenseDate;
                            mUseCarEstimationResult.mileage = mMileage;
                            mUseCarEstimationResult.trimmId = mTrimmIdString;
                            mUseCarEstimationResult.provCode = mProvCode;
                            mUseCarEstimationResult.carName = mCarNameString;
                            mUseCarEstimationResult.modelId = mSeriesIdString;
                            if (usedCarEstimationResult != null && "success".equals(usedCarEstimationResult.result))
                            {
                                // On a "success" result the better price becomes the displayed
                                // estimate as a string; any other result stores "无" instead.
                                mUseCarEstimationResult.estimatePrice = mUseCarEstimationResult.data.betterPrice + "";
                            } else
                            {
                                mUseCarEstimationResult.estimatePrice = "无";
                            }
                            // The series id goes on to the picture lookup; navigation happens only
                            // after that lookup succeeds.
                            getCarPic(mSeriesIdString);
                        }
                        @Override
                        public void failure(RetrofitError error)
                        {
                            mStateAlert.hidenWaitDialog();
                            HandlerToastUI.getHandlerToastUI(mContext, "网络状态不佳");
                        }
                    });
        }
    }

    private void getCarPic(String modelId)
    {
        // mSeriesIdString was built from an int in onActivityResult, so it parses back to the same
        // number.
        DBNetwork.getInstance().getModelDetailById(Integer.parseInt(modelId), new Callback<Model>()
        {
            @Override
            public void success(Model model, Response response)
            {
                mUseCarEstimationResult.carPic = model.pic;
                // Message 0 makes mHandler save the history record and open the result screen.
                mHandler.sendEmptyMessage(0);
                mStateAlert.hidenWaitDialog();
            }

            @Override
            public void failure(RetrofitError error)
            {
                mStateAlert.hidenWaitDialog();
                // If the picture lookup fails, no history is saved and the result screen is not
                // opened.
                HandlerToastUI.getHandlerToastUI(mContext, "网络状态不佳");
            }
        });
    }

    /**
     * Created during activity construction, so it runs on the main thread; returning false marks
     * the message as not fully handled by the callback.
     */
    Handler mHandler = new Handler(new Handler.Callback()
    {
        @SuppressWarnings("deprecation")
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    if (mUseCarEstimationResult != null)
                    {
                        // Today's date is split and rejoined with "-", so the stored time reads
                        // like "yyyy-MM-dd".
                        String[] dateString = ToolUtil.getCurrentDate("yyyy-MM-dd").split("-");

                        String[] dateString2 = mDateString.split("-");
                        UsedCarEstimationForDB estimationForDB = new UsedCarEstimationForDB();
                        estimationForDB.time = dateString[0] + "-" + dateString[1] + "-" + dateString[2];
                        // Builds a Chinese-style label, e.g. "2014-03-05" becomes "2014年03月05日".
                        estimationForDB.firstLicenseDate = dateString2[0] + "年" + dateString2[1] + "月" + dateString2[2]
                                + "日";
                        estimationForDB.carName = mCarNameString;
                        estimationForDB.mileage = mMileage;
                        estimationForDB.carPic = mUseCarEstimationResult.carPic;
                        estimationForDB.estimatePrice = mUseCarEstimationResult.estimatePrice;
                        estimationForDB.provCode = mProvCode;
                        estimationForDB.cityCode = mCityCode;
                        estimationForDB.cityName = mCityName;
                        estimationForDB.modelId = mSeriesIdString;
                        estimationForDB.trimmId = mTrimmIdString;
                        // Only records that isExists does not already match are stored. Once
                        // mSavedNum reaches 20, the entry at index 0 of getList() is removed
                        // before the new one is added.
                        if (!mSaveEstimationDB.isExists(estimationForDB))
                        {
                            if (mSavedNum < 20)
                            {
                                mSaveEstimationDB.putEstimation(estimationForDB);
                            } else
                            {
                                mSaveEstimationDB.remove(mSaveEstimationDB.getList().get(0));
                                mSaveEstimationDB.putEstimation(estimationForDB);
                            }
                        }
                    }
                    // The result screen opens whether or not a record was saved, carrying the
                    // result object as the "result" extra.
                    Intent intent = new Intent();
                    intent.setClass(UsedCarEstimationMainActivity.this, UsedCarEstimationResultActivity.class);
                    intent.putExtra("result", mUseCarEstimationResult);
                    startActivity(intent);
                    break;
            }
            return false;
        }
    });

    // 修改城市返回结果
    private void changeCityReault(String cityString, String codeString, String provCode)
    {
        mCityCode = codeString;
        mCityName = cityString;
        mProvCode = provCode;
        mCarCityValueText.setText(mCityName);
    }

    @Override
    protected void onResume()
    {
        // Recounted on every resume so the history label and the 20-row check reflect rows saved
        // or removed on other screens.
        mSavedNum = mSaveEstimationDB.getList().size();
        mHistoryNumVauleTextView.setText("(" + mSavedNum + "条)");
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The city and trim branches apply results only for RESULT_OK; every path still forwards
        // to the superclass.
        switch (requestCode)
        {
            case cityRequestCode:
                switch (resultCode)
                {
                    case RESULT_OK:
                        // The city list returns the display name, city code and province code
                        // under these extra keys.
                        String cityString = data.getStringExtra("name");
                        String codeString = data.getStringExtra("code");
                        String provCode = data.getStringExtra("provCode");
                        changeCityReault(cityString, codeString, provCode);
                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                }
                super.onActivityResult(requestCode, resultCode, data);
                return;
            case REQUEST_CODE:
                switch (resultCode)
                {
                    case RESULT_OK:
                        Bundle bundle = data.getExtras();
                        // The ids and year arrive as ints and are stored as decimal strings;
                        // Bundle.getInt yields 0 for a missing key.
                        mCarModelYear = "" + bundle.getInt("specsYear");
                        mBrandIdString = "" + bundle.getInt("brandID");
                        mBrandNameString = bundle.getString("brandName");
                        mSeriesIdString = "" + bundle.getInt("modelID");
                        mSeriesNameString = bundle.getString("modelName");
                        mTrimmNamesString = bundle.getString("specsName");
                        mTrimmIdString = "" + bundle.getInt("specsID");
                        // Joins the parts into a label, e.g. brand "A", series "B", year 2015 and
                        // trim "C" give "A B 2015款 C".
                        mCarNameString = mBrandNameString + " " + mSeriesNameString + " " + mCarModelYear + "款 "
                                + mTrimmNamesString;
                        mCarModelValueText.setText(mCarNameString);

                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                }
                super.onActivityResult(requestCode, resultCode, data);
                return;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void setBuyDate()
    {

        final MyDatePickerDialog dialog;
        // The dialog is widened to the full display width by editing its window attributes before
        // show.
        dialog = MyDatePickerDialog.getMyDatePickerDialog(mContext, R.style.CustomDialog);
        // 只好设置宽度充满屏幕了
        WindowManager wm = UsedCarEstimationMainActivity.this.getWindowManager();
        // 获取屏幕宽度
        Display display = wm.getDefaultDisplay();
        // 获取对话框窗口属性
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        dialog.getWindow().setAttributes(lp);

        dialog.setDatePickerDialogListener(new MyDatePickerDialog.DatePickerDialogListener()
        {
            @Override
            public void onOkListener(int year, int month, int day)
            {
                // The month and day are used exactly as the dialog passes them; they are
                // zero-padded only after the date is accepted.
                String monthOfYearString = Integer.toString(month);
                String dayOfMonthString = Integer.toString(day);
                String dateString = "" + year + "-" + monthOfYearString + "-" + dayOfMonthString;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date currentDate = new Date();
                try
                {
                    // A date later than now triggers a toast and reopens a fresh dialog through
                    // setBuyDate; the stored date stays unchanged.
                    if (sdf.parse(dateString).getTime() > currentDate.getTime())
                    {
                        HandlerToastUI.getHandlerToastUI(mContext, "对不起，暂时只支持2006年到当前时间内上牌的二手车评估！");
                        setBuyDate();
                    } else
                    {
                        // Pads single digits, e.g. 2014, 3, 5 becomes "2014-03-05", matching the
                        // format the handler splits.
                        if (10 > month)
                        {
                            monthOfYearString = "0" + monthOfYearString;
                        }
                        if (10 > day)
                        {
                            dayOfMonthString = "0" + dayOfMonthString;
                        }

                        // licenseYear and mDateString change only for accepted dates. Setting the
                        // text also fires the watcher, which re-checks completeness.
                        licenseYear = year;
                        mDateString = "" + year + "-" + monthOfYearString + "-" + dayOfMonthString;
                        mLicenseDateValue.setText(mDateString);
                    }
                } catch (ParseException e1)
                {
                    // A parse failure only prints the trace and leaves the date fields untouched.
                    e1.printStackTrace();
                }

            }
        });
        dialog.show();
    }
}
