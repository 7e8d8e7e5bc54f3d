/*
 * Presenter/view contract for a paged HotTopicModel list with initial, load-more and refresh
 * paths, each paired with its own success and error callback.
 */
package com.sohu.auto.news.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.news.entity.HotTopicModel;

import java.util.List;

public interface FindTopicContract {
    interface Presenter extends BasePresenter {
        void loadTopics();

        /**
         * Unlike loadTopics, the paging and refresh calls take a boxed Integer index.
         */
        void loadMoreTopics(Integer index);

        void refreshTopics(Integer index);
    }

    interface View extends BaseView<Presenter> {
        void onShowTopics(List<HotTopicModel> topicModels);

        void onLoadMoreTopics(List<HotTopicModel> topicModels);

        void onRefreshTopics(List<HotTopicModel> topicModels);

        void onLoadTopicsError();

        void onRefreshFailure();

        void onLoadMoreError();
    }
}
