/*
 * Loads interactive messages for a given auth token through the repository's observable, in three
 * modes that differ only in page size, cursor and which view method receives the result. The
 * initial load and refresh ask for 20 messages with no cursor; load-more asks for 10 after a given
 * id. Each subscription sends success or failure to its matching view method. The initial load
 * reports failure without the error text, while refresh and load-more pass error.message.
 */
package com.sohu.auto.me.presenter;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.me.contract.MessageNotificationContract;
import com.sohu.auto.me.entity.InteractiveMessageModel;
import com.sohu.auto.me.repositiory.MessageNotificationRepository;

import java.util.List;

public class InteractiveMessagePresenter implements MessageNotificationContract.InteractiveMessagePresenter {

    MessageNotificationRepository mRepository;
    MessageNotificationContract.InteractiveView mView;

    public InteractiveMessagePresenter(MessageNotificationRepository repository, MessageNotificationContract.InteractiveView view) {
        this.mRepository = repository;
        this.mView = view;
        this.mView.setPresenter(this);
    }

    /**
     * Does nothing, so the view must call loadInteractiveMessage with a token to show anything.
     */
    @Override
    public void start() {

    }

    @Override
    public void loadInteractiveMessage(String authToken) {
        // A null cursor means the first page. This request is the same as
        // refreshInteractiveMessage; only the view callbacks differ.
        mRepository.loadInteractiveMessage(authToken, 20, null)
                .subscribe(new NetSubscriber<List<InteractiveMessageModel>>() {
                    @Override
                    public void onSuccess(List<InteractiveMessageModel> interactiveMessageModelList) {
                        mView.loadInteractiveMessageSuccess(interactiveMessageModelList);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        mView.loadInteractiveMessageFailed();
                    }
                });
    }

    @Override
    public void refreshInteractiveMessage(String authToken) {
        mRepository.loadInteractiveMessage(authToken, 20, null)
                .subscribe(new NetSubscriber<List<InteractiveMessageModel>>() {
                    @Override
                    public void onSuccess(List<InteractiveMessageModel> interactiveMessageModels) {
                        mView.refreshInteractiveMessageSuccess(interactiveMessageModels);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        // Refresh failures carry the error message, unlike the initial load.
                        mView.refreshInteractiveMessageFailed(error.message);
                    }
                });
    }

    @Override
    public void loadMoreInteractiveMessage(String authToken, Long latestId) {
        // latestId is the cursor for the next page, and this page holds 10 messages where the
        // first-page calls ask for 20.
        mRepository.loadInteractiveMessage(authToken, 10, latestId)
                .subscribe(new NetSubscriber<List<InteractiveMessageModel>>() {
                    @Override
                    public void onSuccess(List<InteractiveMessageModel> interactiveMessageModels) {

                        mView.loadMoreInteractiveMessageSuccess(interactiveMessageModels);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        mView.loadMoreInteractiveMessageFailed(error.message);
                    }
                });
    }
}
