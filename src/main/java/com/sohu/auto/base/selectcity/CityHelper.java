/*
 * Tracks the current city. init loads a province list from an asset on a background thread, then
 * starts a location request whose EventBus result is matched to a city and saved to
 * SharedPreferences. The first location or locate error stops locating and unregisters, so one
 * result is handled per init. Getters read the saved values with defaults, and setCurrentCity lets
 * callers choose a city.
 */
package com.sohu.auto.base.selectcity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.auto.location.LocateError;
import com.sohu.auto.location.LocationManager;
import com.sohu.auto.location.UserLocation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CityHelper {
    private static final String SP_CURRENT_CITY_CODE = "currentCityCode";
    private static final String SP_CURRENT_CITY_NAME = "currentCityName";
    private static final String SP_CURRENT_LONGITUDE = "currentLongitude";
    private static final String SP_CURRENT_LATITUDE = "currentLatitude";

    /**
     * Set by init; the loader task and the preferences depend on it, so init must run before any
     * other call.
     */
    private static Application mApplication;

    private Gson mGson;
    private List<Province> mProvinces;

    /**
     * Locating starts only after the list is loaded and ProvinceUpdateEvent is posted, so location
     * events find mProvinces filled. An IOException leaves mProvinces null and never starts
     * locating.
     */
    private Runnable mProvinceInitTask = new Runnable() {
        @Override
        public void run() {
            InputStream inputStream = null;
            try {
                inputStream = mApplication.getAssets().open("china_province.json");
                Reader reader = new InputStreamReader(inputStream);

                mProvinces = mGson.fromJson(reader, new TypeToken<List<Province>>() {
                }.getType());

                EventBus.getDefault().post(new ProvinceUpdateEvent());

                mManager.startLocation(true);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };


    private LocationManager mManager;
    private SharedPreferences mPreferences;

    private CityHelper() {
        mGson = new Gson();
    }

    public static CityHelper getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final CityHelper INSTANCE = new CityHelper();
    }

    public void init(Application application) {
        mApplication = application;
        mPreferences = mApplication.getSharedPreferences("locationInfo.sp", Context.MODE_PRIVATE);
        mManager = new LocationManager.Builder(application).build();
        // Registering before the loader thread starts means the location events it triggers are
        // received.
        EventBus.getDefault().register(this);
        new Thread(mProvinceInitTask).start();
    }

    public List<Province> getProvinces() {
        // Returns a shallow copy, so callers can change the list without touching the cache. The
        // list must be loaded first (see isProvinceInit).
        return new ArrayList<>(mProvinces);
    }

    public boolean isProvinceInit() {
        // False while loading, after a failed load, or when the asset holds an empty list.
        return mProvinces != null && mProvinces.size() != 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityEvent(UserLocation address) {
        String cityName = address.getCityName();

        // Overwrites any city chosen through setCurrentCity, and a null match saves the default
        // city.
        City city = getCityByCityName(cityName);
        //如果未找到城市信息,则默认设置城市编码和城市名称为北京
        initLocationCityInfo(city);
        // Coordinates are stored as strings by concatenation, so a latitude of 39.9 is saved as
        // "39.9".
        mPreferences.edit().putString(SP_CURRENT_LATITUDE, address.getLatitude() + "").
                putString(SP_CURRENT_LONGITUDE, address.getLongitude() + "").apply();
        stopLocation();
    }

    private void initLocationCityInfo(City city) {
        if (city == null) {
            city = new City();
            city.name = "北京";
            city.code = "110000";
        }
        mPreferences.edit()
                .putString(SP_CURRENT_CITY_CODE, city.code)
                .putString(SP_CURRENT_CITY_NAME, city.name).apply();
    }

    public City getCityByCityName(String cityName) {
        // The first exact match, searched province by province, wins; null when no city matches.
        String fixedCityName = AddressUtils.removeSuffix(cityName);
        for (int i = 0; i < mProvinces.size(); i++) {
            List<City> cities = mProvinces.get(i).cities;
            for (int j = 0; j < cities.size(); j++) {
                City city = cities.get(j);
                if (city.name.equals(fixedCityName)) {
                    return city;
                }
            }
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocateErrorEvent(LocateError locateError) {
        // On error the default city is saved and any saved coordinates are kept.
        initLocationCityInfo(null);
        stopLocation();
    }

    private void stopLocation() {
        mManager.stopLocation();
        // After this, later location events are not received unless init registers again.
        EventBus.getDefault().unregister(this);
    }

    public String getCurrentCityName() {
        //如果未找到城市编码和城市名称,则默认返回北京
        return mPreferences.getString(SP_CURRENT_CITY_NAME, "北京");
    }

    public String getCurrentCityCode() {
        //如果未找到城市编码和城市名称,则默认返回北京城市编码
        return mPreferences.getString(SP_CURRENT_CITY_CODE, "110000");
    }

    public String getCurrentLatitude() {
        // Returns "0" when no location has been saved.
        return mPreferences.getString(SP_CURRENT_LATITUDE, "0");
    }

    public String getCurrentLongitude() {
        return mPreferences.getString(SP_CURRENT_LONGITUDE, "0");
    }

    public void setCurrentCity(String name, String code) {
        // A null or empty name or code is ignored, and the saved city stays unchanged.
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
            mPreferences.edit().putString(SP_CURRENT_CITY_CODE, code).putString(SP_CURRENT_CITY_NAME, name).apply();
        }
    }
}
