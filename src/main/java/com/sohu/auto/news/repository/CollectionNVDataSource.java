/*
 * Declares the operations on collected news and videos, each paired with a callback interface for
 * its kind of answer. Results arrive later through those callbacks rather than as return values,
 * each callback having one success method and one failure method that carries a Throwable.
 */
package com.sohu.auto.news.repository;

import com.sohu.auto.news.db.NewsCollection;
import com.sohu.auto.news.entity.news.CollectionVideoModel;
import com.sohu.auto.news.entity.news.News;

import java.util.List;

/**
 * Where collected news and videos are kept. A null collection id in GetCollectionStatusCallback
 * means the item is not collected.
 */
public interface CollectionNVDataSource {

    interface CollectCallback {
        void collectSuccess(Long collectionId);

        void collectFail(Throwable error);
    }

    interface GetCollectionNewsCallback {
        void onLoadCollectionNewsSuccess(List<News> newsList);

        void onLoadCollectionNewsFail(Throwable error);
    }

    interface GetCollectionVideosCallback {
        void onLoadCollectionVideosSuccess(List<CollectionVideoModel> videos);

        void onLoadCollectionVideosFail(Throwable error);
    }

    /**
     * Serves both getNewsCollectionStatus and getVideoCollectionStatus, despite its method's name.
     */
    interface GetCollectionStatusCallback {
        void onNewsCollectionStatus(Long collectionId);

        void onLoadStatusFail(Throwable error);
    }

    /**
     * Cancelling a video reports through this same callback as cancelling news.
     */
    interface CancelCollectNewsCallback {
        void onCancelCollectSuccess();

        void onCancelCollectFail(Throwable error);
    }

    void collectNews(NewsCollection newsCollection, CollectCallback callback);

    /**
     * userId and type are boxed, so null can be passed; what a null means is left to each
     * implementation.
     */
    void getAllCollectionNews(Integer userId, Integer type, GetCollectionNewsCallback callback);

    void getNewsCollectionStatus(Integer newsType, Long newsId, GetCollectionStatusCallback callback);

    void getVideoCollectionStatus(long videoId, GetCollectionStatusCallback callback);

    void getAllCollectionVideos(GetCollectionVideosCallback callback);

    void cancelCollectVideo(long vid, CancelCollectNewsCallback callback);

    void cancelCollectNews(Long newsId, CancelCollectNewsCallback callback);
}
