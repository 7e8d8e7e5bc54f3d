/*
 * Gives out one Retrofit Api for the garage endpoints, built by ServiceFactory against
 * DebugConfig.INDEX_AD_ENDPOINT. Every call takes the auth token as its first argument and returns
 * an rx Observable of a Retrofit Response, so callers see the HTTP status as well as the body.
 * Cars are addressed by their Integer id in the path.
 */
package com.sohu.auto.violation.net;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.ServiceFactory;
import com.sohu.auto.violation.entity.Car;
import com.sohu.auto.violation.entity.CarRequestParam;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Static-only holder for the Retrofit Api of the user's garage; calls send the auth token in the
 * X-SA-AUTH header.
 */
public class CarApi {
  private CarApi() {
  }

  public static Api getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public interface Api {
    /**
     * Returns the car the server created, with its id.
     */
    @Headers("Content-Type: application/json")
    @POST("cars")
    Observable<Response<Car>> addCar(@Header("X-SA-AUTH") String auth, @Body CarRequestParam param);

    /**
     * Update and delete return Void bodies, so success is read from the Response status alone.
     */
    @Headers("Content-Type: application/json")
    @PUT("cars/{id}")
    Observable<Response<Void>> updateCar(@Header("X-SA-AUTH") String auth, @Path("id") Integer id,
        @Body CarRequestParam param);

    @DELETE("cars/{id}")
    Observable<Response<Void>> deleteCar(@Header("X-SA-AUTH") String auth, @Path("id") Integer id);

    @GET("cars/{id}")
    Observable<Response<Car>> getCarById(@Header("X-SA-AUTH") String auth, @Path("id") Integer id);

    @GET("cars")
    Observable<Response<List<Car>>> getCars(@Header("X-SA-AUTH") String auth);
  }

  /**
   * INSTANCE is built when this holder class is first loaded, which happens on the first
   * getInstance call; the JVM runs that class initialisation once even across threads.
   */
  private static class InstanceHolder {
    static Api INSTANCE = ServiceFactory.createService(DebugConfig.INDEX_AD_ENDPOINT, Api.class);
  }
}
