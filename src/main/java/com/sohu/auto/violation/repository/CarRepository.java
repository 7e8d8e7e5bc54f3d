/*
 * Wraps the car and violation endpoints as Observables: each method asks the CarApi or
 * ViolationApi singleton for a call and passes it through defaultRxConfig() from BaseRepository,
 * so callers get a Response-wrapped stream and subscribe themselves. The car methods take the auth
 * token from the caller, queryViolation reads it from Session, and getBanners sends none.
 */
package com.sohu.auto.violation.repository;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.violation.entity.BannerEntity;
import com.sohu.auto.violation.entity.Car;
import com.sohu.auto.violation.entity.CarRequestParam;
import com.sohu.auto.violation.entity.Violation;
import com.sohu.auto.violation.net.CarApi;
import com.sohu.auto.violation.net.ViolationApi;

import java.util.List;

import retrofit2.Response;

import rx.Observable;

public class CarRepository extends BaseRepository {

    /**
     * Passes the binder up to BaseRepository; this class adds no state of its own.
     */
    public CarRepository(RxLifecycleBinder binder) {
        super(binder);
    }

    public Observable<Response<Car>> add(String token, CarRequestParam param) {
        return CarApi.getInstance().addCar(token, param).compose(defaultRxConfig());

    }

    /**
     * update and delete answer with Response<Void>, so success can only be read from the HTTP
     * status, as there is no body.
     */
    public Observable<Response<Void>> update(String token, Integer id, CarRequestParam param) {
        return CarApi.getInstance().updateCar(token, id, param).compose(defaultRxConfig());
    }

    public Observable<Response<Void>> delete(String token, Integer id) {
        return CarApi.getInstance().deleteCar(token, id).compose(defaultRxConfig());
    }

    public Observable<Response<Car>> getCarById(String token, Integer id) {
        return CarApi.getInstance().getCarById(token, id).compose(defaultRxConfig());
    }

    public Observable<Response<List<Car>>> getCars(String token) {
        return CarApi.getInstance().getCars(token).compose(defaultRxConfig());
    }

    /**
     * Unlike the car methods, the token is read from Session at call time, so a caller cannot
     * query with another token.
     */
    public Observable<Response<Violation>> queryViolation(long carId, int queryType) {
        return ViolationApi.getInstance()
                .query(Session.getInstance().getAuthToken(), carId, queryType)
                .compose(defaultRxConfig());
    }

    public Observable<Response<List<BannerEntity>>> getBanners() {
        return ViolationApi.getInstance()
                .getBanners()
                .compose(defaultRxConfig());
    }
}
