/*
 * Routes a car's violation lookup for one of its city codes to one of four sources: the local
 * cache, a foreground network search, a push search or a background search. Each method wraps the
 * caller's listener in an adapter that passes successes through unchanged. On failure, the adapter
 * checks the city against the application's city list and swaps in ERROR_TYPE_NO_SUPPORT_CITY as
 * the error type when that city is not marked available. The four searchers are created once per
 * instance and reused on every call. The cityCodeIndex argument picks which entry of car.cityCode
 * is queried.
 */
package com.sohu.auto.helper.modules.home.violate;

import android.content.Context;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.base.dialog.CustomWaitDialog;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.City;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.modules.home.violate.cache.INewSearchViolateCacheDB;
import com.sohu.auto.helper.modules.home.violate.cache.NewSearchViolateCacheDB;
import com.sohu.auto.helper.modules.home.violate.net.BackgroudSearchViolate;
import com.sohu.auto.helper.modules.home.violate.net.INewSearchViolate;
import com.sohu.auto.helper.modules.home.violate.net.NewSearchViolate;
import com.sohu.auto.helper.modules.home.violate.net.PushSearchViolate;

import java.util.List;

public class ViolateInterface {
    /**
     * Held only to reach the AutoApplication instance for the city-support check.
     */
    private Context mContext;
    private NewSearchViolate mNewSearchViolate;
    private PushSearchViolate mPushSearchViolate;
    private NewSearchViolateCacheDB mNewSearchViolateCacheDB;
    private BackgroudSearchViolate mBackGroudSearchViolate;

    public ViolateInterface(Context context) {
        mContext = context;
        mNewSearchViolate = new NewSearchViolate(context);
        mPushSearchViolate = new PushSearchViolate(context);
        mNewSearchViolateCacheDB = new NewSearchViolateCacheDB();
        mBackGroudSearchViolate = new BackgroudSearchViolate(context);
    }

    public void cancelPeccancyCacheDB() {
    }

    /**
     * The lock on this instance only covers handing the job to the cache layer; the lookup itself
     * runs later on a cache pool thread, so both callbacks arrive on that worker thread. A null
     * listener is allowed: the result is then dropped, though a cache hit still updates the car's
     * peccancy maps.
     */
    public synchronized void asyncPeccancyCacheDB(final Car car, final int cityCodeIndex,
            final INewSearchViolateCacheDB iNewSearchViolateCacheDB) {
        // The code is read from car.cityCode at cityCodeIndex, so the index must lie within that
        // array or this throws before anything is queued.
        mNewSearchViolateCacheDB.asyncPeccancyCacheDB(car.cityCode[cityCodeIndex], car,
                new INewSearchViolateCacheDB() {

                    @Override
                    public void onSearchCacheSucceed(List<Peccancy> peccancies, Car car,
                            String cityCode) {
                        if (iNewSearchViolateCacheDB != null) {
                            iNewSearchViolateCacheDB.onSearchCacheSucceed(peccancies, car, cityCode);
                        }
                    }

                    @Override
                    public void onSearchCacheFails(Car car, String errorString, String type,
                            String cityCode) {
                        if (iNewSearchViolateCacheDB != null) {
                            // Here car is the callback's own argument but cityCodeIndex is the
                            // value captured from the outer call, so the check reads that index
                            // from whichever car the cache layer reports back.
                            if (isSupportViolate(car.cityCode[cityCodeIndex])) {
                                iNewSearchViolateCacheDB.onSearchCacheFails(car, errorString, type, cityCode);
                            } else {
                                iNewSearchViolateCacheDB.onSearchCacheFails(car, errorString, INewSearchViolateCacheDB.ERROR_TYPE_NO_SUPPORT_CITY, cityCode);
                            }
                        }

                    }
                });
    }

    public void asyncPeccancyNetwork(String isCacheStr, final Car car, final int cityCodeIndex,
            final INewSearchViolate iNewSearchViolate, CustomWaitDialog dialog) {
        // The wrapper is installed before the search starts so that results reach it; a fresh
        // wrapper is built on every call.
        mNewSearchViolate.setSearchViolateListener(new INewSearchViolate() {
            
            @Override
            public void onSearchSucceed(List<Peccancy> peccancys, Car car, String cityCode,
                    int cityCodeIndex) {
                if (iNewSearchViolate != null) {
                    iNewSearchViolate.onSearchSucceed(peccancys, car, cityCode, cityCodeIndex);
                }
            }
            
            @Override
            public void onSearchFails(Car car, String cityCode, String errorString, String type,
                    int cityCodeIndex) {
                if (iNewSearchViolate != null){
                    // Both car and cityCodeIndex here are the callback's parameters, shadowing the
                    // method's, so the support check uses the values the searcher reports rather
                    // than the ones passed in.
                    if (isSupportViolate(car.cityCode[cityCodeIndex])) {
                        iNewSearchViolate.onSearchFails(car, cityCode, errorString, type, cityCodeIndex);
                    } else {
                        iNewSearchViolate.onSearchFails(car, cityCode, errorString, INewSearchViolateCacheDB.ERROR_TYPE_NO_SUPPORT_CITY, cityCodeIndex);
                    }
                }
            }
        });
        mNewSearchViolate.searchViolate(isCacheStr, car, cityCodeIndex, dialog);
    }

    /**
     * Same wrapping as asyncPeccancyNetwork, but the search is run by the push searcher.
     */
    public void asyncPushPeccancyNetwork(String isCacheStr, final Car car, final int cityCodeIndex,
            final INewSearchViolate iNewSearchViolate, CustomWaitDialog dialog) {
        mPushSearchViolate.setSearchViolateListener(new INewSearchViolate() {
            
            @Override
            public void onSearchSucceed(List<Peccancy> peccancys, Car car, String cityCode,
                    int cityCodeIndex) {
                if (iNewSearchViolate != null) {
                    iNewSearchViolate.onSearchSucceed(peccancys, car, cityCode, cityCodeIndex);
                }
            }
            
            @Override
            public void onSearchFails(Car car, String cityCode, String errorString, String type,
                    int cityCodeIndex) {
                if (iNewSearchViolate != null){
                    if (isSupportViolate(car.cityCode[cityCodeIndex])) {
                        iNewSearchViolate.onSearchFails(car, cityCode, errorString, type, cityCodeIndex);
                    } else {
                        iNewSearchViolate.onSearchFails(car, cityCode, errorString, INewSearchViolateCacheDB.ERROR_TYPE_NO_SUPPORT_CITY, cityCodeIndex);
                    }
                }
            }
        });
        mPushSearchViolate.searchViolate(isCacheStr, car, cityCodeIndex, dialog);
    }
    
    /**
     * Same wrapping again, with the background searcher doing the search.
     */
    public void asyncBackgroundPeccancyNetwork(String isCacheStr, final Car car, final int cityCodeIndex,
            final INewSearchViolate iNewSearchViolate, CustomWaitDialog dialog) {
        mBackGroudSearchViolate.setSearchViolateListener(new INewSearchViolate() {
            
            @Override
            public void onSearchSucceed(List<Peccancy> peccancys, Car car, String cityCode,
                    int cityCodeIndex) {
                if (iNewSearchViolate != null) {
                    iNewSearchViolate.onSearchSucceed(peccancys, car, cityCode, cityCodeIndex);
                }
            }
            
            @Override
            public void onSearchFails(Car car, String cityCode, String errorString, String type,
                    int cityCodeIndex) {
                if (iNewSearchViolate != null){
                    if (isSupportViolate(car.cityCode[cityCodeIndex])) {
                        iNewSearchViolate.onSearchFails(car, cityCode, errorString, type, cityCodeIndex);
                    } else {
                        iNewSearchViolate.onSearchFails(car, cityCode, errorString, INewSearchViolateCacheDB.ERROR_TYPE_NO_SUPPORT_CITY, cityCodeIndex);
                    }
                }
            }
        });
        mBackGroudSearchViolate.searchViolate(isCacheStr, car, cityCodeIndex, dialog);
    }

    
    /**
     * 通过城市代码查询城市是否支持违章查询
     */
    private boolean isSupportViolate(String cityCode) {
        // Becomes true if any city in any province has this code and an avaliable value of 1. An
        // unknown code, or a city with any other avaliable value, leaves it false.
        boolean result = false;
        AutoApplication application = (AutoApplication) mContext.getApplicationContext();
        // mCitiesList is indexed by province position, so it must hold at least as many lists as
        // mProvincesList has entries; with three provinces, mCitiesList.get(0) through get(2) are
        // scanned.
        for (int i = 0; i < application.mProvincesList.size(); i ++) {
            for (int j = 0; j < application.mCitiesList.get(i).size(); j ++) {
                City city = application.mCitiesList.get(i).get(j);
                if (city.code.equals(cityCode) && 1 == city.avaliable) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
