/*
 * Serves the model summary page. Four methods forward feed, summary and trim requests to the
 * SearchCarAPI singleton. Five more wrap local database calls on three DAO fields through
 * TransformUtils.dbToObservable. Each returned Observable goes through the base class's
 * defaultRxConfig before the caller subscribes to it. The DAOs are created once in the constructor
 * and reused by every later call.
 */
package com.sohu.auto.searchcar.repository;

import android.content.Context;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.searchcar.db.CarCompareDBDao;
import com.sohu.auto.searchcar.db.CarsViewHistoryDBDao;
import com.sohu.auto.searchcar.db.CollectionModelManager;
import com.sohu.auto.searchcar.entity.SearchByConditionCar;
import com.sohu.auto.searchcar.entity.Trim;
import com.sohu.auto.searchcar.entity.grand.CarSummaryModel;
import com.sohu.auto.searchcar.net.SearchCarAPI;

import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Response;

import rx.Observable;

/**
 * 车型详情首页Feeds流网络仓库
 *
 */
public class ModelSummaryFeedRepository extends BaseRepository {

    /**
     * Comparison DAO, obtained through getInstance rather than constructed, so it is whatever
     * instance CarCompareDBDao hands out and may be shared beyond this repository.
     */
    private CarCompareDBDao mCarCompareDao;
    private CollectionModelManager mModelManager;
    private CarsViewHistoryDBDao mCarsHistoryDao;

    /**
     * The database helpers are given the application context, and the lifecycle binder goes only
     * to the base class.
     */
    public ModelSummaryFeedRepository(RxLifecycleBinder rxLifecycleBinder) {
        super(rxLifecycleBinder);

        //初始化数据库
        Context context = BaseApplication.getBaseApplication();

        mCarCompareDao = CarCompareDBDao.getInstance(context);
        mModelManager = new CollectionModelManager(context);
        mCarsHistoryDao = new CarsViewHistoryDBDao(context);
    }

    /**
     * The boxed Long and Integer parameters let the caller pass null, and they reach the API call
     * unchanged.
     */
    public Observable<Response<List<HomeFeedModelV4>>> getModelSummaryNewsFeed(Long modelId, Integer page, Integer size, Long postTime) {

        return SearchCarAPI.getInstance()
                           .getModelSummaryNewsFeed(modelId, page, size, postTime)
                           .compose(defaultRxConfig());
    }

    /**
     * Unlike the news feed, before and pageSize are primitives here, so the caller cannot pass
     * null for them.
     */
    public Observable<Response<List<HomeFeedModelV4>>> getModelSummaryVideoFeed(Long modelId, long before, int pageSize) {

        return SearchCarAPI.getInstance()
                           .getModelSummaryVideoFeed(modelId, before, pageSize)
                           .compose(defaultRxConfig());
    }

    public Observable<Response<CarSummaryModel>> getCarSummaryModel(String modelId, String cityCode) {

        return SearchCarAPI.getInstance()
                           .getCarSummaryModel(modelId, cityCode)
                           .compose(defaultRxConfig());
    }

    /**
     * The result is typed as a LinkedHashMap so the groups of trims keep their insertion order
     * when the caller iterates them.
     */
    public Observable<Response<LinkedHashMap<String, List<Trim>>>> getAllTrims(int modelId, String cityCode) {

        return SearchCarAPI.getInstance()
                           .getAllTrimsOnSale(modelId, cityCode)
                           .compose(defaultRxConfig());
    }

    /**
     * 获取车系的收藏状态
     *
     * @param modelId
     * @return
     */
    public Observable<SearchByConditionCar> getFavouriteStatus(String modelId) {

        // This method does not run the lookup itself; it goes into a lambda, and
        // TransformUtils.dbToObservable decides when it runs.
        return TransformUtils
                .dbToObservable(() -> mModelManager.getModelById(modelId))
                .compose(defaultRxConfig());
    }

    /**
     * 添加车系到收藏中
     *
     * @param model
     * @return
     */
    public Observable<Boolean> getAddFavourObservable(SearchByConditionCar model) {

        return TransformUtils
                .dbToObservable(() -> mModelManager.addModel(model))
                .compose(defaultRxConfig());
    }

    /**
     * 获取当前对比中的车款数量
     *
     * @return
     */
    public Observable<Integer> getComparingTrimCount() {

        // GetRecordCount is passed as a method reference bound to the mCarCompareDao instance held
        // when this method is called.
        return TransformUtils.
                dbToObservable(mCarCompareDao::GetRecordCount)
                .compose(defaultRxConfig());
    }

    /**
     * 删除收藏
     *
     * @param id
     * @return
     */
    public Observable<Boolean> getRemoveModelByID(String id) {

        return TransformUtils.
                dbToObservable(() -> mModelManager.deleteModelById(id))
                .compose(defaultRxConfig());
    }

    /**
     * 保存本地历史
     *
     * @param carType
     * @return
     */
    public Observable<Boolean> addModelToHistory(SearchByConditionCar carType) {

        return TransformUtils.dbToObservable(
                () -> mCarsHistoryDao.AddViewHistory(carType))
                .compose(defaultRxConfig());
    }
}
