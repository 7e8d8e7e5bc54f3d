package com.sohu.auto.account.rxentity;

import com.sohu.auto.account.event.AuthErrorEvent;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.UpdateSessionEvent;
import com.sohu.auto.base.net.session.User;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import rx.Subscriber;

/**
 * Ends a sign-in chain: a user answer is stored in the session and announced with an
 * UpdateSessionEvent; a failed answer or an error is announced as an AuthErrorEvent, whose text
 * comes from the error body.
 */
public class UserSubscriber extends Subscriber<Response<User>> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        EventBus.getDefault().post(new AuthErrorEvent(e, null));
    }

    @Override
    public void onNext(Response<User> response) {
        if (response.isSuccessful() && response.body() != null) {
            Session.getInstance().setUser(response.body());
            EventBus.getDefault().post(new UpdateSessionEvent(response.body(), Session.getInstance().getAuthToken()));
        } else {
            String body = null;
            try {
                body = response.errorBody() == null ? null : response.errorBody().string();
            } catch (java.io.IOException ignored) {
            }
            EventBus.getDefault().post(new AuthErrorEvent(new Throwable(body), response));
        }
    }
}
