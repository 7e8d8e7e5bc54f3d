/*
 * Declares a video search presenter and a view typed by it. loadVideos takes the keyword, page and
 * id explicitly, while loadMoreVideos takes no arguments. The view shows the first list,
 * more-video success or failure, or an empty state.
 */
package com.sohu.auto.searchcar.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;

import java.util.List;

public interface SearchResultVideoContract {
    interface IPresenter extends BasePresenter {
        void loadHotWords();

        void loadVideos(String keyword, int page, int id);

        void loadMoreVideos();
    }

    interface IView extends BaseView<IPresenter> {
        void showHotWords(List<String> data);

        void showVideoList(List<HomeFeedModelV4> data);

        void onLoadMoreVideoSuccess(List<HomeFeedModelV4> data);

        void showNoVideo();

        void onLoadMoreVideoFailure();
    }
}
