/*
 * Routes each collection call to one of two data sources given at construction. News list, news
 * status and news cancel go to the local source; video status, video list and video cancel go to
 * the remote one. collectNews alone chooses at run time, by the type of the item being collected.
 */
package com.sohu.auto.news.repository;

import com.sohu.auto.news.db.NewsCollection;

/**
 * Collected news live in the local table (CollectionLocalNVDataSource); collected videos live on
 * the server (CollectionRemoteNVDataSource), whose local side does nothing.
 */
public class CollectionNVRepository implements CollectionNVDataSource {

    /** NewsCollection type of a video. */
    public static final int TYPE_VIDEO = 2;

    private final CollectionNVDataSource mLocalDataSource;
    private final CollectionNVDataSource mRemoteDataSource;

    private CollectionNVRepository(CollectionNVDataSource localDataSource, CollectionNVDataSource remoteDataSource) {
        mLocalDataSource = localDataSource;
        mRemoteDataSource = remoteDataSource;
    }

    /**
     * Builds a new repository on each call; nothing is cached, so two calls give two separate
     * instances.
     */
    public static CollectionNVRepository getInstance(CollectionNVDataSource localDataSource,
                                                     CollectionNVDataSource remoteDataSource) {
        return new CollectionNVRepository(localDataSource, remoteDataSource);
    }

    @Override
    public void collectNews(NewsCollection newsCollection, CollectCallback callback) {
        // The null check comes first because comparing a null Integer with an int unboxes it and
        // throws NullPointerException; for example type 2 goes to the remote source, while type 1
        // or null goes to the local one.
        Integer type = newsCollection.getType();
        if (type != null && type == TYPE_VIDEO) {
            mRemoteDataSource.collectNews(newsCollection, callback);
        } else {
            mLocalDataSource.collectNews(newsCollection, callback);
        }
    }

    @Override
    public void getAllCollectionNews(Integer userId, Integer type, GetCollectionNewsCallback callback) {
        // Passed straight through; the repository adds no caching and never merges the two
        // sources.
        mLocalDataSource.getAllCollectionNews(userId, type, callback);
    }

    @Override
    public void getNewsCollectionStatus(Integer newsType, Long newsId, GetCollectionStatusCallback callback) {
        mLocalDataSource.getNewsCollectionStatus(newsType, newsId, callback);
    }

    @Override
    public void getVideoCollectionStatus(long videoId, GetCollectionStatusCallback callback) {
        mRemoteDataSource.getVideoCollectionStatus(videoId, callback);
    }

    @Override
    public void getAllCollectionVideos(GetCollectionVideosCallback callback) {
        mRemoteDataSource.getAllCollectionVideos(callback);
    }

    @Override
    public void cancelCollectVideo(long vid, CancelCollectNewsCallback callback) {
        mRemoteDataSource.cancelCollectVideo(vid, callback);
    }

    @Override
    public void cancelCollectNews(Long newsId, CancelCollectNewsCallback callback) {
        // News cancels always go to the local source, even though the remote source also
        // implements cancelCollectNews.
        mLocalDataSource.cancelCollectNews(newsId, callback);
    }
}
