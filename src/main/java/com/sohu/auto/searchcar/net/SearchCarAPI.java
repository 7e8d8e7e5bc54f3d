/*
 * Declares the Retrofit contract for car data: brands, models, trims, dealers, pictures and
 * colors, evaluations, related articles and videos, keyword search and condition search, all on
 * one base endpoint. getInstance hands out a single Api proxy that ServiceFactory builds when
 * InstanceHolder is first loaded. Each method only describes an HTTP GET; nothing is sent until
 * the returned Observable is subscribed, and each subscription makes its own request. Results come
 * wrapped in retrofit2 Response, so callers read the status and body themselves. Some endpoints
 * are declared twice with different parameter sets, and the overload a caller picks decides which
 * query parameters go out.
 */
package com.sohu.auto.searchcar.net;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.ServiceFactory;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.searchcar.entity.Brand;
import com.sohu.auto.searchcar.entity.CarColorListResponse;
import com.sohu.auto.searchcar.entity.CarModel;
import com.sohu.auto.searchcar.entity.CarModelEvalBean;
import com.sohu.auto.searchcar.entity.CarModelPraiseBean;
import com.sohu.auto.searchcar.entity.CarModelPraisedetailBean;
import com.sohu.auto.searchcar.entity.CarPicCountResponse;
import com.sohu.auto.searchcar.entity.CarPicResponse;
import com.sohu.auto.searchcar.entity.CarStyleInfoModel;
import com.sohu.auto.searchcar.entity.ImageCarTrim;
import com.sohu.auto.searchcar.entity.ModelDealer;
import com.sohu.auto.searchcar.entity.ModelSummary;
import com.sohu.auto.searchcar.entity.SearchByConditionResponse;
import com.sohu.auto.searchcar.entity.SearchMultipleEntity;
import com.sohu.auto.searchcar.entity.Trim;
import com.sohu.auto.searchcar.entity.TrimDealer;
import com.sohu.auto.searchcar.entity.grand.BrandDetailModel;
import com.sohu.auto.searchcar.entity.grand.CarColorModel;
import com.sohu.auto.searchcar.entity.grand.CarPictureListModel;
import com.sohu.auto.searchcar.entity.grand.CarSummaryModel;
import com.sohu.auto.searchcar.entity.grand.PictureDetailCountsResp;
import com.sohu.auto.searchcar.entity.grand.SearchCarMultiModel;
import com.sohu.auto.searchcar.entity.grand.VRPictureEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 车型相关的接口api
 */
public class SearchCarAPI {
    /**
     * The first call triggers InstanceHolder's initialization, and every later call returns that
     * same object. The JVM initializes a class once and under a lock, so concurrent first calls
     * still end up with one instance without explicit synchronization. If createService throws
     * during that step, the holder class fails to initialize, and later calls fail as well instead
     * of retrying.
     */
    public static Api getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the proxy is created only when getInstance first touches this class, not when
     * SearchCarAPI itself loads.
     */
    private static class InstanceHolder {
        /**
         * DebugConfig.INDEX_AD_ENDPOINT is read once, at class initialization, and becomes the
         * base for every relative path in Api. Changing that value later does not rebuild the
         * proxy, and pointing it elsewhere moves all endpoints below at once.
         */
        static Api INSTANCE = ServiceFactory.createService(DebugConfig.INDEX_AD_ENDPOINT, Api.class);
    }

    public interface Api {
        /**
         * 获取所有品牌和品牌的细节数据
         */
        @GET("car/brands")
        Observable<Response<Map<String, List<Brand>>>> getBrands();

        /**
         * Because id is a primitive long it is always sent; for example, id 12 requests
         * car/brand/detail?id=12.
         */
        @GET("car/brand/detail")
        Observable<Response<BrandDetailModel>> getBrandDetail(@Query("id") long id);

        /**
         * 获取当前品牌下所有子车型
         *
         * @param brandId 品牌id
         */
        @GET("car/brands/{brandId}/models")
        Observable<Response<LinkedHashMap<String, List<CarModel>>>> getVehicleModel(
                @Path("brandId") int brandId
        );

        /**
         * 获取车型概要信息
         *
         * @param modelId 车型id
         */
        @GET("car/models/{modelId}/info")
        Observable<Response<ModelSummary>> getModelSummaries(@Path("modelId") Integer modelId,
                                                             @Query("cityCode") String cityCode);

        /**
         * 车型页新接口
         *
         * @param modelId 车型id
         */
        @GET("car/models/{modelId}/newInfo")
        Observable<Response<CarSummaryModel>> getCarSummaryModel(@Path("modelId") String modelId,
                                                                  @Query("cityCode") String cityCode);

        /**
         * 获取经销商信息
         *
         * @param modelId 车型id
         * @param cityCode 城市id
         * @param limit 数量
         */
        @GET("car/model_dealers")
        Observable<Response<List<ModelDealer>>> getModelDealers(
                @Query("modelId") Integer modelId,
                @Query("cityCode") String cityCode,
                @Query("limit") Integer limit);

        /**
         * 获取可选车型
         *
         * @param modelId 车型id
         */
        @GET("car/models/{modelId}/trims")
        Observable<Response<LinkedHashMap<String, List<Trim>>>> getTrimsByYear(
                @Path("modelId") Integer modelId,
                @Query("year") Integer year,
                @Query("cityCode") String cityCode
        );

        /**
         * 综合搜索
         *
         * @param token Authorization 验权
         * @param query 搜索关键字
         */
        @GET("search")
        Observable<Response<SearchMultipleEntity>> getMultiple(
                @Header("X-SA-AUTH") String token,
                @Query("keyword") String query);

        /**
         * 获取车型下的文章列表
         */
        @GET("articles")
        Observable<Response<List<HomeFeedModelV4>>> getModelSummaryNewsFeed(
                @Query("modelId") Long modelId,
                @Query("page") Integer page,
                @Query("size") Integer size,
                @Query("postTime") Long postTime
        );

        /**
         * 车型页 视频列表接口
         */
        @GET("videos/related/model/{model_id}")
        Observable<Response<List<HomeFeedModelV4>>>
        getModelSummaryVideoFeed(
                @Path("model_id") Long modelId,
                @Query("cursor") long cursor,
                @Query("limit") int limit
        );

        /**
         * Paged news search for a keyword. The token goes out as the X-SA-AUTH header and is left
         * off when null. pageNo is primitive, so it is always present, while timestamp is a String
         * and is dropped from the query when null.
         */
        @GET("search/news")
        Observable<Response<List<HomeFeedModelV4>>> getSearchNews(
                @Header("X-SA-AUTH") String token,
                @Query("keyword") String query,
                @Query("pageNo") int pageNo,
                @Query("timestamp") String timestamp
        );

        /**
         * Unlike the news and video searches, this sends no X-SA-AUTH header and no paging
         * parameters, so one call returns whatever list the server gives for the keyword.
         */
        @GET("search/models")
        Observable<Response<List<HomeFeedModelV4>>> getSearchResultCarTypes(
                @Query("keyword") String query
        );

        /**
         * Works like getSearchNews plus a page size. Both paging values are primitive and always
         * sent; for example, pageNo 2 and pageSize 10 add pageNo=2&pageSize=10 beside keyword and
         * timestamp.
         */
        @GET("search/videos")
        Observable<Response<List<HomeFeedModelV4>>> getSearchResultVideos(
                @Header("X-SA-AUTH") String token,
                @Query("keyword") String query,
                @Query("pageNo") int pageNo,
                @Query("pageSize") int pageSize,
                @Query("timestamp") String timestamp
        );

        /**
         * 获取车型列表(最新车型)
         */
        @GET("car/models/{modelId}/newTrims")
        Observable<Response<Map<String, List<Trim>>>> getModelListByYear(
                @Path("modelId") int modelId,
                @Query("year") int year,
                @Query("cityCode") String cityCode
        );

        /**
         * 车型推荐
         */
        @GET("car/recommendCarInfo")
        Observable<Response<SearchCarMultiModel>> getSearchCarMulti();

        /**
         * 获取车型的图片列表
         */
        @GET("car/pics/search/all")
        Observable<Response<CarPictureListModel>>
        getCarModelAllPicList(
                @Query("modelId") Integer modelId,
                @Query("type") Integer type,
                @Query("trimId") Integer trimId,
                @Query("colorId") Integer colorId,
                @Query("page") Integer page,

                @Query("size") Integer size,
                @Query("cityCode") String cityCode
        );


        /**
         * VR图片
         */
        @GET("car/model/carVr")
        Observable<Response<VRPictureEntity>>
        getVRPictureObs(
                @Query("vrId") int vrId
        );

        /**
         * type 外观/内饰等
         * trimIds 车型id 数组
         * modelId
         */
        @GET("car/pics/search/grouped")
        Observable<Response<List<CarPictureListModel>>>
        getCarModelGroupedPicList(
                @Query("modelId") Integer modelId,
                @Query("type") Integer type,
                @Query("trimIds") Integer[] trimIds,
                @Query("colorId") Integer colorId,
                @Query("cityCode") String cityCode
        );

        /**
         * type 外观/内饰等
         * trimIds 车型id 数组
         * modelId
         */
        @GET("car/pics/search/grouped")
        Observable<Response<List<CarPictureListModel>>>
        getCarModelGroupedPicList(
                @Query("modelId") Integer modelId,
                @Query("type") Integer type,
                @Query("trimIds") Integer[] trimIds,
                @Query("cityCode") String cityCode
        );

        /**
         * 获取多个颜色 （外观，内饰等通用）
         */
        @GET("car/pics/search/colors")
        Observable<Response<List<CarColorModel>>>
        getAllTrimColors(
                @Query("modelId") Integer modelId,
                @Query("type") Integer type
        );

        /**
         * 获取某一车型的颜色  （外观，内饰等通用）
         */
        @GET("car/pics/search/colors")
        Observable<Response<List<CarColorModel>>>
        getOneTrimColors(
                @Query("modelId") Integer modelId,
                @Query("type") Integer type,
                @Query("trimId") Integer trimId
        );

        /**
         * 获取所有颜色下的车型 （外观，内饰等通用）
         */
        @GET("car/pics/search/trimIds")
        Observable<Response<List<Integer>>>
        getAllColorTrimsId(
                @Query("modelId") Integer modelId,
                @Query("type") Integer type
        );

        /**
         * 通过一个颜色获取多个车型 （外观，内饰等通用）
         */
        @GET("car/pics/search/trimIds")
        Observable<Response<List<Integer>>>
        getOneColorTrimsId(
                @Query("modelId") Integer modelId,
                @Query("type") Integer type,
                @Query("colorId") Integer colorId
        );

        /**
         * 获取全部数量
         */
        @GET("car/pics/search/count")
        Observable<Response<PictureDetailCountsResp>>
        getPictureDetailCounts(
                @Query("modelId") Integer modelId,
                @Query("type") Integer[] type,
                @Query("trimId") Integer trimId,
                @Query("colorId") Integer colorId
        );

        /**
         * 获取车型综合评价的标签
         * modelId	车型id
         */
        @GET("car/evals/stat")
        Observable<Response<CarModelPraiseBean>>
        getCarModelPraise(
                @Query("modelId") String modelId
        );

        /**
         * 获取车型评价列表
         * modelId	车型id
         */
        @GET("car/evals")
        Observable<Response<ArrayList<CarModelPraisedetailBean>>>
        getCarModePraiseList(
                @Query("modelId") String modelId,
                @Query("size") int limit,
                @Query("page") int page
        );

        /**
         * 获取评价详情
         */
        @GET("car/evals/{evalId}")
        Observable<Response<CarModelEvalBean>>
        getEvalInfo(
                @Path("evalId") String evalId
        );

        /**
         * modelId	车型id
         */
        @GET("car/models/{modelId}/generations")
        Observable<Response<List<Integer>>>
        getGenerations(
                @Path("modelId") Integer modelId
        );

        /**
         * 获取车型图片
         * modelId	车型id
         * trimId	配置id
         * type	图片的类型，可传多个
         * colorKind	颜色分类
         * color	颜色
         * page	页码
         * size	每页数量
         * cityCode	城市
         */
        @GET("car/pics")
        Observable<Response<CarPicResponse>>
        getCarPics(
                @Query("modelId") String modelId,
                @Query("trimId") String trimId,
                @Query("type") String[] type,
                @Query("colorKind") String colorKind,
                @Query("color") String color,
                @Query("page") int page,
                @Query("size") int limit,
                @Query("cityCode") String cityCode
        );

        /**
         * 获取车型图片数量
         * modelId	车型id
         * trimId	配置id
         * type	图片的类型，可传多个
         * colorKind	颜色分类
         * color	颜色
         */
        @GET("car/pics/count")
        Observable<Response<CarPicCountResponse>>
        getCarPicsCount(
                @Query("modelId") String modelId,
                @Query("trimId") String trimId,
                @Query("type") String[] type,
                @Query("colorKind") String colorKind,
                @Query("color") String color
        );

        /**
         * 图片的颜色分组
         * modelId	车型id
         */
        @GET("car/pics/colors")
        Observable<Response<CarColorListResponse>> getPicColorList(
                @Query("modelId") String modelId,
                @Query("trimId") String trimId);

        /**
         * trimId	配置id
         */
        @GET("car/trims/{trimId}/info")
        Observable<Response<CarStyleInfoModel>>
        getCarInfo(
                @Path("trimId") String trimId,
                @Query("cityCode") String cityCode);

        /**
         * 获得在售的车型配置
         */
        @GET("car/models/{modelId}/trims/onsale")
        Observable<Response<LinkedHashMap<String, List<Trim>>>> getAllTrimsOnSale(
                @Path("modelId") Integer modelId,
                @Query("cityCode") String cityCode
        );

        /**
         * 获的停售的车型配置
         */
        @GET("car/models/{modelId}/trims/offsale")
        Observable<Response<LinkedHashMap<String, List<ImageCarTrim>>>> getCarTrimListOffSale(@Path("modelId") String modelId);
        /**
         * 获得在售的车型配置
         */
        @GET("car/models/{modelId}/trims/onsale")
        Observable<Response<LinkedHashMap<String, List<ImageCarTrim>>>> getCarTrimListOnSale(@Path("modelId") String modelId);

        /**
         * 获得可选和停售的车型配置
         */
        @GET("car/models/{modelId}/trims/all")
        Observable<Response<LinkedHashMap<String, List<ImageCarTrim>>>> getAllTrimsAllYears(@Path("modelId") Integer modelId,
                                                                                            @Query("cityCode") String cityCode);
        // 车辆配置信息， 基本参数，操控等
        @GET("car/trims/{trimId}/config")
        Observable<Response<Map<String, String>>>
        getCarConfig(
                @Path("trimId") String trimId
        );

        /**
         * Boxed overload: a null trimId or limit is omitted from the query. For example, trimId 7
         * with a null limit sends only trimId=7 and cityCode.
         */
        @GET("car/trim_dealers")
        Observable<Response<List<TrimDealer>>> getTrimDealers(
                @Query("trimId") Integer trimId,
                @Query("cityCode") String cityCode,
                @Query("limit") Integer limit);

        /**
         * Primitive overload of the same endpoint: trimId and limit are always sent. Java overload
         * resolution binds calls with int arguments here and calls with Integer arguments to the
         * boxed version. A literal null for trimId only fits the boxed one.
         */
        @GET("car/trim_dealers")
        Observable<Response<List<TrimDealer>>> getTrimDealers(
                @Query("trimId") int trimId,
                @Query("cityCode") String cityCode,
                @Query("limit") int limit);

        /**
         * Every filter travels as a hyphen-joined path segment rather than a query parameter, so
         * all twelve values are always present. Parameters bind to segments by name, and the
         * template fixes their order. For example, price 0, national 0, carBody 2, carType 0,
         * engine 0, transDrv 0, conf 0, driveType 0, minPrice 10, maxPrice 20, pageIndex 1 and
         * pageSize 20 request api/search/result-0-0-2-0-0-0-0-0-10-20-1-20.
         */
        @GET("api/search/result-{price}-{national}-{carBody}-{carType}-{engine}-{transDrv}-{conf}-{driveType}-{minPrice}-{maxPrice}-{pageIndex}-{pageSize}")
        Observable<Response<SearchByConditionResponse>> searchCarByCondition(
                @Path("price") int price,
                @Path("national") int national,
                @Path("carBody") int carBody,
                @Path("carType") int carType,
                @Path("engine") int engine,
                @Path("transDrv") int transDrv,
                @Path("conf") int conf,
                @Path("driveType") int driveType,
                @Path("minPrice") int minPrice,
                @Path("maxPrice") int maxPrice,
                @Path("pageIndex") int pageIndex,
                @Path("pageSize") int pageSize
        );
    }
}
