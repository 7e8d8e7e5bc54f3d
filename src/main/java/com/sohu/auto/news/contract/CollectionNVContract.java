/*
 * Pairs the news and video collection screens with their presenters. Each view receives its
 * presenter through BaseView, and each presenter exposes only deletion by list position. The two
 * halves mirror each other and differ only in the item type the view loads.
 */
package com.sohu.auto.news.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.news.entity.news.CollectionVideoModel;
import com.sohu.auto.news.entity.news.News;

import java.util.List;

/**
 * The collection lists: collected news (View/Presenter) and collected videos
 * (VideoView/VideoPresenter). A long press deletes an item by its position.
 */
public interface CollectionNVContract {

    interface Presenter extends BasePresenter {
        void deleteItem(int position);
    }

    interface View extends BaseView<Presenter> {
        void loadAllNews(List<News> newsList);

        void getNewsFail(String error);

        void deleteItem(int position);

        void setBlankViewGroupStatus(boolean isShow);
    }

    interface VideoPresenter extends BasePresenter {
        void deleteItem(int position);
    }

    interface VideoView extends BaseView<VideoPresenter> {
        /**
         * Named loadAllNews as in View, though it receives video models.
         */
        void loadAllNews(List<CollectionVideoModel> videoModels);

        void getNewsFail(String error);

        void deleteItem(int position);

        void setBlankViewGroupStatus(boolean isShow);
    }
}
