/*
 * Shows an expandable city picker and returns the chosen city's name and code to the caller as an
 * activity result. The list has a built "热门城市" (hot cities) group at the top, followed by the
 * province and city lists held by the application object. A pick can come from a normal city row,
 * a province that has no cities, a cell in the hot-city grid, or a one-shot location lookup. Each
 * pick packs a result intent, uploads the chosen code and finishes the screen. Location progress
 * reaches the UI through numbered messages on one Handler: 0 starts a lookup, 4 and 3 close the
 * wait dialog on success or failure, 8 resolves the located name to a code, and 1 and 9 show
 * toasts.
 */
package com.sohu.auto.helper.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.sohu.auto.debug.Print;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.dialog.CustomWaitDialog;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.City;
import com.sohu.auto.helper.entitys.Regeocoder;
import com.sohu.auto.helper.location.amaplocation.AMapLocationHelper;
import com.sohu.auto.helper.protocol.init.UploadRequest;
import com.sohu.auto.helper.protocol.peccany.GetCityResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WeatherCityListActivity extends BaseActivity {

    /**
     * Shows the caller's current city. With model 1, a trailing "市" is dropped from the shown
     * text.
     */
    private TextView mCurrentCityTextView;
    private String mCurrentCityString;
    /**
     * Code of the caller's current city. Message 8 compares the located code with it to decide
     * between the "already current city" toast and a switch.
     */
    private String mCurrentCodeString;
    /**
     * Copied from the application in onCreate. Zero means the city lists have not been loaded yet,
     * and onCreate then asks the application to fetch them.
     */
    private int mProvincesCount = 0;

    private ExpandableListView mElview;
    /**
     * Group data for the adapter. Index 0 is the hot-city group, so group i of the adapter is
     * entry i-1 of the application's province list.
     */
    private ArrayList<City> mProvincesList;
    /**
     * Children per group, kept index-aligned with mProvincesList. Index 0 is the same list object
     * as mHotCityList, which lets the grid cells' tags index both.
     */
    private ArrayList<ArrayList<City>> mCitiesList;
    private ArrayList<City> mHotCityList;

    private String mGetCityString;
    private String mGetCodeString;
    /**
     * Read from the "MODE" extra. The switch in onCreate has only a default branch, but onCommand
     * only acts when this is 0.
     */
    private int mode = 0;
    private CustomWaitDialog mCustomWaitDialog;
    private BaseExpandableListAdapter mAdapter;
    /**
     * Chooses how a pick or a back press closes the screen: 0 uses IntentUtils.finishLeftToRight,
     * 1 uses setResult plus finish. With any other value no cancel button is added, and picks send
     * no result and do not finish.
     */
    private int mFlagIntent = 0;
    private TextView mCurrentCityFlagTextView;
    /**
     * When 1, the current-city label reads "您的城市 :" and the trailing "市" is stripped from the city
     * text.
     */
    private int mFlagModel = 0;
    private String mTitleString;
    /**
     * When true, back and cancel only show the "please choose a city" toast, so the user can leave
     * only by picking a city.
     */
    private boolean mustSelectCity;

    /**
     * Codes that can be chosen. When null, no row or group is marked "(暂不支持)", meaning not
     * supported.
     */
    private ArrayList<String> allSupportCityCode;


    /**
     * The "bundle" extra is read twice: first for the selection rules, then for the current city
     * and flags. When that bundle is present, the title extra is ignored and the default title is
     * used. The application's lists are copied into new outer lists, so inserting the hot group at
     * index 0 does not change the application's own lists, although the inner city lists are still
     * shared.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle intentBundle = getIntent().getBundleExtra("bundle");
        if (intentBundle != null) {
            //对是否 必须进行城市选择
            mustSelectCity = intentBundle.getBoolean("mustSelectCity");
            //获得所有支持的城市code
            allSupportCityCode = intentBundle.getStringArrayList("supportCityCode");
        }

        if (getIntent().getSerializableExtra("MODE") != null) {
            mode = (Integer) getIntent().getSerializableExtra("MODE");
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_city_list);

        mHotCityList = new ArrayList<City>();
        // getHotCity must run while the lists still match the application's layout, that is,
        // before the hot group is inserted at index 0.
        mProvincesCount = autoApplication.mProvincesCount;
        mProvincesList = new ArrayList<City>();
        mProvincesList.addAll(autoApplication.mProvincesList);
        mCitiesList = new ArrayList<ArrayList<City>>();
        mCitiesList.addAll(autoApplication.mCitiesList);

        // 添加热门城市
        getHotCity();
        mCitiesList.add(0, mHotCityList);
        City provincesCity = new City();
        provincesCity.name = "热门城市";
        // djsCount of the built group is the number of hot cities. If none matched, it is 0, and
        // the adapter then shows this group with no children.
        provincesCity.djsCount = mHotCityList.size();
        mProvincesList.add(0, provincesCity);

        // 判断默认选中项目
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mCurrentCityString = bundle.getString("city");
            mCurrentCodeString = bundle.getString("code");
            mFlagIntent = bundle.getInt("flag", 0);
            mFlagModel = bundle.getInt("model", 0);
        } else {
            mCurrentCityString = getIntent().getStringExtra("city");
            mCurrentCodeString = getIntent().getStringExtra("code");
            mFlagIntent = getIntent().getIntExtra("flag", 0);
            mTitleString = getIntent().getStringExtra("title");
            mFlagModel = getIntent().getIntExtra("model", 0);
        }

        setTitleNavBar();

        switch (mode) {
            default:
                // Runs only when no lists were loaded. The fields are then read straight back from
                // the application, whatever the request has stored in it by the time GetCityList
                // returns.
                if (mProvincesCount == 0) {
                    try {
                        autoApplication.GetCityList(new IResponseListener() {

                            @Override
                            public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                                                   ControlRunnable currentThread) {
                                GetCityResponse getCityResponse = (GetCityResponse) response;
                                autoApplication.mProvincesList = getCityResponse.mProvincesList;
                                autoApplication.mCitiesList = getCityResponse.mCitiesList;
                                autoApplication.mProvincesCount = autoApplication.mProvincesList.size();
                            }
                        }, null, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mProvincesCount = autoApplication.mProvincesCount;
                    mProvincesList = autoApplication.mProvincesList;
                    mCitiesList = autoApplication.mCitiesList;
                }

                if (1 == mFlagModel) {
                    mCurrentCityFlagTextView = (TextView) findViewById(R.id.currentCityFlagTextView);
                    mCurrentCityFlagTextView.setText("您的城市 :");
                }
                mCurrentCityTextView = (TextView) findViewById(R.id.currentCityTextView);
                if (1 == mFlagModel) {
                    if (mCurrentCityString.endsWith("市")) {
                        mCurrentCityTextView.setText(mCurrentCityString.substring(0, mCurrentCityString.length() - 1));
                    } else {
                        mCurrentCityTextView.setText(mCurrentCityString);
                    }
                } else {
                    mCurrentCityTextView.setText(mCurrentCityString);
                }
                mAdapter = new InfoDetailsAdapter(this);
                mElview = (ExpandableListView) findViewById(R.id.list);
                mElview.setAdapter(mAdapter);
                mElview.setOnChildClickListener(occListener);
                mElview.setOnGroupClickListener(onGroupClickListener);
                // Starts with the hot-city group open.
                mElview.expandGroup(0);
                break;
        }
    }

    /**
     * 添加热门城市
     */
    private void getHotCity() {
        // Walks HOT_CITY in order, and for each name scans every province and adds that province's
        // first city whose name matches exactly. The inner break only leaves the current province,
        // so the same name in two provinces adds two entries. mCitiesList must have at least as
        // many entries as mProvincesList.
        for (int j = 0; j < AutoApplication.HOT_CITY.length; j++) {
            for (int i = 0; i < mProvincesList.size(); i++) {
                for (int k = 0; k < mCitiesList.get(i).size(); k++) {
                    if (AutoApplication.HOT_CITY[j].equals(mCitiesList.get(i).get(k).name)) {
                        mHotCityList.add(mCitiesList.get(i).get(k));
                        break;
                    }
                }
            }
        }
    }

    /**
     * 设置标题栏
     */
    private void setTitleNavBar() {
        // Without a title extra the bar reads "城市选择" (city selection). Only flags 0 and 1 get a
        // cancel button, and both listeners behave the same way. The ok button, shown with a
        // location icon, starts the location lookup by sending message 0.
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.cityTitleNavBarView);
        if (mTitleString == null) {
            titleNavBarView.setMessage("城市选择");
        } else {
            titleNavBarView.setMessage(mTitleString);
        }
        if (mFlagIntent == 0) {
            titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mustSelectCity) {
                        Toast.makeText(mContext, "请选择一个城市！", Toast.LENGTH_SHORT).show();
                    } else {
                        mHandler.sendEmptyMessage(5);
                        if (mFlagIntent == 0) {
                            IntentUtils.finishLeftToRight(WeatherCityListActivity.this, null, null);
                        } else if (1 == mFlagIntent) {
                            finish();
                        }
                    }
                }
            });
        } else if (1 == mFlagIntent) {
            titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

                @SuppressLint("ShowToast")
                @Override
                public void onClick(View v) {
                    if (mustSelectCity) {
                        Toast.makeText(mContext, "请选择一个城市！", Toast.LENGTH_SHORT).show();
                    } else {
                        mHandler.sendEmptyMessage(5);
                        if (mFlagIntent == 0) {
                            IntentUtils.finishLeftToRight(WeatherCityListActivity.this, null, null);
                        } else if (1 == mFlagIntent) {
                            finish();
                        }
                    }
                }
            });
        }
        titleNavBarView.setOkButton("", R.drawable.icon_location_map_xml, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(0);
            }
        });

    }

    private AMapLocationListener locationListener;

    /**
     * 获取当前城市
     */
    private void getCurrentCity() {

        // Removes the previous listener before creating a new one, so repeated taps on the
        // location button do not stack callbacks. After each result the listener stops the lookup,
        // so each tap gives one fix.
        AMapLocationHelper.initAMapLocation(getApplicationContext()).unRegisterLocationListener(locationListener);
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getAddress() != null) {
                    Log.i("高德定位WeatherCityListA", aMapLocation.getAddress());
                }
                // On success it sends 4 to close the wait dialog, then 8 with the city, province
                // and address, and stores the fix on the application. On any error code, or a null
                // fix, it sends 3 instead.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {

                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        mHandler.sendEmptyMessage(4);
                        Regeocoder regeocoder = new Regeocoder();
                        regeocoder.address = aMapLocation.getAddress();
                        regeocoder.city = aMapLocation.getCity();
                        regeocoder.province = aMapLocation.getProvince();
                        mHandler.sendMessage(mHandler
                                .obtainMessage(8, regeocoder));
                        autoApplication.aMapLocation = aMapLocation;
                    }
                } else {
                    //定位失败
                    mHandler.sendEmptyMessage(3);
                }

                //定位完成之后停止定位
                AMapLocationHelper.initAMapLocation(getApplicationContext()).stopLocation();
            }
        };
        AMapLocationHelper.initAMapLocation(getApplicationContext()).setLocationListener(locationListener);
        //启动定位
        AMapLocationHelper.initAMapLocation(getApplicationContext()).startLocation();
    }

    /**
     * 根据获取到的城市查找当前城市编码
     */
    @Override
    public String getCityCode(String cityString) {
        // Searches the application's lists, not this screen's copies, so the hot-city group is
        // never matched. Returns null when the lists are empty or no name matches. A name ending
        // in "市" is compared without that last character, so "XX市" matches a city stored as "XX".
        // The first match in province order wins.
        if (autoApplication.mProvincesCount != 0) {
            String tempCityString = null;
            if (cityString.endsWith("市")) {
                tempCityString = cityString.substring(0, cityString.length() - 1);
            } else {
                tempCityString = cityString;
            }
            for (int i = 0; i < autoApplication.mProvincesCount; i++) {
                for (int j = 0; j < autoApplication.mCitiesList.get(i).size(); j++) {
                    if (tempCityString.equals(autoApplication.mCitiesList.get(i).get(j).name)) {
                        return autoApplication.mCitiesList.get(i).get(j).code;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Runs on the main thread, so location callbacks can touch the dialog and toasts. Returning
     * false lets the Handler also call its own handleMessage, which a plain Handler leaves empty.
     * Messages 5 and 7 reach the default branch and do nothing here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A status of -1 is the only case treated as offline, and it shows the network
                    // error instead of starting a lookup. Cancelling the dialog from the keyboard
                    // stops the lookup, but the listener stays registered.
                    if (-1 != ToolUtil.netWorkStatus(mContext)) {
                        MobclickAgent.onEvent(mContext, "auto_loc", "title_button");
                        mCustomWaitDialog = new CustomWaitDialog(mContext, R.style.CustomDialog);
                        mCustomWaitDialog.setOnKeyCancelListener(new CustomWaitDialog.OnKeyCancel() {

                            @Override
                            public void onKeyCancelListener() {
                                AMapLocationHelper.initAMapLocation(getApplicationContext()).stopLocation();
                            }
                        });
                        mCustomWaitDialog.show();
                        getCurrentCity();
                    } else {
                        //没有网络时提示网络错误
                        HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.err_net));
                    }
                    break;
                case 1:
                    if (mCustomWaitDialog != null) {
                        mCustomWaitDialog.cancel();
                        mCustomWaitDialog = null;
                    }
                    HandlerToastUI.getHandlerToastUI(mContext, "已经是当前城市");
                    break;
                case 2:
                    getWeatherManual(msg.getData(), 0, 0);
                    break;
                case 3:
                    if (mCustomWaitDialog != null) {
                        mCustomWaitDialog.cancel();
                        mCustomWaitDialog = null;
                    }
                    HandlerToastUI.getHandlerToastUI(mContext, "无法定位到您当前所在的城市，请稍后再试。");
                    break;
                case 4:
                    if (mCustomWaitDialog != null) {
                        mCustomWaitDialog.cancel();
                        mCustomWaitDialog = null;
                    }
                    break;
                case 6:
                    HandlerToastUI.getHandlerToastUI(mContext, (String) msg.obj);
                    break;
                case 8: {
                    Regeocoder regeocoder = (Regeocoder) msg.obj;
                    // A missing fix or city name counts like an unknown city and leads to message
                    // 9. A known code equal to the current one leads to message 1. Any other code
                    // goes through switchTo, which closes the dialog and finishes with the located
                    // city.
                    String locatedCode = (regeocoder == null || regeocoder.city == null)
                            ? null : getCityCode(regeocoder.city);
                    if (locatedCode == null) {
                        mHandler.sendEmptyMessage(9);
                    } else if (locatedCode.equals(mCurrentCodeString)) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        Bundle locatedBundle = new Bundle();
                        locatedBundle.putString("city", regeocoder.city);
                        locatedBundle.putString("code", locatedCode);
                        getWeatherManual(locatedBundle, 0, 0);
                    }
                    break;
                }
                case 9:
                    if (mCustomWaitDialog != null) {
                        mCustomWaitDialog.cancel();
                        mCustomWaitDialog = null;
                    }
                    HandlerToastUI.getHandlerToastUI(mContext, "您当前的位置应经超出了我们的定位服务范围");
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true, so the system's default finish never runs.
        // The screen closes only through the same flag rules as the cancel button. Other keys go
        // to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mustSelectCity) {
                Toast.makeText(mContext, "请选择一个城市！", Toast.LENGTH_SHORT).show();
            } else {
                mHandler.sendEmptyMessage(5);
                if (mFlagIntent == 0) {
                    IntentUtils.finishLeftToRight(this, null, null);
                } else if (1 == mFlagIntent) {
                    finish();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 设置数据
     */
    public class InfoDetailsAdapter extends BaseExpandableListAdapter {
        /**
         * The adapter reads the activity's two lists directly, so changing them and calling
         * notifyDataSetChanged is enough to refresh. The activity reference is used only to
         * inflate normal child rows.
         */
        Activity activity;

        public InfoDetailsAdapter(Activity activity) {
            this.activity = activity;
        }

        public Object getChild(int groupPosition, int childPosition) {
            return mCitiesList.get(groupPosition).get(childPosition);
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public int getChildrenCount(int groupPosition) {
            // A group with djsCount 0 has no children, which makes a tap on it a direct pick. The
            // hot group reports one child, because all its cities go into a single grid view.
            // Other groups report their full city count.
            return
                    (mProvincesList.get(groupPosition).djsCount == 0)
                            ?
                            0
                            :
                            (("热门城市".equals(mProvincesList.get(groupPosition).name))
                                    ?
                                    1
                                    :
                                    mCitiesList.get(groupPosition).size());
        }

        /**
         * For the hot group, child 0 builds a fresh grid on every call: a white outer layout with
         * 12dp side padding holds a gray vertical layout of rows, four cities per row. Other
         * groups reuse convertView unless it is the hot grid, because that view has no title
         * TextView.
         */
        @SuppressLint("ResourceAsColor")
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            if ("热门城市".equals(mProvincesList.get(groupPosition).name)) {
                LinearLayout verticalLinearLayout1 = new LinearLayout(mContext);
                // The tag marks the view as the hot grid, so a later call for an ordinary row
                // inflates a new view instead of reusing it.
                verticalLinearLayout1.setTag("hot_city");
                verticalLinearLayout1.setOrientation(LinearLayout.VERTICAL);
                verticalLinearLayout1.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                verticalLinearLayout1.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                LinearLayout verticalLinearLayout = new LinearLayout(mContext);
                verticalLinearLayout.setOrientation(LinearLayout.VERTICAL);
                ViewGroup.LayoutParams lp = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                verticalLinearLayout.setLayoutParams(lp);
                verticalLinearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.c_f5f5f5));
                int pad = ToolUtil.dipToPx(mContext, 12);
                verticalLinearLayout1.addView(verticalLinearLayout);
                verticalLinearLayout1.setPadding(pad, 0, pad, 0);

                LinearLayout horizontaLinearLayout;
                horizontaLinearLayout = new LinearLayout(mContext);
                horizontaLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Each cell has width 0 and weight 1, so four cells share the row equally.
                horizontaLinearLayout.setWeightSum(4.0f);
                horizontaLinearLayout.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                for (int i = 0; i < mCitiesList.get(groupPosition).size(); i++) {
                    TextView textView = new TextView(horizontaLinearLayout.getContext());
                    textView.setBackgroundResource(R.drawable.city_text_color_xml);
                    // The index stored here is read back by mTextViewOnClickListener to find the
                    // city in mHotCityList. This only works because group 0's list is mHotCityList
                    // itself.
                    textView.setTag(new Integer(i));
                    textView.setTextSize(16.0f);
                    ToolUtil.setTextColor(mContext, textView, R.color.c_333333);
                    textView.setOnClickListener(mTextViewOnClickListener);
                    textView.setText(mCitiesList.get(groupPosition).get(i).name);
                    textView.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                            0, ToolUtil.dipToPx(mContext, 41));
                    textLayoutParams.weight = 1.0f;
                    textLayoutParams.setMargins(1, 1, 1, 1);
                    // The outer cells lose their outside margin: i=0 has (i+1)%4 equal to 1 and
                    // gets no left margin, and i=3 has (i+1)%4 equal to 0 and gets no right
                    // margin, so the first and fourth columns sit flush with the padding.
                    if (1 == ((i + 1) % 4)) {
                        textLayoutParams.setMargins(0, 1, 1, 1);
                    }
                    if (((i + 1) % 4) == 0) {
                        textLayoutParams.setMargins(1, 1, 0, 1);
                    }
                    textView.setLayoutParams(textLayoutParams);
                    horizontaLinearLayout.addView(textView);
                    // 每4个城市为一行
                    if (((i + 1) % 4) == 0) {
                        if (verticalLinearLayout != null) {
                            verticalLinearLayout.addView(horizontaLinearLayout);
                        }
                        horizontaLinearLayout = new LinearLayout(mContext);
                        horizontaLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        horizontaLinearLayout.setLayoutParams(new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                    }
                }
                // Attaches a last, partly filled row. For 10 cities, this is the row holding cells
                // 8 and 9. An empty row is skipped.
                if (horizontaLinearLayout.getChildCount() > 0) {
                    verticalLinearLayout.addView(horizontaLinearLayout);
                }

                convertView = verticalLinearLayout1;
            } else {
                String cityName = mCitiesList.get(groupPosition).get(childPosition).name;
                String cityCode = mCitiesList.get(groupPosition).get(childPosition).code;
                //判断当前城市是否支持  不支持显示暂不支持
                if (WeatherCityListActivity.this.allSupportCityCode != null &&
                        !WeatherCityListActivity.this.allSupportCityCode.contains(cityCode)) {
                    // The suffix reads "not supported yet". The row can still be tapped, and
                    // occListener does not check the support list.
                    cityName = cityName + "(暂不支持)";
                }
                if (convertView == null
                        || "hot_city".equals(convertView.getTag())) {
                    LayoutInflater factory = LayoutInflater.from(activity);
                    convertView = factory.inflate(R.layout.adapter_city_child, null);
                }
                TextView title = (TextView)
                        convertView.findViewById(R.id.textview_initactivity_copyright);
                title.setText(cityName);
            }
            return convertView;
        }

        public Object getGroup(int groupPosition) {
            return mProvincesList.get(groupPosition);
        }

        public int getGroupCount() {
            return mProvincesList.size();
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * A province is marked "(暂不支持)" only when a support list exists, its code is not in that
         * list and it has no cities. The checkbox acts as the expand indicator and is hidden for
         * childless groups.
         */
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            String provincesString = mProvincesList.get(groupPosition).name;
            //判断当前省份是否支持城市  不支持显示暂不支持
            if (WeatherCityListActivity.this.allSupportCityCode != null &&
                    !WeatherCityListActivity.this.allSupportCityCode.contains(
                            mProvincesList.get(groupPosition).code) &&
                    mProvincesList.get(groupPosition).djsCount == 0) {
                provincesString = provincesString + "(暂不支持)";
            }
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_rta_group, null);
            }
            CheckBox mCheckBox = (CheckBox) convertView.findViewById(R.id.indicatorCheckBox);
            mCheckBox.setChecked(isExpanded);
            if (mProvincesList.get(groupPosition).djsCount == 0) {
                mCheckBox.setVisibility(View.INVISIBLE);
            } else {
                mCheckBox.setVisibility(View.VISIBLE);
            }
            TextView title = (TextView) convertView.findViewById(R.id.groupTitleTextView);
            title.setText(provincesString);

            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);
            TextView groupTitle = (TextView) convertView.findViewById(R.id.groupTitleTextView);
            LinearLayout divLine = (LinearLayout) convertView.findViewById(R.id.divider);
            LinearLayout head = (LinearLayout) convertView.findViewById(R.id.head_ll);
            // Only group 1, the first real province after the hot group, shows the header section.
            if (1 == groupPosition) {
                head.setVisibility(View.VISIBLE);
            } else {
                head.setVisibility(View.GONE);
            }
            // The hot group gets a 30dp high gray bar with smaller 13sp colored text and no
            // divider. Province groups are 45dp high with 16sp text, a pressable background and a
            // divider.
            if (groupPosition == 0) {
                groupTitle.setTextColor(getResources().getColor(R.color.c_33aefc));
                groupTitle.setTextSize(13);
                layout.setBackgroundColor(getResources().getColor(R.color.c_f5f5f5));
                ViewGroup.LayoutParams lp = layout.getLayoutParams();
                lp.height = ToolUtil.dipToPx(mContext, 30); // 指定高
                layout.setLayoutParams(lp);
                divLine.setVisibility(View.GONE);
            } else {
                groupTitle.setTextColor(getResources().getColor(R.color.c_333333));
                groupTitle.setTextSize(16);
                layout.setBackgroundResource(R.drawable.city_text_color_xml);
                ViewGroup.LayoutParams lp = layout.getLayoutParams();
                lp.height = ToolUtil.dipToPx(mContext, 45); // 指定高
                layout.setLayoutParams(lp);
                divLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Ids are plain positions, which shift when removeHotCity drops group 0, so they are not
         * reported as stable.
         */
        public boolean hasStableIds() {
            return false;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            boolean handled;
            // A childless group is picked directly with child 0. Returning true consumes the tap,
            // so the list does not try to expand it. Groups with cities return false and expand or
            // collapse as usual.
            if (mProvincesList.get(groupPosition).djsCount == 0) {
                onCommand(groupPosition, 0);
                handled = true;
            } else {
                handled = false;
            }
            return handled;
        }
    };

    /**
     * Shows a toast with the tapped row's text and its group and child positions for child rows.
     * Group rows return false so the base handling can run.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ExpandableListView.ExpandableListContextMenuInfo info =
                (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
        String title = ((TextView) info.targetView).getText().toString();

        int type =
                ExpandableListView.getPackedPositionType(info.packedPosition);
        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            int groupPos = ExpandableListView.
                    getPackedPositionGroup(info.packedPosition);
            int childPos = ExpandableListView.
                    getPackedPositionChild(info.packedPosition);
            HandlerToastUI.getHandlerToastUI(mContext, title + ": Child " + childPos + " clicked in group " + groupPos);
            return true;
        }
        return false;
    }

    private View.OnClickListener mTextViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tag is the index set in getChildView. It selects the city from mHotCityList, and
            // the pick goes through the bundle path, so the result carries only name and code,
            // without coordinates.
            int hotCityPosition = (Integer) v.getTag();
            Print.println("hotCityPosition : " + hotCityPosition);
            City hotCity = mHotCityList.get(hotCityPosition);
            Bundle bundle = new Bundle();
            bundle.putString("city", hotCity.name);
            bundle.putString("code", hotCity.code);
            getWeatherManual(bundle, 0, 0);
        }
    };

    /**
     * 手动确定城市回调
     */
    private ExpandableListView.OnChildClickListener occListener = new ExpandableListView.OnChildClickListener() {
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // For these three fixed province codes the pick is refused with a "no data for this
            // area" toast. Every child tap is consumed by returning true.
            if (mProvincesList.get(groupPosition).code.equals("710000")
                    || mProvincesList.get(groupPosition).code.equals("810000")
                    || mProvincesList.get(groupPosition).code.equals("820000")
                    ) {
                // 这些地区暂无数据，提示选择其他地区
                HandlerToastUI.getHandlerToastUI(mContext, "该地区尚无相关数据，请选择其他地区再试");
            } else {
                onCommand(groupPosition, childPosition);
            }
            return true;
        }
    };

    /**
     * Only mode 0 turns a tap into a pick. For other modes the tap is ignored.
     */
    private void onCommand(int groupPosition, int childPosition) {
        switch (mode) {
            case 0:
                getWeatherManual(null, groupPosition, childPosition);
                break;
            default:
                break;
        }
    }

    /**
     * 手动选择城市
     */
    private void getWeatherManual(Bundle bundle, int groupPosition, int childPosition) {
        // A null bundle means a pick by list position and goes to setCity, which also returns
        // coordinates. A bundle with "city" and "code" goes to switchTo, which returns only name
        // and code.
        if (bundle == null) {

            setCity(groupPosition, childPosition);
        } else {
            switchTo(bundle);
        }
    }

    /**
     * A childPosition of -1 returns the province itself. Any other value returns that city, with
     * "provinces" added only when the city's name differs from its province's name. In both cases
     * the code is uploaded, the screen closes according to mFlagIntent, and message 5 is sent.
     */
    private void setCity(int groupPosition, int childPosition) {

        if (-1 == childPosition) {
            Intent intent = new Intent();
            Bundle bunde = new Bundle();
            bunde.putString("name", mProvincesList.get(groupPosition).name);
            bunde.putString("code", mProvincesList.get(groupPosition).code);
            bunde.putDouble("lon", mProvincesList.get(groupPosition).lon);
            bunde.putDouble("lat", mProvincesList.get(groupPosition).lat);

            intent.putExtras(bunde);
            // 上报所选城市
            sendLocationInfo(mProvincesList.get(groupPosition).code);
            if (mFlagIntent == 0) {
                IntentUtils.finishLeftToRight(WeatherCityListActivity.this, Activity.RESULT_OK, intent);
            } else if (1 == mFlagIntent) {
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            mHandler.sendEmptyMessage(5);
        } else {
            // A group with no cities reaches here from onGroupClick with child 0, so get(0)
            // throws. The catch then only prints the trace, and nothing is picked.
            try {
                Intent intent = new Intent();
                Bundle bunde = new Bundle();
                if (mProvincesList.get(groupPosition).name.equals(mCitiesList.get(groupPosition).get(childPosition).name)){
                    bunde.putString("name",mCitiesList.get(groupPosition).get(childPosition).name);
                }else {
                    bunde.putString("provinces", mProvincesList.get(groupPosition).name);
                    bunde.putString("name", mCitiesList.get(groupPosition).get(childPosition).name);
                }
                bunde.putString("code", mCitiesList.get(groupPosition).get(childPosition).code);
                bunde.putDouble("lon", mCitiesList.get(groupPosition).get(childPosition).lon);
                bunde.putDouble("lat", mCitiesList.get(groupPosition).get(childPosition).lat);

                intent.putExtras(bunde);
                // 上报所选城市
                sendLocationInfo(mCitiesList.get(groupPosition).get(childPosition).code);
                if (mFlagIntent == 0) {
                    IntentUtils.finishLeftToRight(WeatherCityListActivity.this, Activity.RESULT_OK, intent);
                } else if (1 == mFlagIntent) {
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                mHandler.sendEmptyMessage(5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes any open wait dialog first, because this is also the end of a successful location
     * lookup.
     */
    private void switchTo(Bundle bundle) {
        if (mCustomWaitDialog != null) {
            mCustomWaitDialog.cancel();
            mCustomWaitDialog = null;
        }
        // 切换城市
        String name = bundle.getString("city");
        String code = bundle.getString("code");
        Intent intent = new Intent();
        Bundle bunde = new Bundle();
        bunde.putString("name", name);
        bunde.putString("code", code);
        intent.putExtras(bunde);
        // 上报所选城市
        sendLocationInfo(code);
        if (mFlagIntent == 0) {
            IntentUtils.finishLeftToRight(WeatherCityListActivity.this, Activity.RESULT_OK, intent);
        } else if (1 == mFlagIntent) {
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        mHandler.sendEmptyMessage(5);
    }

    /**
     * 删除热门城市
     */
    private void removeHotCity() {
        // Removes index 0 from both lists together only when it is the hot group, so the lists
        // stay aligned. The adapter is refreshed only once it exists.
        if ("热门城市".equals(mProvincesList.get(0).name)) {
            mProvincesList.remove(0);
            mCitiesList.remove(0);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * MobclickAgent
     */
    @Override
    public void onResume() {
        // The MobclickAgent resume and pause calls are made in pairs so that analytics sessions
        // match the screen's visibility.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the location listener so callbacks stop reaching this activity once it is
        // destroyed.
        AMapLocationHelper.initAMapLocation(getApplicationContext()).unRegisterLocationListener(locationListener);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    private void sendLocationInfo(String code) {
        // An empty user id is replaced by "0", so Long.parseLong gets a number. An id that is not
        // numeric would throw NumberFormatException here and break the pick.
        String said = ClientSession.getInstance().getNewuserid();
        if (StringUtils.isEmpty(said)) {
            said = "0";
        }
        BaseHttpRequest request = new UploadRequest(ClientSession.getInstance().IMEI
                , Long.parseLong(said)
                , 2
                , null
                , code);
        // The upload is asynchronous and its response is ignored, so a failed upload does not stop
        // the result from being returned.
        ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {

            }
        }, null, null);

    }
}
