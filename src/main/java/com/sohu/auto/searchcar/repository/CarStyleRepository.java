/*
 * Gives the trim page its data as Observables. getCarInfo and getTrimDealers call SearchCarAPI,
 * the compare methods wrap CarCompareDBDao and the collection methods wrap CollectionModelManager.
 * Each local call becomes an Observable through TransformUtils.dbToObservable. Every method,
 * remote or local, is composed with BaseRepository's defaultRxConfig, and the constructor hands
 * the lifecycle binder to BaseRepository.
 */
package com.sohu.auto.searchcar.repository;

import android.content.Context;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.searchcar.db.CarCompareDBDao;
import com.sohu.auto.searchcar.db.CollectionModelManager;
import com.sohu.auto.searchcar.entity.CarCompareTrimItem;
import com.sohu.auto.searchcar.entity.CarStyleInfoModel;
import com.sohu.auto.searchcar.entity.SearchByConditionCar;
import com.sohu.auto.searchcar.entity.TrimDealer;
import com.sohu.auto.searchcar.net.SearchCarAPI;

import java.util.List;

import retrofit2.Response;
import rx.Observable;

/**
 * 车款仓库: the trim's details and dealers from the server; compare and collection from the local
 * tables.
 */
@SuppressWarnings("unchecked")
public class CarStyleRepository extends BaseRepository {

    private CarCompareDBDao mCarCompareDao;
    private CollectionModelManager mModelManager;

    public CarStyleRepository(RxLifecycleBinder rxLifecycleBinder) {
        super(rxLifecycleBinder);
        // Both stores get the application context from BaseApplication rather than the context of
        // a screen.
        Context context = BaseApplication.getBaseApplication();
        // The compare DAO is obtained through getInstance, while a new collection manager is
        // created for each repository.
        mCarCompareDao = CarCompareDBDao.getInstance(context);
        mModelManager = new CollectionModelManager(context);
    }

    public Observable<Response<CarStyleInfoModel>> getCarInfo(String trimId, String cityCode) {
        return SearchCarAPI.getInstance().getCarInfo(trimId, cityCode).compose(defaultRxConfig());
    }

    public Observable<Response<List<TrimDealer>>> getTrimDealers(int trimId, String cityCode, int limit) {
        return SearchCarAPI.getInstance().getTrimDealers(trimId, cityCode, limit).compose(defaultRxConfig());
    }

    public Observable<CarCompareTrimItem> getTrimByID(String trimId) {
        // The DAO call is passed as a lambda, so it runs when dbToObservable invokes it rather
        // than when this method is entered.
        return TransformUtils.dbToObservable(() -> mCarCompareDao.getTrimById(trimId)).compose(defaultRxConfig());
    }

    public Observable<Boolean> addTrim(CarCompareTrimItem item) {
        return TransformUtils.dbToObservable(() -> mCarCompareDao.addNewTrim(item)).compose(defaultRxConfig());
    }

    public Observable<Boolean> deleteTrim(String trimId) {
        return TransformUtils.dbToObservable(() -> mCarCompareDao.deleteTrimById(trimId)).compose(defaultRxConfig());
    }

    public Observable<Integer> getRecordCount() {
        // GetRecordCount is passed as a method reference, which works the same as the lambdas
        // around it.
        return TransformUtils.dbToObservable(mCarCompareDao::GetRecordCount).compose(defaultRxConfig());
    }

    public Observable<SearchByConditionCar> getModelByID(String modelId) {
        return TransformUtils.dbToObservable(() -> mModelManager.getModelById(modelId)).compose(defaultRxConfig());
    }

    public Observable<Boolean> collectModel(SearchByConditionCar model) {
        return TransformUtils.dbToObservable(() -> mModelManager.addModel(model)).compose(defaultRxConfig());
    }

    public Observable<Boolean> deleteModelByID(String modelId) {
        return TransformUtils.dbToObservable(() -> mModelManager.deleteModelById(modelId)).compose(defaultRxConfig());
    }
}
