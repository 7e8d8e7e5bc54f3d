/*
 * Fetches news-detail data (related videos, recommended articles, related car types, ads) and runs
 * a GET for a URL supplied at run time, through NewsAPI or MissionApi endpoints. Related videos
 * are pushed into a caller's callback after the default network transform tied to the activity.
 * The other methods return the Observable after the inherited defaultRxConfig and leave
 * subscribing to the caller. The activity given at construction goes both to the superclass and
 * into mBaseActivity for the callback path.
 */
package com.sohu.auto.news.repository;

import com.sohu.auto.base.mission.MissionApi;
import com.sohu.auto.base.net.ResponseSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.news.entity.news.NewsDetailAdModel;
import com.sohu.auto.news.entity.news.RecommendArticleModel;
import com.sohu.auto.news.entity.news.RelativeCarTypeModel;
import com.sohu.auto.news.entity.news.VideoDetailRelatedModel;
import com.sohu.auto.news.net.NewsAPI;

import java.util.List;

import retrofit2.Response;

import rx.Observable;

public class NewsRepository extends CommentRespository implements NewsDataSource {

    /**
     * Passed to TransformUtils.defaultNetConfig in getRecommendVideos; the other requests use the
     * superclass's defaultRxConfig instead.
     */
    private BaseActivity mBaseActivity;

    private NewsRepository(BaseActivity baseActivity) {
        super(baseActivity);
        mBaseActivity = baseActivity;
    }

    /**
     * Despite its name, this builds a new repository on every call and caches nothing, so two
     * calls give two independent instances.
     */
    public static NewsRepository getInstance(BaseActivity baseActivity) {
        return new NewsRepository(baseActivity);
    }

    @Override
    public void getRecommendVideos(int mediaId, int mediaType, final GetRecommendVideosCallback callback) {
        // This subscribes at once rather than returning the stream; successes are forwarded to
        // callback.onSuccess and errors to callback.onFail.
        NewsAPI.getInstance(NewsAPI.NewsApi.class)
                .getRelatedMedia(mediaId, mediaType)
                .compose(TransformUtils.<List<VideoDetailRelatedModel>>defaultNetConfig(mBaseActivity))
                .subscribe(new ResponseSubscriber<List<VideoDetailRelatedModel>>() {
                    @Override
                    public void onSuccess(List<VideoDetailRelatedModel> videoDetailModels) {
                        callback.onSuccess(videoDetailModels);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        callback.onFail(error);
                    }
                });
    }

    /**
     * 资讯详情页推荐资讯
     *
     * @param newsId 新闻ID
     */
    public Observable<Response<List<RecommendArticleModel>>> getNewsDetailRecommendArticles(Long newsId) {

        return NewsAPI.getInstance(NewsAPI.NewsApi.class)
                .getRecommendArticle(newsId)
                .compose(this.<List<RecommendArticleModel>>defaultRxConfig());

    }

    /**
     * 资讯详情页推荐车型
     *
     * @param newsId 新闻ID
     */
    public Observable<Response<List<RelativeCarTypeModel>>> getNewsDetailRelativeCarTypes(Long newsId) {
        return NewsAPI.getInstance(NewsAPI.NewsApi.class)
                .getRelativeCarTypes(newsId)
                .compose(this.<List<RelativeCarTypeModel>>defaultRxConfig());

    }

    public Observable<Response<List<NewsDetailAdModel>>> getAdvertise(int client_id, int advertiser_size, int json_temple_type) {

        return NewsAPI.getInstance(NewsAPI.NewsApi.class)
                .getAdvertise(client_id, advertiser_size, json_temple_type)
                .compose(this.<List<NewsDetailAdModel>>defaultRxConfig());

    }

    /**
     * The current session auth token is read at call time, so a login change between calls is
     * picked up; the response body stays untyped as Object.
     */
    public Observable<Response<Object>> doGetRequest4Js(String url) {
        return MissionApi.getInstance().nativeGetApi(url, Session.getInstance().getAuthToken())
                .compose(this.<Object>defaultRxConfig());
    }

}
