/*
 * Shows the detail page of one blog post: the author header, the body as a video, a link card or
 * an image grid, a paged comment list, and like, follow, share and comment actions. The fragment
 * is a passive view for a HeadLineContract.Presenter. setPresenter must run before onInitView,
 * because onInitView hands mPresenter to the comment adapter and then calls mPresenter.start().
 * The presenter answers through callbacks such as loadInfoSuccess, showComments and
 * topicZanSuccess. Those callbacks keep commentCount and agreeCount in step with four labels.
 * EventBus subscribers take in changes made on other screens, and onActivityFinish posts this
 * page's like and comment deltas back out.
 */
package com.sohu.auto.news.ui.fragment;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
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
import com.sohu.auto.base.utils.StatusBarUtils;
import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.BaseTipsView;
import com.sohu.auto.base.widget.SHNewsDetailActionbar;
import com.sohu.auto.base.widget.WatchView;
import com.sohu.auto.base.widget.autonewsvideoview.FinalVideoLayout;
import com.sohu.auto.base.widget.dialog.CommentDialog;
import com.sohu.auto.base.widget.dialog.ReportDialog;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;
import com.sohu.auto.base.widget.ninegridview.BaseNineGridAdapter;
import com.sohu.auto.base.widget.ninegridview.NineGridView;
import com.sohu.auto.news.R;
import com.sohu.auto.news.comment.CommentListResponse;
import com.sohu.auto.news.contract.HeadLineContract;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.entity.PicDetailItem;
import com.sohu.auto.news.entity.PicList;
import com.sohu.auto.news.event.AuthorFollowEvent;
import com.sohu.auto.news.event.ConfirmEnableEvent;
import com.sohu.auto.news.event.HeadLineDeletedEvent;
import com.sohu.auto.news.event.HeadLineEvent;
import com.sohu.auto.news.event.ReplyDetailEvent;
import com.sohu.auto.news.ui.adapter.CommentAdapter;
import com.sohu.auto.news.ui.adapter.feed.BaseHeadLineHolder;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;
import com.sohu.auto.news.ui.widget.OperatePopupWindow;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.social.ShareContent;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.social.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 头条详情页
 *
 */
public class HeadLineDetailFragment extends BaseFragment implements HeadLineContract.View, AutoNewsVideoView.OnVideoControllerListener {

    /**
     * Sits inside the NestedScrollView, so the next comment page is requested when the outer
     * scroll view reaches its bottom, not when this list scrolls.
     */
    RecyclerView rvComment;
    ImageView ivAvatar;
    TextView tvNick;
    NineGridView ngivImages;
    TextView tvTime;
    TextView tvContent;
    private ImageView ivDelete;
    private View vDividerTop;
    private View vDividerBottom;
    TextView tvIntro;
    WatchView watchView;
    private LinearLayout llCommentContainer;

    CommentAdapter mAdapter;
    RelativeLayout rlNoComment;
    RelativeLayout rlCommentLoad;
    TextView tvCommentTip;
    private LinearLayout llCommentTitle;
    TextView tvComment;
    TextView tvAgree;
    TextView tvCommentInput;
    ImageView ivZan;

    RelativeLayout rlNetError;

    ImageView ivShare;
    ImageView ivComment;

    /**
     * Lets the bottom-of-scroll listener load more comments. showComments sets it to true and
     * showNoComments sets it to false.
     */
    boolean hasComments;
    /**
     * lastScrollY is the latest offset from the scroll listener. lastLocation is the offset the
     * comment icon returns to after it has jumped to the comments.
     */
    int lastScrollY = 0;
    /**
     * True while the scroll offset is above the comment title. It decides whether the comment icon
     * jumps down to the comments or back up.
     */
    private boolean goComment;
    int lastLocation = 0;
    private LinearLayout llPinnedBar;
    private TextView tvPinnedBarComment;
    private TextView tvPinnedBarAgree;
    private NestedScrollView headlineSv;

    /**
     * mBlogId comes from the arguments and keys the comment adapter, the share dialog and the
     * deletion event. currentTime is the start position handed to the video player.
     */
    long mBlogId;
    long currentTime;
    /**
     * Live counters shown in the header and pinned-bar labels. onActivityFinish subtracts the
     * counts loaded in mMBlog from them to get the deltas it posts.
     */
    int commentCount;
    int agreeCount;

    HeadLineContract.Presenter mPresenter;
    OperatePopupWindow mMoreOperateWindow;
    ReportDialog mReportDialog;

    private String mSimplename;
    private AutoNewsVideoView mAutoNewsVideoView;
    private FinalVideoLayout flvVideo;
    private ImageView ivVideoCover;
    private RelativeLayout rlVideoPlay;
    /**
     * The parent the video view was detached from on entering full screen. onSetDefaultScreen puts
     * the video back into it.
     */
    private ViewGroup preVideoContainer;
    private TextView tvVideoDuration;//视频时长
    private LinearLayout llLink;
    private ImageView ivLinkCover;
    private TextView tvLinkTitle;

    private boolean isFullScreen = false;
    /**
     * While true, confirmPlay rebuilds the player from scratch. onVideoPlay clears it, so later
     * taps only resume, and onVideoStop sets it again once nothing is playing.
     */
    private boolean isFirstPlay = true;
    /**
     * Set by infoDeleted and cleared by loadInfoSuccess. When true on finish, a
     * HeadLineDeletedEvent is posted.
     */
    private boolean isDeleted;
    /**
     * -1 when the arguments carry no source; then onDestroy uploads no page-duration data.
     */
    private int mHeadlineSource;
    private long mEnterTime;

    SHNewsDetailActionbar actionbar;
    private boolean isOwner = true;

    private boolean mRefreshFollowTab = true;

    private BaseTipsView ndvNoData;

    /**
     * MBlog作者
     */
    private long mBlogOwner = -1;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_headline;
    }

    /**
     * Reused by the scroll listener on every scroll callback instead of allocating a new Rect each
     * time.
     */
    Rect mRect = new Rect();

    @Override
    protected void onInitView() {
        // Bundle.getLong returns 0 when the key is missing, so a missing id reaches the adapter
        // and share dialog as 0. currentTime likewise defaults to 0, which starts the video from
        // the beginning.
        mBlogId = getArguments().getLong("mBlogId");
        currentTime = getArguments().getLong("currentTime", 0);
        mSimplename = getArguments().getString("simplename", "");
        mHeadlineSource = getArguments().getInt("mHeadlineSource", -1);
        // Start time for the duration that onDestroy reports, measured in milliseconds.
        mEnterTime = System.currentTimeMillis();
        mRefreshFollowTab = getArguments().getBoolean("refreshFollowTab", true);
        rvComment = (RecyclerView) rootView.findViewById(R.id.rv_headline_fragment_comment);

        ivAvatar = (ImageView) rootView.findViewById(R.id.iv_headline_avatar);
        tvNick = (TextView) rootView.findViewById(R.id.tv_headline_user_name);
        ngivImages = (NineGridView) rootView.findViewById(R.id.ngiv_headline_images);
        tvTime = (TextView) rootView.findViewById(R.id.tv_headline_create_time);
        tvContent = (TextView) rootView.findViewById(R.id.tv_headline_content);
        ivDelete = (ImageView) rootView.findViewById(R.id.iv_headline_delete);
        vDividerTop = rootView.findViewById(R.id.v_divider_top);
        vDividerBottom = rootView.findViewById(R.id.v_divider_bottom);
        tvIntro = (TextView) rootView.findViewById(R.id.tv_m_blog_user_description);
        watchView = (WatchView) rootView.findViewById(R.id.watchview);
        llCommentContainer = (LinearLayout) rootView.findViewById(R.id.ll_comment_container);

        flvVideo = (FinalVideoLayout) rootView.findViewById(R.id.fvl_headline_video);
        ivVideoCover = (ImageView) rootView.findViewById(R.id.iv_news_style_3_video_cover);
        rlVideoPlay = (RelativeLayout) rootView.findViewById(R.id.rl_news_style_3_play);
        tvVideoDuration = (TextView) rootView.findViewById(R.id.tv_news_style_3_video_duration);

        llLink = (LinearLayout) rootView.findViewById(R.id.ll_headline_link);
        ivLinkCover = (ImageView) rootView.findViewById(R.id.iv_link_cover);
        tvLinkTitle = (TextView) rootView.findViewById(R.id.tv_link_title);

        headlineSv = (NestedScrollView) findViewById(R.id.sv_headline_fragment);
        tvPinnedBarComment = (TextView) findViewById(R.id.tv_pinned_comment);
        tvPinnedBarAgree = (TextView) findViewById(R.id.tv_pinned_agree);
        llPinnedBar = (LinearLayout) findViewById(R.id.ll_headline_pinned_title);

        rlNoComment = (RelativeLayout) findViewById(R.id.rl_headline_fragment_no_comment);
        rlCommentLoad = (RelativeLayout) findViewById(R.id.rl_headline_fragment_comment_load);
        tvCommentTip = (TextView) findViewById(R.id.tv_headline_fragment_comment_tip);
        llCommentTitle = (LinearLayout) findViewById(R.id.ll_headline_fragment_comment_title);
        tvComment = (TextView) findViewById(R.id.tv_headline_fragment_comment);
        tvAgree = (TextView) findViewById(R.id.tv_headline_fragment_agree);
        tvCommentInput = (TextView) findViewById(R.id.tv_headline_fragment_comment_input);
        ivZan = (ImageView) findViewById(R.id.iv_headline_fragment_favorite);
        rlNetError = (RelativeLayout) findViewById(R.id.rl_news_net_error);
        ivShare = (ImageView) findViewById(R.id.iv_news_fragment_share);
        ivComment = (ImageView) findViewById(R.id.iv_news_fragment_comment);
        actionbar = (SHNewsDetailActionbar) findViewById(R.id.sh_action_bar);
        ndvNoData = (BaseTipsView) findViewById(R.id.ndv_no_data);
        // 拦截触摸事件，不传递给下层view
        ndvNoData.setOnTouchListener((view, motionEvent) -> true);
        // Order matters. initMBlog creates the video view, initCommentView needs mPresenter, and
        // the loading state must be showing before start() triggers loadInfoSuccess, infoDeleted
        // or loadInfoFailed, each of which calls stopLoading.
        initMBlog();
        initCommentView();
        initListener();
        startLoading();
        mPresenter.start();
    }

    /**
     * 初始化头条
     */
    private void initMBlog() {
        // The delete icon, comment container and dividers start hidden.
        ivDelete.setVisibility(View.GONE);
        llCommentContainer.setVisibility(View.GONE);
        vDividerTop.setVisibility(View.GONE);
        vDividerBottom.setVisibility(View.GONE);

        // One video view per fragment. It is reused for every play and moved between the card
        // container and the activity root for full screen. setFocusable(false) keeps it from being
        // a focus target.
        mAutoNewsVideoView = new AutoNewsVideoView(getHoldingActivity());
        mAutoNewsVideoView.setOnVideoControllerListener(this);
        mAutoNewsVideoView.setFocusable(false);
    }

    private MBlog mMBlog;

    /**
     * 展示头条
     *
     * @param data 数据
     */
    private void setMBlogData(final MBlog data) {
        // Fills only the header and body. The comment and like counts are written by
        // loadInfoSuccess after this returns.
        ImageLoadUtils.loadCircle(getContext(), R.mipmap.ic_default_avatar_tiny, data.user.figureUrl, ivAvatar);
        tvNick.setText(data.user.nickName);
        tvTime.setText(TimeUtils.getNewsShowTime(data.createTime));
        if (StringUtils.isNull(mMBlog.content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(data.content);
        }
        tvIntro.setText(data.user.auditDescription);

        // isAgreed 0 means not liked. The presenter gets the same state so its next TopicZan
        // toggles from the right starting value.
        ivZan.setImageResource(data.isAgreed == 0 ? R.mipmap.ic_comment_unlike : R.mipmap.ic_comment_like);
        mPresenter.setTopicZan(data.isAgreed != 0);

        // The layout code picks the body type only when its data is complete. For example, layout
        // 5001 with a null playData.vid falls through to the image grid, and so does any layout
        // other than 5001 or 5002.
        if (data.layout == 5001 && validateVideoPlayData(data)) {
            setVideoTypeMBlog(data);
        } else if (data.layout == 5002 && validateLinkData(data)) {
            setLinkTypeMBlog(data);
        } else {
            setImageTypeMBlog(data);
        }
    }

    /**
     * Shows the video container with its cover and duration, and hides the grid and link card.
     * Taps check the network: with none a toast appears, off Wi-Fi a confirm dialog guards
     * playback, and on Wi-Fi playback starts directly.
     */
    private void setVideoTypeMBlog(final MBlog feed) {
        ngivImages.setVisibility(View.GONE);
        flvVideo.setVisibility(View.VISIBLE);
        llLink.setVisibility(View.GONE);
        ImageLoadUtils.loadCornerImageWithMask(getHoldingActivity(), feed.cover, ivVideoCover, 8);
        ivVideoCover.setColorFilter(Color.parseColor("#05000000"));
        tvVideoDuration.setText(TimeUtils.formatVideoDuration(feed.videoInfo.duration));

        rlVideoPlay.setOnClickListener(view -> {
            if (!DeviceInfo.isNetworkAvailable(getHoldingActivity())) {
                ToastUtils.show(getHoldingActivity(), getHoldingActivity().getString(R.string.toast_network_not_enable));
            } else if (!DeviceInfo.isWifiEnabled(getHoldingActivity())) {
                AlertDialog noWifiAlert = new AlertDialog.Builder(getHoldingActivity()).setMessage(getHoldingActivity().getString(R.string.dialog_play_video_on_mobile_network)).
                        setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss()).
                        setPositiveButton("继续", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            confirmPlay();
                        }).create();
                noWifiAlert.show();
            } else {
                confirmPlay();
            }
        });
        // Starts playback as soon as the post is bound, without the network check that the tap
        // handler applies to later plays.
        confirmPlay();
    }

    /**
     * Shows the link card with a shape placeholder while the cover loads. A tap logs analytics and
     * routes to the simple web page with the link url.
     */
    private void setLinkTypeMBlog(final MBlog feed) {
        ngivImages.setVisibility(View.GONE);
        flvVideo.setVisibility(View.GONE);
        llLink.setVisibility(View.VISIBLE);
        ImageLoadUtils.load(mActivity,
                R.drawable.shape_rectangle_bg_g1, feed.linkInfo.pic, ivLinkCover);
        tvLinkTitle.setText(feed.linkInfo.title);
        llLink.setOnClickListener(view -> {
            mUMengMap.clear();
            mUMengMap.put("Page", "Blog_detail");
            mUMengMap.put("Type", "Blog_url");
            MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Content_click", mUMengMap);
            RouterManager.getInstance().createUri("/web/simple")
                    .addParams("url", feed.linkInfo.linkUrl).buildByUri();
        });
    }

    /**
     * 设置图文头条
     *
     * @param feed mBlog
     */
    private void setImageTypeMBlog(final MBlog feed) {
        // A null or empty image list hides the grid and returns early. Otherwise each image tap
        // opens the picture viewer at that image's position.
        ngivImages.setVisibility(View.VISIBLE);
        flvVideo.setVisibility(View.GONE);
        llLink.setVisibility(View.GONE);
        if (feed.images == null || feed.images.size() == 0) {
            ngivImages.setVisibility(View.GONE);
            return;
        }
        final ImageAdapter adapter = new ImageAdapter();
        adapter.setList(feed.images);
        adapter.setOnImageClickListener((data, position) -> toHomePicDetailActivity(feed, position));
        ngivImages.setAdapter(adapter);
        ngivImages.setVisibility(View.VISIBLE);
    }

    /**
     * Every level is checked because confirmPlay reads playData.vid and playData.videoSite
     * directly.
     */
    private boolean validateVideoPlayData(MBlog feed) {
        return feed.videoInfo != null
                && feed.videoInfo.playData != null
                && feed.videoInfo.playData.vid != null
                && feed.videoInfo.playData.videoSite != null;
    }

    /**
     * Only the url is required. The cover picture and title are shown as they are, even when
     * absent.
     */
    private boolean validateLinkData(MBlog feed) {
        return feed.linkInfo != null && feed.linkInfo.linkUrl != null;
    }

    private void initCommentView() {

        // The adapter starts with an empty list that showComments fills. Reply taps inside the
        // adapter go to publishComment with the target comment, while the input box passes null.
        mAdapter = new CommentAdapter(getContext(), new ArrayList<>(),
                mPresenter, mBlogId, 10002);
        mAdapter.setOnReplyCommentListener(comment -> mPresenter.publishComment(comment));
        rvComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvComment.setAdapter(mAdapter);

        // The action is chosen from the follow button's current state: followed unfollows,
        // otherwise it follows. followSuccess or disfollowSuccess then updates both this button
        // and the action bar.
        actionbar.setFollowClickListener(() -> {
            if (watchView.getState()) {
                //已关注
                mPresenter.disFollowing();
            } else {
                //未关注
                mPresenter.following();
            }
        });
    }

    private void initListener() {
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author page, passing the numeric user id as a string.
                if (mMBlog.user != null) {
                    RouterManager.getInstance()
                            .createUri("/news/mBlogAuthor")
                            .addParams("authorId", mMBlog.user.userId + "")
                            .buildByUri();

                }
            }
        });
        // On each scroll the listener records the position, loads the next comment page at the
        // bottom, toggles the pinned count bar, and switches the action bar between the author
        // info and a plain title.
        headlineSv.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY < llCommentTitle.getTop()) {
                goComment = true;
            } else {
                goComment = false;
            }
            lastScrollY = scrollY;

            // NestedScrollView 到了底部 继续加载下一页
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && hasComments) {
                tvCommentTip.setText(BaseApplication.getBaseApplication()
                        .getResources().getString(R.string.irecyclerview_loading));
                mPresenter.loadNextPageComments();
            }
            //滚动到评论标题后显示悬停条
            if (scrollY >= llCommentTitle.getTop()) {
                llPinnedBar.setVisibility(View.VISIBLE);
            } else {
                llPinnedBar.setVisibility(View.GONE);
            }
            //根据滚动位置切换标题栏内容
            if (v.getLocalVisibleRect(mRect)) {
                if (mRect.top > Utils.dp2px(getContext(), 50)) {
                    actionbar.setTitle(mMBlog.user.nickName);
                    actionbar.setPic(mMBlog.user.figureUrl);
                    actionbar.showTopInfo();
                } else {
                    actionbar.hideTopInfo();
                    actionbar.showTitle();
                    actionbar.setTitle(getContext().getResources()
                            .getString(R.string.headline_detail));
                }
            }
        });

        // Toggles between the comments and the earlier position. For example, at offset 300 with
        // the title at 900, a first tap saves 300 and jumps to 900, and a second tap returns to
        // 300.
        ivComment.setOnClickListener(v -> {
            umengEvent("Comment");
            if (goComment) {
                lastLocation = lastScrollY;
                headlineSv.scrollTo(0, llCommentTitle.getTop());
                goComment = false;
            } else {
                headlineSv.scrollTo(0, lastLocation);
                goComment = true;
            }
        });

        tvCommentInput.setOnClickListener(view -> {
            umengEvent("Comment_box");
            // Null means a new comment on the post itself rather than a reply. The presenter
            // answers through showCommentBar.
            mPresenter.publishComment(null);
        });

        // The presenter flips the like state and replies through topicZanSuccess or topicZanFail.
        ivZan.setOnClickListener(v -> mPresenter.TopicZan());

        // Tapping the network-error view reruns the whole load from the start.
        rlNetError.setOnClickListener(view -> mPresenter.start());

        ivShare.setOnClickListener(v -> {
            umengEvent("Share");
            mPresenter.shareNews();
        });

        watchView.setOnClickListener(view -> {
            if (watchView.getState()) {
                //已关注
                mPresenter.disFollowing();
            } else {
                //未关注
                mPresenter.following();
            }
        });

        actionbar.setFollowClickListener(() -> {
            if (watchView.getState()) {
                //已关注
                mPresenter.disFollowing();
            } else {
                //未关注
                mPresenter.following();
            }
        });

        // Tapping the avatar or title in the action bar scrolls back to the top, where the full
        // header is visible.
        actionbar.getPic().setOnClickListener(v -> {
            headlineSv.scrollTo(0, 0);
        });

        actionbar.getTitle().setOnClickListener(v -> {
            headlineSv.scrollTo(0, 0);
        });
    }

    @Override
    public void topicZanSuccess(boolean zan) {
        ivZan.setImageResource(zan ? R.mipmap.ic_comment_like : R.mipmap.ic_comment_unlike);
        if (zan) {
            umengEvent("Like");
            agreeCount += 1;
        } else {
            umengEvent("Unlike");
            agreeCount = agreeCount > 0 ? agreeCount - 1 : 0;
        }
        tvComment.setText(getString(R.string.headline_comment, "" + commentCount));
        tvAgree.setText(getString(R.string.headline_zan, "" + agreeCount));
        tvPinnedBarComment.setText(getString(R.string.headline_comment, "" + commentCount));
        tvPinnedBarAgree.setText(getString(R.string.headline_zan, "" + agreeCount));
        // With fewer than five comments everything fits on one page, so the footer reads "no more"
        // instead of waiting for paging.
        if (commentCount < 5) {
            tvCommentTip.setText(getString(R.string.comment_no_more));
        }
    }

    @Override
    public void commentZanSuccess(Comment comment, ImageView ivReplyAgree, TextView tvReplyAgreeNum) {
        // The adapter updates the row's icon and count through the views passed back with the
        // result.
        mAdapter.updateZan(comment, ivReplyAgree, tvReplyAgreeNum);
    }

    @Override
    public void commentZanFail() {

    }

    @Override
    public void topicZanFail() {
        ToastUtils.show(getContext(), "赞失败");
    }

    @Override
    public void loadInfoSuccess(MBlog data) {
        stopLoading();
        ndvNoData.setVisibility(View.GONE);
        isDeleted = false;
        mMBlog = data;
        setMBlogData(mMBlog);
        commentCount = data.replyCount;
        agreeCount = data.agreeCount;
        tvComment.setText(getString(R.string.headline_comment, "" + commentCount));
        tvAgree.setText(getString(R.string.headline_zan, "" + agreeCount));
        tvPinnedBarComment.setText(getString(R.string.headline_comment, "" + commentCount));
        tvPinnedBarAgree.setText(getString(R.string.headline_zan, "" + agreeCount));
        // Lets onUpdateSession decide whether the viewer owns this post after a login change.
        mBlogOwner = data.user.userId;
    }

    @Override
    public void loadInfoFailed() {
        stopLoading();
    }

    @Override
    public void infoDeleted() {
        // Shows the no-data overlay, which swallows touches so the page beneath cannot be used.
        // The deletion is reported when the activity finishes.
        stopLoading();
        ndvNoData.setVisibility(View.VISIBLE);
        isDeleted = true;
    }

    @Override
    public void showShareView(ShareContent shareContent) {
        // The dialog gets the "Blog" type, this post's id and a fixed code; it opens only when a
        // network is available.
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getString(R.string.toast_network_not_enable));
        } else {
            ShareDialog.getInstance(getHoldingActivity(),
                    "Blog", mBlogId, 20503)
                    .withShareContent(shareContent)
                    .show();
        }
    }

    @Override
    public void followSuccess(boolean init) {
        if (!init) {
            EventBus.getDefault().post(new ConfirmEnableEvent(0));
            EventBus.getDefault().post(new AuthorFollowEvent(-1,
                    mMBlog.user.userId, true, true));
            mUMengMap.clear();
            mUMengMap.put("Action", "Subscribe");
            mUMengMap.put("Page", "Blog_detail");
            MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Subscribe", mUMengMap);
        }
        actionbar.setTvFollow(true);
        watchView.changeState(true);
    }

    @Override
    public void disfollowSuccess() {
        EventBus.getDefault().post(new ConfirmEnableEvent(1));
        EventBus.getDefault().post(new AuthorFollowEvent(-1,
                mMBlog.user.userId, true, false));
        mUMengMap.clear();
        mUMengMap.put("Action", "Cancel_subscribe");
        mUMengMap.put("Page", "Blog_detail");
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Subscribe", mUMengMap);
        actionbar.setTvFollow(false);
        watchView.changeState(false);
    }

    @Override
    public void followFailed() {

    }

    @Override
    public void showFollow(boolean show) {
        isOwner = !show;
        watchView.setVisibility(show ? View.VISIBLE : View.GONE);
        actionbar.setIsOwner(isOwner);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A successful share is recorded under a stored flag. On return, a logged-in user triggers
        // the share mission; the flag is then reset so one share requests the mission once.
        isShareSuccess = ShareUtils.getShareResult(getActivity().getApplicationContext(), "quiz_share_result");
        if (isShareSuccess) {
            if (Session.getInstance().isLogin()) {
                mPresenter.requestShareMission();
            }
            // 每次置空分享结果
            ShareUtils.setShareResult(getActivity().getApplicationContext(), "quiz_share_result", false);
        }
    }

    @Override
    public void completeMissionSuccess(MissionResponse missionResponse) {
        // Plays the coin animation with the coin amount the mission returned.
        CoinAnimUtil.showCoinAnim(missionResponse.coin);
    }

    @Override
    public void completeMissionFail(NetError error) {
    }

    private boolean isShareSuccess;

    @Override
    public void onVideoPlay() {
        isFirstPlay = false;
    }

    @Override
    public void onVideoStop() {
        // While an advert or the video is still playing, nothing changes. Otherwise the next
        // confirmPlay rebuilds the player and the list position is reset to -1.
        if (mAutoNewsVideoView.isAdvertInPlayback() || mAutoNewsVideoView.isPlaying()) {
            LogUtils.d("test", "nothing todo");
        } else {
            isFirstPlay = true;
            mAutoNewsVideoView.setPositionInList(-1);
        }
    }

    @Override
    public void onSetFullScreen() {
        isFullScreen = true;
        if (mAutoNewsVideoView != null &&
                mAutoNewsVideoView.getParent() != null) {
            preVideoContainer = (ViewGroup) mAutoNewsVideoView.getParent();
            try {
                preVideoContainer.removeView(mAutoNewsVideoView);
            } catch (Exception ex) {
                LogUtils.e(HeadLineDetailFragment.class.getSimpleName(), ex.getLocalizedMessage());
            }
        }
        ViewGroup rootView = getHoldingActivity().findViewById(android.R.id.content);
        rootView.addView(mAutoNewsVideoView);
        // View.setZ needs API 21. This test passes from API 21 up. The raised Z keeps the
        // video above the other children of the content view.
        if (Build.VERSION.SDK_INT >= 21) {
            mAutoNewsVideoView.setZ(12);
        }

        getHoldingActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        StatusBarUtils.hideStatusBar(getHoldingActivity());
    }

    @Override
    public void onSetDefaultScreen() {
        isFullScreen = false;
        ViewGroup rootView = (ViewGroup) mAutoNewsVideoView.getParent();
        rootView.removeView(mAutoNewsVideoView);
        if (preVideoContainer != null) {
            preVideoContainer.addView(mAutoNewsVideoView);
        }
        getHoldingActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.showStatusBar(getHoldingActivity());
    }

    @Override
    public boolean onBackPressed() {
        ViewGroup rootView = getHoldingActivity().findViewById(android.R.id.content);
        boolean result;
        // Full screen is detected by the video being the last child of the content root. In that
        // case back only leaves full screen and the event is consumed.
        if (rootView.getChildAt(rootView.getChildCount() - 1) instanceof AutoNewsVideoView) {
            mAutoNewsVideoView.fullScreenForce(false);
            result = true;
        } else {
            result = super.onBackPressed();
        }
        return result;
    }

    @Override
    public void showLogin() {
        // Routes to login only when SecureUtils.isBlackIndustry() returns false.
        if (!SecureUtils.isBlackIndustry()) {
            RouterManager.getInstance().startActivity("/account/login");
        }
    }

    @Override
    public void setPresenter(HeadLineContract.Presenter presenter) {
        mPresenter = presenter;
    }

    CommentDialog mCommentDialog;

    @Override
    public void showCommentBar(String usage, Comment comment) {
        // The dialog is created once and reused. Each show refreshes the hint and the target
        // comment, and sent text goes to presenter.submitComment.
        if (mCommentDialog == null) {
            mCommentDialog = new CommentDialog(getHoldingActivity());
            mCommentDialog.setOnSendListener(s -> mPresenter.submitComment(s));
        }
        mCommentDialog.setHint(usage);
        mCommentDialog.setComment(comment);
        mCommentDialog.show();
    }

    @Override
    public void showComments(CommentListResponse commentListResponse) {
        // Totals from the response replace the local counters before the labels are refreshed and
        // the first page is appended.
        hasComments = true;
        commentCount = commentListResponse.totalSize;
        agreeCount = commentListResponse.agreeCount;
        showCommentView();
        mAdapter.showMoreComments(commentListResponse.list);
    }

    @Override
    public void showNoComments(int commentCount, int agreeCount) {
        // Shows the empty state and turns off bottom-of-scroll paging.
        rlNoComment.setVisibility(View.VISIBLE);
        rlCommentLoad.setVisibility(View.GONE);
        hasComments = false;
    }

    @Override
    public void loadNextPageCommentError(NetError error) {
        // Replaces the loading text with a connection-error tip.
        tvCommentTip.setText(BaseApplication
                .getBaseApplication()
                .getResources()
                .getText(R.string.tips_view_net_error_connection)
        );
    }

    @Override
    public void showMoreComments(List<Comment> comments) {
        mAdapter.showMoreComments(comments);
    }

    @Override
    public void noMoreComments() {
        // Checked for null before writing the no-more tip.
        if (tvCommentTip != null) {
            tvCommentTip.setText(getString(R.string.comment_no_more));
        }
    }

    @Override
    public void commentSuccess(Comment comment) {
        // Counts the new comment locally before showing it, so the labels show the new total
        // without a reload.
        commentCount += 1;
        showCommentView();
        mAdapter.addNewComment(comment);
        ToastUtils.show(getHoldingActivity(), "发表成功");
    }

    @Override
    public void commentFail(String message) {
        ToastUtils.show(getHoldingActivity(), message);
    }

    @Override
    public void onPause() {
        // Pauses playback before the fragment itself pauses.
        mAutoNewsVideoView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports time on page only when a source was passed. For example, closing 45 seconds
        // after onInitView uploads 45000 ms.
        if (mHeadlineSource != -1) {
            StatisticsUtils.
                    uploadDetailPageDurationData(mBlogId, System.currentTimeMillis() - mEnterTime, mHeadlineSource,
                            10020L);
        }
    }

    @Override
    public void onDialogShow(Dialog dialog) {
        // Any dialog shown over the page pauses the video.
        mAutoNewsVideoView.pause();
    }

    /**
     * Used by showComments, commentSuccess and reply events. It swaps the empty state for the list
     * and rewrites all four labels; with three comments, for example, the footer reads "no more".
     */
    private void showCommentView() {
        rlNoComment.setVisibility(View.GONE);
        rlCommentLoad.setVisibility(View.VISIBLE);
        rvComment.setVisibility(View.VISIBLE);
        tvComment.setText(getString(R.string.headline_comment, "" + commentCount));
        tvAgree.setText(getString(R.string.headline_zan, "" + agreeCount));
        tvPinnedBarComment.setText(getString(R.string.headline_comment, "" + commentCount));
        tvPinnedBarAgree.setText(getString(R.string.headline_zan, "" + agreeCount));
        if (commentCount < 5) {
            tvCommentTip.setText(getString(R.string.comment_no_more));
        }
    }

    private void confirmPlay() {
        // After the first play only a resume is needed. Otherwise the player is fully reset:
        // stopped, detached, attached to the card, seeked to currentTime, given this post's
        // source, and started.
        if (!isFirstPlay) {
            mAutoNewsVideoView.resume();
        } else {
            mUMengMap.clear();
            mUMengMap.put("Page", "Blog_detail");
            mUMengMap.put("Type", "Blog_play");
            MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Content_click", mUMengMap);
            mAutoNewsVideoView.stopPlay(false);
            mAutoNewsVideoView.removeFromParent();
            flvVideo.addView(mAutoNewsVideoView);
            mAutoNewsVideoView.setCurrentTime(currentTime);
            mAutoNewsVideoView.setVideoSource(mMBlog.videoInfo.playData.vid, mMBlog.videoInfo.playData.videoSite);
            // The listener is set again after the reset so the full-screen and play callbacks
            // still reach this fragment.
            mAutoNewsVideoView.setOnVideoControllerListener(this);
            mAutoNewsVideoView.playVideoAuto(false);
        }
    }

    /**
     * Binds the post's images into the nine-grid and forwards taps with the image and its
     * position.
     */
    class ImageAdapter extends BaseNineGridAdapter<PicDetailItem> {

        BaseHeadLineHolder.OnImageClickListener onImageClickListener;

        @Override
        public void onBindView(final ImageView image, final PicDetailItem data, final int position) {
            setImageSize(image, data.getWidth(), data.getHeight());
            // Images with an aspect ratio under 3 either way use the normal loader. For example,
            // 400x300 loads directly, while 300x1200 (1200/300 = 4) takes the long-image path.
            if (data.getHeight() / data.getWidth() < 3 && data.getWidth() / data.getHeight() < 3) {
                ImageLoadUtils.loadCornerImageWithMask(image.getContext(), data.getSmallUrl(), image, 4);
            } else {
                // The long-image load waits until the view is about to draw, so its size is known.
                // The listener removes itself so the load runs once, and it returns true so
                // drawing continues.
                image.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ImageLoadUtils.loadCornerImageForLongWithMask(image.getContext(), data
                                .getSmallUrl(), image, 4);
                        image.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }
            // Taps are forwarded only when a listener has been set.
            image.setOnClickListener(v -> {
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(data, position);
                }
            });
        }

        public void setOnImageClickListener(BaseHeadLineHolder.OnImageClickListener onImageClickListener) {
            this.onImageClickListener = onImageClickListener;
        }

    }

    /**
     * The whole image list is serialized as a PicList in JSON and passed to the picture viewer
     * with the tapped position. With no images the body is an empty string.
     */
    private void toHomePicDetailActivity(MBlog feed, int position) {
        String body = "";
        if (feed.images != null) {
            PicList picList = new PicList();
            picList.outPicItems = feed.images;
            body = new Gson().toJson(picList);
        }
        mUMengMap.clear();
        mUMengMap.put("Type", "Blog_pic");
        mUMengMap.put("Page", "Blog_detail");
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Content_click", mUMengMap);
        RouterManager.getInstance().createUri("/home/homePicDetail")
                .addParams("groupId", "")
                .addParams("categoryId", "")
                .addParams("picList", body)
                .addParams("position", position + "")
                .buildByUri();
    }

    /**
     * Posts the like and comment changes since load, for example 10 to 11 likes gives +1 and 5 to
     * 7 comments gives +2. It then posts the deletion event if needed and releases the player.
     */
    public void onActivityFinish() {
        if (mMBlog != null) {
            // The tag is this class's name, so this fragment's own onHeadLineChange ignores the
            // event.
            HeadLineEvent headLineEvent = new HeadLineEvent(HeadLineDetailFragment.class.getName(), -1,
                    mMBlog.id, agreeCount - mMBlog.agreeCount, commentCount - mMBlog.replyCount);
            EventBus.getDefault().post(headLineEvent);
        }
        if (isDeleted) {
            EventBus.getDefault().post(new HeadLineDeletedEvent(mSimplename, isDeleted, mBlogId));
        }
        if (mAutoNewsVideoView != null) {
            mAutoNewsVideoView.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadLineChange(HeadLineEvent event) {
        if (!HeadLineDetailFragment.class.getName().equals(event.tag) && Math.abs(event.diffAgreeCount) > 0) {
            topicZanSuccess(event.diffAgreeCount > 0);
            mMBlog.agreeCount += event.diffAgreeCount > 0 ? 1 : (mMBlog.agreeCount == 0 ? 0 : -1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(AuthorFollowEvent event) {
        if (event.isChangeFollowState) {
            watchView.changeState(event.followState);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSession(UpdateSessionEvent event) {
        // Recomputes ownership after a session change. While mBlogOwner is still -1 it cannot
        // match a user's mediaId, so the follow button is shown.
        if (Session.getInstance().getUser() != null &&
                Session.getInstance().getUser().mediaId == mBlogOwner) {
            watchView.setVisibility(View.GONE);
            isOwner = true;
        } else {
            watchView.setVisibility(View.VISIBLE);
            isOwner = false;
        }
        actionbar.setIsOwner(isOwner);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishReplyEvent(ReplyDetailEvent event) {
        // Action 1 adds a reply published on the reply page. Action 2 refreshes a comment's agree
        // state.
        if (event.action == 1) {
            commentCount += 1;
            showCommentView();
            mAdapter.addNewComment(event.reply);
        } else if (event.action == 2) {
            mAdapter.updateCommentAgree(event.reply);
        }
    }

    /**
     * Shared analytics helper for the bottom-bar buttons. Each call clears the map before filling
     * it with the label and page.
     */
    private void umengEvent(String label) {
        mUMengMap.clear();
        mUMengMap.put("Type", label);
        mUMengMap.put("Page", "Blog");
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "ContentDetails_bottom", mUMengMap);
    }
}
