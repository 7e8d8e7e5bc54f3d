package com.sohu.auto.base.utils;

import com.sohu.auto.base.respository.RxLifecycleBinder;

import java.util.Arrays;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * The threading (and lifecycle) every request goes through.
 */
public class TransformUtils {

    /** Requests on the io scheduler, answers on the main thread. */
    public static <T> Observable.Transformer<Response<T>, Response<T>> defaultNetConfig() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** As defaultNetConfig(), ended with the binder's lifecycle. */
    public static <T> Observable.Transformer<Response<T>, Response<T>> defaultNetConfig(RxLifecycleBinder binder) {
        return observable -> {
            Observable<Response<T>> o = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            return binder == null ? o : o.compose(binder.<Response<T>>bindLifecycle());
        };
    }

    /** A local (database) read on the io scheduler, answered on the main thread. */
    public static <T> Observable.Transformer<T, T> defaultDBConfig() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs a local read (database, assets) when subscribed to; an array result comes as a List of
     * its elements T.
     */
    public static <T, E> Observable dbToObservable(Func0<E> read) {
        return Observable.defer(() -> {
            Object result = read.call();
            if (result instanceof Object[]) {
                return Observable.just(Arrays.asList((Object[]) result));
            }
            return Observable.just(result);
        });
    }
}
