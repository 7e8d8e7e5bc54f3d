/*
 * Implements the home data contract by turning each request into a NewsAPI or FollowingAPI
 * Observable, applying the activity-bound default network configuration, and relaying success or
 * failure to the caller's callback. The held activity supplies both that configuration and the
 * Wi-Fi check that sets the image flag on feed requests. Two methods return Observables for the
 * caller to subscribe to instead of taking callbacks. loadMergeFeeds runs three requests
 * concurrently, routes each result by its runtime type, and keeps the feed model in a field until
 * the merged stream ends.
 */
package com.sohu.auto.news.repository;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.ResponseSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.news.entity.ConfigResponse;
import com.sohu.auto.news.entity.DailyPaper;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.entity.PicResponse;
import com.sohu.auto.news.entity.SpecialTopicDetailModel;
import com.sohu.auto.news.entity.WatchItemModel;
import com.sohu.auto.news.entity.home.BannerModel;
import com.sohu.auto.news.entity.home.HomeRecommendModel;
import com.sohu.auto.news.entity.news.NewsDetailInfo;
import com.sohu.auto.news.entity.news.VideoDetailModel;
import com.sohu.auto.news.net.FollowingAPI;
import com.sohu.auto.news.net.NewsAPI;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HomeRepository implements HomeDataSource {
    /**
     * Used for the Wi-Fi check and passed to TransformUtils.defaultNetConfig by every method
     * except loadHotTopics.
     */
    private BaseActivity mBaseActivity;

    /**
     * Creates a new repository on each call rather than sharing one, so each caller's instance has
     * its own mFeeds.
     */
    public static HomeRepository getInstance(BaseActivity baseActivity) {
        return new HomeRepository(baseActivity);
    }

    /**
     * Set only by loadMergeFeeds and cleared when a new merge starts, so each merge reports only
     * its own feeds.
     */
    private HomeRecommendModel mFeeds;

    private HomeRepository(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
    }

    @Override
    public void getRecommendFeeds(String authToken, String pageScene, String scrollType, int pageIndex, final GetRecommendFeedsCallback cb) {
        // The flag is 1 when Wi-Fi is enabled and 0 otherwise, so on mobile data 0 is sent; it is
        // read once per request.
        int needImageInFeeds = DeviceInfo.isWifiEnabled(mBaseActivity) ? 1 : 0;
        // The session's token goes first and the authToken parameter second; the remaining
        // arguments are forwarded in order.
        NewsAPI.getInstance(NewsAPI.NewsApi.class).getRecommendFeeds(Session.getInstance().getAuthToken(), authToken, pageScene, scrollType, pageIndex, needImageInFeeds)
                .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                .subscribe(new ResponseSubscriber<HomeRecommendModel>() {
                    @Override
                    public void onSuccess(HomeRecommendModel feedModels) {
                        cb.onLoadFeedsSuccess(feedModels);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        cb.onLoadFeedsFail(t);
                    }
                });
    }

    /**
     * Not part of HomeDataSource. It uses NetSubscriber, so failures arrive as NetError and only
     * its throwable is handed to the callback.
     */
    public void getTopicFeeds(int size, Integer maxRank, Integer minRank, final GetTopicFeedCallback cb) {
        NewsAPI.getInstance(NewsAPI.NewsApi.class).getTabTopics(size, maxRank, minRank)
                .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                .subscribe(new NetSubscriber<List<HotTopicModel>>() {
                    @Override
                    public void onSuccess(List<HotTopicModel> homeFeedModels) {
                        cb.onLoadTopicFeedsSuccess(homeFeedModels);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        cb.onLoadTopicFeedsFail(error.throwable);
                    }
                });
    }


    @Override
    public void getPicCarFeeds(long groupId, final GetPicFeedCallback cb) {
        NewsAPI.getInstance(NewsAPI.PicApi.class).getPics(groupId)
                .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                .subscribe(new ResponseSubscriber<PicResponse>() {
                    @Override
                    public void onSuccess(PicResponse picResponse) {
                        // A response counts as success only with code 0 and a non-null result;
                        // otherwise the callback fails with a null Throwable. For example, code 1
                        // with a result still fails.
                        if (picResponse.getCode() == 0 && picResponse.getResult() != null)
                            cb.onLoadPicFeedSuccess(picResponse.getResult());
                        else cb.onLoadPicFeedFail(null);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        cb.onLoadPicFeedFail(t);
                    }
                });
    }

    @Override
    public void getPicFeedsByCategory(int startIndex, int categoryId, final GetPicFeedCallback cb) {
        // The third argument fixes the page size at 10, while startIndex and categoryId come from
        // the caller. Success uses the same code-0 and non-null test as getPicCarFeeds.
        NewsAPI.getInstance(NewsAPI.PicApi.class).getPicsByCategoryId(startIndex, categoryId, 10)
                .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                .subscribe(new ResponseSubscriber<PicResponse>() {
                    @Override
                    public void onSuccess(PicResponse picResponse) {
                        if (picResponse.getCode() == 0 && picResponse.getResult() != null)
                            cb.onLoadPicFeedSuccess(picResponse.getResult());
                        else cb.onLoadPicFeedFail(null);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        cb.onLoadPicFeedFail(t);
                    }
                });
    }

    @Override
    public void getMenus(final GetMenusCallback cb) {
        NewsAPI.getInstance(NewsAPI.NewsApi.class).getMenus()
                .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                .subscribe(new ResponseSubscriber<ConfigResponse>() {
                    @Override
                    public void onSuccess(ConfigResponse menuResponse) {
                        // Only the toolbar_config part of the config response is passed on; the
                        // other fields of ConfigResponse are dropped here.
                        cb.onLoadMenusSuccess(menuResponse.toolbar_config);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        cb.onLoadMenusFail(t);
                    }
                });
    }

    @Override
    public void getBanners(Integer cityCode, String pageScene, final GetBannersCallback cb) {
        NewsAPI.getInstance(NewsAPI.NewsApi.class).getBanners(cityCode, pageScene)
                .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                .subscribe(new ResponseSubscriber<List<BannerModel>>() {
                    @Override
                    public void onSuccess(List<BannerModel> bannerModels) {
                        cb.onLoadBannersSuccess(bannerModels);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        cb.onLoadBannersFail(t);
                    }
                });
    }

    @Override
    public void getTopicDetail(String topicId, final GetTopicDetailCallback cb) {
        NewsAPI.getInstance(NewsAPI.NewsApi.class).getSpecialTopicDetail(topicId)
                .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                .subscribe(new ResponseSubscriber<SpecialTopicDetailModel>() {

                    @Override
                    public void onSuccess(SpecialTopicDetailModel detailModel) {
                        cb.onTopicSuccess(detailModel);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        cb.onTopicFail(t);
                    }
                });
    }

    @Override
    public void loadNewsDetail(long id, final GetNewsDetailCallback cb) {
        NewsAPI.getInstance(NewsAPI.NewsApi.class).getNewsDetailInfoById(id)
                .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                .subscribe(new ResponseSubscriber<NewsDetailInfo>() {
                    @Override
                    public void onSuccess(NewsDetailInfo newsDetailInfo) {
                        cb.onGetNewsDetailSuccess(newsDetailInfo);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        cb.onGetNewsDetailFail(t);
                    }
                });
    }

    @Override
    public void loadVideoDetail(long id, final GetVideoDetailCallback cb) {
        NewsAPI.getInstance(NewsAPI.NewsApi.class).getVideoDetailById(id)
                .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                .subscribe(new ResponseSubscriber<VideoDetailModel>() {
                    @Override
                    public void onSuccess(VideoDetailModel videoDetailModel) {
                        cb.onGetVideoDetailSuccess(videoDetailModel);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        cb.onGetVideoDetailFail(t);
                    }
                });
    }

    /**
     * Not declared in HomeDataSource, but it follows the same callback pattern as the interface
     * methods.
     */
    public void getDailyPaper(final GetDailyPaperCallback getDailyPaperCallback) {
        NewsAPI.getInstance(NewsAPI.NewsApi.class).getDailyPaper()
                .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                .subscribe(new ResponseSubscriber<List<DailyPaper>>() {
                    @Override
                    public void onSuccess(List<DailyPaper> response) {
                        getDailyPaperCallback.onLoadDailyPaperSuccess(response);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        getDailyPaperCallback.onLoadDailyPaperFail(t);
                    }
                });
    }

    /**
     * Returns the configured Observable without subscribing, so nothing is requested until the
     * caller subscribes.
     */
    public Observable<retrofit2.Response<List<String>>> getHotWords() {
        return NewsAPI.getInstance(NewsAPI.NewsApi.class).getHotWords()
                .compose(TransformUtils.defaultNetConfig(mBaseActivity));
    }

    /**
     * Unlike getHotWords, no default network configuration is composed, so whatever that
     * configuration adds is left to the subscriber.
     */
    public Observable<retrofit2.Response<List<HotTopicModel>>> loadHotTopics() {
        return NewsAPI.getInstance(NewsAPI.NewsApi.class).loadHotTopics();
    }

    /**
     * 合并请求  热门话题，推荐作者，推荐文章
     */
    public void loadMergeFeeds(final GetRecommendMergeFeedsCallback mergeFeedsCallback) {
        mFeeds = null;

        // Each source is subscribed on its own new thread, so the three requests run concurrently.
        // The streams are raw because their element types differ.
        Observable observableTopic
                = NewsAPI.getInstance(NewsAPI.NewsApi.class)
                .loadHotTopics().subscribeOn(Schedulers.newThread());


        // Author recommendations use the FollowingAPI client, with the session token read at call
        // time.
        Observable observableRecommendAuthor
                = FollowingAPI.getInstance().getRecommendAuthorList(Session.getInstance().getAuthToken()).subscribeOn(Schedulers.newThread());


        // The fixed arguments request the first page; the last one is the same Wi-Fi image flag
        // computed in getRecommendFeeds.
        Observable observableRecommendFeeds
                = NewsAPI.getInstance(NewsAPI.NewsApi.class)
                .getRecommendFeeds(Session.getInstance().getAuthToken(), "recommended", null, "down", 1, DeviceInfo.isWifiEnabled(mBaseActivity) ? 1 : 0)
                .subscribeOn(Schedulers.newThread());


        // mergeDelayError holds back any error until all three sources finish, so one failed
        // request does not cut off the others. Values reach onSuccess in arrival order, not
        // argument order.
        Observable.mergeDelayError(observableTopic, observableRecommendAuthor, observableRecommendFeeds)
                .compose(TransformUtils.defaultNetConfig(mBaseActivity))
                .subscribe(new NetSubscriber() {

                    @Override
                    public void onSuccess(Object response) {
                        // The merged stream is untyped, so each result is identified by its
                        // runtime type: the feed model is kept until the end, while lists are
                        // delivered at once.
                        if (response instanceof HomeRecommendModel) {
                            mFeeds = (HomeRecommendModel) response;
                        } else if (response instanceof List) {
                            List list = (List) response;
                            // Lists are classified by their first element, so an empty list
                            // matches neither branch and is dropped with no callback. For example,
                            // zero recommended authors produce no author callback.
                            if (list.size() > 0 && list.get(0) instanceof WatchItemModel) {
                                mergeFeedsCallback.onLoadRecommendAuthorSuccess((List) response);
                            } else if (list.size() > 0 && list.get(0) instanceof HotTopicModel) {
                                mergeFeedsCallback.onLoadTopicFeedsSuccess((List) response);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Both branches pass mFeeds, so onLoadComplete gets null when the feed
                        // request emitted no model.
                        if (mFeeds != null) {
                            mergeFeedsCallback.onLoadComplete(mFeeds);
                        } else {
                            mergeFeedsCallback.onLoadComplete(null);
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                        // Runs when the merged stream errors, after every source has ended. If the
                        // feed model arrived, a topic or author failure is reported as completion,
                        // and onLoadFeedsFail is used only when no feed model was received.
                        if (mFeeds != null) {
                            mergeFeedsCallback.onLoadComplete(mFeeds);
                        } else {
                            mergeFeedsCallback.onLoadFeedsFail(error);
                        }
                    }
                });

    }

}
