/*
 * Process-wide helper for the add-car form. getProvinceName reads an asset JSON file into three
 * parallel lists, and the two lookup methods translate between province codes and short names by
 * matching list index, so getProvinceName must run before either lookup. getBuyDate shows a date
 * dialog and turns the picked date into a zero-padded yyyy-MM-dd string. A picked date after the
 * current moment is replaced by today. The string is handed to the single registered
 * OnDateListener.
 */
package com.sohu.auto.helpernew.controller;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helpernew.widget.MyDatePickerDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加车辆控制器
 *
 */
public class AddCarController {

    /**
     * Parallel lists built by getProvinceName: index 0 holds short names, 1 full names and 2
     * codes, with entry i of each describing the same province. Empty until getProvinceName runs.
     */
    private List<List<String>> mProvinceName;
    private AutoApplication mAutoApplication;
    private Activity mActivity;
    private Context mAppContext;
    private String mBuyDateString;
    private OnDateListener onDateListener;

    private static AddCarController instance = null;

    private AddCarController(Activity context) {
        mAppContext = context.getApplicationContext();
        mAutoApplication = AutoApplication.getInstance();

        initData();
    }

    private void initData() {
        mProvinceName = new ArrayList<>();
    }

    /**
     * Later calls ignore their argument; the controller keeps only the application context of the
     * first Activity it was given and reads assets through it.
     */
    public static AddCarController getInstance(Activity context) {
        if (instance == null) {
            synchronized (AddCarController.class) {
                if (instance == null) {
                    instance = new AddCarController(context);
                }
            }
        }
        return instance;
    }

    public List<List<String>> getProvinceName() {
        List<String> mProvinceShortName = new ArrayList<String>();
        List<String> mProvinceFullName = new ArrayList<String>();
        List<String> mProvinceCode = new ArrayList<String>();

        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Reads the whole asset into memory in 1024-byte chunks. The bytes are then decoded
            // with the platform default charset by toString.
            InputStream inputStream = mAppContext.getAssets().open("file/car_num_area.json");
            byte[] buffer = new byte[1024];
            int len = 0;
            while (-1 != (len = inputStream.read(buffer))) {
                outputStream.write(buffer, 0, len);
            }

            outputStream.flush();
            inputStream.close();
            String jsonString = outputStream.toString();
            outputStream.close();

            JSONObject jsonObj = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObj.getJSONArray("car_num_area");
            // Every entry needs shortName, fullName and code, because getString throws
            // JSONException when a key is missing. That exception ends the loop, so the lists keep
            // only the entries read before it.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                String shortName = json.getString("shortName");
                String fullName = json.getString("fullName");
                String code = json.getString("code");

                mProvinceShortName.add(shortName);
                mProvinceFullName.add(fullName);
                mProvinceCode.add(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // add(index, …) inserts instead of replacing. A second call puts its new lists at 0–2 and
        // shifts the earlier ones to 3–5, so the shared list grows by three on each call. The
        // lookups always read the newest set at 0 and 2.
        mProvinceName.add(0, mProvinceShortName);
        mProvinceName.add(1, mProvinceFullName);
        mProvinceName.add(2, mProvinceCode);

        return mProvinceName;
    }

    /**
     * Returns the index of the button's text in provinceList, or 0 when the text is empty or
     * absent. With the list [京, 沪], the text 沪 gives 1, and 粤 gives 0.
     */
    public int getCurrentPosition(List<String> provinceList, Button provinceButton) {
        String provinceText = provinceButton.getText().toString();
        int currentPosition = 0;

        if (!StringUtils.isEmpty(provinceText)) {
            for (int i = 0; i < provinceList.size(); i++) {
                if (provinceText.equals(provinceList.get(i))) {
                    currentPosition = i;
                    break; // 查找到编号即退出循环
                }
            }
        }

        return currentPosition;
    }

    /**
     * Finds the code by exact equals and returns the short name at the same index. A code that is
     * unmatched or null falls back to 京.
     */
    public String getShortNameByProvinceCode(String provinceCodeString) {
        List<String> provinceCodeList = mProvinceName.get(2);
        List<String> provinceShortName = mProvinceName.get(0);

        for (int i = 0; i < provinceCodeList.size(); i++) {
            if (provinceCodeList.get(i).equals(provinceCodeString)) {
                return provinceShortName.get(i);
            }
        }
        return "京";
    }

    public String getProvinceCodeByShortName(String shortProvinceName) {
        List<String> provinceCodeList = mProvinceName.get(2);
        List<String> provinceShortName = mProvinceName.get(0);

        for (int i = 0; i < provinceShortName.size(); i++) {
            if (provinceShortName.get(i).equals(shortProvinceName)) {
                // The returned code is the stored code followed by four zeros. When no short name
                // matches, including a null argument, the fixed value 110000 is returned.
                return provinceCodeList.get(i) + "0000";
            }
        }

        return "110000";
    }

    /**
     * The dialog is stretched to the display width before it is shown. The Calendar below is
     * captured now, so the "today" used for clamping is the moment the dialog was opened.
     */
    public void getBuyDate(final Activity activity) {
        final MyDatePickerDialog myDatePickerDialog = MyDatePickerDialog.getMyDatePickerDialog(
                activity, R.style.CustomDialog);

        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = myDatePickerDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        myDatePickerDialog.getWindow().setAttributes(lp);

        final Calendar c = Calendar.getInstance();
        myDatePickerDialog
                .setDatePickerDialogListener(new MyDatePickerDialog.DatePickerDialogListener() {

                    @Override
                    public void onOkListener(int year, int month, int dayOfMonth) {
                        String strMonth = Integer.toString(month);
                        String strDay = Integer.toString(dayOfMonth);

                        // Builds the date without padding first. SimpleDateFormat's default
                        // lenient parsing still reads single-digit month and day fields against
                        // yyyy-MM-dd.
                        String stringDate = year + "-" + strMonth + "-" + strDay;

                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

                        Date date1 = null;
                        Date date2 = new Date();

                        try {
                            date1 = format1.parse(stringDate);
                        } catch (ParseException e) {

                        }

                        // month is written into the MM field unchanged, so the dialog's value is
                        // used as a 1-based month. For example, year Y, month 3, day 7 becomes
                        // Y-03-07.
                        if (10 > month) {
                            strMonth = "0" + strMonth;
                        }

                        if (10 > dayOfMonth) {
                            strDay = "0" + strDay;
                        }

                        // 选择的日期晚于今天时改用今天的日期
                        if (date1.getTime() > date2.getTime()) {
                            year = c.get(Calendar.YEAR);
                            // Calendar.MONTH counts from 0, so 1 is added to match the 1-based
                            // month written above.
                            int month1 = c.get(Calendar.MONTH) + 1;
                            int day = c.get(Calendar.DATE);
                            if (month1 < 10) {
                                strMonth = "0" + month1;
                            } else {
                                strMonth = "" + month1;
                            }
                            if (day < 10) {
                                strDay = "0" + day;
                            } else {
                                strDay = "" + day;
                            }
                        }

                        // Kept in the field and passed to the listener. With no listener set, the
                        // date is only stored.
                        mBuyDateString = year + "-" + strMonth + "-" + strDay;

                        if (onDateListener != null) {
                            onDateListener.setDateString(mBuyDateString);
                        }

                    }

                });
        myDatePickerDialog.show();
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one for every caller of
     * this singleton.
     */
    public void setOnDateListener(OnDateListener onDateListener) {
        this.onDateListener = onDateListener;
    }

    public interface OnDateListener {
        void setDateString(String dataString);
    }
}
