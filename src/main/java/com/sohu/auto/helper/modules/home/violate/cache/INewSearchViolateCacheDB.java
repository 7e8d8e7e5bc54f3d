/*
 * Callback contract for cached violation lookups: one method receives the parsed list for a car
 * and city code, the other a failure message with an error type, where ERROR_TYPE_NO_SUPPORT_CITY
 * marks an unsupported city.
 */
package com.sohu.auto.helper.modules.home.violate.cache;

import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Peccancy;

import java.util.List;

public interface INewSearchViolateCacheDB {
    /**
     * 当前城市不支持查询
     */
    static final String ERROR_TYPE_NO_SUPPORT_CITY = "1001";
    
    /**
     * 查询缓存成功
     */
    public void onSearchCacheSucceed(List<Peccancy> peccancys, Car car, String cityCode) ;

    /**
     * 查询缓存失败
     */
    public void onSearchCacheFails(Car car, String errorString, String type, String cityCode);
}
