/*
 * Shows one video's detail screen: an embedded player, title, author, description, related videos,
 * an ad card, a paged comment list and like, favorite, follow and share controls. The fragment is
 * the view side of a presenter contract. Clicks are forwarded to mPresenter, and the presenter
 * calls back methods such as showNews, showComments and initSohuVideoPlayer to fill the screen.
 * mItemId holds the video on screen and changes when a related video is picked, while mInitVideoId
 * keeps the first one for statistics. EventBus is registered in onCreate and unregistered in
 * onDestroy, and delivers session, reply and like-change events.
 */
package com.sohu.auto.news.ui.fragment;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.entity.Comment;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.UpdateSessionEvent;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.CoinAnimUtil;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.LogUtils;
import com.sohu.auto.base.utils.SecureUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.NewsDetailWatchView;
import com.sohu.auto.base.widget.dialog.BaseMaterialDesignDialog;
import com.sohu.auto.base.widget.dialog.CommentDialog;
import com.sohu.auto.news.R;
import com.sohu.auto.news.comment.CommentListResponse;
import com.sohu.auto.news.contract.SohuVideoContract;
import com.sohu.auto.news.entity.news.NewsDetailAdModel;
import com.sohu.auto.news.entity.news.VideoDetailModel;
import com.sohu.auto.news.entity.news.VideoDetailRelatedModel;
import com.sohu.auto.news.event.NewsItemChangeEvent;
import com.sohu.auto.news.event.ReplyDetailEvent;
import com.sohu.auto.news.ui.adapter.CommentAdapter;
import com.sohu.auto.news.ui.adapter.RecommendVideoAdapter;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.social.ShareContent;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.social.ShareUtils;
import com.sohu.auto.social.SocialType;
import com.sohu.auto.social.ThirdParty;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDetailFragment extends BaseFragment
        implements SohuVideoContract.View, AutoNewsVideoView.OnVideoControllerListener {
    /**
     * Channel id handed to the comment adapter and put into every like-change event this fragment
     * posts.
     */
    private static final int KEY_CHANNEL_ID_VIDEO = 10004;
    NestedScrollView svNews;
    RelativeLayout rlVideoContainer;
    ImageView ivVideoCover;
    RelativeLayout rlActionBar;
    ImageView ivFavorite;
    RelativeLayout rlNewsLayout;
    RelativeLayout rlNetError;
    RecyclerView rvRecommendVideos;
    View vDivider;
    RelativeLayout rlNoComment;
    TextView tvCommentNum;
    RecyclerView rvComment;
    private View vCommentDivider;
    RelativeLayout rlCommentLoad;
    TextView tvCommentTip;
    ImageView ivAvatar;
    TextView tvTitle;
    TextView tvTime;
    private ImageView ivBack;
    RelativeLayout rlVideoDetailPlay;
    TextView tvVideoDetailComment;
    ImageView ivToolbarComments;
    ImageView ivToolbarLike;
    ImageView ivToolbarShare;
    TextView tvAuthorName;
    private TextView tvDescription;
    private FrameLayout flShareMoment;
    private FrameLayout flShareWeChat;
    private FrameLayout flLike;
    private ImageView ivLike;
    private TextView tvLikeCount;
    private NewsDetailWatchView cvWatchView;
    private RelativeLayout rlAdvertise;
    private TextView tvAdTitle;
    private TextView tvAdDuration;
    private ImageView ivAdCover;
    /**
     * Set by onSetFullScreen and cleared by onSetDefaultScreen; onBackPressed reads it to leave
     * full screen instead of letting the back press through.
     */
    private boolean isFullScreen = false;
    /**
     * Stays true until the player reports onVideoPlay. confirmPlay uses it to choose between
     * attaching and starting the player or only resuming it. onVideoStop sets it back to true once
     * nothing is playing.
     */
    private boolean isFirstPlay = true;
    /**
     * Comes from the host activity's intent extra "keep" and is passed to playVideoAuto;
     * onVideoStop clears it, so it only affects plays up to the first full stop.
     */
    private boolean keep = false;
    private int mVideoSource;
    CommentAdapter mAdapter;
    private long mInitVideoId;
    /**
     * Id of the video shown before the latest switch to a related video; reported with the
     * related-video click statistics.
     */
    private long mLastVideoId;
    private long mEnterTime;
    /**
     * Id of the video now on screen. Likes, comment loading, sharing and like-change events all
     * use it, and the related-video click handler replaces it.
     */
    private long mItemId;
    private long mAuthorId;
    /**
     * Player source values supplied by the presenter through initSohuVideoPlayer and read by
     * confirmPlay on the first play.
     */
    private int mVideoId;
    private int mVideoSite;
    /**
     * Set when a related video is picked, so the next comment result clears the old video's
     * comments instead of appending to them.
     */
    private boolean mIsReloadVideo;
    private boolean mIsFollowed;
    private VideoDetailModel mVideoDetail;
    long currentTime;
    String pushMsgId;
    CommentDialog mCommentDialog;
    private RecommendVideoAdapter mRecommendVideoAdapter;
    /**
     * Total shown in tvCommentNum. It is set from the response's totalSize and then raised by one
     * for each comment or reply added on this screen.
     */
    int commentCount = 0;
    boolean hasComments = false;
    /**
     * Scroll position saved by moveToComments so a second tap can return there.
     */
    int lastLocation = 0;
    int lastScrollY = 0;
    /**
     * True while the view sits above the comment section, so the comment button jumps down; false
     * means the next tap jumps back to lastLocation.
     */
    boolean goComment = true;
    boolean isFromNotification;
    private boolean isShareSuccess;
    SohuVideoContract.Presenter mPresenter;
    AutoNewsVideoView mAutoNewsVideoView;
    /**
     * True when the current user has not liked the video (the server's agreed flag is 0); both
     * like buttons send its negation to likeVideo.
     */
    private boolean mCancelLike;
    private int mLikeCount = 0;
    LinearLayoutManager mLayoutManager;
    BaseMaterialDesignDialog mLoginDialog;

    public static VideoDetailFragment newInstance() {
        return new VideoDetailFragment();
    }

    /**
     * Packs the arguments under the bundle keys that onInitView reads back, so the key strings
     * here and there must stay identical.
     */
    public static VideoDetailFragment newInstance(long videoId, boolean isFromNotification, String msgId, long currentTime, int source) {
        VideoDetailFragment videoFragment = new VideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("videoId", videoId);
        bundle.putBoolean("isFromNotification", isFromNotification);
        bundle.putString("pushMsgId", msgId);
        bundle.putLong("currentTime", currentTime);
        bundle.putInt("source", source);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sohu_video;
    }

    /**
     * Views are bound and listeners wired before the arguments are read. The first video id seeds
     * both mInitVideoId and mLastVideoId, so statistics see the same id until a related video is
     * chosen.
     */
    @Override
    protected void onInitView() {
        initView();
        initListener();
        mItemId = getArguments().getLong("videoId");
        isFromNotification = getArguments().getBoolean("isFromNotification");
        pushMsgId = getArguments().getString("pushMsgId");
        currentTime = getArguments().getLong("currentTime", 0);
        mVideoSource = getArguments().getInt("source");
        // Unlike the other values, this flag comes from the activity intent, not from the fragment
        // arguments.
        keep = getHoldingActivity().getIntent().getBooleanExtra("keep", false);
        mInitVideoId = mItemId;
        mLastVideoId = mInitVideoId;

        mAutoNewsVideoView = new AutoNewsVideoView(getHoldingActivity());
        mAutoNewsVideoView.setOnVideoControllerListener(this);
        mAutoNewsVideoView.setIsFromNotification(isFromNotification);
        mAutoNewsVideoView.setPushMsgId(pushMsgId);

        // The adapter receives whatever mPresenter and mItemId hold at this moment, so
        // setPresenter is expected to run before onInitView.
        mAdapter = new CommentAdapter(getContext(), new ArrayList<Comment>(), mPresenter, mItemId, KEY_CHANNEL_ID_VIDEO);
        mAdapter.setOnReplyCommentListener(comment -> mPresenter.publishComment(comment));
        mLayoutManager = new LinearLayoutManager(getContext());
        rvComment.setLayoutManager(mLayoutManager);
        rvComment.setAdapter(mAdapter);
        // goComment tracks whether the viewport top is above the comment divider's bottom edge.
        // When the scroll reaches the end, another comment page is requested. Example: content
        // 3000 px tall in an 1800 px viewport reaches the end at scrollY 1200.
        svNews.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY < vCommentDivider.getBottom()) {
                    goComment = true;
                } else {
                    goComment = false;
                }
                lastScrollY = scrollY;

                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {//底部
                    tvCommentTip.setText(BaseApplication.getBaseApplication().getResources().getString(R.string.irecyclerview_loading));
                    mPresenter.loadNextPageComments();
                    goComment = false;
                }
            }
        });
        svNews.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mEnterTime = System.currentTimeMillis();//进入详情页时间
    }

    private void initView() {
        svNews = (NestedScrollView) findViewById(R.id.sv_view_detail_fragment_news);
        rlVideoContainer = (RelativeLayout) findViewById(R.id.rl_video_detail_video_layout);
        ivVideoCover = (ImageView) findViewById(R.id.iv_video_detail_video_cover);
        rlActionBar = (RelativeLayout) findViewById(R.id.rl_video_detail_action_bar);
        ivFavorite = (ImageView) findViewById(R.id.iv_video_detail_favorite);
        rlNewsLayout = (RelativeLayout) findViewById(R.id.rl_view_detail_fragment_news);
        rlNetError = (RelativeLayout) findViewById(R.id.rl_video_detail_net_error);
        rvRecommendVideos = (RecyclerView) findViewById(R.id.rv_video_detail_recommend);
        vDivider = findViewById(R.id.v_video_detail_divider);
        rlNoComment = (RelativeLayout) findViewById(R.id.rl_video_detail_no_comment);
        tvCommentNum = (TextView) findViewById(R.id.tv_video_detail_comments_num);
        rvComment = (RecyclerView) findViewById(R.id.rv_video_detail_comment);
        vCommentDivider = findViewById(R.id.v_video_detail_comment_divider);
        rlCommentLoad = (RelativeLayout) findViewById(R.id.rl_video_detail_comment_load);
        tvCommentTip = (TextView) findViewById(R.id.tv_video_detail_comment_tip);
        ivAvatar = (ImageView) findViewById(R.id.iv_video_detail_avatar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        ivBack = (ImageView) findViewById(R.id.iv_video_detail_back);
        rlVideoDetailPlay = (RelativeLayout) findViewById(R.id.rl_video_detail_play);
        tvVideoDetailComment = (TextView) findViewById(R.id.tv_video_detail_comment);
        ivToolbarComments = (ImageView) findViewById(R.id.iv_video_detail_comment);
        ivToolbarLike = (ImageView) findViewById(R.id.iv_video_detail_toolbar_like);
        ivToolbarShare = (ImageView) findViewById(R.id.iv_video_detail_share);
        tvAuthorName = (TextView) findViewById(R.id.tv_video_author);
        tvDescription = (TextView) findViewById(R.id.tv_video_description);
        flShareMoment = (FrameLayout) findViewById(R.id.fl_news_detail_share_moment);
        flShareWeChat = (FrameLayout) findViewById(R.id.fl_news_detail_share_wechat);
        flLike = (FrameLayout) findViewById(R.id.fl_video_detail_like);
        ivLike = (ImageView) findViewById(R.id.iv_video_detail_like);
        tvLikeCount = (TextView) findViewById(R.id.tv_video_detail_like_count);
        cvWatchView = (NewsDetailWatchView) findViewById(R.id.video_detail_watch_view);
        rlAdvertise = (RelativeLayout) findViewById(R.id.rl_video_detail_ad);
        tvAdTitle = (TextView) findViewById(R.id.tv_ad_video_title);
        tvAdDuration = (TextView) findViewById(R.id.tv_ad_video_duration);
        ivAdCover = (ImageView) findViewById(R.id.iv_ad_video_cover);
    }

    /**
     * Both like controls (toolbar and inline) call the same toggle. The follow view picks follow
     * or unfollow from mIsFollowed, which updateFollowView keeps current.
     */
    private void initListener() {
        rlVideoDetailPlay.setOnClickListener(v -> play());
        tvVideoDetailComment.setOnClickListener(v -> {
            umengEvent("Comment_box");
            mPresenter.publishComment(null);
        });
        ivToolbarLike.setOnClickListener(v -> mPresenter.likeVideo(mItemId, !mCancelLike));
        ivToolbarComments.setOnClickListener(v -> {
            umengEvent("Comment");
            moveToComments();
        });
        ivFavorite.setOnClickListener(v -> favorite());
        ivToolbarShare.setOnClickListener(v -> share());
        rlNetError.setOnClickListener(v -> reload());
        tvAuthorName.setOnClickListener(v -> toMediaAuthorActivity());
        ivAvatar.setOnClickListener(v -> toMediaAuthorActivity());
        flShareMoment.setOnClickListener(v -> ThirdParty.with(getHoldingActivity(), SocialType.MOMENT)
                .share(mPresenter.getShareContent()));
        flShareWeChat.setOnClickListener(v -> ThirdParty.with(getHoldingActivity(), SocialType.WECHAT)
                .share(mPresenter.getShareContent()));
        flLike.setOnClickListener(v -> mPresenter.likeVideo(mItemId, !mCancelLike));
        cvWatchView.setOnClickListener(v -> {
            if (mIsFollowed) {
                // 已关注，取消关注
                mPresenter.cancelFollowing();
            } else {
                mPresenter.following();
            }
        });
        ivBack.setOnClickListener(v -> getHoldingActivity().onBackPressed());
    }

    /**
     * 跳转到自媒体主页
     */
    public void toMediaAuthorActivity() {
        // Playback stops before leaving the screen. The author id comes from mVideoDetail, so this
        // relies on showNews having already stored a model with media info.
        mAutoNewsVideoView.stopPlay(false);
        RouterManager.getInstance().createUri("/news/mBlogAuthor")
                .addParams("authorId", String.valueOf(mVideoDetail.getMedia_info().getMediaId()))
                .buildByUri();
    }

    /**
     * Returns true only when the player was in full screen and has been switched back; otherwise
     * returns false.
     */
    @Override
    public boolean onBackPressed() {
        boolean state = false;
        if (isFullScreen) {
            mAutoNewsVideoView.fullScreenForce(false);
            state = true;
        }
        return state;
    }

    /**
     * 处理视频播放统计
     */
    private void handleVideoPlayStat() {
        // Percent watched is played time times 100 divided by total time, e.g. 45 of 180 gives 25.
        // It stays 0 when the total is not positive, which avoids dividing by zero.
        int percent = 0;
        if (mAutoNewsVideoView.getTotalTime() > 0) {
            percent = (int) (mAutoNewsVideoView.getPlayedTime() * 100 / mAutoNewsVideoView.getTotalTime());
        }
        StatisticsUtils.uploadVideoPlayData(mInitVideoId, mItemId, mAutoNewsVideoView.getCurrentTime(), percent);
    }

    /**
     * 结束当前视频播放时，该屏的推荐视频点击统计
     *
     * @param videoList 该屏的推荐视频
     * @param currentId 点击的视频Id
     */
    private void handleRelativeVideoClickStat(List<VideoDetailRelatedModel> videoList, long currentId) {
        // Collects the ids of every related video on screen, e.g. three items give a three-element
        // array. They are uploaded with the first, the clicked and the previous video ids. The
        // caller must set mLastVideoId before calling.
        if (videoList == null || videoList.size() < 1) {
            return;
        }
        Long[] relativeIds = new Long[videoList.size()];
        for (int i = 0; i < videoList.size(); i++) {
            relativeIds[i] = videoList.get(i).getId();
        }
        StatisticsUtils.uploadRelativeVideoData(mInitVideoId, currentId, mLastVideoId, relativeIds);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // events for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Stops and releases the player. It then uploads the time spent on the page (now minus
        // mEnterTime) and a final play report for the video on screen.
        super.onDestroy();
        if (mAutoNewsVideoView != null) {
            mAutoNewsVideoView.stopPlay(false);
            mAutoNewsVideoView.release();
        }
        EventBus.getDefault().unregister(this);
        StatisticsUtils.uploadDetailPageDurationData(mInitVideoId, System.currentTimeMillis() - mEnterTime, mVideoSource,
                10014L);
        handleVideoPlayStat();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the presenter's loading once the activity exists; reload calls the same method
        // again after a network failure.
        mPresenter.start();
    }

    @Override
    public void onResume() {
        // Reads a stored share-result flag. If it is set, the mission reward is requested only for
        // a logged-in session, and the flag is reset so the same share is handled once.
        super.onResume();
        // 任务分享回调结果
        isShareSuccess = ShareUtils.getShareResult(getActivity().getApplicationContext(), "quiz_share_result");
        if (isShareSuccess) {
            if (Session.getInstance().isLogin()) {
                mPresenter.requestShareMisson();
            }
            ShareUtils.setShareResult(getActivity().getApplicationContext(), "quiz_share_result", false);
        }
    }

    @Override
    public void onPause() {
        // Pauses playback whenever the fragment leaves the foreground; confirmPlay later resumes
        // it rather than restarting once the first play has begun.
        mAutoNewsVideoView.pause();
        super.onPause();
    }

    @Override
    public void onDialogShow(Dialog d) {
        // Any dialog shown over the screen pauses the video.
        mAutoNewsVideoView.pause();
    }

    public void play() {
        playVideo();
    }

    public void back() {
        getHoldingActivity().finish();
    }

    /**
     * Toggles between the comments and the previous position. Example: a tap at scrollY 400 with
     * the divider bottom at 1500 saves 400 and jumps to 1500; the next tap returns to 400.
     */
    public void moveToComments() {
        if (svNews != null) {
            if (goComment) {
                lastLocation = lastScrollY;
                svNews.scrollTo(0, vCommentDivider.getBottom());
                goComment = false;
            } else {
                svNews.scrollTo(0, lastLocation);
                goComment = true;
            }
        }
    }

    @Override
    public void loadNextPageCommentError(NetError error) {
        tvCommentTip.setText(BaseApplication.getBaseApplication().getResources().getText(R.string.tips_view_net_error_connection));
    }

    /**
     * cancel false adds one like, while cancel true removes one but never goes below 0 (e.g. 3
     * becomes 4 on like; 0 stays 0 on cancel). The event carries this class name as its source
     * tag, which lets onNewsItemChangeEvent skip the fragment's own broadcasts.
     */
    @Override
    public void updateLikeVideo(boolean cancel, boolean isSendBroadcast) {
        mCancelLike = cancel;
        if (!mCancelLike) {
            mLikeCount++;
        } else {
            mLikeCount = mLikeCount > 0 ? --mLikeCount : 0;
        }

        updateLikeView(mCancelLike);

        if (isSendBroadcast) {
            EventBus.getDefault().post(
                new NewsItemChangeEvent(
                    VideoDetailFragment.class.getName()
                    , -1
                    , KEY_CHANNEL_ID_VIDEO
                    , mItemId
                    , true
                    , !mCancelLike
                    , false
                    , commentCount
                )
            );
        }
    }

    /**
     * Shows the count when it is above zero, otherwise the plain like label, and switches both
     * like icons to match the state.
     */
    @Override
    public void updateLikeView(boolean cancelLike) {
        mCancelLike = cancelLike;
        tvLikeCount.setText(mLikeCount > 0 ? String.valueOf(mLikeCount) : getString(R.string.like));
        ivLike.setImageResource(mCancelLike ? R.mipmap.headline_unzan : R.mipmap.headline_zan);
        ivToolbarLike.setImageResource(mCancelLike ? R.mipmap.ic_comment_unlike : R.mipmap.ic_comment_like);
    }

    @Override
    public void updateFollowView(boolean isFollowed, boolean isSendBroadcast) {
        // The stored state decides whether the next tap on the follow view follows or unfollows.
        mIsFollowed = isFollowed;
        cvWatchView.updateView(mIsFollowed);
    }

    /**
     * Only the first ad in the list is shown. Its start and end times are strings parsed as longs
     * and divided by 1000, so an end 95000 after the start gives 95 for the duration formatter.
     */
    @Override
    public void onAdvertiseSuccess(List<NewsDetailAdModel> ads) {
        rlAdvertise.setVisibility(View.VISIBLE);
        NewsDetailAdModel ad = ads.get(0);
        if (ad != null) {
            tvAdTitle.setText(ad.getTitle());
            tvAdDuration.setText(
                TimeUtils.formatVideoDuration(
                    (int) ((Long.valueOf(ad.getEndTime()) - Long.valueOf(ad.getStartTime())) / 1000L))
            );
            ImageLoadUtils.loadCornerImage(getContext(), ad.getImages()[0],
                    ivAdCover, R.drawable.news_detail_ad_place_holder, 2);
            rlAdvertise.setOnClickListener(v -> RouterManager.getInstance().createUri("/web/simple")
                    .addParams("url", ad.getUri())
                    .addParams("title", ad.getTitle())
                    .buildByUri());
        }
    }

    @Override
    public void onAdvertiseFailure() {
        rlAdvertise.setVisibility(View.GONE);
    }

    public void favorite() {
        mPresenter.collectVideo();
    }

    public void share() {
        mPresenter.shareVideo();
        umengEvent("Share");
    }

    /**
     * Restarts loading only when a network is available; otherwise only a toast is shown.
     */
    public void reload() {
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
        } else {
            mPresenter.start();
        }
    }

    @Override
    public void setPresenter(SohuVideoContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Stores the player source, then goes through playVideo, which may still ask for confirmation
     * before anything plays.
     */
    @Override
    public void initSohuVideoPlayer(int vId, int vSite) {
        mVideoId = vId;
        mVideoSite = vSite;
        playVideo();
    }

    @Override
    public void showVideoCover(String pic) {
        Glide.with(this).load(pic)
            .placeholder(R.mipmap.img_place_holder_video)
            .error(R.mipmap.img_place_holder_video)
            .centerCrop()
            .into(ivVideoCover);
    }

    /**
     * A null model is ignored. Author name and avatar are filled only when media info exists. The
     * publish time string is parsed as a long, and the description view is hidden when its text is
     * empty.
     */
    @Override
    public void showNews(VideoDetailModel videoModel) {
        if (videoModel != null) {
            mVideoDetail = videoModel;
            if (videoModel.getMedia_info() != null) {
                mAuthorId = videoModel.getMedia_info().mediaId;
                tvAuthorName.setText(videoModel.getMedia_info().getMediaName());
                ImageLoadUtils.loadCircle(getContext(), R.drawable.v_account_head_picture,
                        videoModel.getMedia_info().getMediaAvatar(), ivAvatar);
            }
            tvTime.setText(TimeUtils.getNewsShowTime(Long.valueOf(videoModel.getPublished_at())));
            tvTitle.setText(videoModel.getVideo_name());
            if (TextUtils.isEmpty(videoModel.getVideo_desc())) {
                tvDescription.setVisibility(View.GONE);
            } else {
                tvDescription.setVisibility(View.VISIBLE);
                tvDescription.setText(videoModel.getVideo_desc());
            }
        }
    }

    /**
     * A null or empty list leaves the section's views as they are. On a click, the play and
     * related-click statistics run before mItemId is replaced, because both read the outgoing
     * video's id. Only then is the player stopped and the new video's details loaded.
     */
    @Override
    public void showRecommendVideos(final List<VideoDetailRelatedModel> videos) {
        if (videos != null && !videos.isEmpty()) {
            rvRecommendVideos.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
            mRecommendVideoAdapter = new RecommendVideoAdapter(videos, getContext());
            mRecommendVideoAdapter.setOnClickRecommendVideo(video -> {
                mIsReloadVideo = true;
                mLastVideoId = mItemId;
                //当前屏视频播放统计
                handleVideoPlayStat();
                //结束当前视频播放时，该屏的推荐视频点击统计
                handleRelativeVideoClickStat(videos, video.getId());
                mItemId = video.getId();
                mAutoNewsVideoView.stopPlay(false);
                //切换播放视频
                mPresenter.loadVideoDetail(video.getId());
            });
            rvRecommendVideos.setLayoutManager(new LinearLayoutManager(getContext()));
            rvRecommendVideos.setAdapter(mRecommendVideoAdapter);
        }
    }

    /**
     * The error layout is always shown; the no-network toast is added only when the device is
     * offline.
     */
    @Override
    public void loadNewsError() {
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
        }
        rlNetError.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the collected icon, shows a toast and logs an analytics event; cancelCollectSuccess
     * below mirrors this with the uncollected icon.
     */
    @Override
    public void collectSuccess() {
        ivFavorite.setImageResource(R.drawable.v_system_collected);
        ToastUtils.show(getContext(), "收藏成功");
        umengEvent("Collection");
    }

    @Override
    public void collectFail() {
        ToastUtils.show(getContext(), "收藏失败");
    }

    @Override
    public void cancelCollectSuccess() {
        ivFavorite.setImageResource(R.drawable.v_system_collection);
        ToastUtils.show(getContext(), "已取消收藏");
        umengEvent("Cancel_collection");
    }

    @Override
    public void cancelCollectFail() {
        ToastUtils.show(getContext(), "取消收藏失败");
    }

    @Override
    public void showFavoriteStatus(boolean isFavorite) {
        ivFavorite.setImageResource(isFavorite ? R.drawable.v_system_collected : R.drawable.v_system_collection);
    }

    @Override
    public void showShareView(ShareContent shareContent) {
        // Opens the share dialog with the content prepared by the presenter, keyed to the video
        // now on screen.
        ShareDialog.getInstance(getHoldingActivity(), "Video",
            mItemId, 20502)
            .withShareContent(shareContent)
            .show();
    }

    @Override
    public void showCommentBar(String hint, Comment comment ) {
        if (mCommentDialog == null) {
            mCommentDialog = new CommentDialog(getHoldingActivity());
            mCommentDialog.setOnSendListener(realComment -> mPresenter.submitComment(realComment));
        }
        mCommentDialog.setHint(hint);
        mCommentDialog.setComment(comment);
        mCommentDialog.show();
    }

    @Override
    public void showLoginDialog() {
        if (mLoginDialog == null) {
            mLoginDialog = new BaseMaterialDesignDialog(getHoldingActivity()).withContentMessage("立即登录，发表评论")
                    .withOKButtonText("确定").withCancelButtonText("取消")
                    .onOkClick(v -> {
                        //是黑产，不做跳转登录处理
                        if (!SecureUtils.isBlackIndustry()) {
                            RouterManager.getInstance().startActivity("/account/login");
                        }
                        mLoginDialog.dismiss();
                        })
                    .onCancelClick(v -> mLoginDialog.dismiss());
        }
        mLoginDialog.show();
    }

    @Override
    public void completeMissionSuccess(MissionResponse missionResponse) {
        // Plays the coin animation with the amount the mission response reports.
        CoinAnimUtil.showCoinAnim(missionResponse.coin);
    }

    @Override
    public void completeMissionFail(NetError error) {
    }

    @Override
    public void showComments(CommentListResponse commentListResponse) {
        if (commentListResponse == null || commentListResponse.list == null || commentListResponse.list.size() < 0) {
            return;
        }
        mLikeCount = commentListResponse.agreeCount;
        mCancelLike = (commentListResponse.agreed == 0);
        updateLikeView(mCancelLike);
        hasComments = true;
        commentCount = commentListResponse.totalSize;
        showCommentView();
        if (mIsReloadVideo) {
            mAdapter.clearComments();
            mIsReloadVideo = false;
        }
        mAdapter.showMoreComments(commentListResponse.list);
    }

    @Override
    public void showNoComments(int agreed, int likeCount) {
        mLikeCount = likeCount;
        mCancelLike = (agreed == 0);
        updateLikeView(mCancelLike);
        rlNoComment.setVisibility(View.VISIBLE);
        rlCommentLoad.setVisibility(View.GONE);
        rvComment.setVisibility(View.GONE);
        tvCommentNum.setVisibility(View.GONE);
        hasComments = false;
        if (mIsReloadVideo) {
            commentCount = 0;
            mAdapter.clearComments();
            mIsReloadVideo = false;
        }
    }

    @Override
    public void showMoreComments(List<Comment> comments) {
        mAdapter.showMoreComments(comments);
    }

    @Override
    public void noMoreComments() {
        if (tvCommentTip != null) {
            tvCommentTip.setText(getString(R.string.comment_no_more));
        }
    }

    @Override
    public void commentSuccess(Comment comment) {
        if (comment != null) {
            commentCount++;
            showCommentView();
            // Auto scroll
            svNews.scrollTo(0, vCommentDivider.getBottom());
            mAdapter.addNewComment(comment);
            Toast.makeText(VideoDetailFragment.this.getContext(), "发表成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void commentFail(String error) {
        Toast.makeText(getHoldingActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLogin() {
        // Redirect to login screen
        //是黑产，不做跳转登录处理
        if (!SecureUtils.isBlackIndustry()) {
            RouterManager.getInstance().startActivity("/account/login");
        }
    }

    @Override
    public void topicZanFail() {
    }

    @Override
    public void topicZanSuccess(boolean isZan) {
    }

    @Override
    public void commentZanSuccess(Comment comment, ImageView ivReplyAgree, TextView tvReplyAgreeNum) {
        mAdapter.updateZan(comment, ivReplyAgree, tvReplyAgreeNum);
    }

    @Override
    public void commentZanFail() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int rot = getHoldingActivity().getWindowManager().getDefaultDisplay().getRotation();
        switch (rot) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                mAutoNewsVideoView.fullScreenForce(true);
                break;
            case Surface.ROTATION_0:
                mAutoNewsVideoView.fullScreenForce(false);
            default:
                break;
        }
    }

    /**
     * Offline shows a toast and plays nothing. Online without Wi-Fi asks first and plays only on
     * "continue". On Wi-Fi, it plays directly.
     */
    private void playVideo() {
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
        } else if (!DeviceInfo.isWifiEnabled(getContext())) {
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setMessage(getString(R.string.dialog_play_video_on_mobile_network))
                    .setPositiveButton("继续", (dialog1, which) -> confirmPlay())
                    .setNegativeButton("取消", (dialog12, which) -> dialog12.dismiss())
                    .create();
            dialog.show();
        } else {
            confirmPlay();
        }
    }

    /**
     * 首次播放时将视频View添加到视频容器并播放，否则继续播放
     */
    private void confirmPlay() {
        // Resumes when a play has already started. On the first play it sets source, start
        // position and timer on the player. The view is detached from any old parent before being
        // added, since an Android view can have only one parent.
        if (!isFirstPlay) {
            mAutoNewsVideoView.resume();
        } else {
            mAutoNewsVideoView.setVideoSource(mVideoId, mVideoSite);
            mAutoNewsVideoView.setCurrentTime(currentTime);
            mAutoNewsVideoView.setTimer(mVideoId);
            mAutoNewsVideoView.removeFromParent();
            rlVideoContainer.addView(mAutoNewsVideoView);
            mAutoNewsVideoView.playVideoAuto(keep);
        }
    }

    @Override
    public void onVideoPlay() {
        isFirstPlay = false;
    }

    @Override
    public void onVideoStop() {
        if (mAutoNewsVideoView.isAdvertInPlayback() || mAutoNewsVideoView.isPlaying()) {
            // ad or video still playing
            LogUtils.d("test", "nothing todo");
        } else {
            isFirstPlay = true;
            mAutoNewsVideoView.setPositionInList(-1);
            keep = false;
        }
    }

    @Override
    public void onSetFullScreen() {
        isFullScreen = true;
        rlActionBar.setVisibility(View.GONE);
        rlNewsLayout.setVisibility(View.GONE);
        hideStatusBar();
        getHoldingActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onSetDefaultScreen() {
        isFullScreen = false;
        rlActionBar.setVisibility(View.VISIBLE);
        rlNewsLayout.setVisibility(View.VISIBLE);
        showStatusBar();
        getHoldingActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Shows the list, counter and loading row and writes the total. With fewer than 5 comments the
     * tip reads "no more" at once, e.g. a count of 3.
     */
    private void showCommentView() {
        rlNoComment.setVisibility(View.GONE);
        rlCommentLoad.setVisibility(View.VISIBLE);
        rvComment.setVisibility(View.VISIBLE);
        tvCommentNum.setVisibility(View.VISIBLE);
        tvCommentNum.setText("" + commentCount);
        if (commentCount < 5) {
            tvCommentTip.setText(getString(R.string.comment_no_more));
        }
    }

    private void showStatusBar() {
        // Clears only the full-screen bit in the window flags and leaves the other flags
        // unchanged.
        WindowManager.LayoutParams attrs = getHoldingActivity().getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getHoldingActivity().getWindow().setAttributes(attrs);
    }

    private void hideStatusBar() {
        // Sets the full-screen bit on top of the existing window flags; showStatusBar clears the
        // same bit.
        WindowManager.LayoutParams attrs = getHoldingActivity().getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getHoldingActivity().getWindow().setAttributes(attrs);
    }

    private void umengEvent(String value) {
        // Reuses the inherited analytics map, clearing it first so no key from an earlier event is
        // sent again; each event records the action type and the page "Video".
        mUMengMap.clear();
        mUMengMap.put("Type", value);
        mUMengMap.put("Page", "Video");
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "ContentDetails_bottom", mUMengMap);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUpdateSessionEvent(UpdateSessionEvent event) {
        mPresenter.loadFollowingStatus(mAuthorId);
        mPresenter.loadVideoTopicInfo(mItemId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishReplyEvent(ReplyDetailEvent event) {
        // 1: 新回复, 2: 点赞
        if (event.action == 1){
            commentCount++;
            showCommentView();
            mAdapter.addNewComment(event.reply);
        } else if (event.action == 2) {
            mAdapter.updateCommentAgree(event.reply);
        }
    }

    /**
     * 点赞变化时，EventBus 通知更改视图
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsItemChangeEvent(NewsItemChangeEvent event) {
        if (!VideoDetailFragment.class.getName().equals(event.fromTag) && event.newsID == mItemId) {
            updateLikeVideo(!event.likeState, false);
        }
    }
}
