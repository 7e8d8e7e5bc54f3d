/*
 * Shows an expandable list of provinces and their cities so the user can pick a city, and returns
 * the chosen city code to the calling activity as an activity result. The province and city lists
 * live on the application object. This screen inserts a hot-city group at index 0 of both shared
 * lists on entry, and removeHotCity takes it out again on each exit path, so the two steps must
 * stay paired. A city can be picked by a child click, a click on a province without sub-cities, a
 * hot-city cell or automatic location. Each pick is checked against the entries passed in as
 * already selected before goEditCar sets the result and finishes. Location results and UI feedback
 * pass through mHandler, keyed by message number.
 */
package com.sohu.auto.helper.modules.carbarn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.sohu.auto.debug.Print;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.dialog.CustomWaitDialog;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.City;
import com.sohu.auto.helper.entitys.Regeocoder;
import com.sohu.auto.helper.location.amaplocation.AMapLocationHelper;
import com.sohu.auto.helper.modules.carbarn.entitys.SelectRtaContent;
import com.sohu.auto.helper.protocol.peccany.GetCityResponse;
import com.sohu.auto.helper.utils.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RTAActivity extends BaseActivity {

    private ExpandableListView mExpandableListView;
    private CustomWaitDialog mCustomWaitDialog;
    private String mGetCityString;
    private String mGetCodeString;
    private String mCurrentCityCodeString;
    /**
     * Adapter that renders mProvincesList as groups and mCitiesList as children; removeHotCity
     * uses it to refresh the list after taking the hot group out.
     */
    private InfoDetailsAdapter mMyBaseExpandableListAdapter;
    private String mCityCode;
    private TextView mCurrentRtaTextView;
    /**
     * Entries the caller has already chosen; a pick whose city name equals one of their strings is
     * refused with a toast.
     */
    private List<SelectRtaContent> mSelectRtaContents;
    private int mProvincesCount = 0;
    /**
     * Parallel to mCitiesList: the cities of the province at index i are at mCitiesList index i,
     * so inserts and removals must hit both lists at the same index.
     */
    private ArrayList<City> mProvincesList;
    private ArrayList<ArrayList<City>> mCitiesList;
    /**
     * Filled by setSupportRtaListView with every city whose avaliable flag is 1.
     */
    private List<City> mAvaliableArrayList;
    /**
     * Hot cities in the order of AutoApplication.HOT_CITY; a hot-city cell's tag is its index into
     * this list.
     */
    private ArrayList<City> mHotCityList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rta);
        init(mContext);
    }

    private void init(Context context) {
        Intent intent = getIntent();
        // The caller's current city code, used to label the screen and to tell whether the located
        // city is already the current one.
        mCurrentCityCodeString = intent.getStringExtra("cityCode");
        mSelectRtaContents = (List<SelectRtaContent>) intent.getSerializableExtra("selectContent");
        mCurrentRtaTextView = (TextView) findViewById(R.id.currentRtaTextView);
        if (mCurrentCityCodeString != null) {
            mCurrentRtaTextView.setText(getCity(mCurrentCityCodeString));
        }
        mHotCityList = new ArrayList<City>();
        // These are references to the application's own lists, not copies, so the inserts below
        // change the data every screen shares.
        mProvincesCount = autoApplication.mProvincesCount;
        mProvincesList = autoApplication.mProvincesList;
        mCitiesList = autoApplication.mCitiesList;
        // Runs before the hot group is inserted, so its scan covers only real provinces.
        getHotCity();
        mCitiesList.add(0, mHotCityList);
        // A pseudo-province for the hot group; its djsCount is the hot-city count, and the adapter
        // recognises it only by its name.
        City provincesCity = new City();
        provincesCity.name = "热门城市";
        provincesCity.djsCount = mHotCityList.size();
        mProvincesList.add(0, provincesCity);
        setTitleNavBar();
        createListView();
    }

    private void getHotCity() {
        // For each hot name in order, scans every province and takes the first city with that name
        // in each one; the break stops only the inner loop, so a name found in two provinces is
        // added twice. Indexing mCitiesList by the province loop relies on both lists having the
        // same length.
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

    private void removeHotCity() {
        // The name check at index 0 makes this idempotent: back, cancel, goEditCar and onDestroy
        // can all call it, but the hot group is removed at most once.
        if ("热门城市".equals(mProvincesList.get(0).name)) {
            mProvincesList.remove(0);
            mCitiesList.remove(0);
            if (null != mMyBaseExpandableListAdapter) {
                mMyBaseExpandableListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.rtaTitleNavBarView);
        titleNavBarView.setMessage("首选城市");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RTAActivity.this.finish();
                // Queued after finish so the hot group is removed on the handler's next turn;
                // onDestroy would also remove it.
                mHandler.sendEmptyMessage(4);
            }
        });
        titleNavBarView.setOkButton("自动定位", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 0 starts automatic location through the handler.
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    private void createListView() {
        // Re-reads the application fields, which still point at the same lists init modified, so
        // the hot group stays at index 0.
        mProvincesCount = autoApplication.mProvincesCount;
        mProvincesList = autoApplication.mProvincesList;
        mCitiesList = autoApplication.mCitiesList;
        if (mProvincesCount == 0) {
            try {
                // With no provinces cached, asks the application to fetch the city list; the
                // listener stores the response lists and their size on the application object.
                autoApplication.GetCityList(new IResponseListener() {
                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                        GetCityResponse getCityResponse = (GetCityResponse) response;
                        autoApplication.mProvincesList = getCityResponse.mProvincesList;
                        autoApplication.mCitiesList = getCityResponse.mCitiesList;
                        autoApplication.mProvincesCount = autoApplication.mProvincesList.size();
                    }
                }, null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Picks up whatever the listener has stored by the time the request call returns; if
            // nothing is stored yet, the local fields keep their earlier values.
            mProvincesCount = autoApplication.mProvincesCount;
            mProvincesList = autoApplication.mProvincesList;
            mCitiesList = autoApplication.mCitiesList;
        }
        setSupportRtaListView();
        mExpandableListView = (ExpandableListView) findViewById(R.id.cityList);
        setExpandableAdapter();
        // Group 0 is the hot-city group, so it opens expanded.
        mExpandableListView.expandGroup(0);
    }

    private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            boolean autoGetRTACity = false;
            // A province with no sub-cities is itself the selectable city: it is picked with
            // childPosition -1, and returning true consumes the click so the group never expands.
            // Returning false lets the list expand or collapse as usual.
            if (mProvincesList.get(groupPosition).djsCount == 0) {
                onCommand(groupPosition, -1);
                autoGetRTACity = true;
            }
            return autoGetRTACity;
        }
    };
    ExpandableListView.OnChildClickListener occListener = new ExpandableListView.OnChildClickListener() {
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Children of the three listed province codes are refused with a toast instead of
            // being picked; every child click is consumed by returning true.
            if (!(mProvincesList.get(groupPosition).code.equals("710000") || mProvincesList.get(groupPosition).code.equals("810000") || mProvincesList
                    .get(groupPosition).code.equals("820000"))) {
                onCommand(groupPosition, childPosition);
            } else {
                HandlerToastUI.getHandlerToastUI(mContext, "该地区尚无相关数据，请选择其他地区再试");
            }
            return true;
        }
    };

    private void setExpandableAdapter() {
        mMyBaseExpandableListAdapter = new InfoDetailsAdapter(this);
        mExpandableListView.setAdapter(mMyBaseExpandableListAdapter);
        mExpandableListView.setOnChildClickListener(occListener);
        mExpandableListView.setOnGroupClickListener(onGroupClickListener);
    }

    private void setSupportRtaListView() {
        mAvaliableArrayList = new ArrayList<City>();
        // Also walks the hot group when it is present, so a hot city that is available is added a
        // second time.
        for (int i = 0; i < mCitiesList.size(); i++) {
            for (int j = 0; j < mCitiesList.get(i).size(); j++) {
                if (1 == mCitiesList.get(i).get(j).avaliable) {
                    mAvaliableArrayList.add(mCitiesList.get(i).get(j));
                }
            }
        }
    }

    private View.OnClickListener mTextViewOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The tag is the cell's index into mHotCityList, set in getChildView.
            int hotCityPosition = (Integer) v.getTag();
            Print.println("hotCityPosition : " + hotCityPosition);
            City hotCity = mHotCityList.get(hotCityPosition);
            mCityCode = hotCity.code;
            // Compares city names, not codes: getCity turns the code into the name that the
            // selected entries store.
            for (SelectRtaContent selectRtaContent : mSelectRtaContents) {
                if (selectRtaContent.string.equals(getCity(mCityCode))) {
                    mHandler.sendMessage(mHandler.obtainMessage(6, "已经是可选城市，不可以重复选择"));
                    return;
                }
            }
            goEditCar();
        }
    };

    private void onCommand(int groupPosition, int childPosition) {
        // childPosition -1 means the group itself was clicked, so the province's own code is used.
        if (-1 != childPosition) {
            mCityCode = mCitiesList.get(groupPosition).get(childPosition).code;
        } else if (-1 == childPosition) {
            mCityCode = mProvincesList.get(groupPosition).code;
        }
        for (SelectRtaContent selectRtaContent : mSelectRtaContents) {
            // getCity searches only city entries, so a province code matches a selected entry only
            // if some city entry carries the same code.
            if (selectRtaContent.string.equals(getCity(mCityCode))) {
                mHandler.sendMessage(mHandler.obtainMessage(6, "已经是可选城市，不可以重复选择"));
                return;
            }
        }
        goEditCar();
    }

    /**
     * Reads the activity's lists directly, so any change to mProvincesList or mCitiesList must be
     * followed by notifyDataSetChanged.
     */
    public class InfoDetailsAdapter extends BaseExpandableListAdapter {
        Activity activity = null;

        public InfoDetailsAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mCitiesList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int count = 0;
            // Order matters: a hot group with no hot cities has djsCount 0 and so shows no
            // children. A hot group with cities shows exactly one child, the grid of cells.
            if (0 == mProvincesList.get(groupPosition).djsCount) {
                count = 0;
            } else if ("热门城市".equals(mProvincesList.get(groupPosition).name)) {
                count = 1;
            } else {
                count = mCitiesList.get(groupPosition).size();
            }
            return count;
        }

        @SuppressLint({ "InflateParams", "ResourceAsColor" })
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = null;
            // The hot grid is rebuilt on each call and convertView is ignored, so it never reuses
            // a plain child row.
            if ("热门城市".equals(mProvincesList.get(groupPosition).name)) {
                LinearLayout verticalLinearLayout = new LinearLayout(mContext);
                // This tag marks the grid so the non-hot branch below will not reuse it as a
                // convertView, because the grid lacks the child row's text views.
                verticalLinearLayout.setTag("hot_city");
                verticalLinearLayout.setBackgroundResource(R.drawable.hot_city_bg);
                verticalLinearLayout.setOrientation(LinearLayout.VERTICAL);
                verticalLinearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                LinearLayout horizontaLinearLayout = new LinearLayout(mContext);
                horizontaLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // With a weight sum of 4 and each cell's weight 1, every cell takes a quarter of
                // the row, even in a last row with fewer than four cells.
                horizontaLinearLayout.setWeightSum(4f);
                horizontaLinearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                for (int i = 0; i < mCitiesList.get(groupPosition).size(); i++) {
                    TextView textView = new TextView(horizontaLinearLayout.getContext());
                    textView.setBackgroundResource(R.drawable.hot_city_xml);
                    textView.setTextSize(16f);
                    ToolUtil.setTextColor(mContext, textView, R.color.hot_city_text_color_xml);
                    textView.setTag(i);
                    textView.setOnClickListener(mTextViewOnClickListener);
                    textView.setText(mCitiesList.get(groupPosition).get(i).name);
                    textView.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtil.dipToPx(mContext, 39));
                    textLayoutParams.weight = 1F;
                    textView.setLayoutParams(textLayoutParams);
                    horizontaLinearLayout.addView(textView);
                    // Closes a row after every fourth cell. With 10 hot cities, rows are added at
                    // i = 3 and i = 7, and the remaining two cells go into a third row after the
                    // loop.
                    if ((i + 1) % 4 == 0) {
                        if (null != verticalLinearLayout) {
                            verticalLinearLayout.addView(horizontaLinearLayout);
                        }
                        horizontaLinearLayout = new LinearLayout(mContext);
                        horizontaLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        horizontaLinearLayout.setWeightSum(4f);
                        horizontaLinearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                    }
                }
                // Adds the last partial row; when the count is a multiple of four this row is
                // empty and is skipped.
                if (horizontaLinearLayout.getChildCount() > 0) {
                    verticalLinearLayout.addView(horizontaLinearLayout);
                }
                view = verticalLinearLayout;
            } else {
                String string = mCitiesList.get(groupPosition).get(childPosition).name;
                // Reuses a recycled row only if it is not the hot grid; otherwise it inflates a
                // fresh child layout.
                if (convertView != null && !"hot_city".equals(convertView.getTag())) {
                    view = convertView;
                } else {
                    view = LayoutInflater.from(activity).inflate(R.layout.adapter_rta_child, null);
                }
                TextView textView = (TextView) view.findViewById(R.id.textview_initactivity_copyright);
                textView.setText(string);
                TextView nonsupportTextView = ((TextView) view.findViewById(R.id.nonsupportText));
                // Marks the city as unsupported unless its avaliable flag is 1.
                if (1 == mCitiesList.get(groupPosition).get(childPosition).avaliable) {
                    nonsupportTextView.setVisibility(View.GONE);
                } else {
                    nonsupportTextView.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mProvincesList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return mProvincesList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            String string = mProvincesList.get(groupPosition).name;

            if (convertView == null) {
                // Group rows have a single layout, so any convertView can be reused.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_rta_group, null);
            }
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.indicatorCheckBox);

            // The checkbox only mirrors the expanded state; clicks are handled by the group
            // listener.
            checkBox.setChecked(isExpanded);
            TextView nonsupportTextView = (TextView) convertView.findViewById(R.id.nonsupportText);
            nonsupportTextView.setVisibility(View.GONE);
            // A group without sub-cities shows no indicator, but INVISIBLE keeps its space so
            // titles stay aligned. Support is read from the first entry in that group's city list,
            // which must therefore have at least one entry.
            if (0 == mProvincesList.get(groupPosition).djsCount) {
                checkBox.setVisibility(View.INVISIBLE);
                if (1 == mCitiesList.get(groupPosition).get(0).avaliable) {
                    nonsupportTextView.setVisibility(View.GONE);
                } else {
                    nonsupportTextView.setVisibility(View.VISIBLE);
                }
            } else {
                checkBox.setVisibility(View.VISIBLE);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.groupTitleTextView);
            textView.setText(string);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, and the hot group's insertion and removal shift them, so
            // they are not stable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Built without an explicit Looper, so it runs on the thread that creates the activity, and
     * location callbacks posted here reach the UI on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // Locating starts only when netWorkStatus does not return -1; otherwise the
                // network error toast is shown.
                if (-1 != ToolUtil.netWorkStatus(mContext)) {
                    MobclickAgent.onEvent(mContext, "auto_loc", "title_button");
                    mCustomWaitDialog = new CustomWaitDialog(mContext, R.style.CustomDialog);
                    // Cancelling the wait dialog with a key stops the location request, so no
                    // result arrives for a dismissed dialog.
                    mCustomWaitDialog.setOnKeyCancelListener(new CustomWaitDialog.OnKeyCancel() {
                        @Override
                        public void onKeyCancelListener() {
                            AMapLocationHelper.initAMapLocation(getApplicationContext()).stopLocation();
                        }
                    });
                    mCustomWaitDialog.show();
                    getCurrentCityRta();
                } else {
                    HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.err_net));
                }
                break;
            // Message 1 carries a located city code that differs from the current one and returns
            // it as the result.
            case 1:
                try {
                    // 通知用户设置结果
                    mCityCode = (String) msg.obj;
                    goEditCar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Message 2: the location failed or was null.
            case 2:
                if (mCustomWaitDialog != null) {
                    mCustomWaitDialog.cancel();
                    mCustomWaitDialog = null;
                }
                HandlerToastUI.getHandlerToastUI(mContext, "无法定位到您当前所在的城市，请稍后再试。");
                break;
            // Message 3: location succeeded, so the dialog is closed before message 9 resolves the
            // city.
            case 3:
                if (mCustomWaitDialog != null) {
                    mCustomWaitDialog.cancel();
                    mCustomWaitDialog = null;
                }
                break;
            case 4:
                // 移除热门城市
                removeHotCity();
                break;
            // Message 5 is sent when the located city name matches no known city.
            case 5:
                // 服务范围外
                if (mCustomWaitDialog != null) {
                    mCustomWaitDialog.cancel();
                    mCustomWaitDialog = null;
                }
                HandlerToastUI.getHandlerToastUI(mContext, "您当前的位置应经超出了我们的定位服务范围");
                break;
            // Message 6 shows the toast text carried in msg.obj.
            case 6:
                HandlerToastUI.getHandlerToastUI(mContext, (String) msg.obj);
                break;
            case 7:
                // 已经是当前城市
                if(null != mCustomWaitDialog){
                    mCustomWaitDialog.cancel();
                    mCustomWaitDialog = null;
                }
                HandlerToastUI.getHandlerToastUI(mContext, "已经是当前城市");
                break;
            // Maps the located city name to a code, then routes to 5 when no city matches, 7 when
            // it is already the caller's city, or 1 otherwise.
            case 9:
                String locatedCode = getCityCode(((Regeocoder) msg.obj).city);
                if (null == locatedCode) {
                    mHandler.sendEmptyMessage(5);
                } else if (locatedCode.equals(mCurrentCityCodeString)) {
                    mHandler.sendEmptyMessage(7);
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(1, locatedCode));
                }
                break;
            default:
                break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so the shared lists are restored even if no message 4 was
        // handled; the listener is then detached from the location helper.
        removeHotCity();
        super.onDestroy();
        AMapLocationHelper.initAMapLocation(getApplicationContext()).unRegisterLocationListener(locationListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 设置成功跳转
     * */
    private void goEditCar() {
        // The caller reads the picked city code from the "code" extra when the result is
        // RESULT_OK.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("code", mCityCode);
        intent.putExtras(bundle);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
        // Queues hot-group removal after finish; the name check in removeHotCity keeps it from
        // clashing with onDestroy.
        mHandler.sendEmptyMessage(4);
    }

    /**
     * Kept as a field so the next request and onDestroy can unregister the same instance.
     */
    private AMapLocationListener locationListener;

    private void getCurrentCityRta() {
        // Drops any listener from an earlier request before a new one is registered, so one
        // location is not handled twice.
        AMapLocationHelper.initAMapLocation(getApplicationContext()).unRegisterLocationListener(locationListener);
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation == null || (aMapLocation != null && aMapLocation.getErrorCode() != 0)) {
                    mHandler.sendEmptyMessage(2);
                } else {
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        // Sends 3 before 9 so the wait dialog closes before the city is resolved.
                        mHandler.sendEmptyMessage(3);
                        Regeocoder regeocoder = new Regeocoder();
                        regeocoder.address = aMapLocation.getAddress();
                        regeocoder.city = aMapLocation.getCity();
                        regeocoder.province = aMapLocation.getProvince();
                        mHandler.sendMessage(mHandler.obtainMessage(9, regeocoder));
                        // Stores the fix on the application object for other screens.
                        autoApplication.aMapLocation = aMapLocation;
                    }
                }
                // Stops location after each callback, so each request gives a single result.
                AMapLocationHelper.initAMapLocation(getApplicationContext()).stopLocation();
            }
        };
        AMapLocationHelper.initAMapLocation(getApplicationContext()).setLocationListener(locationListener);
        AMapLocationHelper.initAMapLocation(getApplicationContext()).startLocation();
    }
    


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean key = false;
        // Back queues hot-group removal and finishes without setting a result, and returns true to
        // consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mHandler.sendEmptyMessage(4);
            finish();
            key = true;
        } else {
            key = super.onKeyDown(keyCode, event);
        }
        return key;
    }

    private String getCity(String cityCodeString) {
        // Returns null when no provinces are cached. Otherwise it returns the name of the first
        // city with this code, and null when none matches. It reads the application lists, so hot
        // entries, which are the same City objects, give the same answer.
        if (autoApplication.mProvincesCount != 0) {
            for (int i = 0; i < autoApplication.mCitiesList.size(); i++) {
                for (int j = 0; j < autoApplication.mCitiesList.get(i).size(); j++) {
                    if (cityCodeString.equals(autoApplication.mCitiesList.get(i).get(j).code)) {
                        return autoApplication.mCitiesList.get(i).get(j).name;
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Overrides the base activity's lookup. It returns null when no provinces are cached or no
     * name matches; otherwise it returns the code of the first city with that name.
     */
    @Override
    public String getCityCode(String cityString) {
        String tempCityString;
        if (autoApplication.mProvincesCount != 0) {
            // The location service may end the name with "市" while list names may not, so one
            // trailing "市" is dropped. For a name ending in "市" whose stem is a listed name, the
            // stem matches and its code is returned.
            if (cityString.endsWith("市")) {
                tempCityString = cityString.substring(0, cityString.length() - 1);
            } else {
                tempCityString = cityString;
            }
            for (int i = 0; i < autoApplication.mCitiesList.size(); i++) {
                for (int j = 0; j < autoApplication.mCitiesList.get(i).size(); j++) {
                    if (tempCityString.equals(autoApplication.mCitiesList.get(i).get(j).name)) {
                        return autoApplication.mCitiesList.get(i).get(j).code;
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }

}
