/*
 * Gives the model summary page its data as Observables. The summary, dealers, on-sale trims, trims
 * of one year and generations come from SearchCarAPI. Collection goes through
 * CollectionModelManager, view history through CarsViewHistoryDBDao and compare through
 * CarCompareDBDao, each local call wrapped by TransformUtils.dbToObservable. Every method is
 * composed with BaseRepository's defaultRxConfig, and the constructor hands the lifecycle binder
 * to BaseRepository.
 */
package com.sohu.auto.searchcar.repository;

import android.content.Context;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.searchcar.db.CarCompareDBDao;
import com.sohu.auto.searchcar.db.CarsViewHistoryDBDao;
import com.sohu.auto.searchcar.db.CollectionModelManager;
import com.sohu.auto.searchcar.entity.CarCompareTrimItem;
import com.sohu.auto.searchcar.entity.ModelDealer;
import com.sohu.auto.searchcar.entity.ModelSummary;
import com.sohu.auto.searchcar.entity.SearchByConditionCar;
import com.sohu.auto.searchcar.entity.Trim;
import com.sohu.auto.searchcar.net.SearchCarAPI;

import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Response;
import rx.Observable;

/**
 * 车型综述仓库: the model's summary, trims and dealers from the server; collection, compare and
 * view history from the local tables.
 */
@SuppressWarnings("unchecked")
public class ModelSummaryRepository extends BaseRepository {

    private CarCompareDBDao mCarCompareDao;
    private CollectionModelManager mModelManager;
    private CarsViewHistoryDBDao mCarsHistoryDao;

    public ModelSummaryRepository(RxLifecycleBinder rxLifecycleBinder) {
        super(rxLifecycleBinder);
        // The three stores share the application context from BaseApplication; the compare DAO
        // comes from getInstance, and the other two are new objects for each repository.
        Context context = BaseApplication.getBaseApplication();
        mCarCompareDao = CarCompareDBDao.getInstance(context);
        mModelManager = new CollectionModelManager(context);
        mCarsHistoryDao = new CarsViewHistoryDBDao(context);
    }

    public Observable<Response<ModelSummary>> getModelSummaries(Integer modelId, String cityCode) {
        return SearchCarAPI.getInstance().getModelSummaries(modelId, cityCode).compose(defaultRxConfig());
    }

    public Observable<Response<List<ModelDealer>>> getModelDealers(Integer modelId, String cityCode, Integer limit) {
        return SearchCarAPI.getInstance().getModelDealers(modelId, cityCode, limit).compose(defaultRxConfig());
    }

    /**
     * The trims come keyed by a string group in a LinkedHashMap, which keeps the groups in the
     * server's order.
     */
    public Observable<Response<LinkedHashMap<String, List<Trim>>>> getAllTrimsOnSale(Integer modelId, String cityCode) {
        return SearchCarAPI.getInstance().getAllTrimsOnSale(modelId, cityCode).compose(defaultRxConfig());
    }

    public Observable<Response<LinkedHashMap<String, List<Trim>>>> getTrimsByYear(Integer modelId, Integer year, String cityCode) {
        // The same grouping as getAllTrimsOnSale, narrowed to one model year.
        return SearchCarAPI.getInstance().getTrimsByYear(modelId, year, cityCode).compose(defaultRxConfig());
    }

    public Observable<Response<List<Integer>>> getGenerations(Integer modelId) {
        return SearchCarAPI.getInstance().getGenerations(modelId).compose(defaultRxConfig());
    }

    /**
     * The local lookups take the model id as a String, while the server calls take an Integer.
     */
    public Observable<SearchByConditionCar> getModelByID(String modelId) {
        return TransformUtils.dbToObservable(() -> mModelManager.getModelById(modelId)).compose(defaultRxConfig());
    }

    public Observable<Boolean> collectModel(SearchByConditionCar model) {
        return TransformUtils.dbToObservable(() -> mModelManager.addModel(model)).compose(defaultRxConfig());
    }

    public Observable<Boolean> deleteModelByID(String modelId) {
        return TransformUtils.dbToObservable(() -> mModelManager.deleteModelById(modelId)).compose(defaultRxConfig());
    }

    public Observable<Boolean> addModelToHistory(SearchByConditionCar car) {
        return TransformUtils.dbToObservable(() -> mCarsHistoryDao.AddViewHistory(car)).compose(defaultRxConfig());
    }

    public Observable<Integer> getComparingTrimCount() {
        // Counts the trims in the compare table, as CarStyleRepository.getRecordCount does through
        // the same DAO class.
        return TransformUtils.dbToObservable(mCarCompareDao::GetRecordCount).compose(defaultRxConfig());
    }

    public Observable<List<CarCompareTrimItem>> getComparingTrims() {
        return TransformUtils.dbToObservable(mCarCompareDao::getCompareCarList).compose(defaultRxConfig());
    }

    public Observable<Boolean> addTrimToCompare(CarCompareTrimItem item) {
        // Adding and deleting pass on the DAO's Boolean result unchanged.
        return TransformUtils.dbToObservable(() -> mCarCompareDao.addNewTrim(item)).compose(defaultRxConfig());
    }

    public Observable<Boolean> deleteComparedTrimByID(String trimId) {
        return TransformUtils.dbToObservable(() -> mCarCompareDao.deleteTrimById(trimId)).compose(defaultRxConfig());
    }
}
