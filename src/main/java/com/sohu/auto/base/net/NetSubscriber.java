package com.sohu.auto.base.net;

import org.json.JSONObject;

import retrofit2.Response;
import rx.Subscriber;

/**
 * Hands a successful response's body to onSuccess; a failed status (with the server's
 * {"code":..,"message":..} body when there is one) or a transport error to onFailure.
 */
public abstract class NetSubscriber<T> extends Subscriber<Response<T>> {

    private Response<T> mResponse;

    /** The answer being handled (its status code tells 200 from 204). */
    public Response<T> getResponse() {
        return mResponse;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(NetError error);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        NetError error = new NetError(NetError.UNKNOWN_ERROR, null);
        error.throwable = e;
        onFailure(error);
    }

    @Override
    public void onNext(Response<T> response) {
        mResponse = response;
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onFailure(toNetError(response));
        }
    }

    static NetError toNetError(Response<?> response) {
        NetError error = new NetError(String.valueOf(response.code()), response.message());
        try {
            String body = response.errorBody() == null ? null : response.errorBody().string();
            if (body != null && body.trim().startsWith("{")) {
                JSONObject json = new JSONObject(body);
                error.code = json.optString("code", error.code);
                error.message = json.optString("message", error.message);
            }
        } catch (Exception e) {
            error.throwable = e;
        }
        return error;
    }
}
