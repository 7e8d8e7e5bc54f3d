package com.sohu.auto.base.respository;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Repositories run their requests on the io scheduler, deliver on the main thread and end them with
 * the lifecycle of the screen that asked (when one is given).
 */
public class BaseRepository {

    protected RxLifecycleBinder mRxLifecycle;

    public BaseRepository() {
    }

    public BaseRepository(RxLifecycleBinder rxLifecycle) {
        mRxLifecycle = rxLifecycle;
    }

    /**
     * Raw on purpose: callers name T either as the response (Response<X>) or as its body (X).
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected <T> Observable.Transformer defaultRxConfig() {
        Observable.Transformer<T, T> transformer = observable -> {
            Observable<T> o = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            return mRxLifecycle == null ? o : o.compose(mRxLifecycle.<T>bindLifecycle());
        };
        return transformer;
    }
}
