/*
 * Declares one asynchronous operation that fetches related videos for a video id and client id and
 * reports them through GetRecommendVideosCallback. The atlas and single-news callback types are
 * declared alongside it, but no method here takes them.
 */
package com.sohu.auto.news.repository;

import com.sohu.auto.news.entity.news.AtlasImage;
import com.sohu.auto.news.entity.news.News;
import com.sohu.auto.news.entity.news.VideoDetailRelatedModel;

import java.util.List;

public interface NewsDataSource {

    interface GetAtlasCallback {
        void onLoadAtlasSuccess(List<AtlasImage> atlasImages);

        void onLoadAtlasFail(Throwable t);
    }

    interface LoadNewsCallback {
        void onSuccess(News response);

        void onFail(Throwable t);
    }

    interface GetRecommendVideosCallback {
        void onSuccess(List<VideoDetailRelatedModel> videoModels);

        void onFail(Throwable t);
    }

    void getRecommendVideos(int videoId, int clientId, GetRecommendVideosCallback callback);
}
