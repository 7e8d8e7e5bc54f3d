package com.sohu.auto.base.net;

import retrofit2.Response;
import rx.Subscriber;

/**
 * Like NetSubscriber, but failures arrive as a plain Throwable (a failed status carries the
 * server's message).
 */
public abstract class ResponseSubscriber<T> extends Subscriber<Response<T>> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable throwable);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onNext(Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onFailure(new Throwable(NetSubscriber.toNetError(response).getErrorDesc()));
        }
    }
}
