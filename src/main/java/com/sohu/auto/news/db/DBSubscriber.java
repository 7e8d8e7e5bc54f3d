package com.sohu.auto.news.db;

import rx.Subscriber;

/**
 * Subscriber of a database query: the result goes to onSuccess, an error to onFailure.
 */
public abstract class DBSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable error);
}
