package com.sohu.auto.searchcar.entity;

import rx.Subscriber;

/**
 * Subscriber of a database Observable: the result goes to onSuccess, an error to onFailure.
 */
public abstract class DBSubscriber<T> extends Subscriber<T> {

    public abstract void onSuccess(T t);

    public void onFailure(Throwable e) {
    }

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
}
