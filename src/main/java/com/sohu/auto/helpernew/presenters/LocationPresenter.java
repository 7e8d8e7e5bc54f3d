/*
 * Drives a location screen: start() subscribes to EventBus, asks the LocationManager for a fix and
 * fetches provinces, which are cached in ProvincesData and shown by the view. A UserLocation event
 * is matched against that cached list to get a city code, so the match depends on the province
 * load. stop() tears the manager down and unsubscribes.
 */
package com.sohu.auto.helpernew.presenters;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sohu.auto.helpernew.contracts.LocationContract;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.data.ProvincesData;
import com.sohu.auto.helpernew.entity.Province;
import com.sohu.auto.helpernew.location.LocateError;
import com.sohu.auto.helpernew.location.LocationManager;
import com.sohu.auto.helpernew.location.UserLocation;
import com.sohu.auto.helpernew.network.service.CityNetwork;
import com.sohu.auto.helpernew.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocationPresenter implements LocationContract.Presenter {
    @NonNull
    private LocationContract.IView mLocationView;
    private LocationManager mLocationManager;

    /**
     * Wires the view back to this presenter at construction, so the view can call start() and
     * stop() on it.
     */
    public LocationPresenter(@NonNull LocationContract.IView locationView,
                             LocationManager locationManager) {
        mLocationView = locationView;
        mLocationManager = locationManager;
        mLocationView.setPresenter(this);
    }

    @Override
    public void start() {
        // Registering before locating means the UserLocation or LocateError event posted for this
        // request has a subscriber.
        EventBus.getDefault().register(this);
        mLocationManager.startLocation(true);
        loadProvinces();
    }

    @Override
    public void loadProvinces() {
        // Sends the saved ETag with the request; a fresh one is read from every successful
        // response and stored for the next call.
        CityNetwork.getInstance().getCities(CityNetwork.getETag(), new Callback<Map<String, List<Province>>>() {
            @Override
            public void success(Map<String, List<Province>> citiesMap, Response response) {
                CityNetwork.setETag(NetworkUtil.getETag(response));
                final List<Province> allProvinces = citiesMap.get("provinces");
                ProvincesData.getInstance().setProvinces(allProvinces);
                mLocationView.setUpProvinceList(allProvinces);
            }

            @Override
            public void failure(RetrofitError error) {
                // A null error is dropped, so the view hears nothing in that case.
                if (error != null) {
                    mLocationView.loadProvincesFailed(error);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    public void onEvent(final UserLocation location) {
        String locatedCityName = CityLocationHelper.removeSuffix(location.getCityName());
        // An empty or null code from the cached province list is reported as a failed locate.
        String cityCode = CityLocationHelper.getCityCode(ProvincesData.getInstance().getProvinces(), locatedCityName);
        if (TextUtils.isEmpty(cityCode)) {
            mLocationView.locateFailed();
        } else {
            location.setCityName(locatedCityName);
            location.setCityCode(cityCode);
            mLocationView.updateLocation(location);
        }
        // Runs on both branches, so only one fix is handled per startLocation call.
        mLocationManager.stopLocation();
    }

    @SuppressWarnings("unused")
    public void onEvent(LocateError error) {
        mLocationView.locateFailed();
    }

    @Override
    public void stop() {
        mLocationManager.stopLocation();
        mLocationManager.destroy();
        EventBus.getDefault().unregister(this);
    }


}
