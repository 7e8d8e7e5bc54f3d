/*
 * Exposes the two message lists, interactive and system, as Observables of raw Retrofit Responses
 * composed with defaultRxConfig. Unlike the other repositories it takes the auth token as a
 * parameter and uses no callbacks, so the caller subscribes and checks the status and body itself.
 */
package com.sohu.auto.me.repositiory;

import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.me.entity.InteractiveMessageModel;
import com.sohu.auto.me.entity.SystemMessageModel;
import com.sohu.auto.me.net.MessageAPI;

import java.util.List;

import retrofit2.Response;

import rx.Observable;

public class MessageNotificationRepository extends BaseRepository {

    public MessageNotificationRepository(RxLifecycleBinder rxLifecycle) {
        super(rxLifecycle);
    }

    /**
     * limit and lastId are forwarded to MessageAPI unchanged.
     */
    public Observable<Response<List<InteractiveMessageModel>>> loadInteractiveMessage(String authToken,
           int limit,Long lastId) {
        return MessageAPI.getInstance().loadInteractiveMessage(authToken, limit, lastId)
                .compose(defaultRxConfig());
    }

    public Observable<Response<List<SystemMessageModel>>> loadSystemMessage(String authToken,
                                                                            int limit,Long lastId) {
        return MessageAPI.getInstance().loadSystemMessage(authToken, limit, lastId)
                .compose(defaultRxConfig());
    }
}
