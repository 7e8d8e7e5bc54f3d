package com.sohu.auto.searchcar.net;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.ServiceFactory;
import com.sohu.auto.searchcar.entity.CarCountResponse;
import com.sohu.auto.searchcar.entity.CarPicResponse;
import com.sohu.auto.searchcar.entity.NewCarPublishResponse;
import com.sohu.auto.searchcar.entity.SellRankResponse;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

@Deprecated
public class DBSearchCarAPI {
    /**
     * All callers share one Api bound to DebugConfig.NEWS_EXTRACTMODEL.
     */
    public static Api getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that build happen once without locking.
     */
    private static class InstanceHolder {
        /**
         * The endpoint value is read once, when the holder class loads, so later changes to that
         * DebugConfig field do not reach this instance.
         */
        static Api INSTANCE = ServiceFactory.createService(DebugConfig.NEWS_EXTRACTMODEL, Api.class);
    }

    /**
     * Retrofit builds this interface. Each Observable is cold: the request goes out on subscribe,
     * and again on each new subscription. Because results are wrapped in Response, HTTP error
     * codes arrive through onNext, so callers must check isSuccessful() and a null body. Only
     * network or parse failures reach onError. A null String filter is left out of the query
     * entirely, while int and boolean parameters such as start, sorted and isFilled are always
     * sent.
     */
    public interface Api {

        /**
         * 实时查询条件下车型数量
         *
         * @param rootBrandId       品牌ID
         * @param bodyType          车身类型
         * @param sorted            车价排序
         * @param energyType        能源类型
         * @param configurationType 配置
         * @param driveType         驱动方式
         * @param guidePrice        指导价
         * @param transmissionType  变速箱
         * @param carSize           车辆级别
         * @param nationType        车系国别
         * @param engineType        发动机类型
         * @param engineSize        排量
         * @param producingAreaType 产地类型
         */
        @GET("api/autodbfront/select/condition/sum")
        Observable<Response<CarCountResponse>>
        getCarResultCount(
                @Query("rootBrandId") String rootBrandId,
                @Query("bodyType") String bodyType,
                @Query("sorted") int sorted,
                @Query("energyType") String energyType,
                @Query("configurationType") String configurationType,
                @Query("driveType") String driveType,
                @Query("guidePrice") String guidePrice,
                @Query("transmissionType") String transmissionType,
                @Query("carSize") String carSize,
                @Query("nationType") String nationType,
                @Query("engineType") String engineType,
                @Query("engineSize") String engineSize,
                @Query("producingAreaType") String producingAreaType);

        /**
         * 实时查询条件下车型列表
         *
         * @param start             起始值
         * @param rootBrandId       品牌ID
         * @param bodyType          车身类型
         * @param sorted            车价排序
         * @param energyType        能源类型
         * @param configurationType 配置
         * @param driveType         驱动方式
         * @param guidePrice        指导价
         * @param transmissionType  变速箱
         * @param carSize           车辆级别
         * @param nationType        车系国别
         * @param engineType        发动机类型
         * @param engineSize        排量
         * @param producingAreaType 产地类型
         * @param picLimit          每个车型取几张图
         * @param wordLimit         每个车型名称显示几个字
         * @param isFilled          是否超出补空
         * @param brandLimited          是否对品牌选择
         */
        @GET("api/autodbfront/select/condition/list")
        Observable<Response<SellRankResponse>>
        getSellRankCarList(
                @Query("start") int start,
                @Query("rootBrandId") String rootBrandId,
                @Query("bodyType") String bodyType,
                @Query("sorted") int sorted,
                @Query("energyType") String energyType,
                @Query("configurationType") String configurationType,
                @Query("driveType") String driveType,
                @Query("guidePrice") String guidePrice,
                @Query("transmissionType") String transmissionType,
                @Query("carSize") String carSize,
                @Query("nationType") String nationType,
                @Query("engineType") String engineType,
                @Query("engineSize") String engineSize,
                @Query("producingAreaType") String producingAreaType,
                @Query("picLimit") int picLimit,
                @Query("wordLimit") int wordLimit,
                @Query("isFilled") boolean isFilled,
                @Query("brandLimited") int brandLimited
        );

        /**
         * 新车上市列表
         */
        @GET("api/newcar/calendar/list")
        Observable<Response<NewCarPublishResponse>>
        getNewCarPublishList(
                @Query("before") int before,
                @Query("after") int after);

        // 车型图片
        @GET("api/photo/trimpicgroup/list")
        Observable<Response<CarPicResponse>>
        getCarPicsGroup(
                @Query("groupId") long groupId,
                @Query("cityCode") String cityCode
        );
    }
}
