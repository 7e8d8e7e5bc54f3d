/*
 * Drives a video detail screen. start() loads the video detail for the topic id. On success it
 * keeps the model, builds the share content, sets up the player and then starts the favourite,
 * recommendation, comment, advert and follow-status loads. Later user actions read the stored
 * detail and share content, so most of them do nothing until that first load has succeeded.
 * isFavorite is shared by the favourite-status load and the collect and cancel callbacks, and it
 * decides whether collectVideo() adds or removes the video. Every result reaches the screen
 * through the SohuVideoContract.View methods.
 */
package com.sohu.auto.news.presenter;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.LogUtils;
import com.sohu.auto.news.contract.SohuVideoContract;
import com.sohu.auto.news.db.NewsCollection;
import com.sohu.auto.news.entity.news.DetailTopicInfoModel;
import com.sohu.auto.news.entity.news.NewsDetailAdModel;
import com.sohu.auto.news.entity.news.VideoDetailModel;
import com.sohu.auto.news.entity.news.VideoDetailRelatedModel;
import com.sohu.auto.news.repository.CollectionNVDataSource;
import com.sohu.auto.news.repository.CollectionNVRepository;
import com.sohu.auto.news.repository.FollowingRepository;
import com.sohu.auto.news.repository.HomeDataSource;
import com.sohu.auto.news.repository.HomeRepository;
import com.sohu.auto.news.repository.NewsDataSource;
import com.sohu.auto.news.repository.NewsRepository;
import com.sohu.auto.social.ShareContent;

import java.util.List;

/**
 * 视频详情页面
 */
public class VideoDetailPresenter extends CommentPresenter implements SohuVideoContract.Presenter {
    private static final String TAG = VideoDetailPresenter.class.getSimpleName();
    private SohuVideoContract.View mSohuVideoView;
    private CollectionNVRepository mCollectionRepository;
    private NewsRepository mNewsRepository;
    private MissionRepository mMissionRepository;
    private HomeRepository mHomeRepository;
    private FollowingRepository mFollowingRepository;
    /**
     * Set by loadFavoriteStatus and by the collect and cancel callbacks; collectVideo() reads it
     * to choose between collecting and cancelling.
     */
    private boolean isFavorite = false;
    /**
     * Stays null until loadVideoDetail succeeds with a non-null model.
     */
    private VideoDetailModel mVideoDetail;
    /**
     * Built from the loaded detail's name, cover and share URL; shareVideo and requestShareMisson
     * do nothing while it is null.
     */
    private ShareContent mShareContent;
    /**
     * Created on the first collect attempt and reused for every later one on this presenter.
     */
    private NewsCollection mNewsCollection;

    /**
     * The base class receives the view, the news repository, the id and 10004, the same constant
     * this class passes to getArticleTopicModel and TopicZan.
     */
    public VideoDetailPresenter(SohuVideoContract.View sohuVideoView, CollectionNVRepository collectionNVRepository,
                                NewsRepository newsRepository, HomeRepository homeRepository, MissionRepository missionRepository, FollowingRepository followingRepository, long id) {
        super(sohuVideoView, newsRepository, id, 10004);
        mSohuVideoView = sohuVideoView;
        mCollectionRepository = collectionNVRepository;
        mNewsRepository = newsRepository;
        mMissionRepository = missionRepository;
        mHomeRepository = homeRepository;
        mFollowingRepository = followingRepository;
        // Hands this presenter to the view so the view can route user actions back here.
        mSohuVideoView.setPresenter(this);
    }

    @Override
    public void start() {
        // mTopicId is a base-class field, and loadVideoDetail overwrites it with the requested id
        // when the load succeeds.
        loadVideoDetail(mTopicId);
    }

    @Override
    public ShareContent getShareContent() {
        return mShareContent;
    }

    @Override
    public void loadFavoriteStatus() {
        // Dereferences mVideoDetail without a check, so this must run after a successful detail
        // load; in this class it is called only from that success branch. A non-null collection id
        // means the video is collected.
        mCollectionRepository.getVideoCollectionStatus(mVideoDetail.getId(), new CollectionNVDataSource.GetCollectionStatusCallback() {
            @Override
            public void onNewsCollectionStatus(Long collectionId) {
                VideoDetailPresenter.this.isFavorite = (collectionId != null);
                mSohuVideoView.showFavoriteStatus(VideoDetailPresenter.this.isFavorite);
            }

            @Override
            public void onLoadStatusFail(Throwable error) {
                LogUtils.i(TAG, "Load favorite status fail: " + error.toString());
            }
        });
    }

    @Override
    public void loadFollowingStatus(long mediaId) {
        // When logged out, no request is made and the follow view keeps its current state.
        if (Session.getInstance().isLogin()) {
            mFollowingRepository.checkWatch(String.valueOf(mediaId)).subscribe(new NetSubscriber<Object>() {
                @Override
                public void onSuccess(Object object) {
                    // An HTTP 204 from checkWatch counts as following; any other success code, or
                    // a failure, shows not following. The second argument is false for this status
                    // load and true in following() and cancelFollowing().
                    if (getResponse().code() == 204) {
                        mSohuVideoView.updateFollowView(true, false);
                    } else {
                        mSohuVideoView.updateFollowView(false, false);
                    }
                }

                @Override
                public void onFailure(NetError error) {
                    mSohuVideoView.updateFollowView(false, false);
                }
            });
        }
    }

    @Override
    public void loadVideoTopicInfo(long videoId) {
        if (Session.getInstance().isLogin()) {
            // Sends 10004, the session's said and a single topic id, and only the first returned
            // entry is used. Failures are ignored.
            mNewsRepository.getArticleTopicModel(10004L, Session.getInstance().getSaid(), videoId).subscribe(new NetSubscriber<List<DetailTopicInfoModel>>() {
                @Override
                public void onSuccess(List<DetailTopicInfoModel> infoList) {
                    if (infoList != null && !infoList.isEmpty()) {
                        DetailTopicInfoModel info = infoList.get(0);
                        // An agreed value of 0 becomes updateLikeView(true), and any other value
                        // becomes false.
                        mSohuVideoView.updateLikeView(info.getAgreed() == 0 ? true : false);
                    }
                }

                @Override
                public void onFailure(NetError error) {

                }
            });
        }
    }

    @Override
    public void loadAdvertise() {
        // The first argument is 0 when DebugConfig.FLAVOR compares equal to "auto" and 1
        // otherwise; 1 and 3 are passed through unchanged.
        mNewsRepository.getAdvertise(DebugConfig.FLAVOR == "auto" ? 0 : 1, 1, 3)
                .subscribe(new NetSubscriber<List<NewsDetailAdModel>>() {
                    @Override
                    public void onSuccess(List<NewsDetailAdModel> newsDetailAdModelList) {
                        // A null or empty list is reported as a failure, the same as a network
                        // error.
                        if (newsDetailAdModelList != null && newsDetailAdModelList.size() > 0) {
                            mSohuVideoView.onAdvertiseSuccess(newsDetailAdModelList);
                        } else {
                            mSohuVideoView.onAdvertiseFailure();
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                        mSohuVideoView.onAdvertiseFailure();
                    }
                });
    }

    @Override
    public void following() {
        // The login check comes first, so a logged-out user is prompted even before the detail has
        // loaded.
        if (Session.getInstance().isLogin()) {
            if (mVideoDetail != null && mVideoDetail.getMedia_info() != null) {
                mFollowingRepository.following(String.valueOf(mVideoDetail.getMedia_info().getMediaId())).subscribe(new NetSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        // Only a 204 updates the view; other codes and failures leave the follow
                        // button as it was.
                        if (getResponse().code() == 204) {
                            mSohuVideoView.updateFollowView(true, true);
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
            }
        } else {
            mSohuVideoView.showLogin();
        }
    }

    @Override
    public void cancelFollowing() {
        // Unlike following(), this does nothing at all when the user is logged out.
        if (mVideoDetail != null && mVideoDetail.getMedia_info() != null) {
            if (Session.getInstance().isLogin()) {
                mFollowingRepository.disFollowing(String.valueOf(mVideoDetail.getMedia_info().getMediaId())).subscribe(new NetSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        if (getResponse().code() == 204) {
                            mSohuVideoView.updateFollowView(false, true);
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
            }
        }
    }

    @Override
    public void collectVideo() {
        // Toggles the favourite: not collected leads to collectVideo(NewsCollection), collected
        // leads to cancelCollectVideo(). Before the detail loads, a tap is ignored.
        if (mVideoDetail != null) {
            if (Session.getInstance().isLogin()) {
                if (!isFavorite) {
                    if (mNewsCollection == null) {
                        // Type 2 is the value that
                        // CollectionLocalNVDataSource.getAllCollectionNews filters on when asked
                        // for type 2.
                        mNewsCollection = new NewsCollection(null, null, Long.valueOf(mVideoDetail.getId()), Integer.valueOf(2), null);
                    }
                    collectVideo(mNewsCollection);
                } else {
                    cancelCollectVideo();
                }
            } else {
                mSohuVideoView.showLogin();
            }
        }
    }

    @Override
    public void likeVideo(long articleId, final boolean isCancelLike) {
        if (Session.getInstance().isLogin()) {
            // isCancelLike is sent with the request and passed back to the view on success; a
            // failure is ignored, so the view keeps its old like state.
            mNewsRepository.TopicZan(10004, articleId, isCancelLike)
                    .subscribe(new NetSubscriber<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            mSohuVideoView.updateLikeVideo(isCancelLike, true);
                        }

                        @Override
                        public void onFailure(NetError error) {

                        }
                    });
        } else {
            mSohuVideoView.showLogin();
        }
    }

    @Override
    public void shareVideo() {
        // Does nothing until a detail load has set both fields.
        if (mVideoDetail != null && mShareContent != null) {
            mSohuVideoView.showShareView(mShareContent);
        }
    }

    @Override
    public void loadRecommendVideos() {
        // Needs the loaded detail's play_data vid and cate_code, so it runs only after a
        // successful detail load.
        mNewsRepository.getRecommendVideos(mVideoDetail.getPlay_data().vid, mVideoDetail.getCate_code(), new NewsDataSource.GetRecommendVideosCallback() {
            @Override
            public void onSuccess(List<VideoDetailRelatedModel> videoDetailRelatedModels) {
                mSohuVideoView.showRecommendVideos(videoDetailRelatedModels);
            }

            @Override
            public void onFail(Throwable error) {
                // A failure passes null to the same view method, so the view must treat null as
                // "no recommendations".
                mSohuVideoView.showRecommendVideos(null);
            }
        });
    }

    @Override
    public void loadVideoDetail(final long videoId) {
        mHomeRepository.loadVideoDetail(videoId, new HomeDataSource.GetVideoDetailCallback() {
            @Override
            public void onGetVideoDetailSuccess(VideoDetailModel videoDetailModel) {
                // A successful call that returns a null model is shown as a load error, just like
                // a failure.
                if (videoDetailModel == null) {
                    mSohuVideoView.loadNewsError();
                } else {
                    // The detail, topic id and share content are stored before the follow-up loads
                    // below, because loadFavoriteStatus and loadRecommendVideos read mVideoDetail.
                    mVideoDetail = videoDetailModel;
                    // Later calls that use mTopicId, such as cancelCollectVideo, then act on this
                    // video.
                    mTopicId = videoId;
                    mShareContent = new ShareContent(mVideoDetail.getVideo_name(), mVideoDetail.getCover(), mVideoDetail.getShare_url());
                    mSohuVideoView.initSohuVideoPlayer(videoDetailModel.getPlay_data().vid, videoDetailModel.getPlay_data().videoSite);
                    mSohuVideoView.showVideoCover(videoDetailModel.getCover());
                    mSohuVideoView.showNews(mVideoDetail);
                    loadFavoriteStatus();
                    loadRecommendVideos();
                    loadComments();
                    loadAdvertise();
                    // Follow status is requested only when the detail carries media info.
                    if (videoDetailModel != null && videoDetailModel.getMedia_info() != null) {
                        loadFollowingStatus(videoDetailModel.getMedia_info().mediaId);
                    }
                }
            }

            @Override
            public void onGetVideoDetailFail(Throwable error) {
                mSohuVideoView.loadNewsError();
            }
        });
    }

    @Override
    public void requestShareMisson() {
        if (mShareContent != null) {
            // The share mission is keyed by the share URL. Start success needs no handling;
            // completion and failure go to the view.
            mMissionRepository.requestShareMission(mShareContent.url, new MissionRepository.RequestMissionCallback() {
                @Override
                public void onMissionStartSuccess() {

                }

                @Override
                public void onMissionCompleteSuccess(MissionResponse missionResponse) {
                    mSohuVideoView.completeMissionSuccess(missionResponse);
                }

                @Override
                public void onMissionFail(NetError error) {
                    mSohuVideoView.completeMissionFail(error);
                }
            });
        }
    }

    /**
     * isFavorite becomes true only after the repository reports success, so the next
     * collectVideo() tap cancels instead of collecting again.
     */
    private void collectVideo(NewsCollection newsCollection) {
        mCollectionRepository.collectNews(newsCollection, new CollectionNVDataSource.CollectCallback() {
            @Override
            public void collectSuccess(Long collectionId) {
                VideoDetailPresenter.this.isFavorite = true;
                mSohuVideoView.collectSuccess();
            }

            @Override
            public void collectFail(Throwable error) {
                mSohuVideoView.collectFail();
            }
        });
    }

    private void cancelCollectVideo() {
        // Cancels by mTopicId, which loadVideoDetail set to the loaded video's id; on success the
        // next tap collects again.
        mCollectionRepository.cancelCollectVideo(mTopicId, new CollectionNVDataSource.CancelCollectNewsCallback() {
            @Override
            public void onCancelCollectSuccess() {
                VideoDetailPresenter.this.isFavorite = false;
                mSohuVideoView.cancelCollectSuccess();
            }

            @Override
            public void onCancelCollectFail(Throwable error) {
                mSohuVideoView.cancelCollectFail();
            }
        });
    }
}
