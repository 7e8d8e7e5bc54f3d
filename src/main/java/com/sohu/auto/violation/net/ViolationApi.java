/*
 * Declares the Retrofit HTTP endpoints for violation queries, order submission, supplementary
 * order information, banners, feeds, menu config, oil prices and vehicle image recognition. It
 * also provides one shared client for them. Callers get the interface from getInstance(), which
 * hands back a single client built from DebugConfig.INDEX_AD_ENDPOINT. Every method returns an
 * RxJava Observable of a Retrofit Response, so callers see the HTTP status and raw response next
 * to the parsed body. Methods that take an auth string send it in the X-SA-AUTH header.
 */
package com.sohu.auto.violation.net;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.localstorage.entity.ProvinceCondition;
import com.sohu.auto.base.net.ServiceFactory;
import com.sohu.auto.news.entity.home.HomeRecommendModel;
import com.sohu.auto.violation.entity.BannerEntity;
import com.sohu.auto.violation.entity.ExtraInfoSupplementBody;
import com.sohu.auto.violation.entity.FacePlusImageModel;
import com.sohu.auto.violation.entity.MenuConfig;
import com.sohu.auto.violation.entity.OilPriceModel;
import com.sohu.auto.violation.entity.OnSpotViolation;
import com.sohu.auto.violation.entity.SupplementInfoResp;
import com.sohu.auto.violation.entity.Violation;
import com.sohu.auto.violation.entity.ViolationOrderBody;
import com.sohu.auto.violation.entity.ViolationOrderResp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public class ViolationApi {
  /**
   * The class holds no state and is not meant to be built; it only groups the endpoint interface
   * and its holder.
   */
  private ViolationApi() {
  }

  /**
   * The holder idiom builds the client lazily, on the first call, and the JVM's class
   * initialisation makes that build happen once even across threads.
   */
  public static Api getInstance() {
    return InstanceHolder.INSTANCE;
  }


  public interface Api {
    @Headers("Content-Type: application/json")
    @POST("violation/handInfo/update")
    Observable<Response<HashMap<String, String>>> uploadInfoCache(@Header("X-SA-AUTH") String auth,
        @Body Map<String, String> bodyMap);

    @GET("violation/handInfo/get")
    Observable<Response<HashMap<String, String>>> getSupplyInfoCache(
        @Header("X-SA-AUTH") String auth, @Query("lpn") String lpn);

    @GET("ads/banners/current")
    Observable<Response<List<BannerEntity>>> getBanners();

    /**
     * The cursor, pull_direction and page values are passed through unchanged for paging; the wifi
     * flag is an int query parameter, not a boolean.
     */
    @GET("feeds/v4")
    Observable<Response<HomeRecommendModel>> getCategoryFeeds(@Header("X-SA-AUTH") String auth,
        @Query("channel") String channel, @Query("cursor") String cursor,
        @Query("pull_direction") String pull_direction, @Query("page") int page,
        @Query("wifi") int wifi);

    @GET("violation/conditions")
    Observable<Response<List<ProvinceCondition>>> getConditions();

    /**
     * The fixed v=2 query in the path is merged with the versionCode header; a null versionCode
     * makes Retrofit leave that header out.
     */
    @GET("config/app?v=2")
    Observable<Response<MenuConfig>> getMenus(@Header("X-SA-AUTH") String auth,
        @Header("x-version-code") Integer versionCode);

    @Headers("Content-Type: application/json")
    @POST("violation/order/supplement")
    Observable<Response<SupplementInfoResp>> supplyExtraInfo(@Header("X-SA-AUTH") String auth,
        @Body ExtraInfoSupplementBody supplementBody);

    @Headers("Content-Type: application/json")
    @POST("violation/order/add")
    Observable<Response<ViolationOrderResp>> submitOrder(@Header("X-SA-AUTH") String auth,
        @Body ViolationOrderBody body);

    @GET("violation/inquiryAndCalPrice")
    Observable<Response<Violation>> query(@Header("X-SA-AUTH") String auth,
        @Query("carId") Long carId, @Query("verbose") Integer verbose);

    @GET("violation/localeQueryAndCalPrice")
    Observable<Response<OnSpotViolation>> queryOnSpot(@Header("X-SA-AUTH") String auth,
        @Query("jdsbh") String jdsbh);

    @GET("violation/oilprice")
    Observable<Response<OilPriceModel>> getOilPrices(@Query("cityCode") String cityCode);

    /**
     * A multipart upload: the key and secret travel as separate text parts next to the file part,
     * and the part names must match what the recognition service expects.
     */
    @POST("ocr/vehicle")
    @Multipart
    Observable<Response<FacePlusImageModel>> uploadVehicleImage(@Part("api_key") RequestBody apiKey,
        @Part("api_secret") RequestBody secret, @Part MultipartBody.Part filePart);
  }

  /**
   * The endpoint is read when the holder class initialises, so later changes to DebugConfig do not
   * affect the client already built.
   */
  private static class InstanceHolder {
    static Api INSTANCE = ServiceFactory.createService(DebugConfig.INDEX_AD_ENDPOINT,
        Api.class);
  }
}
