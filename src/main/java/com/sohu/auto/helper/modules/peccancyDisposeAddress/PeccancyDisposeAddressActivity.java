/*
 * Shows the places where traffic violations are handled for one city, as a list or on a map.
 * onCreate picks the city from an intent extra or the application's admin city. It then posts
 * message 4, which clears the results, shows the loading view and starts the address request, and
 * it also starts a single location fix. Each callback sets its own finish flag and posts message
 * 1, and the handler calls showContent only once both flags are true. Picking another city first
 * fetches the supported cities, opens the city list with request code 6, and reloads through
 * message 4 when the list returns a result.
 */
package com.sohu.auto.helper.modules.peccancyDisposeAddress;

import com.sohu.auto.helpernew.entity.TrafficBureauLocItem;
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
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.CityListAcitivity;
import com.sohu.auto.helper.location.amaplocation.AMapLocationHelper;
import com.sohu.auto.helper.protocol.peccancyDisposeAddress.AllSupportCityRequest;
import com.sohu.auto.helper.protocol.peccancyDisposeAddress.AllSupportCityResponse;
import com.sohu.auto.helper.protocol.peccancyDisposeAddress.PeccancyDisposeAddressRequest;
import com.sohu.auto.helper.protocol.peccancyDisposeAddress.PeccancyDisposeAddressResponse;
import com.sohu.auto.helper.utils.GisUtil;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;

import java.util.ArrayList;

/**
 * 违章处理点页面
 * 
 * 
 */
public class PeccancyDisposeAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static field, so it is shared by every instance of the activity and keeps the Bundle from
     * the latest onCreate call.
     */
    public static Bundle savedInstanceState;

    private LinearLayout backLl, cityLl;
    private RadioGroup listMapRg;
    private RadioButton listRb, mapRb;
    private MyListView contentList;
    private MyMapView contentMap;
    private TextView cityName;

    private RelativeLayout emptyContentRl, loadingContentRl;

    /**
     * Holds the current results; a response replaces the whole list with whatever getAddressList
     * returns, so the readers below check it for null as well as empty.
     */
    private ArrayList<TrafficBureauLocItem> addressList;

    /**
     * The item the map focuses on: the first item after showContent runs, or the item at the given
     * position after showMap; read through getCurrentPdai.
     */
    private TrafficBureauLocItem currentPdai;
    private String mCityString, mCodeCityString;

    /**
     * Fallback device position for distance sorting; a successful location fix overwrites it.
     */
    private double local_lat = 40.464246833889, local_lng = 115.99130533122;

    /**
     * The finish flags start true, each request clears its own flag when it starts, and its
     * callback sets it again, so message 1 shows content only after the last of the two finishes.
     */
    private boolean isGetLocalFinish = true, isGerPeccancyAddressFinish = true, isCityChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.savedInstanceState = savedInstanceState;
        // Defaults to the application's admin city; a cityCode extra below overrides both the name
        // and the code.
        mCityString = autoApplication.sAdminName;
        mCodeCityString = autoApplication.sAdminCode;
        // A violation's city (ViolateDetailsActivity hands it in) is shown instead of the home's.
        if (getIntent().getStringExtra("cityCode") != null) {
            mCodeCityString = getIntent().getStringExtra("cityCode");
            mCityString = autoApplication.getCityByCode(mCodeCityString).name;
        }
        // Created before any view or request code runs, so getAddressList returns an empty list
        // rather than null before the first response.
        addressList = new ArrayList<TrafficBureauLocItem>();
        setContentView(R.layout.peccancy_dispose_address);
        findView();
        setListener();
        // Goes through the handler, so updataData runs after onCreate returns; the location fix
        // below runs alongside the address request.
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

        contentList = (MyListView) findViewById(R.id.content_list);

        contentMap = (MyMapView) findViewById(R.id.content_map);

        emptyContentRl = (RelativeLayout) findViewById(R.id.empty_content_rl);
        loadingContentRl = (RelativeLayout) findViewById(R.id.loading_content_rl);

        cityName = (TextView) findViewById(R.id.city_name);
    }

    /**
     * Clearing the list first makes showList and showMap do nothing while a request is in flight.
     */
    private void updataData() {
        addressList.clear();
        contentList.setVisibility(View.GONE);
        contentMap.setVisibility(View.GONE);
        emptyContentRl.setVisibility(View.GONE);
        loadingContentRl.setVisibility(View.VISIBLE);
        // If either the name or the code is empty, both are replaced with a fixed default pair, so
        // the label and the request always refer to the same city.
        if (StringUtils.isEmpty(mCityString) || StringUtils.isEmpty(mCodeCityString)) {
            cityName.setText("北京");
            getPeccancyDisposeAddress("110000");
        } else {
            cityName.setText(mCityString);
            getPeccancyDisposeAddress(mCodeCityString);
        }
    }

    private void showContent() {
        if (addressList == null || addressList.size() == 0) {
            contentList.setVisibility(View.GONE);
            contentMap.setVisibility(View.GONE);
            emptyContentRl.setVisibility(View.VISIBLE);
            loadingContentRl.setVisibility(View.GONE);
        } else {
            // Sorts by distance only when the shown city is the application's admin city; for
            // example, a cityCode extra for another city leaves the list in server order, because
            // the device position says nothing about that city.
            if (!StringUtils.isEmpty(autoApplication.sAdminCode) && autoApplication.sAdminCode.equals(mCodeCityString))
                GisUtil.sort(new LatLng(local_lat, local_lng), addressList);

            // When the list has been sorted, the first item is the one nearest the device
            // position.
            currentPdai = addressList.get(0);
            contentList.notifyDataSetChanged(this);
            // A hidden map is refreshed only after a city change, so it does not keep the previous
            // city's markers when the user switches to it later.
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
     * Public because the list and map views are handed this activity in notifyDataSetChanged.
     */
    public ArrayList<TrafficBureauLocItem> getAddressList() {
        return addressList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.list_rb:
                showList();
                break;
            case R.id.map_rb:
                showMap(0);
                break;
            case R.id.city_ll:
                // The picker opens only after the supported-city request succeeds.
                getAllSupportCity();
                break;
        }
    }

    /**
     * Filled by getAllSupportCity and passed to the city list.
     */
    private ArrayList<String> supportCityCode;

    /**
     * Request code 6 must match the case in onActivityResult; the bundle carries the application's
     * admin city, not the city now shown.
     */
    private void startCityActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("city", autoApplication.sAdminName);
        bundle.putString("code", autoApplication.sAdminCode);
        bundle.putStringArrayList("supportCityCode", supportCityCode);
        IntentUtils.IntentRightToLeft(this, CityListAcitivity.class, Integer.valueOf(6), bundle);
    }

    /**
     * Created with the looper of the thread that builds the activity. Code 1 shows the results, 2
     * opens the picker and 4 reloads; any other code does nothing here.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // show content only after both location and address list have finished
                    if (isGetLocalFinish && isGerPeccancyAddressFinish)
                        showContent();
                    break;
                case 2:
                    startCityActivity();
                    break;
                case 4:
                    updataData();
                    break;

            }
        }
    };

    /**
     * Identifies the latest address request; responses to earlier requests are ignored.
     */
    private volatile int addressRequestSeq = 0;

    private void getPeccancyDisposeAddress(String cityCode) {
        isGerPeccancyAddressFinish = false;
        final int seq = ++addressRequestSeq;
        // The request is asynchronous; the listeners only update fields and post to myHandler, and
        // the views are changed in the handler.
        ClientSession.getInstance().asynGetResponse(new PeccancyDisposeAddressRequest(cityCode),
                new IResponseListener() {
                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                        // For example, a request for city A takes seq 1, then the user picks city
                        // B and seq becomes 2; A's late response sees 1 != 2 and is dropped,
                        // leaving the flag and list to B's callback.
                        if (seq != addressRequestSeq)
                            return;
                        isGerPeccancyAddressFinish = true;
                        // On a null response the list stays as cleared by updataData, so
                        // showContent shows the empty view.
                        if (response != null) {
                            PeccancyDisposeAddressResponse pdadr = (PeccancyDisposeAddressResponse) response;
                            addressList = pdadr.getAddressList();
                        }
                        myHandler.sendEmptyMessage(1);
                    }
                }, new IErrorListener() {
                    @Override
                    public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
                        if (seq != addressRequestSeq)
                            return;
                        isGerPeccancyAddressFinish = true;
                        // Message 1 is posted only when an ErrorResponse object is supplied; the
                        // list is not touched here.
                        if (errorResponse != null) {
                            myHandler.sendEmptyMessage(1);
                        }
                    }
                }, null);
    }

    private AMapLocationListener localListener;

    /**
     * A one-shot fix: the listener stops location after its first callback, whether or not the fix
     * succeeded.
     */
    private void getLocal() {
        isGetLocalFinish = false;
        localListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Set even on failure so the address results are not held back; a failed fix keeps
                // the earlier coordinates.
                isGetLocalFinish = true;
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    local_lat = aMapLocation.getLatitude();
                    local_lng = aMapLocation.getLongitude();
                    // Shares a successful fix with the rest of the application.
                    autoApplication.aMapLocation = aMapLocation;
                }
                myHandler.sendEmptyMessage(1);
                AMapLocationHelper.initAMapLocation(mContext).stopLocation();
            }
        };
        AMapLocationHelper.initAMapLocation(mContext).setLocationListener(localListener);
        AMapLocationHelper.initAMapLocation(mContext).startLocation();
    }

    public void showList() {
        // Does nothing while the list is null or empty, which includes the whole loading phase.
        if (addressList != null && addressList.size() > 0) {
            contentList.setVisibility(View.VISIBLE);
            contentMap.setVisibility(View.GONE);
            emptyContentRl.setVisibility(View.GONE);
            loadingContentRl.setVisibility(View.GONE);
        }
    }

    /**
     * position indexes addressList. Checking mapRb keeps the radio group in step when this is
     * called from outside the map tab. A map with no loc data gets a full refresh; otherwise only
     * its view is updated for the new item.
     */
    public void showMap(int position) {
        if (addressList != null && addressList.size() > 0) {
            contentList.setVisibility(View.GONE);
            contentMap.setVisibility(View.VISIBLE);
            emptyContentRl.setVisibility(View.GONE);
            loadingContentRl.setVisibility(View.GONE);
            currentPdai = addressList.get(position);
            mapRb.setChecked(true);
            if (contentMap.getLocData() == null) {
                contentMap.notifyDataSetChanged(this);
            } else {
                contentMap.updataView(this);
            }
        }
    }

    public TrafficBureauLocItem getCurrentPdai() {
        return currentPdai;
    }

    private void getAllSupportCity() {
        ClientSession.getInstance().asynGetResponse(new AllSupportCityRequest(),
                new IResponseListener() {
                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                        // Only a non-null response with status 0 stores the supported codes and
                        // posts 2; any other outcome posts 3.
                        if (response == null) {
                            myHandler.sendEmptyMessage(3);
                        } else {
                            AllSupportCityResponse acr = (AllSupportCityResponse) response;
                            if (acr.getStatus() == 0) {
                                supportCityCode = acr.getSupportCityCode();
                                myHandler.sendEmptyMessage(2);
                            } else {
                                myHandler.sendEmptyMessage(3);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6:
                switch (resultCode) {
                    case RESULT_OK:
                        // The city list returns the name and code as extras; isCityChange makes
                        // showContent refresh the map even when the map is hidden.
                        mCityString = data.getExtras().getString("name");
                        mCodeCityString = data.getExtras().getString("code");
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
        // Forwards the activity lifecycle to the map view, as with onPause and onDestroy below.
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
        contentMap.onDestroy();
        // Removes the listener that getLocal registered with the shared location helper.
        AMapLocationHelper.initAMapLocation(mContext).unRegisterLocationListener(localListener);
    }
}
