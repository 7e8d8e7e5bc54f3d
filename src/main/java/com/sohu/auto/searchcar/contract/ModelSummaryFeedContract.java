/*
 * Declares a feed presenter with an initial load and a load-more request. Its view receives the
 * first page and later pages as HomeFeedModelV4 lists, with separate failure callbacks for the
 * first load and for load-more.
 */
package com.sohu.auto.searchcar.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;

import java.util.List;

public class ModelSummaryFeedContract {

    public interface IPresenter extends BasePresenter {
        void initFeeds();

        void loadMoreFeeds();
    }

    public interface IView extends BaseView<IPresenter> {
        void onInitFeeds(List<HomeFeedModelV4> feeds);

        void onLoadMoreFail();

        void onLoadFeedError();

        void onLoadMoreSucceed(List<HomeFeedModelV4> moreFeeds);
    }
}
