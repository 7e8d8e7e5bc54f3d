/*
 * Two parallel view/presenter pairs, one for interactive messages and one for system messages.
 * Each has refresh, initial-load and load-more calls keyed by an auth token. Every call has its
 * own success and failure callback on the matching view, and success passes a list of the matching
 * model type.
 */
package com.sohu.auto.me.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.me.entity.InteractiveMessageModel;
import com.sohu.auto.me.entity.SystemMessageModel;

import java.util.List;

public interface MessageNotificationContract {

    interface InteractiveMessagePresenter extends BasePresenter {
        void refreshInteractiveMessage(String authToken);

        void loadInteractiveMessage(String authToken);

        /**
         * latestId is a boxed Long acting as the paging cursor, so callers may pass null.
         */
        void loadMoreInteractiveMessage(String authToken, Long latestId);
    }

    interface InteractiveView extends BaseView<InteractiveMessagePresenter> {
        void refreshInteractiveMessageSuccess(List<InteractiveMessageModel> interactiveMessageModels);

        void refreshInteractiveMessageFailed(String message);

        void loadInteractiveMessageSuccess(List<InteractiveMessageModel> interactiveMessageModels);

        /**
         * Unlike the refresh and load-more failures, an initial-load failure carries no message.
         */
        void loadInteractiveMessageFailed();

        void loadMoreInteractiveMessageSuccess(List<InteractiveMessageModel> loadMoreInteractiveMessage);

        void loadMoreInteractiveMessageFailed(String message);
    }

    interface SystemMessagePresenter extends BasePresenter {
        void refreshSystemMessage(String authToken);

        void loadSystemMessage(String authToken);

        /**
         * lastId plays the same boxed paging-cursor role as latestId in the interactive presenter.
         */
        void loadMoreSystemMessage(String authToken, Long lastId);
    }

    interface SystemMessageView extends BaseView<SystemMessagePresenter> {
        void refreshSystemMessageSuccess(List<SystemMessageModel> systemMessageModels);

        void refreshSystemMessageFailed(String message);

        void loadSystemMessageSuccess(List<SystemMessageModel> systemMessageModels);

        void loadSystemMessageFailed();

        void loadMoreSystemMessageSuccess(List<SystemMessageModel> loadMoreSystemMessage);

        void loadMoreSystemMessageFailed(String message);
    }
}
