/*
 * Runs on a NewSearchViolateCacheDB pool thread and turns one cached response into a car's
 * violation list for a city code. It reads the cache entry through the owning
 * NewSearchViolateCacheDB, parses the stored body with the supplied response object and writes the
 * list and its size into the car's maps. It then reports through the listener. A missing entry or
 * an IOException while parsing is reported as a failure with a null error type.
 */
package com.sohu.auto.helper.modules.home.violate.cache;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.protocol.peccany.NewPeccanyResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PeccancyCacheRunnable implements Runnable {
    private Car car;
    private String cityCode;
    private BaseHttpRequest baseHttpRequest;
    /**
     * Must be a NewPeccanyResponse, since run casts it after parsing.
     */
    private BaseHttpResponse baseHttpResponse;
    private INewSearchViolateCacheDB mINewSearchViolateCacheDB;
    private NewSearchViolateCacheDB mNewSearchViolateCacheDB;

    public PeccancyCacheRunnable(Car car, String cityCode, BaseHttpRequest baseHttpRequest,
            BaseHttpResponse baseHttpResponse,
            INewSearchViolateCacheDB iNewSearchViolateCacheDB,
            NewSearchViolateCacheDB newSearchViolateCacheDB) {
        this.car = car;
        this.cityCode = cityCode;
        this.baseHttpRequest = baseHttpRequest;
        this.baseHttpResponse = baseHttpResponse;
        mINewSearchViolateCacheDB = iNewSearchViolateCacheDB;
        mNewSearchViolateCacheDB = newSearchViolateCacheDB;
    }

    @Override
    public void run() {
        // Goes through the owner's synchronized method, so this read waits behind any other
        // database call on that owner.
        CacheData cacheData = mNewSearchViolateCacheDB.getCacheFromDB(baseHttpRequest);
        if (cacheData == null) {
            if (mINewSearchViolateCacheDB != null) {
                mINewSearchViolateCacheDB.onSearchCacheFails(car, "获取缓存失败", null, cityCode);
            }
        } else {
            try {
                // Parses from the cached text and length instead of a network stream, so the
                // stream argument is null.
                baseHttpResponse.parseInputStream(null, baseHttpRequest, cacheData.response,
                        cacheData.len, null);
                List<Peccancy> peccancies = ((NewPeccanyResponse) baseHttpResponse).mPeccancies;
                // Both car maps are updated under the application-wide lock, so any other code
                // that locks AutoApplication.sInstance sees them change together; the listener is
                // called only after the lock is released.
                synchronized (AutoApplication.sInstance) {
                    // The list is stored even when null, while the count is set only for a
                    // non-null list, so an earlier count for that city then stays in place.
                    car.peccancyList.put(cityCode, (ArrayList<Peccancy>) peccancies);
                    if (peccancies != null) {
                        car.peccanyNum.put(cityCode, peccancies.size());
                    }
                }
                if (mINewSearchViolateCacheDB != null) {
                    mINewSearchViolateCacheDB.onSearchCacheSucceed(peccancies, car, cityCode);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (mINewSearchViolateCacheDB != null) {
                    mINewSearchViolateCacheDB.onSearchCacheFails(car, "获取缓存失败", null, cityCode);
                }
            }
        }
    }

}
