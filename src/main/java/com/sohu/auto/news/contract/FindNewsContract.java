/*
 * Presenter/view contract for a paged FindFeedModel list. Initial load, load-more and refresh each
 * get their own list callback and their own error callback on the view, and none of the errors
 * carries any detail.
 */
package com.sohu.auto.news.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.news.entity.find.FindFeedModel;

import java.util.List;

public interface FindNewsContract {
    interface Presenter extends BasePresenter {
        void loadFeeds();

        void loadMoreFeeds();

        void refreshFeeds();
    }

    interface View extends BaseView<Presenter> {
        void onShowFeeds(List<FindFeedModel> feeds);

        void onLoadMoreFeeds(List<FindFeedModel> feeds);

        void onRefreshFeeds(List<FindFeedModel> feeds);

        void onLoadFeedsError();

        void onRefreshFailure();

        void onLoadMoreError();
    }
}
