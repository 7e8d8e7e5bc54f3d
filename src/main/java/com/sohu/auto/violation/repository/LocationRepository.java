/*
 * Provides the licence-area, province and province-condition lists. Two come from JSON files read
 * through AssetUtils and wrapped by TransformUtils.dbToObservable, and one comes from the
 * ViolationApi conditions endpoint; all three pass through defaultRxConfig().
 */
package com.sohu.auto.violation.repository;

import com.sohu.auto.base.localstorage.entity.ProvinceCondition;
import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.violation.entity.LicenseArea;
import com.sohu.auto.violation.entity.ProvinceModel;
import com.sohu.auto.violation.net.ViolationApi;
import com.sohu.auto.violation.utils.AssetUtils;

import java.util.List;

import retrofit2.Response;

import rx.Observable;

public class LocationRepository extends BaseRepository {

    public LocationRepository(RxLifecycleBinder baseActivity) {
        super(baseActivity);
    }

    public Observable<List<LicenseArea>> getConditions() {
        // The lambda reads license_areas.json as a LicenseArea[] array, and the type arguments let
        // dbToObservable emit it as a List of LicenseArea.
        return TransformUtils.<LicenseArea, LicenseArea[]>dbToObservable(() -> AssetUtils.getList(LicenseArea[].class, "license_areas.json"))
                .compose(defaultRxConfig());
    }

    /**
     * Returns a Response-wrapped list, unlike the two asset methods, which emit the bare list.
     */
    public Observable<Response<List<ProvinceCondition>>> getProvinceConditions() {
        return ViolationApi.getInstance().getConditions().compose(defaultRxConfig());
    }

    public Observable<List<ProvinceModel>> getProvinces() {
        return TransformUtils.<ProvinceModel,ProvinceModel[]>dbToObservable(() -> AssetUtils.getList(ProvinceModel[].class, "province.json"))
                .compose(defaultRxConfig());
    }
}
