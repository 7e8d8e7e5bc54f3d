/*
 * Loads system messages for a given auth token through the repository's observable. The initial
 * load and refresh ask for 20 messages with no cursor, and load-more asks for 10 after the last
 * id. The three modes differ only in page size, cursor and the view methods told of success or
 * failure. The initial load signals failure without the error text; refresh and load-more pass
 * error.message.
 */
package com.sohu.auto.me.presenter;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.me.contract.MessageNotificationContract;
import com.sohu.auto.me.entity.SystemMessageModel;
import com.sohu.auto.me.repositiory.MessageNotificationRepository;

import java.util.List;

public class SystemMessagePresenter implements MessageNotificationContract.SystemMessagePresenter {

    private MessageNotificationRepository mRepository;
    private MessageNotificationContract.SystemMessageView mView;

    public SystemMessagePresenter(MessageNotificationRepository repository, MessageNotificationContract.SystemMessageView view) {
        mRepository = repository;
        mView = view;
        mView.setPresenter(this);
    }

    /**
     * Does nothing; the view must start loading by calling loadSystemMessage.
     */
    @Override
    public void start() {

    }

    @Override
    public void loadSystemMessage(String authToken) {
        // A null cursor requests the first page. This call is identical to refreshSystemMessage
        // apart from the view callbacks.
        mRepository.loadSystemMessage(authToken, 20, null).subscribe(new NetSubscriber<List<SystemMessageModel>>() {
            @Override
            public void onSuccess(List<SystemMessageModel> systemMessageModels) {
                mView.loadSystemMessageSuccess(systemMessageModels);
            }

            @Override
            public void onFailure(NetError error) {
                mView.loadSystemMessageFailed();
            }
        });
    }

    @Override
    public void refreshSystemMessage(String authToken) {
        mRepository.loadSystemMessage(authToken, 20, null).subscribe(new NetSubscriber<List<SystemMessageModel>>() {
            @Override
            public void onSuccess(List<SystemMessageModel> systemMessageModels) {
                mView.refreshSystemMessageSuccess(systemMessageModels);
            }

            @Override
            public void onFailure(NetError error) {
                // Passes the error message so the view can show it.
                mView.refreshSystemMessageFailed(error.message);
            }
        });
    }

    @Override
    public void loadMoreSystemMessage(String authToken, Long lastId) {
        // lastId is the cursor after which the next 10 messages are fetched.
        mRepository.loadSystemMessage(authToken, 10, lastId).subscribe(new NetSubscriber<List<SystemMessageModel>>() {
            @Override
            public void onSuccess(List<SystemMessageModel> systemMessageModels) {
                mView.loadMoreSystemMessageSuccess(systemMessageModels);
            }

            @Override
            public void onFailure(NetError error) {
                mView.loadMoreSystemMessageFailed(error.message);
            }
        });
    }
}
