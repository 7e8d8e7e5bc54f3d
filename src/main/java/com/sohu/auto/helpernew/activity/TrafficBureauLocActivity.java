/*
 * Shows the traffic bureau locations of one city as a list or on a map, and lets the user pick
 * another city. The city name and code start from the application's admin values. Message 4 on the
 * handler clears the data and fetches the city's locations. A one-shot device location request
 * runs at the same time. Each request sets its own finish flag and posts message 1, and the
 * content is only shown once both flags are true. The list and map views read the data back
 * through getAddressList and getCurrentPdai. Picking a city starts LocationActivity, and its
 * result triggers a new fetch.
 */
package com.sohu.auto.helpernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.GisUtil;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.data.AMapLocationHelper;
import com.sohu.auto.helpernew.entity.TrafficBureauLocItem;
import com.sohu.auto.helpernew.network.service.ToolKitNetWork;
import com.sohu.auto.helpernew.view.TrafficBureauLocListView;
import com.sohu.auto.helpernew.view.TrafficBureauLocMapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 交管局界面布局
 */
public class TrafficBureauLocActivity extends BActivity implements View.OnClickListener {

    private LinearLayout backLl;
    private LinearLayout cityLl;
    private RadioButton listRb;
    private RadioButton mapRb;
    private RadioGroup listMapRg;
    private TrafficBureauLocListView contentList;
    private List<TrafficBureauLocItem> addressList;
    /**
     * Used as the sort origin when no location fix is obtained, because a failed or null fix
     * leaves these values unchanged.
     */
    private double local_lat = 40.464246833889;
    private double local_lng = 115.99130533122;
    /**
     * Both flags start true, and each is set false only while its request runs. After a city
     * change only the fetch runs, so the content appears as soon as it returns.
     */
    private boolean isGetLocalFinish = true;
    private boolean isGerPeccancyAddressFinish = true;
    private boolean isCityChange = false;
    private TextView cityName;
    private RelativeLayout emptyContentRl;
    private RelativeLayout loadingContentRl;

    /**
     * Overwritten by each onCreate and reachable without an instance.
     */
    public static Bundle savedInstanceState;
    private TrafficBureauLocMapView contentMap;
    private ArrayList<String> supportCityCode;
    private String mCityString;
    private String mCodeCityString;

    // 页面中点选的交警对象
    private TrafficBureauLocItem currentPdai;
    /**
     * Built on the thread that creates the activity, so posted messages run UI work there. Message
     * 1 shows the content if both requests are done, 2 opens city selection, and 4 reloads the
     * data.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                if (isGetLocalFinish && isGerPeccancyAddressFinish)
                    showContent();
                break;
            case 2:
                startCityActivity();
                break;
            case 4:
                updataData();
                break;
            default:
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrafficBureauLocActivity.savedInstanceState = savedInstanceState;
        mCityString = mAutoApplication.sAdminName;
        mCodeCityString = mAutoApplication.sAdminCode;
        addressList = new ArrayList<TrafficBureauLocItem>();
        setContentView(R.layout.activity_traffic_bureau);
        findView();
        setListener();
        // Posting message 4 rather than calling updataData directly runs the load after onCreate
        // returns.
        myHandler.sendEmptyMessage(4);
        getLocal();
    }

    private void setListener() {
        backLl.setOnClickListener(this);
        cityLl.setOnClickListener(this);
        listRb.setOnClickListener(this);
        mapRb.setOnClickListener(this);
    }

    private void findView() {
        backLl = (LinearLayout) findViewById(R.id.back_ll);
        cityLl = (LinearLayout) findViewById(R.id.city_ll);
        listMapRg = (RadioGroup) findViewById(R.id.list_map_rg);
        listRb = (RadioButton) findViewById(R.id.list_rb);
        mapRb = (RadioButton) findViewById(R.id.map_rb);
        contentList = (TrafficBureauLocListView) findViewById(R.id.content_list);
        contentMap = (TrafficBureauLocMapView) findViewById(R.id.content_map);
        emptyContentRl = (RelativeLayout) findViewById(R.id.empty_content_rl);
        loadingContentRl = (RelativeLayout) findViewById(R.id.loading_content_rl);
        cityName = (TextView) findViewById(R.id.city_name);
    }

    /**
     * Leaves only the loading view visible until message 1 arrives. With no city name or code, it
     * shows "北京" and fetches code "110000". mCodeCityString stays empty in that case, so
     * showContent does not sort.
     */
    private void updataData() {
        addressList.clear();
        contentList.setVisibility(View.GONE);
        contentMap.setVisibility(View.GONE);
        emptyContentRl.setVisibility(View.GONE);
        loadingContentRl.setVisibility(View.VISIBLE);
        // Both the name and the code must be present, or the fallback is used.
        if (StringUtils.isEmpty(mCityString) || StringUtils.isEmpty(mCodeCityString)) {
            cityName.setText("北京");
            getPeccancyDisposeAddress("110000");
        } else {
            cityName.setText(mCityString);
            getPeccancyDisposeAddress(mCodeCityString);
        }
    }

    /**
     * Decides between the empty view and the data views once both requests are done. The empty
     * view is shown when the fetch failed or returned nothing, because updataData already cleared
     * the list.
     */
    private void showContent() {
        if (addressList == null || addressList.size() == 0) {
            contentList.setVisibility(View.GONE);
            contentMap.setVisibility(View.GONE);
            emptyContentRl.setVisibility(View.VISIBLE);
            loadingContentRl.setVisibility(View.GONE);
        } else {
            // Sorting by distance only makes sense when the viewed city is the one the application
            // located. After picking another city the server order is kept.
            if (!StringUtils.isEmpty(mAutoApplication.sAdminCode) && mAutoApplication.sAdminCode.equals(mCodeCityString))
                GisUtil.sort(new LatLng(local_lat, local_lng), addressList);
            // The first item, which is the nearest after sorting, becomes the default selection
            // for the map.
            currentPdai = addressList.get(0);
            contentList.notifyDataSetChanged(this);
            // After a city change the map is refreshed even when the list tab is shown, so that
            // switching tabs later shows the new city.
            if (isCityChange) {
                contentMap.notifyDataSetChanged(this);
                isCityChange = false;
            }
            if (listRb.isChecked()) {
                contentList.setVisibility(View.VISIBLE);
                contentMap.setVisibility(View.GONE);
            } else {
                contentList.setVisibility(View.GONE);
                contentMap.setVisibility(View.VISIBLE);
                contentMap.notifyDataSetChanged(this);
            }
            emptyContentRl.setVisibility(View.GONE);
            loadingContentRl.setVisibility(View.GONE);
        }
    }

    /**
     * 获取交警对象列表
     */
    public List<TrafficBureauLocItem> getAddressList() {
        return addressList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_ll:
            TrafficBureauLocActivity.this.finish();
            break;
        case R.id.list_rb: // 列表
            showList();
            break;
        case R.id.map_rb: // 地图
            // The map tab opens with the first location selected.
            showMap(0);
            break;
        case R.id.city_ll: // 点击城市按钮
            getAllSupportCity();
            break;
        default:
            break;
        }
    }

    private void startCityActivity() {
        Intent intent = new Intent(this, LocationActivity.class);
        // Request code 6 is matched in onActivityResult.
        this.startActivityForResult(intent, 6);
    };

    private void getPeccancyDisposeAddress(String cityCode) {
        isGerPeccancyAddressFinish = false;
        // The success and failure callbacks both mark the fetch finished and post message 1, so
        // the loading view never waits on a failed fetch.
        ToolKitNetWork.getInstance().getTMBLocations(cityCode, new Callback<Map<String, List<TrafficBureauLocItem>>>() {

            @Override
            public void success(Map<String, List<TrafficBureauLocItem>> stringListMap, Response response) {
                isGerPeccancyAddressFinish = true;
                if (stringListMap != null) {
                    List<TrafficBureauLocItem> result = stringListMap.get("result");
                    // A null or empty result leaves addressList as updataData cleared it, which
                    // leads showContent to the empty view.
                    if (result != null && result.size() > 0) {
                        addressList = result;
                    }
                }
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void failure(RetrofitError error) {
                isGerPeccancyAddressFinish = true;
                myHandler.sendEmptyMessage(1);
            }
        });
    }

    private void getLocal() {
        isGetLocalFinish = false;
        // 初始化定位
        AMapLocationHelper.getInstance(getApplicationContext()).setAMapLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Marked finished even when the fix failed, so a location error never blocks the
                // content. The defaults in local_lat and local_lng then remain.
                isGetLocalFinish = true;
                if (aMapLocation != null) { // 定位获取的信息非空
                    if (aMapLocation.getErrorCode() == 0) {
                        local_lat = aMapLocation.getLatitude();
                        local_lng = aMapLocation.getLongitude();
                        mAutoApplication.aMapLocation = aMapLocation;
                    }
                }
                myHandler.sendEmptyMessage(1);
                // 停止定位
                AMapLocationHelper.getInstance(getApplicationContext()).stopLocation();
            }
        });
        // 启动定位
        AMapLocationHelper.getInstance(getApplicationContext()).startLocation();
    }

    /**
     * 列表显示
     */
    public void showList() {
        // With no data, the tap changes nothing on screen.
        if (addressList != null && addressList.size() > 0) {
            contentList.setVisibility(View.VISIBLE);
            contentMap.setVisibility(View.GONE);
            emptyContentRl.setVisibility(View.GONE);
            loadingContentRl.setVisibility(View.GONE);

        }
    }

    /**
     * 地图显示
     * 
     * @param position
     *            自动选择的交警对象索引
     */
    public void showMap(int position) {
        // position indexes addressList directly, so callers must pass a value from 0 to size minus
        // 1.
        if (addressList != null && addressList.size() > 0) {
            contentList.setVisibility(View.GONE);
            contentMap.setVisibility(View.VISIBLE);
            emptyContentRl.setVisibility(View.GONE);
            loadingContentRl.setVisibility(View.GONE);

            currentPdai = addressList.get(position);

            // Checking the map tab keeps the radio group in step when this is called from outside
            // the tab buttons, such as from the list view.
            mapRb.setChecked(true);
            // The first display loads all markers; later calls only update the view for the new
            // selection.
            if (contentMap.getLocData() == null)
                contentMap.notifyDataSetChanged(this);
            else
                contentMap.updataView(this);
        }
    }

    /**
     * 获取当前选择的交警对象
     */
    public TrafficBureauLocItem getCurrentPdai() {
        return currentPdai;
    }

    private void getAllSupportCity() {
        myHandler.sendEmptyMessage(2);

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 6 is handled; other codes fall through without effect.
        switch (requestCode) {
        case 6:
            switch (resultCode) {
            // RESULT_CANCELED leaves the city unchanged.
            case RESULT_CANCELED:
                break;
            case RESULT_OK:
                // 获取选择城市名
                Bundle bundle = data.getBundleExtra("bundle");
                mCityString = bundle.getString("cityName");
                mCodeCityString = bundle.getString("cityCode");
                // Makes showContent refresh the map for the new city even if the list tab is
                // showing.
                isCityChange = true;
                myHandler.sendEmptyMessage(4);
                break;
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        contentMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        contentMap.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AMapLocationHelper.getInstance(getApplicationContext()).stopLocation();
        // An empty listener, so the shared helper no longer holds this screen.
        AMapLocationHelper.getInstance(getApplicationContext()).setAMapLocationListener(location -> {
        });
        contentMap.onDestroy();
    }

}
