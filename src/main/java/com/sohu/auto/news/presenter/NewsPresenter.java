/*
 * Presenter for the article detail screen. It loads the article through a request started by the
 * page script, parses it into a detail model and derives share content from it. It also drives
 * favourites, following the article's media, likes, recommended articles, related car types, ads
 * and reward missions. Several features depend on call order: the favourite, share, follow and
 * share-mission actions only work after doGetRequest4Js has succeeded, because it fills
 * mNewsDetail, mShareContent, shareUrl and loadNewsSuccess. Comment behaviour comes from the
 * CommentPresenter superclass.
 */
package com.sohu.auto.news.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.manager.TryExceptionManager;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.LogUtils;
import com.sohu.auto.news.contract.NewsContract;
import com.sohu.auto.news.db.NewsCollection;
import com.sohu.auto.news.entity.news.DetailTopicInfoModel;
import com.sohu.auto.news.entity.news.News;
import com.sohu.auto.news.entity.news.NewsDetailAdModel;
import com.sohu.auto.news.entity.news.NewsDetailModel;
import com.sohu.auto.news.entity.news.RecommendArticleModel;
import com.sohu.auto.news.entity.news.RelativeCarTypeModel;
import com.sohu.auto.news.event.UpdateNewsDetailTemplateEvent;
import com.sohu.auto.news.repository.CollectionNVDataSource;
import com.sohu.auto.news.repository.CollectionNVRepository;
import com.sohu.auto.news.repository.FollowingRepository;
import com.sohu.auto.news.repository.HomeRepository;
import com.sohu.auto.news.repository.NewsRepository;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.social.ShareContent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

import rx.Subscriber;

/**
 * 【文章详情】
 */
public class NewsPresenter extends CommentPresenter implements NewsContract.Presenter {

    private NewsContract.View mNewsView;
    private CollectionNVRepository mCollectionRepository;
    private NewsRepository mNewsRepository;
    private FollowingRepository mFollowingRepository;
    private HomeRepository mHomeRepository;
    private MissionRepository mMissionRepository;

    /**
     * Mirrors the server-side favourite state. loadFavoriteStatus sets it, and the collect and
     * cancel callbacks update it, so collectNews knows which action to take.
     */
    private boolean isFavorite = false;
    /**
     * Set only by doGetRequest4Js. It stays false until the article has been fetched, which blocks
     * collecting and sharing.
     */
    private boolean loadNewsSuccess = false;

    private long mNewsId;
    /**
     * Built lazily on the first collect and reused afterwards, so repeated collect and cancel
     * cycles resend the same object.
     */
    private NewsCollection mNewsCollection;
    private NewsDetailModel mNewsDetail;
    private ShareContent mShareContent;
    /**
     * Set together with mShareContent when the article is parsed. requestShareMisson does nothing
     * while it is empty.
     */
    private String shareUrl;
    /**
     * One map reused for every analytics event, cleared and refilled in umengStat.
     */
    protected HashMap<String, String> mUMengMap;

    public NewsPresenter(NewsContract.View newsView,
                         CollectionNVRepository collectionRepository,
                         NewsRepository newsRepository,
                         HomeRepository homeRepository,
                         FollowingRepository followingRepository,
                         MissionRepository missionRepository,
                         long newsId) {
        // The superclass gets the same view, repository and news id so it can handle comments for
        // this article.
        super(newsView, newsRepository, newsId, 10005);
        this.mNewsId = newsId;
        this.mNewsView = newsView;
        this.mCollectionRepository = collectionRepository;
        this.mNewsRepository = newsRepository;
        this.mHomeRepository = homeRepository;
        this.mFollowingRepository = followingRepository;
        this.mMissionRepository = missionRepository;
        // Registers this presenter with the view right away, so the view can call back as soon as
        // construction finishes.
        this.mNewsView.setPresenter(this);
        mUMengMap = new HashMap<>();
    }

    private void loadNewsById(long newsId) {
    }

    @Override
    public void start() {
        // Only the favourite state is loaded at start. The article itself arrives later through
        // doGetRequest4Js.
        loadFavoriteStatus();
    }

    @Override
    public void collectNews() {
        // Until the article has loaded, the view is shown a load-failure message through
        // commentFail, and neither collect nor cancel is attempted.
        if (!loadNewsSuccess) {
            mNewsView.commentFail("资讯加载失败");
        } else if (Session.getInstance().isLogin()) {
            if (!isFavorite) { // 进行收藏动作
                if (mNewsCollection == null) {
                    // The saved entry is built from the loaded detail's id, title, cover and
                    // publish time.
                    News news = new News(mNewsDetail.getId(), mNewsDetail.getTitle(), mNewsDetail.getCover(), mNewsDetail.getPublishTime());
                    mNewsCollection = new NewsCollection(null, null, mNewsDetail.getId(), 0, news);
                }
                // isFavorite changes only after the repository confirms, so a failed collect
                // leaves the icon state as it was.
                collect(mNewsCollection);
            } else { // 进行取消收藏动作
                cancelCollectNews(mNewsDetail.getId());
            }
        } else {
            mNewsView.showLogin();
        }
    }

    /**
     * 收藏新闻
     */
    private void collect(NewsCollection newsCollection) {
        // Success flips isFavorite to true before the view is told. A failure only informs the
        // view and logs the error.
        mCollectionRepository.collectNews(newsCollection, new CollectionNVDataSource.CollectCallback() {
            @Override
            public void collectSuccess(Long collectionId) {
                isFavorite = true;
                mNewsView.collectSuccess();
            }

            @Override
            public void collectFail(Throwable error) {
                mNewsView.collectFail();
                LogUtils.i("NewsPresenter", "Collect news fail: " + error.toString());
            }
        });
    }

    /**
     * 取消收藏
     *
     * @param newId 新闻id
     */
    private void cancelCollectNews(Long newId) {
        // Cancels by article id rather than by the stored collection entry. On success, isFavorite
        // is cleared.
        mCollectionRepository.cancelCollectNews(newId, new CollectionNVDataSource.CancelCollectNewsCallback() {
            @Override
            public void onCancelCollectSuccess() {
                isFavorite = false;
                mNewsView.cancelCollectSuccess();
            }

            @Override
            public void onCancelCollectFail(Throwable error) {
                mNewsView.cancelCollectFail();
            }
        });
    }

    @Override
    public void shareNews() {
        // Sharing needs mShareContent, which exists only after a successful article load.
        if (!loadNewsSuccess) {
            mNewsView.commentFail("资讯加载失败");
        } else {
            mNewsView.showShareView(mShareContent);
        }
    }

    @Override
    public ShareContent getShareContent() {
        return mShareContent;
    }

    /**
     * Runs a GET for a URL supplied by the page script and hands the raw JSON back through
     * onJsCallback, both on success and on failure. On success the body is re-serialized with
     * fastjson and parsed with Gson into a NewsDetailModel. That model becomes the source for
     * following, sharing and collecting.
     */
    @Override
    public void doGetRequest4Js(String url) {
        mNewsRepository.doGetRequest4Js(url)
                .subscribe(new NetSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        String jsonStr = JSON.toJSONString(o);
                        Gson gson = new Gson();
                        mNewsDetail = gson.fromJson(jsonStr, NewsDetailModel.class);
                        if (mNewsDetail != null) {
                            // Follow state is queried as soon as the media id is known, so the
                            // follow button reflects the server.
                            loadFollowingStatus(mNewsDetail.getMediaId());

                            // For example, a detail URL U, id 42 and session id S give the share
                            // URL U + "/#42&userId=S".
                            shareUrl = mNewsDetail.getUrl() + "/#"
                                    + mNewsDetail.getId()
                                    + "&userId=" + Session.getInstance().getSaid()
                            ;
                            // The description is left empty. The body text joins the title, the
                            // article URL and a fixed app tag.
                            mShareContent = new ShareContent(
                                    mNewsDetail.getTitle(), //分享标题
                                    mNewsDetail.getCover(), //分享icon
                                    "", //分享描述
                                    mNewsDetail.getTitle() + mNewsDetail.getUrl()
                                            + "【来自示例应用APP@示例应用】", //分享的正文
                                    shareUrl
                            );
                        }
                        // The view receives the JSON string even when parsing produced no model.
                        mNewsView.onJsCallback(jsonStr);
                        loadNewsSuccess = true;
                    }

                    @Override
                    public void onFailure(NetError error) {
                        mNewsView.onJsCallback(JSON.toJSONString(error));
                        loadNewsSuccess = false;
                    }
                });
    }

    @Override
    public void loadRelativeCarType(Long newsId) {
        mNewsRepository.getNewsDetailRelativeCarTypes(newsId)
                .subscribe(new NetSubscriber<List<RelativeCarTypeModel>>() {
                    @Override
                    public void onSuccess(List<RelativeCarTypeModel> relativeCarTypes) {
                        mNewsView.onRelativeCarTypeSuccess(relativeCarTypes);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        mNewsView.onRelativeCarTypeFailure();
                    }
                });
    }

    @Override
    public void loadRecommendArticle(Long newsId) {
        // Uses a raw Subscriber instead of NetSubscriber because it needs both the body and the
        // response headers.
        mNewsRepository.getNewsDetailRecommendArticles(newsId)
                .subscribe(new Subscriber<Response<List<RecommendArticleModel>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // If notifying the view throws, the original error e is sent to
                        // TryExceptionManager rather than being rethrown.
                        try {
                            mNewsView.onRecommendArticleFailure();
                        } catch (Exception e1) {
                            TryExceptionManager.sendTryException(e);
                        }
                    }

                    @Override
                    public void onNext(Response<List<RecommendArticleModel>> response) {
                        // A null body or an empty list is treated the same as a failed request.
                        if (response != null && response.body() != null && response.body().size() > 0) {
                            mNewsView.onRecommendArticleSuccess(response.body());
                        } else {
                            mNewsView.onRecommendArticleFailure();
                        }
                        // Stores the x-stat-extra response header in a static field of
                        // StatisticsUtils, where other code can read it for statistics.
                        StatisticsUtils.news_detail_x_stat_extra = response.headers().get("x-stat-extra");
                    }
                });
    }

    @Override
    public void loadAdvertise() {
        // The environment code is 0 when FLAVOR is "auto" and 1 otherwise.
        int environment = DebugConfig.FLAVOR == "auto" ? 0 : 1;
        mNewsRepository.getAdvertise(environment, 1, 2)
                .subscribe(new NetSubscriber<List<NewsDetailAdModel>>() {
                    @Override
                    public void onSuccess(List<NewsDetailAdModel> adModels) {
                        // An empty or null ad list calls neither the success nor the failure
                        // method, so the view keeps its current state.
                        if (adModels != null && !adModels.isEmpty()) {
                            mNewsView.onAdvertiseSuccess(adModels);
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                        mNewsView.onAdvertiseFailure();
                    }
                });
    }

    /**
     * Follows the media account of the loaded article. If the article is not loaded yet, nothing
     * happens. Logged-out users are sent to login.
     */
    @Override
    public void following() {
        if (Session.getInstance().isLogin()) {
            if (mNewsDetail != null) {
                mFollowingRepository.following(String.valueOf(mNewsDetail.getMediaId()))
                        .subscribe(new NetSubscriber<Object>() {
                            @Override
                            public void onSuccess(Object object) {
                                // Only a 204 reply updates the view and records the "Subscribe"
                                // analytics event. Other codes and network failures are ignored
                                // silently.
                                if (getResponse().code() == 204) {
                                    mNewsView.updateFollowView(true, true);
                                    umengStat("Subscribe");
                                }
                            }

                            @Override
                            public void onFailure(NetError error) {
                            }
                        });
            }
        } else {
            mNewsView.showLogin();
        }
    }

    @Override
    public void cancelFollowing() {
        // Unlike following, a logged-out user gets no login prompt here. The call simply does
        // nothing.
        if (Session.getInstance().isLogin()) {
            if (mNewsDetail != null) {
                mFollowingRepository.disFollowing(String.valueOf(mNewsDetail.getMediaId()))
                        .subscribe(new NetSubscriber<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                // The view's second argument is true only on these follow and
                                // unfollow paths. Status loads pass false.
                                if (getResponse().code() == 204) {
                                    mNewsView.updateFollowView(false, true);
                                    umengStat("Cancel_subscribe");
                                }
                            }

                            @Override
                            public void onFailure(NetError error) {
                            }
                        });
            }
        }
    }

    /**
     * Any reply other than 204, including a failure, shows the media as not followed.
     */
    @Override
    public void loadFollowingStatus(long mediaId) {
        if (Session.getInstance().isLogin()) {
            mFollowingRepository.checkWatch(String.valueOf(mediaId))
                    .subscribe(new NetSubscriber<Object>() {
                        @Override
                        public void onSuccess(Object object) {
                            if (getResponse().code() == 204) {
                                mNewsView.updateFollowView(true, false);
                            } else {
                                mNewsView.updateFollowView(false, false);
                            }
                        }

                        @Override
                        public void onFailure(NetError error) {
                            mNewsView.updateFollowView(false, false);
                        }
                    });
        }
    }

    @Override
    public void likeNews(Long newsId, final boolean cancel) {
        if (Session.getInstance().isLogin()) {
            // The cancel flag selects like or unlike. On success it is passed to updateLike and
            // picks the analytics value, "Unlike" or "Like". Failures are ignored.
            mNewsRepository.TopicZan(10005, newsId, cancel)
                    .subscribe(new NetSubscriber<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            mNewsView.updateLike(cancel, true);
                            umengStat(cancel ? "Unlike" : "Like");
                        }

                        @Override
                        public void onFailure(NetError error) {
                        }
                    });
        } else {
            mNewsView.showLogin();
        }
    }

    @Override
    public void loadArticleTopicInfo(long newsId) {
        if (Session.getInstance().isLogin()) {
            // Only the first returned record is used. The like view is updated with the result of
            // the test agreed == 0.
            mNewsRepository.getArticleTopicModel(10005L, Session.getInstance().getSaid(), newsId)
                    .subscribe(new NetSubscriber<List<DetailTopicInfoModel>>() {
                        @Override
                        public void onSuccess(List<DetailTopicInfoModel> articleTopicInfoList) {
                            // A null or empty list leaves the like view untouched.
                            if (articleTopicInfoList != null && !articleTopicInfoList.isEmpty()) {
                                DetailTopicInfoModel articleInfo = articleTopicInfoList.get(0);
                                mNewsView.updateLikeView(articleInfo.getAgreed() == 0);
                            }
                        }

                        @Override
                        public void onFailure(NetError error) {

                        }
                    });
        }
    }

    @Override
    public void requestShareMisson() {
        // Does nothing until doGetRequest4Js has built shareUrl, so the share mission can only
        // start after the article has loaded.
        if (!TextUtils.isEmpty(shareUrl)) {
            mMissionRepository.requestShareMission(shareUrl, new MissionRepository.RequestMissionCallback() {
                @Override
                public void onMissionStartSuccess() {

                }

                @Override
                public void onMissionCompleteSuccess(MissionResponse missionResponse) {
                    mNewsView.completeMissionSuccess(missionResponse);
                }

                @Override
                public void onMissionFail(NetError error) {
                    mNewsView.completeMissionFail(error);
                }
            });
        }
    }

    @Override
    public void loadFavoriteStatus() {
        if (Session.getInstance().isLogin()) {
            // A non-null collection id means the article is saved, and null means it is not. A
            // failure only logs the error and leaves isFavorite unchanged.
            mCollectionRepository.getNewsCollectionStatus(16, mNewsId, new CollectionNVDataSource.GetCollectionStatusCallback() {
                @Override
                public void onNewsCollectionStatus(Long collectionId) {
                    isFavorite = collectionId != null;
                    mNewsView.showCollectStatus(isFavorite);
                }

                @Override
                public void onLoadStatusFail(Throwable error) {
                    LogUtils.i("NewsPresenter", "Load collection status fail: " + error.toString());
                }
            });
        }
    }

    @Override
    public void requestArticleMission(Long articleId, final int type) {
        // A null articleId or a logged-out user skips the request entirely.
        if (Session.getInstance().isLogin() && articleId != null) {
            mMissionRepository.requestArticleMission(articleId, type, new MissionRepository.RequestMissionCallback() {
                @Override
                public void onMissionStartSuccess() {
                    // Only the article mission tells the view to start its timer when the mission
                    // starts. The share and push missions ignore the start callback.
                    mNewsView.startMissionTimer();
                }

                @Override
                public void onMissionCompleteSuccess(MissionResponse missionResponse) {
                    mNewsView.completeMissionSuccess(missionResponse);
                }

                @Override
                public void onMissionFail(NetError error) {
                    mNewsView.completeMissionFail(error);
                }
            });
        }
    }

    @Override
    public void requestReadPushMission(String pushId) {
        // Needs a logged-in user and a non-empty pushId. Otherwise no request is made and the view
        // is not notified.
        if (Session.getInstance().isLogin() && !TextUtils.isEmpty(pushId)) {
            mMissionRepository.requestReadPushMission(pushId, new MissionRepository.RequestMissionCallback() {
                @Override
                public void onMissionStartSuccess() {

                }

                @Override
                public void onMissionCompleteSuccess(MissionResponse missionResponse) {
                    mNewsView.completeMissionSuccess(missionResponse);
                }

                @Override
                public void onMissionFail(NetError error) {
                    mNewsView.completeMissionFail(error);
                }
            });
        }
    }

    /**
     * Sends an "Article_details" analytics event with a single "Region" entry. The shared map is
     * cleared first so that values from earlier calls are not sent again.
     */
    public void umengStat(String value) {
        mUMengMap.clear();
        mUMengMap.put("Region", value);
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Article_details", mUMengMap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNewsDetailTemplateEvent(UpdateNewsDetailTemplateEvent event) {
        // On the first UpdateNewsDetailTemplateEvent, this presenter unregisters from the default
        // EventBus, so it receives no further events of any type.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void finalize() throws Throwable {
        // Unregisters as well when the presenter is garbage-collected, in case no template event
        // ever arrived.
        EventBus.getDefault().unregister(this);
        super.finalize();
    }
}
